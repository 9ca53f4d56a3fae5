package com.calralor.javax.emulator.util;

import com.calralor.javax.emulator.constant.HttpMethodType;

import jakarta.servlet.http.HttpServletRequest;

/**
 * Утилитный класс HttpUtil с методами для работы с HTTP запросами
 */
public final class HttpUtil {

    // Returns the request URI without its first two path segments
    public static String getEndpoint(HttpServletRequest request) {
        String requestURI = request.getRequestURI();
        String[] splitRequestURI = requestURI.split("/");
        String prefix = "/" + splitRequestURI[1] + "/" + splitRequestURI[2];
        return requestURI.substring(prefix.length());
    }

    public static HttpMethodType getMethod(HttpServletRequest request) {
        return HttpMethodType.valueOf(request.getMethod());
    }

    private HttpUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
