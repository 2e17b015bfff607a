/*
 * Runs the test application on a random port and checks the web settings the base module applies:
 * the session timeout, CORS preflight on /api paths, multipart uploads larger than one megabyte,
 * forwarding a 400 to the /400 page, and error rendering that depends on the Accept header. Each
 * test sends real HTTP requests through TestRestTemplate.
 */
package net.ralvalor.spring.boot.base.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;

import net.ralvalor.spring.boot.testapp.TestApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@SpringBootTest(classes = TestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebConfigTest {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Sets a single Accept type so the server picks between the JSON error result and the HTML
     * error page for the same failing path.
     */
    private ResponseEntity<String> get(String path, MediaType accept) {
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Collections.singletonList(accept));
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    @Test
    void sessionExpiresAfterThreeHours() {
        // A value of 10800 seconds is 3 × 60 × 60, the three hours named by the test.
        assertThat(rest.getForObject("/session", Integer.class)).isEqualTo(10800);
    }

    @Test
    void apiPathsAnswerCorsPreflight() {
        HttpHeaders headers = new HttpHeaders();
        // An Origin header plus an Access-Control-Request-Method header makes this OPTIONS request
        // a CORS preflight. The answer must allow any origin with "*".
        headers.setOrigin("http://other.example");
        headers.setAccessControlRequestMethod(HttpMethod.POST);
        ResponseEntity<String> response = rest.exchange("/api/echo", HttpMethod.OPTIONS, new HttpEntity<>(headers), String.class);
        assertThat(response.getHeaders().getAccessControlAllowOrigin()).isEqualTo("*");
    }

    @Test
    void uploadOverOneMegabyteReachesTheHandler() {
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // The part is 2 × 1024 × 1024 = 2097152 bytes, which is above one megabyte.
        // ByteArrayResource has no filename by default, so the override is what makes the part go
        // out as a file that MultipartFile can bind.
        parts.add("file", new ByteArrayResource(new byte[2 * 1024 * 1024]) {
            @Override
            public String getFilename() {
                return "big.bin";
            }
        });
        // The handler answers with the byte count it received, so a 2097152 here proves that the
        // whole upload got through.
        assertThat(rest.postForObject("/api/upload", parts, String.class)).isEqualTo("{\"size\":2097152}");
    }

    @Test
    void badRequestIsForwardedTo400Page() {
        // The /bad handler calls sendError(400). The status stays 400 while the body comes from
        // the /400 handler, which shows that the error was forwarded there.
        ResponseEntity<String> response = rest.getForEntity("/bad", String.class);
        assertThat(response.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST);
        assertThat(response.getBody()).isEqualTo("bad request page");
    }

    @Test
    void missingPathAnswersErrorResultToJsonOnly() {
        // For an unmapped path, a JSON Accept gets the error result with err_code "404" and the
        // reason phrase as err_msg.
        ResponseEntity<String> json = get("/missing", MediaType.APPLICATION_JSON);
        assertThat(json.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(json.getBody()).isEqualTo("{\"err_code\":\"404\",\"err_msg\":\"Not Found\"}");

        // The same path with an HTML Accept still gets the standard whitelabel page, so the JSON
        // error result applies only to clients that accept JSON.
        ResponseEntity<String> html = get("/missing", MediaType.TEXT_HTML);
        assertThat(html.getStatusCode()).isEqualTo(HttpStatus.NOT_FOUND);
        assertThat(html.getBody()).contains("Whitelabel Error Page");
    }
}
