/*
 * Tests HttpUtils against a real local HTTP server and checks both sides of each call: what was
 * sent (method, content type, body) and how the answer was read into a map or turned into an
 * ApiException. The server's handler writes the last request into static fields and replies with
 * the status, type and text that answer() stored beforehand. Since that state is static and
 * shared, each test calls answer() before making its request and reads the recorded fields right
 * after it.
 */
package net.ralvalor.spring.boot.base.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

import net.ralvalor.spring.boot.base.config.ApiException;
import net.ralvalor.spring.boot.base.vo.ApiData;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.util.StreamUtils;

/**
 * Runs each call against a JDK HTTP server on 127.0.0.1 that records the request and sends the
 * answer set by the test.
 */
class HttpUtilsTest {

    /**
     * FAILURE is a successful-status body carrying err_code and err_msg. It is used to see which
     * calls check those fields and which return them unchanged.
     */
    private static final String JSON = "application/json";
    private static final String FAILURE = "{\"err_code\":\"E1\",\"err_msg\":\"failed\"}";

    /**
     * The request fields are overwritten by every request the server handles, so each one holds
     * only the most recent request.
     */
    private static HttpServer server;
    private static String url;
    private static String method;
    private static String contentType;
    private static String body;
    /**
     * These three values are the reply the handler sends next. They must be set by answer() before
     * a request, or the handler has no reply text to send.
     */
    private static int status;
    private static String answerType;
    private static String answer;

    @BeforeAll
    static void start() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 leaves the queue length to
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" catches every path, so the "/call" path in url reaches this handler.
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The request body is read completely before the reply is sent, so body holds the full
            // text by the time the HttpUtils call returns.
            body = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answerType);
            // Passing the exact byte length sends a fixed-length reply, and close() then ends the
            // exchange.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The url is built from the port actually bound, since port 0 was requested.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/call";
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /**
     * Stores the reply for the next request only. Tests that switch replies call it again between
     * their calls.
     */
    private static void answer(int code, String type, String text) {
        status = code;
        answerType = type;
        answer = text;
    }

    @Test
    void postFormSendsTheFormString() {
        answer(200, JSON, "{\"ok\":1}");
        // startsWith allows a charset parameter after the form type, while the body must equal the
        // form string exactly as it was passed.
        assertThat(HttpUtils.postForm(url, "a=1&b=2")).containsEntry("ok", 1);
        assertThat(contentType).startsWith("application/x-www-form-urlencoded");
        assertThat(body).isEqualTo("a=1&b=2");
    }

    @Test
    void getJsonReturnsTheAnswer() {
        answer(200, JSON, "{\"ok\":1}");
        // The JSON number 1 is read as the Integer 1, which is why containsEntry compares with an
        // int.
        assertThat(HttpUtils.getJSON(url)).containsEntry("ok", 1);
        assertThat(method).isEqualTo("GET");
    }

    @Test
    void postJsonSendsTheDataAsJson() {
        answer(200, JSON, "{\"ok\":1}");
        assertThat(HttpUtils.postJSON(url, new ApiData().putObject("a", "x"))).containsEntry("ok", 1);
        // The content type is matched exactly, charset included, and ApiData is written as compact
        // JSON with no spaces.
        assertThat(contentType).isEqualTo("application/json;charset=UTF-8");
        assertThat(body).isEqualTo("{\"a\":\"x\"}");
    }

    @Test
    void postFileSendsAPartNamedFile() {
        answer(200, JSON, "{\"ok\":1}");
        // The filename override is what makes the part carry a filename attribute in its
        // Content-Disposition header.
        ByteArrayResource file = new ByteArrayResource("content".getBytes()) {
            @Override
            public String getFilename() {
                return "a.txt";
            }
        };
        assertThat(HttpUtils.postFile(url, file)).containsEntry("ok", 1);
        assertThat(contentType).startsWith("multipart/form-data");
        assertThat(body).contains("name=\"file\"; filename=\"a.txt\"").contains("content");
    }

    @Test
    void postXmlSendsAndReadsXml() {
        answer(200, "application/xml", "<xml><ok>1</ok></xml>");
        ApiData data = new ApiData().putObject("a", "x");
        // Values read from XML come back as strings, so "1" is expected here where the JSON tests
        // expect the number 1.
        assertThat(HttpUtils.postXml(url, data)).containsEntry("ok", "1");
        assertThat(contentType).isEqualTo("application/xml;charset=UTF-8");
        // Whitespace is removed before comparing, so line breaks and indentation in the sent XML
        // do not matter.
        assertThat(body.replaceAll("\\s", "")).isEqualTo("<xml><a>x</a></xml>");

        // This overload, given a request factory, still parses a reply whose declared type is
        // text/plain as XML and returns ok as "2".
        answer(200, "text/plain", "<xml><ok>2</ok></xml>");
        assertThat(HttpUtils.postXml(url, data, new SimpleClientHttpRequestFactory())).containsEntry("ok", "2");
    }

    @Test
    void errorAnswersThrowOnlyFromTheCheckingCalls() {
        // getJSON, postJSON and postFile turn err_code/err_msg in a 200 reply into an ApiException
        // carrying err_msg. postForm and postXml return the same fields as ordinary map entries.
        answer(200, JSON, FAILURE);
        assertThatThrownBy(() -> HttpUtils.getJSON(url)).isInstanceOf(ApiException.class).hasMessage("failed");
        assertThatThrownBy(() -> HttpUtils.postJSON(url, new ApiData())).isInstanceOf(ApiException.class).hasMessage("failed");
        assertThatThrownBy(() -> HttpUtils.postFile(url, new ByteArrayResource(new byte[1])))
                .isInstanceOf(ApiException.class).hasMessage("failed");
        assertThat(HttpUtils.postForm(url, "a=1")).containsEntry("err_code", "E1");

        answer(200, "application/xml", "<xml><err_code>E1</err_code><err_msg>failed</err_msg></xml>");
        assertThat(HttpUtils.postXml(url, new ApiData())).containsEntry("err_code", "E1");

        // A 201 with a normal body is still rejected by getJSON with its fixed message, so only
        // status 200 counts as success for that call.
        answer(201, JSON, "{\"ok\":1}");
        assertThatThrownBy(() -> HttpUtils.getJSON(url)).isInstanceOf(ApiException.class).hasMessage("请求服务器异常");
    }

    @Test
    void refusedConnectionThrows() throws IOException {
        int port;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // connection is refused and getJSON throws its fixed message for that case.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        assertThatThrownBy(() -> HttpUtils.getJSON("http://127.0.0.1:" + port + "/"))
                .isInstanceOf(ApiException.class).hasMessage("服务器拒绝访问");
    }
}
