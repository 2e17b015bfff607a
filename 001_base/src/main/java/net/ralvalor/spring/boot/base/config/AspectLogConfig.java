/*
 * Logs each call to a method annotated with @PostMapping. Before the call it logs the path, client
 * IP, user agent, filtered headers, cookie names and every argument. After a normal return it logs
 * the result. Both advices share the webLog pointcut. A call that throws gets no result or closing
 * banner, because @AfterReturning runs only on return. The two static helpers only format or
 * filter; they keep no state between calls.
 */
package net.ralvalor.spring.boot.base.config;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.ralvalor.spring.boot.base.util.RequestUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Component
public class AspectLogConfig {

    private static final Logger logger = LoggerFactory.getLogger(AspectLogConfig.class);

    /**
     * Start and end banners frame each request's lines so one call's output can be found in a busy
     * log.
     */
    private static final String STAR = "*************************";
    private static final String LOG_START = STAR + "请求开始" + STAR;
    private static final String LOG_END =   STAR + "请求完成" + STAR;

    private static String logRequest(String name, Object value) {
        return "** " + name + " => " + value;
    }

    /**
     * Copies every header except names beginning with "x-forwarded", then drops a fixed list. The
     * prefix check and the removals match exact lowercase names as getHeaderNames returns them.
     */
    private static Map<String, String> logHeaders(HttpServletRequest request) {
        Map<String, String> headers = new HashMap<>();
        Enumeration<String> names = request.getHeaderNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            if (!name.startsWith("x-forwarded")) {
                headers.put(name, request.getHeader(name));
            }
        }
        // user-agent and cookie are removed because doBefore logs them on their own lines; the
        // rest are left out of the Header line.
        headers.remove("user-agent");
        headers.remove("content-length");
        headers.remove("accept-charset");
        headers.remove("accept-language");
        headers.remove("accept-encoding");
        headers.remove("content-type");
        headers.remove("accept");
        headers.remove("referer");
        headers.remove("origin");
        headers.remove("host");
        headers.remove("cookie");
        headers.remove("connection");
        headers.remove("x-real-ip");
        headers.remove("authorization");
        return headers;
    }

    /**
     * Splits the raw cookie header on ";", then each item on the first "=" only. For "a=1; b=x=y"
     * the names are "a" and "b". An item without "=" becomes a name on its own, and a repeated
     * name keeps one key.
     */
    private static Map<String, String> logCookies(HttpServletRequest request) {
        Map<String, String> cookies = new HashMap<>();
        String cookie = request.getHeader("cookie");

        if (cookie != null) {
            String[] cookieItem = cookie.split(";");
            for (String item : cookieItem) {
                String[] cookieStr = item.split("=", 2);
                // values may carry session tokens, so only the names are logged
                cookies.put(cookieStr[0].trim(), "***");
            }
        }
        return cookies;
    }

    /**
     * 切点
     */
    @Pointcut("execution(@org.springframework.web.bind.annotation.PostMapping * *(..))")
    public void webLog(){}

    @Before("webLog()")
    public void doBefore(JoinPoint joinPoint) throws Exception {
        // Needs a servlet request bound to the current thread; outside one, getRequestAttributes
        // returns null.
        ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = attributes.getRequest();

        logger.info("");
        logger.info(LOG_START);
        logger.info(logRequest("Path", request.getServletPath()));
        logger.info(logRequest("Ip", RequestUtils.getIp(request)));
        logger.info(logRequest("UserAgent", request.getHeader("user-agent")));
        logger.info(logRequest("Header", logHeaders(request)));
        logger.info(logRequest("Cookie", logCookies(request)));
        // Each argument is logged through string concatenation, so it appears as its toString, or
        // "null", with its position, e.g. "** Args[0] => ...".
        Object[] args = joinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            logger.info(logRequest("Args[" + i + "]", args[i]));
        }
        logger.info("");
    }

    @AfterReturning(returning = "ret", pointcut = "webLog()")
    public void doAfterReturning(Object ret) {
        logger.info("");
        logger.info(logRequest("Result", ret));
        logger.info(LOG_END);
        logger.info("");
    }
}
