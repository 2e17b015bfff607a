/*
 * Replaces the default JSON error answer with an ErrorResult and leaves the inherited handlers for
 * other media types. The error method reads the error attributes of the failed request from the
 * injected field.
 */
package net.ralvalor.spring.boot.base.config;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.ralvalor.spring.boot.base.vo.ErrorResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.web.ErrorProperties;
import org.springframework.boot.autoconfigure.web.servlet.error.BasicErrorController;
import org.springframework.boot.web.servlet.error.ErrorAttributes;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.ServletWebRequest;

public class CustomErrorController extends BasicErrorController {

    /**
     * Injected by field after construction, apart from the instance handed to the superclass;
     * error() reads this one, not the superclass's.
     */
    @Autowired
    private ErrorAttributes errorAttributes;

    public CustomErrorController(ErrorAttributes errorAttributes, ErrorProperties errorProperties) {
        super(errorAttributes, errorProperties);
    }

    /**
     * Chosen only for requests that accept JSON, since produces is limited to application/json;
     * answers the status as err_code and the error text as err_msg, keeping the status.
     */
    @ResponseBody
    @RequestMapping(produces = {MediaType.APPLICATION_JSON_VALUE})
    public Object error(HttpServletRequest request, HttpServletResponse response) {
        // false leaves the stack trace out of the attributes.
        Map<String, Object> attributes = errorAttributes.getErrorAttributes(new ServletWebRequest(request), false);
        // status is an Integer in the map, so String.valueOf turns 404 into "404"; error holds the
        // reason phrase, e.g. "Not Found".
        return new ErrorResult(String.valueOf(attributes.get("status")), (String) attributes.get("error"));
    }

}
