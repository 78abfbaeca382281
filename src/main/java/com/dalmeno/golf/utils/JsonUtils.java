/*
 * Converts between JSON and objects with one shared Gson instance. Every getBean overload resolves
 * its target type through getType, so a generic class with one type parameter is read with its
 * argument filled in. The InputStream overload wraps the stream in a UTF-8 reader and hands it to
 * the Reader overload; Object2Json goes the other way.
 */
package com.dalmeno.golf.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * JSON与对象之间的转换
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * @param clazz        the class to read
     * @param genericClass its type argument (for example CommonListBean + User), or null
     * @return null when the text is not valid JSON for the type
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String json, Class<?> clazz, Class<?> genericClass) {
        try {
            // Malformed JSON raises JsonParseException, including its syntax subclass, and comes
            // back as null, so callers must check for null.
            return (T) gson.fromJson(json, getType(clazz, genericClass));
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The Reader is left open here; only the InputStream overload closes what it reads.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(Reader reader, Class<?> clazz, Class<?> genericClass) {
        try {
            return (T) gson.fromJson(reader, getType(clazz, genericClass));
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the stream as UTF-8 and closes it.
     */
    public static <T> T getBean(InputStream in, Class<?> clazz, Class<?> genericClass) {
        // UTF-8 is used instead of the platform default. Closing the reader in finally also closes
        // the stream, even when parsing fails.
        Reader reader = new InputStreamReader(in, Charset.forName("UTF-8"));
        try {
            return getBean(reader, clazz, genericClass);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static <T> T getBeans(String json, Class<?> clazz, Class<?> genericClass) {
        return getBean(json, clazz, genericClass);
    }

    public static String Object2Json(Object object) {
        return gson.toJson(object);
    }

    private static Type getType(Class<?> clazz, Class<?> genericClass) {
        // Example: getType(List.class, User.class) gives List<User>. A class with two type
        // parameters such as Map, a null or Object argument, or a non-generic class gives the raw
        // class, and the argument is ignored.
        if (genericClass == null || genericClass == Object.class || clazz.getTypeParameters().length != 1) {
            return clazz;
        }
        return TypeToken.getParameterized(clazz, genericClass).getType();
    }
}
