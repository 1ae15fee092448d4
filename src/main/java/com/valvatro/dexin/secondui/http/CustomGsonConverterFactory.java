/*
 * Plugs into Retrofit as a Gson-backed converter for both directions. A response is read whole
 * into a string, parsed once into a JsonElement, checked for the token-error code, and only then
 * bound to the target type with the adapter fetched for that type. The body is closed in every
 * case. Requests are written with the matching adapter into an in-memory buffer as UTF-8 JSON.
 */
package com.valvatro.dexin.secondui.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter of the mall API. A reply whose "code" is the token error
 * (HttpSubscriber.TOKEN_ERROR) becomes an ApiException("code|message") before it reaches the
 * bean, so subscribers see the token error in onError whatever the reply type.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once when the converter is created, not once per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Reading the whole body into memory lets it be parsed as a tree and inspected
                    // before binding.
                    String response = value.string();
                    JsonElement element = JsonParser.parseString(response);
                    // JSON arrays and primitives skip the check and go straight to the adapter.
                    if (element.isJsonObject()) {
                        JsonObject object = element.getAsJsonObject();
                        JsonElement code = object.get("code");
                        // getAsString makes a numeric code and a string code compare alike: a JSON
                        // number 5 and the string "5" both give "5".
                        if (code != null && !code.isJsonNull() && HttpSubscriber.TOKEN_ERROR.equals(code.getAsString())) {
                            JsonElement message = object.get("message");
                            throw new ApiException(code.getAsString(),
                                    message == null || message.isJsonNull() ? "" : message.getAsString());
                        }
                    }
                    // fromJsonTree reuses the tree already parsed instead of parsing the string
                    // again.
                    return adapter.fromJsonTree(element);
                } finally {
                    // Closing in finally releases the body even when parsing fails or the token
                    // error is thrown.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                Buffer buffer = new Buffer();
                // The writer encodes as UTF-8 to match the charset in MEDIA_TYPE. Closing it
                // flushes the encoded bytes into the buffer before they are read out.
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                adapter.toJson(writer, value);
                writer.close();
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
