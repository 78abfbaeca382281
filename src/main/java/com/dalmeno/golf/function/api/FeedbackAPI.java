/*
 * Declares a single POST request with MD5 = true. It sends a Feedback object under the key
 * feedBack and reports a CommonResponse through a callback.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.Feedback;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

/**
 * Grouped under the path "feedback"; the one method's URL is relative.
 */
@RequestPath("feedback")
public interface FeedbackAPI {
	/**
	 * The parameter key is spelled feedBack with a capital B, unlike the lowercase path.
	 */
	@RequestURL("/createFeedback")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void createFeedback(@RequestParam(key = "feedBack") Feedback feedBack,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> requestCallback);
}
