/*
 * Declares one paged query against a separate server, addressed by a full URL instead of a path
 * relative to a @RequestPath.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

public interface OldWebAPI {
	/**
	 * The callback names two classes because the result is nested: genericClass is the outer
	 * CommonListBean and genericClass2 its Community element, matching
	 * Callback<CommonListBean<Community>>.
	 */
	@RequestURL("http://www.golf-app.example:8081/app/userMood/queryPage.do")
	public void getUserMode(
			@RequestParam(key = "userId") long userId,
			@RequestParam(key = "xIndex") double xIndex,
			@RequestParam(key = "yIndex") double yIndex,
			@RequestParam(key = "searchState") String searchState,
			@RequestParam(key = "moodType") String moodType,
			@RequestParam(key = "rows") String rows,
			@RequestParam(key = "page") int page,
			@RequestCallback(genericClass = CommonListBean.class, genericClass2 = Community.class) Callback<CommonListBean<Community>> callback);
}
