/*
 * Groups independent view helpers: unit conversion, status bar size and styling, API-level
 * switches for deprecated setters, drawable lookup by name, deferred tab selection and
 * drag-to-reorder for RecyclerView. The vendor status-bar methods reach hidden MIUI and Flyme
 * fields by reflection and return whether that worked. The methods share no state.
 */
package com.dalmeno.golf.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalmeno.golf.gui.common.recyclerview.swipe.ItemTouchHelperAdapter;
import com.dalmeno.golf.gui.common.recyclerview.swipe.SimpleItemTouchHelperCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 界面相关的工具方法
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3 dp at density 1.5 is 4.5, and adding 0.5 gives 5 instead of 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, so unlike dip2px the result grows with the user's font size setting.
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @SuppressWarnings("deprecation")
    public static void setTextAppearance(TextView textView, int styleId) {
        // TextView.setTextAppearance(int) exists only from API 23; older releases need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(styleId);
        } else {
            textView.setTextAppearance(textView.getContext(), styleId);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        // setBackground exists from API 16; earlier releases have only setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 按名字取drawable资源，没有时返回null
     */
    public static Drawable getDrawableByName(Context context, String name) {
        // A null name skips the lookup, and an unknown name makes getIdentifier return 0; both end
        // in null.
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }

    /**
     * 状态栏透明，内容延伸到状态栏下
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set. LAYOUT_FULLSCREEN lets content extend
            // under the bar, and LAYOUT_STABLE keeps the insets the same as bars show and hide.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 only a translucent bar is possible; below that, nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 小米系统状态栏黑色字体
     *
     * @return false when the system is not MIUI
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkMode) {
        Window window = activity.getWindow();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask. Passing the flag as the value sets it, passing 0
            // clears it, and other extra flags stay as they are.
            setExtraFlags.invoke(window, darkMode ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            // Any reflection failure, such as the class being absent outside MIUI, is reported as
            // false.
            return false;
        }
    }

    /**
     * 魅族系统状态栏黑色图标
     *
     * @return false when the system is not Flyme
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from the static field and is then set or cleared in this window's
            // flags. setAttributes is needed for the window to apply the changed attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 选中某个tab（放到下一次消息循环，避免在tab选中回调中直接切换）
     */
    public static void tabLayoutSelectTab(TabLayout tabLayout, final TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // post runs select on a later pass of the main looper, after the current callback has
        // returned.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tab.select();
            }
        });
    }

    /**
     * 长按拖动调整列表项位置，是否可拖动由适配器决定
     */
    public static void setRecyclerViewDragToSwipePositionEnable(RecyclerView recyclerView) {
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback();
        // The adapter must already be set and must implement ItemTouchHelperAdapter; otherwise the
        // callback is attached without an adapter.
        if (recyclerView.getAdapter() instanceof ItemTouchHelperAdapter) {
            callback.setItemTouchHelperAdapter((ItemTouchHelperAdapter) recyclerView.getAdapter());
        }
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }
}
