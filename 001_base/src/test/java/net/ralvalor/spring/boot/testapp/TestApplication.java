/*
 * A Spring Boot application that is also a REST controller. It serves the endpoints the base
 * module's tests call: failures of a chosen kind, an echo of a posted name, an upload size, the
 * session timeout, a sendError call, and the /400 page that error forwarding reaches.
 */
package net.ralvalor.spring.boot.testapp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.ralvalor.spring.boot.base.config.ApiException;
import net.ralvalor.spring.boot.base.vo.ApiData;
import net.ralvalor.spring.boot.base.vo.ApiResult;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Test application outside the base package: the base module is found through spring.factories.
 */
@SpringBootApplication
@RestController
public class TestApplication {

    /**
     * The kind chooses the exception: "api" gives ApiException with code E42, "argument" gives
     * IllegalArgumentException, and any other value gives IllegalStateException.
     */
    @PostMapping("/api/fail/{kind}")
    public ApiResult fail(@PathVariable String kind) {
        if ("api".equals(kind)) {
            throw new ApiException("E42", "custom failure");
        }
        if ("argument".equals(kind)) {
            throw new IllegalArgumentException("bad argument");
        }
        throw new IllegalStateException("broken state");
    }

    @PostMapping("/api/echo")
    public ApiResult echo(@RequestBody ApiData data) {
        // The name field of the posted body is returned under the key "echo", so posting
        // {name=abc} yields {echo=abc}.
        return new ApiResult().putObject("echo", data.getObject("name"));
    }

    @PostMapping("/api/upload")
    public ApiResult upload(@RequestParam MultipartFile file) {
        // getSize is the uploaded byte count. WebConfigTest expects 2097152 for its two-mebibyte
        // part.
        return new ApiResult().putObject("size", file.getSize());
    }

    @GetMapping("/session")
    public int session(HttpSession session) {
        // Asking for HttpSession creates a session if there is none. The value returned is its
        // timeout in seconds.
        return session.getMaxInactiveInterval();
    }

    @GetMapping("/bad")
    public void bad(HttpServletResponse response) throws IOException {
        // sendError sets the status and leaves the body to the container's error handling, which
        // is what forwards to /400.
        response.sendError(400);
    }

    @RequestMapping("/400")
    public String badRequestPage() {
        return "bad request page";
    }
}
