/*
 * Parses a response body into the target type with the Gson adapter the factory picked. It first
 * reads the whole body as a string so it can be logged, then re-encodes that string and feeds it
 * to a JsonReader.
 */
package com.android.san.fushion.converter;

import com.android.san.fushion.util.Logger;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T convert(ResponseBody value) throws IOException {
        // The whole body is buffered as one string and logged in full below.
        String json = value.string();
        Logger.info("convert", "" + json);

        MediaType contentType = value.contentType();
        // Uses UTF-8 when there is no content type or it names no charset; the same charset both
        // encodes and decodes the string.
        Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;

        InputStream inputStream = new ByteArrayInputStream(json.getBytes(charset));
        Reader isr = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(isr);

        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
