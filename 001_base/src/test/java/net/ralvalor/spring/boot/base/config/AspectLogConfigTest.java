/*
 * Starts the test application on a random port, posts a small JSON body to /api/echo with chosen
 * headers, and checks the log lines captured from the console. The checks cover the path, the
 * client address, the logged header map, cookie masking, the argument and the result. Captured
 * output builds up across the whole test method, so each later assertion can also match text from
 * earlier posts.
 */
package net.ralvalor.spring.boot.base.config;

import static org.assertj.core.api.Assertions.assertThat;

import net.ralvalor.spring.boot.base.vo.ApiData;
import net.ralvalor.spring.boot.testapp.TestApplication;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * OutputCaptureExtension records standard output and error and passes them to the test as
 * CapturedOutput, which is how the log lines become assertable.
 */
@ExtendWith(OutputCaptureExtension.class)
@SpringBootTest(classes = TestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AspectLogConfigTest {

    @Autowired
    private TestRestTemplate rest;

    private void post(HttpHeaders headers) {
        rest.postForObject("/api/echo", new HttpEntity<>(new ApiData().putObject("name", "abc"), headers), String.class);
    }

    @Test
    void postCallIsLogged(CapturedOutput output) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("x-forwarded-for", "10.1.1.1, 10.2.2.2");
        headers.add("x-real-ip", "10.3.3.3");
        headers.add("x-trace", "t-1");
        headers.add("authorization", "secret-token");
        headers.add("cookie", "SID=secret-sid; theme=dark");
        post(headers);

        // The logged header map must be exactly {x-trace=t-1}, so none of the other headers sent
        // here show up in it, and both cookie values must appear as "***".
        assertThat(output).contains("** Path => /api/echo", "** Ip => 10.1.1.1",
                "** Header => {x-trace=t-1}", "SID=***", "theme=***",
                "** Args[0] => {name=abc}", "** Result => {echo=abc}");
        // Because output accumulates, this one check covers every line logged so far, so neither
        // the authorization value nor the SID value may be logged anywhere.
        assertThat(output).doesNotContain("secret");

        headers.remove("x-forwarded-for");
        post(headers);
        assertThat(output).contains("** Ip => 10.3.3.3");
        post(new HttpHeaders());
        assertThat(output).contains("** Ip => 127.0.0.1");
    }
}
