/*
 * Response for a course's details: the BallPark, the user's coupons, a booking-number string, a
 * league-user flag and a prompt string.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

public class BallparkDetailsResponse extends CommonResponse {

	public ArrayList<Coupon> myCouponList;
	public String showBookNumber;
	public BallPark ball;
	/**
	 * hasLeagueUser and strPrompt are private with getters only, while the other three fields are
	 * public.
	 */
	private boolean hasLeagueUser;
	private String strPrompt;
	
	
	public String getShowBookNumber() {
		return showBookNumber;
	}
	
	public boolean isHasLeagueUser() {
		return hasLeagueUser;
	}
	
	public String getStrPrompt() {
		return strPrompt;
	}

	public BallPark getBall() {
		return ball;
	}
	
	public ArrayList<Coupon> getMyCouponList() {
		return myCouponList;
	}
}
