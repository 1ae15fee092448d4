package com.valvatro.dexin.server.network.http;

/**
 * Thrown by the synchronous HTTP client and the JSON helpers when a request or its result
 * cannot be handled.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    /**
     * The message becomes cause.toString(), so callers still see the underlying error text.
     */
    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
