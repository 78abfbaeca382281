/*
 * Holds a summed amount, a success flag, a pack ID and a result message, each behind a plain
 * getter and setter; unlike the response classes around it, it does not extend CommonResponse.
 */
package com.dalmeno.golf.bean;

public class RewardListResponse
{

	/**
	 * An int rather than the BigDecimal used for money elsewhere; no unit is fixed here.
	 */
	private int inSumMoney;
	private boolean packSuccess;
	private String packID;
	private String packResultMsg;
	
	public int getInSumMoney()
	{
		return inSumMoney;
	}
	public void setInSumMoney(int inSumMoney)
	{
		this.inSumMoney = inSumMoney;
	}
	public boolean isPackSuccess()
	{
		return packSuccess;
	}
	public void setPackSuccess(boolean packSuccess)
	{
		this.packSuccess = packSuccess;
	}
	public String getPackID()
	{
		return packID;
	}
	public void setPackID(String packID)
	{
		this.packID = packID;
	}
	public String getPackResultMsg()
	{
		return packResultMsg;
	}
	public void setPackResultMsg(String packResultMsg)
	{
		this.packResultMsg = packResultMsg;
	}
	
}
