package com.valvatro.dexin.server.utils.json;

import com.alibaba.fastjson.JSON;
import com.valvatro.dexin.server.network.http.HttpException;

/**
 * Bean <-> JSON conversion with fastjson.
 */
public class JsonMananger {

    /**
     * JSON text to an object of the given class.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            // Any fastjson failure, including malformed text, reaches callers as an HttpException,
            // so they can handle it like a failed request.
            throw new HttpException("json parse error: " + e.getMessage(), e);
        }
    }

    /**
     * An object to JSON text.
     */
    public static String beanToJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
