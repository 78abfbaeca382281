/*
 * Maps each supported file type to the leading bytes that identify it, returned by getValue.
 */
package com.dalmeno.golf.utils;

/**
 * 文件类型与文件头（十六进制，大写）
 */
public enum FileType {
    JPEG("FFD8FF"),
    PNG("89504E47"),
    GIF("47494638"),
    BMP("424D"),
    ZIP("504B0304"),
    PDF("255044462D312E");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
