/*
 * Plain message record with no parcel support. nType, nSrc and state are meant to hold the TYPE_*,
 * NSRC_* and STATE_* constants declared at the top, which all use only 0 and 1.
 */
package com.dalmeno.golf.bean;

import java.util.Date;

/**系统消息 */
public class Msg {

    /** 内容 */
    public static final int NSRC_SYSTEM = 0x0000;
    /** 球队 */
    public static final int NSRC_TEAM = 0x0001;

    /** 文本 */
    public static final int TYPE_TEXT_CONTENT = 0x0000;
    /** web 网页链接 */
    public static final int TYPE_WEB_LINK = 0x0001;
    
    /**未读 */
    public static final int STATE_UNKNOW = 0x0000;
    /**已读 */
    public static final int STATE_READED = 0x0001;
	
	public long timeKey;
	
	public java.util.Date ts;
	
	public long pushLogKey;
	
	public long sendUserkey;
	
    public long receiveUserkey;
	
	public String sendUserName;
	
    public String receiveUserName;
	
	public String title;
	
	/** 0文本  1网页链接*/
	public int nType;
	
	public String content;
	
    /**消息来源（内容，球队） */
    public int nSrc;    
    
    /**消息来源内容，如球队名称*/
    public String nSrcName;    
	
	/**0未读 1已读 */
	public int state;

	public Date createTime;

    /**
     * linkURL is a separate field from content, which holds the message text.
     */
    public String linkURL;    
	
}
