/*
 * Answers an IllegalArgumentException from any controller with an ErrorResult whose code is "400"
 * and whose text is the exception message. No status is set, so the HTTP status stays 200.
 * @Order(1) ranks this advice ahead of the catch-all.
 */
package net.ralvalor.spring.boot.base.config;

import net.ralvalor.spring.boot.base.vo.ErrorResult;

import org.springframework.core.annotation.Order;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@Order(1)
@ControllerAdvice
public class ArgumentExceptionHandler {

    @ResponseBody
    @ExceptionHandler(value = IllegalArgumentException.class)
    public ErrorResult handleException(IllegalArgumentException e) {
        return new ErrorResult("400", e.getMessage());
    }

}
