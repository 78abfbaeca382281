/*
 * Caddie authentication response: a has flag plus the CaddieAuth details. Both can be read and
 * written through getters and setters.
 */
package com.dalmeno.golf.bean;

public class GetCaddieAuthResponse extends CommonResponse {
	private boolean has;			//是否混应该球童
	private CaddieAuth caddieAuth;			//球童认证信息
	
	public boolean getHas() {
		return has;
	}
	public void setHas(boolean has) {
		this.has = has;
	}
	public CaddieAuth getCaddieAuth() {
		return caddieAuth;
	}
	public void setCaddieAuth(CaddieAuth caddieAuth) {
		this.caddieAuth = caddieAuth;
	}
	
}
