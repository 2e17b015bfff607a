/*
 * Catch-all controller advice with default order, the lowest precedence, so the @Order(1) handlers
 * are tried first. Every error here is answered with code "500" and the exception message.
 */
package net.ralvalor.spring.boot.base.config;

import net.ralvalor.spring.boot.base.vo.ErrorResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.Order;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@Order
@ControllerAdvice
public class DefaultExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

    @ResponseBody
    @ExceptionHandler(value = Exception.class)
    public ErrorResult handleException(Exception e) {
        // Logs the full stack trace, since this handler sees exceptions no other advice handled.
        logger.error(e.getMessage(), e);
        return new ErrorResult("500", e.getMessage());
    }

    @ResponseBody
    @ExceptionHandler(value = HttpRequestMethodNotSupportedException.class)
    public ErrorResult handleException(HttpRequestMethodNotSupportedException e) {
        return new ErrorResult("500", e.getMessage());
    }
}
