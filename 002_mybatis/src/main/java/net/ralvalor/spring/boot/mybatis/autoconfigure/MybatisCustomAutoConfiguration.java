/*
 * Registers a MyBatis pagination interceptor as a bean, plus a customizer that adjusts the MyBatis
 * Configuration when it is built. The customizer sets the Spring Boot VFS, turns on generated
 * keys, adds that interceptor, and registers type aliases for each package listed in
 * MybatisCustomProperties. The properties are injected into a field, and the customizer lambda
 * reads that field later, when MyBatis runs it.
 */
package net.ralvalor.spring.boot.mybatis.autoconfigure;

import net.ralvalor.spring.boot.mybatis.pagination.PageInterceptor;

import org.mybatis.spring.boot.autoconfigure.ConfigurationCustomizer;
import org.mybatis.spring.boot.autoconfigure.SpringBootVFS;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(MybatisCustomProperties.class)
public class MybatisCustomAutoConfiguration {

    private static final Logger logger = LoggerFactory.getLogger(MybatisCustomAutoConfiguration.class);

    @Autowired
    private MybatisCustomProperties customProperties;

    @Bean
    public PageInterceptor pageInterceptor() {
        return new PageInterceptor();
    }

    @Bean
    public ConfigurationCustomizer customConfigurationCustomizer() {
        logger.info("Init Mybatis Custom");
        return configuration -> {
            logger.info("mybatis custom config");

            configuration.setVfsImpl(SpringBootVFS.class);
            configuration.setUseGeneratedKeys(true);
            // Inside a @Configuration class, this call returns the pageInterceptor bean rather
            // than creating a second instance.
            configuration.addInterceptor(pageInterceptor());

            // TypeAlias
            customProperties.getTypeAliasesPackages().forEach(configuration.getTypeAliasRegistry()::registerAliases);
        };
    }
}
