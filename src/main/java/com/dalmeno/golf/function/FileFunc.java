/*
 * Static entry points for image uploads. Each public method builds a name from a key, sometimes
 * with a suffix, and picks an integer type. It then hands these to one of two private uploadImage
 * methods, both of which post to UPLOAD_IMAGE_URL. The callback version checks the network first
 * and lets ObjectCallback parse the reply into a FileUploadResponse. The other version waits for
 * the response and returns the parsed bean or null.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.NetWorkUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

public class FileFunc {
	/**
	 * Every public upload here targets this single address; the requests differ only by name, type
	 * and file.
	 */
	private static final String UPLOAD_IMAGE_URL = "https://webfile.golfapp.example/upload.do";



	/**
	 * When there is no network, it reports NET_DISABLE at once and sends nothing; a null callback
	 * means that failure is not reported to anyone. Otherwise ObjectCallback parses the reply and
	 * forwards the result to the given callback.
	 */
	private static void uploadImage(String url, File file, String name, int nType, Callback<FileUploadResponse> callback) {
		if (!NetWorkUtils.isNetWorkEnable(App.app)) {
			if (callback != null) {
				callback.onFail(Callback.ERROR.NET_DISABLE);
			}
		} else {
			// Both upload paths build the request description with the same fixed third and fourth
			// arguments.
			OKHttpUtils.FileRequest fileRequest = new OKHttpUtils.FileRequest(nType, name, "dagolfla", false);
			OKHttpUtils.uploadImage(url, file, fileRequest, new ObjectCallback(FileUploadResponse.class, null, callback));
		}

	}

	/**
	 * Performs no network check. It returns the parsed bean only for a non-null, successful
	 * response that has a body. An HTTP error, a missing body or an IOException all return null,
	 * and the exception is only printed.
	 */
	private static FileUploadResponse uploadImage(String url, File file, String name, int nType) {
		OKHttpUtils.FileRequest fileRequest = new OKHttpUtils.FileRequest(nType, name, "dagolfla", false);
		try {
			Response response = OKHttpUtils.uploadImageSync(url, file, fileRequest);
			if (response != null && response.isSuccessful()) {
				if (response.body() != null) {
					// string() reads the whole body before parsing; no generic class is passed.
					return JsonUtils.getBean(response.body().string(), FileUploadResponse.class, null);
				}
			}
		} catch (IOException e) {

			e.printStackTrace();
		}
		return null;

	}

	/**
	 * 球队头像上传
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadTeamHeadImage(long teamKey, File file, Callback<FileUploadResponse> callback) {
		// The name is the bare key, so team 42 uploads as "42" with type 1.
		uploadImage(UPLOAD_IMAGE_URL, file, teamKey + "", 1, callback);
	}

	/**
	 * 球队背景图 上传
	 *
	 * @param teamKey
	 * @param file
	 * @param callback
	 */
	public static void uploadTeamBackgroundImage(long teamKey, File file, Callback<FileUploadResponse> callback) {
		// The suffix keeps a team's two images apart under the same type: team 42 gives "42" and
		// "42_background".
		uploadImage(UPLOAD_IMAGE_URL, file, teamKey + "_background", 1, callback);
	}

	/**
	 * 球队活动头像上传
	 *
	 * @param teamActivityKey
	 * @param file
	 * @param callback
	 */
	public static void uploadTeamActivityHeadImage(long teamActivityKey, File file, Callback<FileUploadResponse> callback) {
		// Uses the same naming as the team images, but with type 2 and the activity key.
		uploadImage(UPLOAD_IMAGE_URL, file, teamActivityKey + "", 2, callback);
	}

	/**
	 * 球队活动背景图 上传
	 *
	 * @param teamActivityKey
	 * @param file
	 * @param callback
	 */
	public static void uploadTeamActivityBackgroundImage(long teamActivityKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, teamActivityKey + "_background", 2, callback);
	}

	/**
	 * 球队相册图 上传
	 *
	 * @param mediaKey
	 * @param file
	 * @param callback
	 */
	public static void uploadTeamAlbumImages(File file, long mediaKey, Callback<FileUploadResponse> callback) {
		// Takes the file before the key, unlike the other methods here.
		uploadImage(UPLOAD_IMAGE_URL, file, mediaKey + "", 3, callback);
	}

	/**
	 * Same request as above, but the parsed response is returned, or null on any failure.
	 */
	public static FileUploadResponse uploadTeamAlbumImages(File file, long mediaKey) {
		return uploadImage(UPLOAD_IMAGE_URL, file, mediaKey + "", 3);
	}

	/**
	 * 实名认证--反面 上传
	 *
	 * @param timeKey
	 * @param file
	 * @param callback
	 */
	public static void uploadRealNameBackImage(long timeKey, File file, Callback<FileUploadResponse> callback) {
		// The "_back" and "_positive" suffixes separate the two sides uploaded under one timeKey
		// with type 9.
		uploadImage(UPLOAD_IMAGE_URL, file, timeKey + "_back", 9, callback);
	}

	/**
	 * 实名认证--正面 上传
	 *
	 * @param timeKey
	 * @param file
	 * @param callback
	 */
	public static void uploadRealNameFrontImage(long timeKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, timeKey + "_positive", 9, callback);
	}

	public static void uploadUserImage(long userKey, File file, Callback<FileUploadResponse> callback) {
		// Type 5 is shared with uploadUserHeadImg and uploadUserBackgroundImg; for user 7 the
		// names are "7_caddie", "7" and "7_background".
		uploadImage(UPLOAD_IMAGE_URL, file, userKey + "_caddie", 5, callback);

	}

	/**
	 * 意见反馈上传图片
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadFeedBackImage(long imgKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, imgKey + "", 12, callback);
	}

	/**
	 * 赛事图片
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadMatchImage(long matchKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, matchKey + "", 15, callback);
	}

	/**
	 * 上传用户头像
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadUserHeadImg(long userKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, userKey + "",5, callback);
	}

	/**
	 * 上传用户背景图
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadUserBackgroundImg(long userKey, File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, userKey + "_background", 5, callback);

	}

	/**
	 * 用户头像上传
	 *
	 * @param file
	 * @param callback
	 */
	public static void uploadleagueUserAvatar(File file, Callback<FileUploadResponse> callback) {
		uploadImage(UPLOAD_IMAGE_URL, file, null,11, callback);

	}


}
