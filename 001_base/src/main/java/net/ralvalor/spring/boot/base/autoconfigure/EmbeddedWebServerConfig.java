/*
 * Sets the HTTP session timeout of every servlet web server factory to three hours; Spring Boot
 * applies it while building the embedded server, before it starts.
 */
package net.ralvalor.spring.boot.base.autoconfigure;

import java.time.Duration;

import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.AbstractServletWebServerFactory;
import org.springframework.stereotype.Component;

@Component
public class EmbeddedWebServerConfig implements WebServerFactoryCustomizer<AbstractServletWebServerFactory> {

    @Override
    public void customize(AbstractServletWebServerFactory factory) {
        factory.getSession().setTimeout(Duration.ofHours(3));
    }
}
