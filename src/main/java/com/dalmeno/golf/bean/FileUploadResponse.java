package com.dalmeno.golf.bean;

/**
 * 文件上传返回: code 1 means the upload succeeded, and url is where the file now is.
 */
public class FileUploadResponse {
    private int code;
    private String url;

    public int getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }
}
