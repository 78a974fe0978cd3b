/*
 * Turns Retrofit response bodies into objects using one shared Gson instance.
 */
package com.example.my.car.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that reads response bodies as JSON through Gson.
 */
public class ArpuziGsonConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static ArpuziGsonConverterFactory create() {
        return new ArpuziGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type adapter is looked up once, when Retrofit asks for the converter, not again for
        // every response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // Reads from the body's character stream, so the charset comes from the
                    // response rather than being fixed here.
                    return adapter.read(gson.newJsonReader(value.charStream()));
                } finally {
                    // Closing in finally releases the body even when reading the JSON throws.
                    value.close();
                }
            }
        };
    }
}
