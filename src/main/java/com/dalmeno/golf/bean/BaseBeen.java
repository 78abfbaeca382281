/*
 * Plain base class carrying a numeric record key and a timestamp.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

/**
 * 基类
 */
public class BaseBeen {
    public long timeKey;
    public Date ts;
}
