/*
 * Sits in an OkHttp chain and writes each exchange to a java.util.logging logger, returning the
 * response unchanged. intercept checks printLevel first: for NONE it only forwards the request.
 * Otherwise it logs the request side, times chain.proceed, then logs the response side with the
 * same header and body switches. Every line goes through log, so all messages share one logger and
 * colorLevel.
 */
package com.valvatro.dexin.secondui.http;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each request and its response (java.util.logging, under the given tag and at the colour
 * level) in as much detail as the print level asks for.
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    /**
     * Fallback used by charset() when a content type is absent or names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE,       // nothing
        BASIC,      // request and response lines
        HEADERS,    // and their headers
        BODY        // and their bodies
    }

    /**
     * Defaults to NONE, so the interceptor only forwards until setPrintLevel is called.
     */
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;
    private final Logger logger;

    public MyHttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        this.colorLevel = level;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        // BODY implies headers: HEADERS gives logHeaders true and logBody false, and BASIC leaves
        // both false.
        boolean logBody = printLevel == Level.BODY;
        boolean logHeaders = logBody || printLevel == Level.HEADERS;

        log("--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
        }
        RequestBody requestBody = request.body();
        // Bodies without a text-like content type are skipped; the rest are written to a Buffer
        // and decoded with the declared charset or UTF-8.
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log("\t" + buffer.readString(charset(requestBody.contentType())));
        }

        // Timing starts after the request is logged, so tookMs covers only proceed and whatever
        // runs below this interceptor.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        // peekBody with Long.MAX_VALUE puts no cap on the copy, so the whole body is held in
        // memory.
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // read a copy, the caller still reads the body
            String body = response.peekBody(Long.MAX_VALUE).string();
            log("\t" + body);
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log("\t" + headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * A null type means no Content-Type, so nothing is logged; otherwise the type must be exactly
     * text or the lowercased subtype must contain a listed marker, e.g.
     * application/json;charset=utf-8 passes via json while image/png fails.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        String subtype = mediaType.subtype().toLowerCase();
        return "text".equals(mediaType.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }

    /**
     * Uses the charset parameter when present, so text/plain;charset=ISO-8859-1 decodes as
     * ISO-8859-1, and falls back to UTF-8 for application/json or a null type.
     */
    private static Charset charset(MediaType mediaType) {
        Charset charset = mediaType == null ? null : mediaType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
