/*
 * Public holder for a shared image's media key, description and URL, filled via the constructor or
 * directly.
 */
package com.dalmeno.golf.bean;

public class PicShareBean {
	
	public long mediaKey;
	public String describe;
	public String imgURL;
	
	public PicShareBean(long mediaKey, String describe, String imgURL) {
		this.mediaKey = mediaKey;
		this.describe = describe;
		this.imgURL = imgURL;
	}

	public PicShareBean(){}
	
	
}
