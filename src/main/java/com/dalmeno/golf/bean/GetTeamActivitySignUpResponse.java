/*
 * Response wrapping one TeamActivitySignUp record, returned by getSignUp.
 */
package com.dalmeno.golf.bean;

public class GetTeamActivitySignUpResponse extends CommonResponse {

	private TeamActivitySignUp signUp;

	public TeamActivitySignUp getSignUp() {
		return signUp;
	}

}
