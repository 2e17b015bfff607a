/*
 * Calls the test application's /api/fail endpoints and checks the JSON error body that the
 * exception handler writes for each kind of thrown exception. ApiException supplies its own code,
 * and other exceptions map to a fixed code.
 */
package net.ralvalor.spring.boot.base.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import net.ralvalor.spring.boot.testapp.TestApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(classes = TestApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExceptionHandlerTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void apiExceptionAnswersItsOwnCodeAndMessage() {
        // The exact string pins both the values and the key order: err_code comes first, then
        // err_msg, both taken from ApiException("E42", "custom failure").
        String body = rest.postForObject("/api/fail/api", null, String.class);
        assertThat(body).isEqualTo("{\"err_code\":\"E42\",\"err_msg\":\"custom failure\"}");
    }

    @Test
    void otherExceptionsAnswer400Or500() {
        // IllegalArgumentException is answered with err_code "400" and IllegalStateException with
        // "500", and in both cases the exception message is copied into err_msg.
        assertThat(rest.postForObject("/api/fail/argument", null, Map.class))
                .containsEntry("err_code", "400").containsEntry("err_msg", "bad argument");
        assertThat(rest.postForObject("/api/fail/state", null, Map.class))
                .containsEntry("err_code", "500").containsEntry("err_msg", "broken state");
        // The /api/fail mapping accepts only POST, so this GET fails before the controller runs,
        // and that failure is still answered with err_code "500".
        assertThat(rest.getForObject("/api/fail/api", Map.class)).containsEntry("err_code", "500");
    }
}
