/*
 * Holds one integer key, fixed at construction and exposed only through a getter.
 */
package com.dalmeno.golf.event;

/**
 * 通知页面刷新，key表示要刷新的内容
 */
public class RefreshEntity {

    private int key;

    public RefreshEntity(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
