/*
 * Holds the "base" prefix under which Spring binds configuration properties to this class.
 */
package net.ralvalor.spring.boot.base.autoconfigure;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(BaseProperties.BASE_PREFIX)
public class BaseProperties {
    public final static String BASE_PREFIX = "base";
}
