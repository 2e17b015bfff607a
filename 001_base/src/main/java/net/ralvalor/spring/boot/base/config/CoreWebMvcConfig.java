/*
 * Adds a CORS mapping for request paths under /api/ and declares the multipart configuration used
 * for uploads.
 */
package net.ralvalor.spring.boot.base.config;

import javax.servlet.MultipartConfigElement;

import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class CoreWebMvcConfig implements WebMvcConfigurer {

    /**
     * 跨域设置
     */
    public void addCorsMappings(CorsRegistry registry) {
        registry.addMapping("/api/**");
    }

    @Bean
    MultipartConfigElement multipartConfigElement() {
        // No limits or location are set, so the element carries the factory defaults; this bean
        // replaces the one Spring Boot's multipart configuration would create.
        MultipartConfigFactory factory = new MultipartConfigFactory();
        return factory.createMultipartConfig();
    }

}
