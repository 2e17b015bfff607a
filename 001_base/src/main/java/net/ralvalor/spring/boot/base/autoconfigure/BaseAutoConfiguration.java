package net.ralvalor.spring.boot.base.autoconfigure;

import net.ralvalor.spring.boot.base.config.CustomErrorController;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.web.ServerProperties;
import org.springframework.boot.autoconfigure.web.servlet.MultipartAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.error.ErrorMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every component under the base package and binds BaseProperties; runs before Spring
 * Boot's multipart and error configurations, so that they back off for the beans registered here.
 */
@Configuration
@AutoConfigureBefore({MultipartAutoConfiguration.class, ErrorMvcAutoConfiguration.class})
@ComponentScan("net.ralvalor.spring.boot.base")
@EnableConfigurationProperties(BaseProperties.class)
public class BaseAutoConfiguration {

    @Bean
    public CustomErrorController customErrorController(ErrorAttributes errorAttributes, ServerProperties serverProperties) {
        return new CustomErrorController(errorAttributes, serverProperties.getError());
    }
}
