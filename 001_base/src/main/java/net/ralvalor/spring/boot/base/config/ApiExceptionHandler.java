/*
 * Turns an ApiException thrown by a controller into a response body built from its code and
 * message. The ErrorResult goes out through the ModelMap return type. @Order(1) ranks this advice
 * ahead of the lowest-precedence catch-all.
 */
package net.ralvalor.spring.boot.base.config;

import net.ralvalor.spring.boot.base.vo.ErrorResult;

import org.springframework.core.annotation.Order;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@Order(1)
@ControllerAdvice
public class ApiExceptionHandler {

    @ResponseBody
    @ExceptionHandler(value = ApiException.class)
    public ModelMap handleException(ApiException e) {
        return new ErrorResult(e.getCode(), e.getMsg());
    }

}
