/*
 * Wraps one RealNameAuthentication in a CommonResponse.
 */
package com.dalmeno.golf.bean;

public class RealNameResponse extends CommonResponse {
	/**
	 * The field is named userReal while the accessors use RealNameAuthentication, so anything
	 * matching by field name must use userReal.
	 */
	private RealNameAuthentication userReal;

	public RealNameAuthentication getRealNameAuthentication()
	{
		return userReal;
	}

	public void setRealNameAuthentication(
			RealNameAuthentication realNameAuthentication)
	{
		this.userReal = realNameAuthentication;
	}
}
