/*
 * Checks a version endpoint for a different build and takes the user from a reminder dialog,
 * through a DownloadManager download, to installing the APK. checkUpdate reads the download id
 * stored in AppConfigs and stops early while that download is pending, running or paused.
 * Otherwise the API callback passes the remote Version to handleVersion. handleVersion either
 * offers to install an earlier download that matches, or shows the reminder dialog whose confirm
 * path calls downloadNewApk. downloadNewApk stores the new id and file path, and the static
 * receiver reads both when the download completes.
 */
package com.dalmeno.golf.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentManager;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.Version;
import com.dalmeno.golf.bean.VersionResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.VersionAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.view.dialog.VersionRemindDialog;

import java.io.File;
import java.util.Arrays;

/**
 * 版本更新辅助类
 */
public class VersionUpdateHelper {
	
	private Context context;
	private FragmentManager fragmentManager;
	
	//是否已经保存了实例
	private boolean hasSavedInstance;	
	
	/**
	 * The fragmentManager is used to host every dialog this helper shows.
	 */
	public VersionUpdateHelper(Context context, FragmentManager fragmentManager){
		this.context = context;
		this.fragmentManager = fragmentManager;
	}
	
	/**
	 * 检测更新
	 */
	public void checkUpdate(){
		
		long downloadId = this.getDownloadId();
		
		//之前存在一个下载,还未停止
		if(downloadId > 0){
			// queryDownloadStatus returns -1 when the system has no row for the stored id, so a
			// download that no longer exists lets the check go ahead.
			int downloadState = this.queryDownloadStatus(downloadId);
			if(downloadState == DownloadManager.STATUS_RUNNING
					|| downloadState == DownloadManager.STATUS_PAUSED
					|| downloadState == DownloadManager.STATUS_PENDING){
				//什么都不做
				return ;
			}
		}

		VersionAPI api = APIFactory.get(VersionAPI.class);
		api.getNewVersion(new Callback<VersionResponse>(){

			@Override
			public void onSuccess(VersionResponse result) {
				// Only a packed-success response with a non-null Version reaches handleVersion;
				// onFail is empty, so a failed request shows nothing.
				if(result.isPackSuccess()){
					final Version version = result.getVersion();
					if(version != null){
						VersionUpdateHelper.this.handleVersion(version);
					}
				}
			}

			@Override
			public void onFail(ERROR error) {
			}
			
		});
		
	}
	
	private void downloadNewApk(Version version, File saveFile){
		try{
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// URLUtils builds the full URL from the relative updateAddr.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(URLUtils.getApkDownLoadUrl(version.updateAddr)));
			request.setTitle(context.getResources().getString(R.string.app_name));
			request.setDescription(version.info);
			request.setMimeType("application/vnd.android.package-archive");
			request.setDestinationUri(Uri.fromFile(saveFile));
			request.allowScanningByMediaScanner();
			// The completion notification stays visible, so the user can still open the finished
			// APK from it.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			long id = downloadManager.enqueue(request);
			// The id must be saved so that checkUpdate and DownLoadBroadcastReceiver can match
			// this download later; the path is what both of them open.
			VersionUpdateHelper.this.saveDownloadId(id);
			VersionUpdateHelper.this.saveLatestApkSavePath(saveFile.getAbsolutePath());
		}catch(Throwable e){}
	}
	
	private void handleVersion(final Version version){
		
		// For example, mainVer 2, subVer 1 and debugVer 0 give "2.1.0".
		final String remoteVersionName = new StringBuffer().append(version.mainVer)
				.append(".")
				.append(version.subVer)
				.append(".")
				.append(version.debugVer).toString();
		
		boolean isNewVersion = false;
		
		// The names are compared only for equality, so any mismatch counts as new, including a
		// remote version older than the installed one.
		if(!remoteVersionName.equals(AppUtils.getVersionName(context))){
			isNewVersion = true;
		}
		
		if(isNewVersion){
			//检测是否已经下载
			long downloadId = this.getDownloadId();
			if(downloadId > 0){
				int downloadState = this.queryDownloadStatus(downloadId);
				// An earlier download is reused only if it finished successfully, its versionName
				// equals the remote one, its signature matches the installed app and the file
				// still exists; in every other case control falls through to the reminder dialog
				// and a fresh download.
				if(downloadState == DownloadManager.STATUS_SUCCESSFUL){
					//取出文件
					String latestApkSavePath = getLatestApkSavePath();
					if(latestApkSavePath != null){
						PackageInfo packageInfo = AppUtils.getApkInfo(context, latestApkSavePath);
						if(packageInfo != null && remoteVersionName.equals(packageInfo.versionName)
								&& hasSameSignature(context, latestApkSavePath)){
							final File apkFile = new File(latestApkSavePath);
							if(apkFile.exists()){
								this.alertInstall(apkFile);
								return;
							}
						}
					}
				}
			}
			
			final File apkDir = getAPKSaveDir();
			// For "2.1.0" this gives "jun_gao_golf_v2.1.0.apk" inside the external Download
			// directory.
			final File apkFile = new File(apkDir, getAPKFileName(remoteVersionName));
			
			// While setHasSavedInstance(true) is in effect, no dialog is shown and this version is
			// dropped until the next checkUpdate.
			if(!hasSavedInstance){
				VersionRemindDialog.newInstance(version.info)
				 .setDialogClickListener(new VersionRemindDialog.OnDialogClickListener<VersionRemindDialog>(){

					@Override
					public void onConfirm(VersionRemindDialog dialogFragment) {
						
						dialogFragment.dismiss();
						
						// On a connection other than Wi-Fi, the download starts only after a
						// second confirmation.
						if(!NetWorkUtils.isWifi(context)){
							DialogUtil.showAlertDialog(fragmentManager, 
								"您当前的网络不是wifi，确定下载？",
								new DialogUtil.TipAlertDialogCallBack(){

									@Override
									public void onPositiveButtonClick(
											DialogInterface dialog, int which) {
										VersionUpdateHelper.this.downloadNewApk(version, apkFile);
										dialog.dismiss();
									}

									@Override
									public void onNegativeButtonClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
									
								});
						}else{
							VersionUpdateHelper.this.downloadNewApk(version, apkFile);
						}
					
					}

					@Override
					public void onCancle(VersionRemindDialog dialogFragment) {
						dialogFragment.dismiss();
					}
					 
				 }).show(fragmentManager, "version_remind");
			}
		
		}
	}
	
	/**
	 * Asks before starting the installer for an APK that handleVersion has already checked.
	 */
	private void alertInstall(final File apkFile){
		
		DialogUtil.showAlertDialog(fragmentManager,
			"新版本已经为您准备好，是否安装？",
			new DialogUtil.TipAlertDialogCallBack(){

				@Override
				public void onPositiveButtonClick(
						DialogInterface dialog, int which) {
					ActivityUtils.installApk(context, Uri.fromFile(apkFile));
					dialog.dismiss();
				}

				@Override
				public void onNegativeButtonClick(
						DialogInterface dialog, int which) {
					dialog.dismiss();
				}
				
			});
		
	}
	
	
	public void setHasSavedInstance(boolean hasSavedInstance){
		this.hasSavedInstance = hasSavedInstance;
	}
	
	/**
	 * Returns true only if the archive's package name equals this app's and its signature array is
	 * non-empty and equal to the installed one; any exception gives false.
	 */
	private static boolean hasSameSignature(Context context, String apkPath){
		try{
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if(archive == null || !context.getPackageName().equals(archive.packageName)){
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& Arrays.equals(archive.signatures, installed.signatures);
		}catch(Exception e){
			return false;
		}
	}
	
	private static String getAPKFileName(String versionName){
		return new StringBuffer("jun_gao_golf_v").append(versionName).append(".").append("apk").toString();
	}
	
	private static File getAPKSaveDir() {
		
		// The directory sits at the external storage root and is created when it is missing.
		File dir = new File(Environment.getExternalStorageDirectory(), "Download");
		if (!dir.isDirectory() || !dir.exists()) {
			dir.mkdirs();
		}
		
		return dir;
	}
	
	private void saveDownloadId(long downlaodId){
		AppConfigs.saveLong("downloadID", downlaodId);
	}
	
	private long getDownloadId(){
		return AppConfigs.getLong("downloadID");
	}
	
	private void saveLatestApkSavePath(String savePath){
		AppConfigs.saveString("latestApkSavePath", savePath);
	}
	
	private static String getLatestApkSavePath(){
		return AppConfigs.getString("latestApkSavePath");
	}
	
	/**
	 * The status is read from the first cursor row, and the cursor is closed after the read.
	 */
	private int queryDownloadStatus(long downloadId){
		
		int status = -1;
		
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		
		if(cursor != null && cursor.moveToNext()){
			try{
				 status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}finally{
				cursor.close();
			}
		}
		
		return status;
	}
	
	/**
	 * 下载管理广播接收者
	 *
	 */
	public static class DownLoadBroadcastReceiver extends BroadcastReceiver{

		/**
		 * Reacts only to DOWNLOAD_COMPLETE for the id stored by downloadNewApk; a missing extra
		 * gives -1, which does not match that id. It starts the installer without a dialog, and
		 * only if the file exists and has the same signature.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){

				long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				long downloadApkId = AppConfigs.getLong("downloadID");
				
				if(downloadApkId == completeDownloadId){
					String savePath = VersionUpdateHelper.getLatestApkSavePath();
					if(savePath != null){
						File apkFile = new File(savePath);
						if(apkFile.exists() && hasSameSignature(context, savePath)){	
							ActivityUtils.installApk(context, Uri.fromFile(apkFile));
						}
					}
				}
			}
		}
	}
	
}
