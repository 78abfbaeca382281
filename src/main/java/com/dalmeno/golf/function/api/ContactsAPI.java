/*
 * Declares the mobile-contacts requests: reading when a user last uploaded, uploading a list of
 * MobileContact objects by POST, and reading back the stored list. Upload and last-upload-time
 * each exist twice: as a void callback overload and as a Mode.SYNC overload that returns the
 * response. All five methods set MD5 = true.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetLastUploadTimeResponse;
import com.dalmeno.golf.bean.GetMobileContactsResponse;
import com.dalmeno.golf.bean.MobileContact;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

import java.util.List;

/**
 * 获取手机通讯录的API
 */
@RequestPath("mobileContact")
public interface ContactsAPI {

	/**
	 * Shares its URL with the synchronous getLastUploadTime at the end of this type. The two
	 * overloads differ only by the trailing callback, so their URL and parameters must be kept in
	 * step.
	 */
	@RequestURL("/getLastUploadTime")
	@RequestMode(MD5 = true)
	void getLastUploadTime(@RequestParam(key = "userKey") long userKey,
			@RequestCallback(genericClass = GetLastUploadTimeResponse.class) Callback<GetLastUploadTimeResponse> requestCallback);
	
	/**
	 * 上传手机通讯录
	 * @param userKey
	 * @param contactList
	 * @param callback
	 */
	@RequestURL("/doUploadContacts")
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	void doUploadContacts(
			@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "contactList") List<MobileContact> contactList,
			@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 获取手机通讯录
	 * @param userKey
	 * @param callback
	 */
	@RequestURL("/getUserMobileContactList")
	@RequestMode(MD5 = true)
	void getUserMobileContactList(
			@RequestParam(key = "userKey") long userKey,
			@RequestCallback(genericClass = GetMobileContactsResponse.class) Callback<GetMobileContactsResponse> callback);
	

	/**
	 * Synchronous twin of the callback doUploadContacts, with the same URL, POST method and
	 * parameters. It combines the MD5 flag and Mode.SYNC in one RequestMode and returns
	 * CommonResponse directly.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true, value = Mode.SYNC)
	@RequestURL("/doUploadContacts")
	CommonResponse doUploadContacts(
			@RequestParam(key = "userKey") long userKey,
			@RequestParam(key = "contactList") List<MobileContact> contactList);
	
	/**
	 * Synchronous twin of the first getLastUploadTime, returning GetLastUploadTimeResponse
	 * directly. Like its callback overload, it has no RequestMethod annotation.
	 */
	@RequestURL("/getLastUploadTime")
	@RequestMode(MD5 = true, value = Mode.SYNC)
	GetLastUploadTimeResponse getLastUploadTime(@RequestParam(key = "userKey") long userKey);

}
