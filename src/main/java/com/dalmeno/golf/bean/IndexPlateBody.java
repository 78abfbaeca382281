/*
 * Single entry within a home-page block: a Serializable record with public fields and no behaviour
 * of its own. Being Serializable is what lets IndexPlate parcel a list of these entries with
 * writeList.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 板块条目
 */

public class IndexPlateBody implements Serializable {
    public static final int STATE_DISABLE = 0;
    public static final int STATE_ENABLE = 1;
    /**
     * Values for layoutType. Numbers 0 to 3 match IndexPlate's BODY_LAYOUT_TYPE constants, while 4
     * and 5 have no counterpart there.
     */
    public static final int LAYOUT_TYPE_IMAGE = 0;
    public static final int LAYOUT_TYPE_GOODS = 1;
    public static final int LAYOUT_TYPE_TEAM = 2;
    public static final int LAYOUT_TYPE_BALL = 3;
    public static final int LAYOUT_TYPE_NEWS = 4;
    public static final int LAYOUT_TYPE_GOLF_PACKAGE = 5;//高尔夫套餐购
    /** 逻辑主键 */
    public long timeKey;
    /** 时间戳 */
    public Date ts;
    /** 首页板块主键 */
    public long indexPlateKey;
    /** 位置 */
    public String position;

    /** 标题名称 */
    public String title;
    /** 描述 */
    public String desc;
    /** 金额 */
    public BigDecimal money;
    /** 显示量 */
    public int viewCount;
    /** 图片链接 */
    public String imgURL;
    /** 外链 */
    public String weblinks;

    /** 条目类型，详见LAYOUT_TYPE_XXX */
    public int layoutType;
    /** 是否是视频,0不是，1是 */
    public int isVideo;
    /** 状态 [0：失效，1：生效] */
    public int state;

    public IndexPlateBody() {
    }

}
