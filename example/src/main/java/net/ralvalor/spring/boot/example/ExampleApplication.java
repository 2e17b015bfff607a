package net.ralvalor.spring.boot.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example application with both modules on its class path; it adds only its table, mapper and
 * controller.
 */
@SpringBootApplication
public class ExampleApplication {

    /**
     * The mapper and controller are found by scanning from this package.
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
