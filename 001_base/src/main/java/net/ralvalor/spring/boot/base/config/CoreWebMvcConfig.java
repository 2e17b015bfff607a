package net.ralvalor.spring.boot.base.config;

import javax.servlet.MultipartConfigElement;

import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

public class CoreWebMvcConfig implements WebMvcConfigurer {

    /**
     * 跨域设置
     */
    public void addCorsMappings(CorsRegistry registry) {
        // Only paths under /api get CORS, using the registry's default settings.
        registry.addMapping("/api/**");
    }

    MultipartConfigElement multipartConfigElement() {
        MultipartConfigFactory factory = new MultipartConfigFactory();
        return factory.createMultipartConfig();
    }

}
