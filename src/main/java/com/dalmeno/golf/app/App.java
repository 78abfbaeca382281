package com.dalmeno.golf.app;

import android.support.multidex.MultiDexApplication;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.util.Handler_SharedPreferences;
import com.baidu.mapapi.SDKInitializer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.async.AsyncManager;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppConversationBehaviour;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppConversationListBehavior;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppExtensionModule;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppUserInfoProvider;
import com.dalmeno.golf.service.SyncService;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.BadgeUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;

import io.rong.imkit.RongIM;
import io.rong.push.RongPushClient;

/**
 * 全局的application
 * 
 */
public class App extends MultiDexApplication{
	public static App app;
	private static boolean isBoot = true;//标识app启动，检测到已登录用户后置为false

	@Override
	public void onCreate() {

		// onCreate runs once in each process. The main process gets full setup. The push process
		// "io.rong.push" only needs the RongIM setup.
		String curProcessName = AppUtils.getCurProcessName(this);
		boolean isMainProcess = getApplicationInfo().packageName.equals(curProcessName);
		if (isMainProcess) {
			// Ioc is initialised before super.onCreate(), and only in the main process.
			Ioc.getIoc().init(this);
		}
		super.onCreate();
		app = this;
		BadgeUtil.initNotificationProxy();
		if (isMainProcess) {
			SyncService.start(getApplicationContext());
			initRongIM();
			// 网路变化通知接收者
			NetWorkChangeReceiver receiver = new NetWorkChangeReceiver(this);
			receiver.register();
			AsyncManager.getInstance().reset();
		} else if ("io.rong.push".equals(curProcessName)) {
			initRongIM();
		}
		// 注册Activity生命周期监听器
		registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
		// The image loader and map SDK start in every process, after the lifecycle listener is
		// registered.
		ImageLoadUtils.initImageLoader(getApplicationContext());

        /**
         * 使用地图SDK前，需要在Application的onCreate中初始化
         */
        SDKInitializer.initialize(getApplicationContext());
	}

	private void initRongIM() {
		RongPushClient.registerMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		RongPushClient.registerHWPush(this);
		RongIM.init(this);
		RongIM.setUserInfoProvider(new AppUserInfoProvider(), true);
		RongIM.setConversationListBehaviorListener(new AppConversationListBehavior());
		RongIM.setConversationBehaviorListener(new AppConversationBehaviour());
		AppExtensionModule.setAppExtensionModule();
	}

	/**
	 * 应用是否启动
	 * @return true启动；false未启动
     */
	public static boolean isBoot(){
		// Returns true only when the flag is set and a user is logged in, and clears the flag on
		// that call. It stays cleared while the user stays logged in; a call while logged out sets
		// it again, so the first call after a login returns true.
		if(isBoot && app.getUserId_2()>0){
			isBoot = false;
			return true;
		}
		isBoot = app.getUserId_2() <= 0;
		return false;
	}

	/**
	 * 永久保存的单个数据
	 * 
	 * @param name
	 * @param values
	 */
	public void setData(String name, String values) {
		Handler_SharedPreferences.WriteSharedPreferences("Cache",
				name, values);
	}

	/**
	 * 获取永久保存的单数据
	 * 
	 * @param name
	 * @return
	 */
	public String getData(String name) {
		if ("userId".equals(name)) {
			// The older screens read the login user's id here: it is the one UserProvider keeps, "" when logged out.
			long userId = getUserId_2();
			return userId < 0 ? "" : String.valueOf(userId);
		}
		return Handler_SharedPreferences
				.getValueByName("Cache", name, 0).toString();
	}

	/**
	 * 删除单个数据
	 * 
	 * @param name
	 */
	public void deleteData(String name) {
		Handler_SharedPreferences.removeSharedPreferences(
				"Cache", name);
	}

	/**
	 * Returns -1 when there is no login user or the provider throws. Callers treat ids > 0 as
	 * logged in.
	 */
	public long getUserId_2()
	{
		long ret = -1;

		try
		{
			UserLogin user = UserProvider.getCurrentLoginUser();
			if (user != null)
			{
				ret = user.userId;
			}
		}
		catch (Throwable throwable)
		{
		}

		return ret;
	}
}
