/*
 * Pairs an Integer image id with a name, both public fields set by the constructor.
 */
package com.dalmeno.golf.adapter;

public class PopItem  {
	public Integer imgId;
	public String name;
	public PopItem(Integer imgId, String name) {
		this.imgId = imgId;
		this.name = name;
	}	
}
