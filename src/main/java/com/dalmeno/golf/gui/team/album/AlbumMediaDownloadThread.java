/*
 * Background thread that downloads a list of image URLs one by one, names each file by the MD5 of
 * its URL under the image save path, and reports to a Callback on the main looper. Each run ends
 * with one of onSuccess, onError or onCancel, reached only when a callback is set. On error or
 * cancel, the files already finished are deleted. Set the callback before start, because each
 * notify method checks it when posting.
 */
package com.dalmeno.golf.gui.team.album;

import android.os.Handler;
import android.os.Looper;

import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.MD5Utils;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumMediaDownloadThread extends Thread {

	/**
	 * Set by stopDownload and checked before each URL; the interrupt it also sends may end a
	 * download in progress as an InterruptedIOException, which is handled as a cancel.
	 */
	private AtomicBoolean isStop = new AtomicBoolean(false);
	private Handler handler = new Handler(Looper.getMainLooper());
	private List<String> imageURLs;
	private List<File> downloadFile = new ArrayList<File>();
	private Callback callback;

	public AlbumMediaDownloadThread(List<String> imageURLs) {
		this.imageURLs = imageURLs;
	}

	@Override
	public void run() {
		super.run();

		// A null or empty list is reported as an error, not as a success.
		if (imageURLs == null || imageURLs.isEmpty()) {
			notifyError();
			return;
		}

		int size = imageURLs.size();
		for (int i = 0; i < size; i++) {
			if (isStop.get() || isInterrupted()) {
				notifyCancel();
				deleteDownloadFile();
				return;
			}

			String imageURL = imageURLs.get(i);

			File file = new File(FileUtils.getImageSavePath(MD5Utils.getStringMD5(imageURL)));
			try {
				boolean success = OKHttpUtils.download(imageURL, file);
				if (!success) {
					notifyError();
					deleteDownloadFile();
					return;
				}
				// 下载成功
				downloadFile.add(file);
				// Progress counts finished files, e.g. after the second of five URLs it reports 2
				// and 5.
				notifyProgress(i + 1, size);
			} catch (InterruptedIOException io) {
				notifyCancel();
				deleteDownloadFile();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				notifyError();
				deleteDownloadFile();
				return;
			}
		}

		notifySuccess();
	}

	/** 停止下载操作 */
	public void stopDownload() {
		isStop.set(true);
		interrupt();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	private void notifyError() {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onError();
				}
			});
		}
	}

	private void notifyProgress(final int cur, final int total) {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onDownloading(cur, total);
				}
			});
		}
	}

	private void notifySuccess() {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}

	private void notifyCancel() {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onCancel();
				}
			});
		}
	}

	/**
	 * 删除已下载的文件，取消下载时调用
	 */
	private void deleteDownloadFile() {
		int size = downloadFile.size();
		for (int i = 0; i < size; i++) {
			downloadFile.get(i).delete();
		}
	}

	/**
	 * Returns the list the thread fills, not a copy; it is complete only after onSuccess, and
	 * after an error or cancel its files have been deleted from disk.
	 */
	public List<File> getDownloadFile() {
		return downloadFile;
	}

	public interface Callback {
		void onError();

		void onSuccess();

		void onDownloading(int cur, int total);

		void onCancel();
	}
}
