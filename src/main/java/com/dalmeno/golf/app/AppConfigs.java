package com.dalmeno.golf.app;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.dalmeno.golf.bean.BankInfo;
import com.dalmeno.golf.function.store.SafeSharedPreference;
import com.dalmeno.golf.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的本地设置和缓存。
 * 保存在KeyMapContentProvider中，各个进程读到的是同一份；对象以JSON字符串保存。
 */
public class AppConfigs {

    private static final String KEY_LAST_LOCATION = "last_location";
    private static final String KEY_GUIDE_PAGE_SHOWED = "guide_page_showed";
    private static final String KEY_REMIND_CANCEL_SIGN_UP = "remind_cancel_sign_up";
    private static final String BANK_INFO_ASSET = "bank_info.json";

    private static List<BankInfo> bankInfos;

    public static <T> T getObject(String key, Class<?> clazz) {
        return getObject(App.app, key, clazz, null);
    }

    public static <T> T getObject(Context context, String key, Class<?> clazz) {
        return getObject(context, key, clazz, null);
    }

    public static <T> T getObject(String key, Class<?> clazz, Class<?> genericClass) {
        return getObject(App.app, key, clazz, genericClass);
    }

    /**
     * @return null when nothing (or null) is saved under the key
     */
    public static <T> T getObject(Context context, String key, Class<?> clazz, Class<?> genericClass) {
        String json = SafeSharedPreference.getString(context, key);
        if (json == null) {
            return null;
        }
        return JsonUtils.getBean(json, clazz, genericClass);
    }

    public static boolean saveObject(String key, Object object) {
        return saveObject(App.app, key, object);
    }

    /**
     * 保存null即清除
     */
    public static boolean saveObject(Context context, String key, Object object) {
        return SafeSharedPreference.putString(context, key, object == null ? null : JsonUtils.Object2Json(object));
    }

    public static boolean saveString(String key, String value) {
        return SafeSharedPreference.putString(App.app, key, value);
    }

    public static String getString(String key) {
        return SafeSharedPreference.getString(App.app, key);
    }

    public static boolean saveLong(String key, long value) {
        return SafeSharedPreference.putLong(App.app, key, value);
    }

    /**
     * @return -1 when nothing is saved under the key
     */
    public static long getLong(String key) {
        return SafeSharedPreference.getLong(App.app, key, -1);
    }

    public static BDLocation getLastLocation() {
        return getObject(KEY_LAST_LOCATION, BDLocation.class);
    }

    public static void saveLastLocation(BDLocation location) {
        saveObject(KEY_LAST_LOCATION, location);
    }

    /**
     * 引导页只在第一次启动时显示
     */
    public static boolean shouldShowGuidePage() {
        return isFirstTime(App.app, KEY_GUIDE_PAGE_SHOWED);
    }

    /**
     * "长按取消报名"的提示只提示一次
     */
    public static boolean shouldRemindCancelSignUp() {
        return isFirstTime(App.app, KEY_REMIND_CANCEL_SIGN_UP);
    }

    private static boolean isFirstTime(Context context, String key) {
        boolean showed = SafeSharedPreference.getBoolean(context, key, false);
        if (!showed) {
            SafeSharedPreference.putBoolean(context, key, true);
        }
        return !showed;
    }

    /**
     * 记分页面的引导是否要显示（每个用户一次）
     */
    public static boolean shouldShowGuideView(Context context, long userId) {
        return !SafeSharedPreference.getBoolean(context, "score_guide_view_showed_" + userId, false);
    }

    public static void setHasShowGuideView(Context context, long userId) {
        SafeSharedPreference.putBoolean(context, "score_guide_view_showed_" + userId, true);
    }

    public static boolean hasShowedPlayerOrCaddie(long userId) {
        return SafeSharedPreference.getBoolean(App.app, "showed_player_or_caddie_" + userId, false);
    }

    public static void setShowedPlayerOrCaddie(long userId) {
        SafeSharedPreference.putBoolean(App.app, "showed_player_or_caddie_" + userId, true);
    }

    /**
     * 记分卡上次停留的页面
     *
     * @return -1 when none is saved
     */
    public static int getLastScorePosition(Context context, long userId, long scoreKey) {
        return SafeSharedPreference.getInt(context, "last_score_position_" + userId + "_" + scoreKey, -1);
    }

    public static void saveLastScorePosition(Context context, long userId, long scoreKey, int position) {
        SafeSharedPreference.putInt(context, "last_score_position_" + userId + "_" + scoreKey, position);
    }

    public static int getCommunityMessageUnreadCount(long userId) {
        return getCommunityMessageUnreadCount(App.app, userId);
    }

    public static int getCommunityMessageUnreadCount(Context context, long userId) {
        return SafeSharedPreference.getInt(context, "community_message_unread_" + userId, 0);
    }

    public static void addCommunityMessageUnreadCount(Context context, long userId, int count) {
        SafeSharedPreference.putInt(context, "community_message_unread_" + userId,
                getCommunityMessageUnreadCount(context, userId) + count);
    }

    public static void clearCommunityMessageUnreadCount(long userId) {
        SafeSharedPreference.putInt(App.app, "community_message_unread_" + userId, 0);
    }

    /**
     * 支持的银行（assets/bank_info.json）
     */
    public static List<BankInfo> getBankInfo(Context context) {
        if (bankInfos == null) {
            try {
                Reader reader = new InputStreamReader(context.getAssets().open(BANK_INFO_ASSET), "UTF-8");
                bankInfos = JsonUtils.getBean(reader, ArrayList.class, BankInfo.class);
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bankInfos == null ? new ArrayList<BankInfo>() : bankInfos;
    }
}
