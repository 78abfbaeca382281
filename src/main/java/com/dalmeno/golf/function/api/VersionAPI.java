/*
 * Declares one call, "/getNewVersion" under the "ver" path, which takes no parameters and hands a
 * VersionResponse to its callback.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.VersionResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

@RequestPath("ver")
public interface VersionAPI {
	@RequestURL("/getNewVersion")
	void getNewVersion(@RequestCallback(genericClass = VersionResponse.class)Callback<VersionResponse> callback);
}
