package com.dalmeno.golf.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Coupon;
import com.dalmeno.golf.bean.Remark;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.db.dao.RemarkDao;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.user.login.LoginActivity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 应用相关的工具方法
 */
public class AppUtils {

    private static final String[] ZH_NUMBERS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 登录成功：保存当前用户，通知各页面，关闭登录和注册页面
     */
    public static void onLoginSuccess(Activity activity, UserLogin userLogin) {
        UserProvider.saveCurrentLoginUser(userLogin);
        EventBus.getDefault().post(Event.OnLoginSuccessEvent.obtain());
        if (LoginActivity.instance != null) {
            LoginActivity.instance.finish();
            LoginActivity.instance = null;
        }
        activity.finish();
    }

    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Application.getProcessName() != null) {
            return Application.getProcessName();
        }
        return context.getPackageName();
    }

    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 读取apk文件的包信息，无法解析时返回null
     */
    public static PackageInfo getApkInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
    }

    /**
     * 32位MD5（UTF-8），用于请求参数校验
     */
    public static String doMD5(String text) {
        return MD5Utils.getStringMD5(text);
    }

    /**
     * 好友显示名：备注、用户名、手机号依次取第一个不为空的
     */
    public static String getDisplayUserName(UserFriend friend) {
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.remark)) {
            return friend.remark;
        }
        if (!TextUtils.isEmpty(friend.userName)) {
            return friend.userName;
        }
        return friend.fMobile == null ? "" : friend.fMobile;
    }

    /**
     * 本地保存有备注时显示备注，否则显示用户名
     */
    public static String getDisplayUserName(long userId, long otherUserId, String userName) {
        Remark remark = RemarkDao.queryByOtherUserId(userId, otherUserId);
        if (remark != null && !TextUtils.isEmpty(remark.getUserremarks())) {
            return remark.getUserremarks();
        }
        return userName;
    }

    private static boolean hasPower(TeamMember teamMember, int power) {
        return isTeamMember(teamMember) && teamMember.power != null && teamMember.power.contains(String.valueOf(power));
    }

    public static boolean isTeamMember(TeamMember teamMember) {
        return teamMember != null && teamMember.state == TeamMember.STATE_YES;
    }

    public static boolean isTeamManager(TeamMember teamMember) {
        return hasPower(teamMember, TeamMember.P_TEAM);
    }

    public static boolean isTeamActivityManager(TeamMember teamMember) {
        return hasPower(teamMember, TeamMember.P_ACTIVITY);
    }

    public static boolean canSetPower(TeamMember teamMember) {
        return hasPower(teamMember, TeamMember.P_POWER);
    }

    /**
     * 公开相册所有人可看，私有相册仅球队成员可看
     */
    public static boolean canOpenTeamAlbum(TeamMember teamMember, TeamAlbum album) {
        return album != null && (album.power == TeamAlbum.POWER_PUBLIC || isTeamMember(teamMember));
    }

    /**
     * 相册创建者或球队管理者可以管理相册
     */
    public static boolean canManageTeamAlbum(TeamMember teamMember, TeamAlbum album) {
        return album != null && isTeamMember(teamMember)
                && (album.userKey == teamMember.userKey || isTeamManager(teamMember));
    }

    /**
     * 当前时间在补贴时间段内
     */
    public static boolean canActivitySubsidy(TeamActivity activity) {
        if (activity == null || activity.subsidyBeginTime == null || activity.subsidyEndTime == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= activity.subsidyBeginTime.getTime() && now <= activity.subsidyEndTime.getTime();
    }

    public static String getTeamActivityState(TeamActivity activity) {
        Date now = new Date();
        if (activity.isClose == 0 && activity.signUpEndTime != null && now.before(activity.signUpEndTime)) {
            return "报名中";
        }
        if (activity.beginDate != null && now.before(activity.beginDate)) {
            return "报名截止";
        }
        if (activity.endDate != null && now.before(activity.endDate)) {
            return "进行中";
        }
        return "已结束";
    }

    public static String getSignUpUserNumberDisplay(TeamActivity activity) {
        if (activity.maxCount > 0) {
            return "已报名" + activity.sumCount + "/" + activity.maxCount + "人";
        }
        return "已报名" + activity.sumCount + "人";
    }

    public static String getSignUpUserIdentify(TeamActivitySignUp signUp) {
        return signUp.userType == TeamActivitySignUp.USER_TYPE_GUEST ? "嘉宾" : "会员";
    }

    /**
     * 用球队成员资料生成自己的报名信息
     */
    public static TeamActivitySignUp makeMineSignUpInfo(TeamMember teamMember) {
        TeamActivitySignUp signUp = new TeamActivitySignUp();
        signUp.teamKey = teamMember.teamKey;
        signUp.userKey = teamMember.userKey;
        signUp.signupUserKey = teamMember.userKey;
        signUp.name = teamMember.userName;
        signUp.mobile = teamMember.mobile;
        signUp.almost = teamMember.almost;
        signUp.sex = teamMember.sex;
        signUp.userType = TeamActivitySignUp.USER_TYPE_MEMBER;
        return signUp;
    }

    public static TeamActivitySignUpInfo makeTeamActivitySignUpInfo(long activityKey, long teamKey, TeamMember teamMember) {
        TeamActivitySignUpInfo info = new TeamActivitySignUpInfo();
        info.activityKey = activityKey;
        info.teamKey = teamKey;
        if (teamMember != null) {
            info.userKey = teamMember.userKey;
            info.userName = teamMember.userName;
        } else {
            info.userKey = App.app.getUserId_2();
        }
        return info;
    }

    /**
     * 按性别给出默认的发球台：女士红T，其他蓝T
     */
    public static String getDefaultTPlatformBySex(int sex) {
        return sex == TeamMember.SEX_FEMALE ? "红T" : "蓝T";
    }

    /**
     * 差点显示，没有差点（空或-10000）时显示"无"
     */
    public static String getAlmostDisplay(BigDecimal almost) {
        if (almost == null || almost.doubleValue() == -10000.0) {
            return "无";
        }
        return getMoneyNoDotString(almost);
    }

    /**
     * 去掉末尾多余的0：12.50 → 12.5，100.00 → 100
     */
    public static String getMoneyNoDotString(BigDecimal money) {
        if (money == null) {
            return "0";
        }
        if (money.signum() == 0) {
            return "0";
        }
        return money.stripTrailingZeros().toPlainString();
    }

    /**
     * 保留两位小数：12.5 → 12.50
     */
    public static String getMoneyString(BigDecimal money) {
        if (money == null) {
            return "0.00";
        }
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getCouponMoneyText(BigDecimal money) {
        if (money == null) {
            return "¥0";
        }
        return "-¥" + getMoneyNoDotString(money);
    }

    /**
     * 红包有效、未过期，且消费金额达到最低消费
     */
    public static boolean isCouponValid(Coupon coupon, BigDecimal payMoney) {
        if (coupon == null || payMoney == null || coupon.state != Coupon.STATE_VALID) {
            return false;
        }
        if (coupon.expiryEnd != null && coupon.expiryEnd.before(new Date())) {
            return false;
        }
        return coupon.minSellMoney == null || payMoney.compareTo(coupon.minSellMoney) >= 0;
    }

    public static int getValidCouponCount(List<Coupon> coupons, BigDecimal payMoney) {
        int count = 0;
        if (coupons != null) {
            for (Coupon coupon : coupons) {
                if (isCouponValid(coupon, payMoney)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static String getUnReadMessageCountString(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * 数字转中文：1 → 一，10 → 十，12 → 十二，20 → 二十
     */
    public static String intToZH(int number) {
        if (number < 10) {
            return ZH_NUMBERS[Math.max(number, 0)];
        }
        if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            return (tens == 1 ? "" : ZH_NUMBERS[tens]) + "十" + (ones == 0 ? "" : ZH_NUMBERS[ones]);
        }
        return String.valueOf(number);
    }
}
