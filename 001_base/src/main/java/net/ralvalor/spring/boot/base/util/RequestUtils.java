package net.ralvalor.spring.boot.base.util;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

public class RequestUtils {

    /**
     * The client's address: the first entry of x-forwarded-for, then x-real-ip, else the peer's
     * address.
     */
    public static String getIp(HttpServletRequest request) {
        String forwardedFor = request.getHeader("x-forwarded-for");
        if (StringUtils.hasText(forwardedFor)) {
            return forwardedFor.split(",")[0].trim();
        }
        String realIp = request.getHeader("x-real-ip");
        if (StringUtils.hasText(realIp)) {
            // Returned as sent, without trimming.
            return realIp;
        }
        return request.getRemoteAddr();
    }

}
