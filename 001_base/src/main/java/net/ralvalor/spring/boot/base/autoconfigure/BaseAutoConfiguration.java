package net.ralvalor.spring.boot.base.autoconfigure;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers every component under the base package and binds BaseProperties.
 */
@Configuration
@ComponentScan("net.ralvalor.spring.boot.base")
@EnableConfigurationProperties(BaseProperties.class)
public class BaseAutoConfiguration {

}
