/*
 * Wraps the latest Version on top of the common result fields.
 */
package com.dalmeno.golf.bean;

/**
 * 最新版本信息.
 */
public class VersionResponse extends CommonResponse {
    private Version version;

    public Version getVersion() {
        return version;
    }
}
