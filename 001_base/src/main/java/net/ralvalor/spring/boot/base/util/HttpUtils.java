/*
 * Static helpers, each making one blocking HTTP call with a new RestTemplate and reading the body
 * as an ApiResult. They share one sequence: log the request, send it, and turn a
 * ResourceAccessException (connection or I/O failure) into an ApiException. Any status other than
 * 200 is rejected. Under RestTemplate's default error handler, 4xx and 5xx answers throw before
 * that check, so it only sees codes such as 201 or 302. getJSON, postJSON and postFile also raise
 * an ApiException carrying err_msg when the body contains err_code. postForm and postXml return
 * the body as it came.
 */
package net.ralvalor.spring.boot.base.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.ralvalor.spring.boot.base.config.ApiException;
import net.ralvalor.spring.boot.base.vo.ApiData;
import net.ralvalor.spring.boot.base.vo.ApiResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

public class HttpUtils {

    private final static Logger logger = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * Keys of the remote error convention: err_code marks a failed call, and err_msg becomes the
     * ApiException message.
     */
    private final static String ERR_CODE = "err_code";
    private final static String ERR_MSG = "err_msg";

    /**
     * params is sent unchanged as the form body, so it must already be encoded, e.g. "a=1&b=2".
     */
    public static ApiResult postForm(String url, String params) {
        logger.info("请求开始:" + url);
        logger.info("请求开始:" + params);

        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        HttpEntity<String> entity = new HttpEntity<>(params, headers);
        ResponseEntity<ApiResult> response;
        try {
            response = new RestTemplate().postForEntity(url, entity, ApiResult.class);
        } catch (ResourceAccessException e) {
            logger.error(e.getMessage());
            throw new ApiException("服务器拒绝访问");
        }
        // HttpStatus is an enum, so != compares constants; a 201 Created answer fails here even
        // though it is a success code.
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error(response.toString());
            throw new ApiException("请求服务器异常");
        }
        ApiResult result = response.getBody();
        logger.info("请求完成: " + result.toJson());

        return result;
    }

    public static ApiResult getJSON(String url) {
        logger.info("请求开始:" + url);

        ResponseEntity<ApiResult> response;
        try {
            response = new RestTemplate().getForEntity(url, ApiResult.class);
        } catch (ResourceAccessException e) {
            logger.error("服务器拒绝访问");
            throw new ApiException("服务器拒绝访问");
        }

        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error(response.toString());
            throw new ApiException("请求服务器异常");
        }
        ApiResult result = response.getBody();
        logger.info("请求完成: " + result.toJson());
        // Only the key's presence is checked. A body with err_code set to "0" still throws, with
        // the text of err_msg.
        if (result.containsKey(ERR_CODE)) {
            logger.error(result.toJson());
            throw new ApiException(result.get(ERR_MSG).toString());
        }

        return result;
    }

    public static ApiResult postJSON(String url, ApiData data) {
        logger.info("请求开始:" + url);
        logger.info("请求开始:" + data);

        HttpHeaders headers = new HttpHeaders();
        // Body, expected answer and charset are all declared UTF-8 JSON; the payload is the string
        // from data.toJson(), not the object.
        headers.setContentType(MediaType.APPLICATION_JSON_UTF8);
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_JSON_UTF8));
        headers.setAcceptCharset(Arrays.asList(StandardCharsets.UTF_8));
        HttpEntity<String> entity = new HttpEntity<>(data.toJson(), headers);
        ResponseEntity<ApiResult> response;
        try {
            response = new RestTemplate().postForEntity(url, entity, ApiResult.class);
        } catch (ResourceAccessException e) {
            logger.error("服务器拒绝访问");
            throw new ApiException("服务器拒绝访问");
        }
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error(response.toString());
            throw new ApiException("请求服务器异常");
        }
        ApiResult result = response.getBody();
        logger.info("请求完成: " + result.toJson());
        if (result.containsKey(ERR_CODE)) {
            logger.error(result.toJson());
            throw new ApiException(result.get(ERR_MSG).toString());
        }

        return result;
    }

    /**
     * Sends the resource as a single multipart part named "file"; the multipart converter writes
     * its content and, when the resource has one, its filename.
     */
    public static ApiResult postFile(String url, Resource resource) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);

        MultiValueMap<String, Object> valueMap = new LinkedMultiValueMap<>();
        valueMap.add("file", resource);

        HttpEntity<MultiValueMap<String, Object>> entity = new HttpEntity<>(valueMap, headers);
        ResponseEntity<ApiResult> response;
        try {
            response = new RestTemplate().postForEntity(url, entity, ApiResult.class);
        } catch (ResourceAccessException e) {
            logger.error("服务器拒绝访问");
            throw new ApiException("服务器拒绝访问");
        }
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error(response.toString());
            throw new ApiException("请求服务器异常");
        }
        ApiResult result = response.getBody();
        if (result.containsKey(ERR_CODE)) {
            logger.error(result.toJson());
            throw new ApiException(result.get(ERR_MSG).toString());
        }
        // Unlike the other methods, success is logged only after the err_code check, and the
        // request itself is not logged.
        logger.info("请求完成: " + result.toJson());

        return result;
    }

    /**
     * A null factory keeps RestTemplate's default request factory.
     */
    public static ApiResult postXml(String url, ApiData data) {
        return postXml(url, data, null);
    }

    public static ApiResult postXml(String url, ApiData data, ClientHttpRequestFactory factory) {
        logger.info("请求开始:" + url);
        logger.info("请求开始:" + data);

        RestTemplate restTemplate = new RestTemplate();
        MappingJackson2XmlHttpMessageConverter messageConverter = new MappingJackson2XmlHttpMessageConverter();
        // MediaType.ALL lets this converter read ApiResult from any response content type. It is
        // appended last, so it is used only when the default converters decline the type.
        messageConverter.setSupportedMediaTypes(Arrays.asList(MediaType.ALL));
        restTemplate.getMessageConverters().add(messageConverter);
        if (factory != null) {
            restTemplate.setRequestFactory(factory);
        }
        HttpHeaders headers = new HttpHeaders();
        // The body is the XML string from data.toXml(), with the charset stated in the content
        // type.
        headers.setContentType(MediaType.parseMediaType("application/xml; charset=UTF-8"));
        HttpEntity<String> entity = new HttpEntity<>(data.toXml(), headers);
        ResponseEntity<ApiResult> response;
        try {
            response = restTemplate.postForEntity(url, entity, ApiResult.class);
        } catch (ResourceAccessException e) {
            logger.error("服务器拒绝访问");
            throw new ApiException("服务器拒绝访问");
        }
        if (response.getStatusCode() != HttpStatus.OK) {
            logger.error(response.toString());
            throw new ApiException("请求服务器异常");
        }
        ApiResult result = response.getBody();
        logger.info("请求完成: " + result.toJson());

        return result;
    }
}
