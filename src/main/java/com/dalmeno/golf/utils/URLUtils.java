/*
 * Builds the text of the URLs the app loads or shares. These are media addresses on an image cache
 * host, plain http asset addresses, and query addresses for HTML pages under the share, league,
 * news and h5 paths. Every method is static and keeps no state, building its result in a fresh
 * StringBuffer. Many page builders also append an md5 value that AppUtils.doMD5 returns for a
 * separately built parameter string. For those, the signed string and the visible query must be
 * edited together. The sizing overloads pass 0, 0 to leave out the optional size suffix.
 */
package com.dalmeno.golf.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalmeno.golf.app.GOLF;

public class URLUtils {

    /**
     * 获取图片url，用于加载完整的图片
     * 
     * @param path
     * @return
     */
    public static String getImageUrl(String path) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either gives null
        // instead of a bare host URL. Any other path is appended exactly as given, with no slash
        // added, so "a/b.jpg" gives the base followed by "a/b.jpg".
        return TextUtils.isEmpty(path) ? null : "http://www.golf-app.example:8081/" + path;
    }
    
    /**
     * 获取图片url，用于加载缩略图
     * 
     * @param path
     * @return
     */
    public static String getSmallImageUrl(String path) {
        // The "small_" prefix goes before the whole path, not before the file name, so "a/b.jpg"
        // becomes ".../small_a/b.jpg".
        return TextUtils.isEmpty(path) ? null : "http://www.golf-app.example:8081/small_" + path;
    }
    
    /**
     * APK下载路径
     * @param path
     * @return
     */
    @Nullable
    public static  String getApkDownLoadUrl(String path){
        // The path comes back unchanged with no host added, so a null path yields null, as the
        // annotation allows.
        return path;
    }
    
    
    /**
     * 获取视频URL
     * @param path
     * @return
     */
    public static String getVideoUrl(String path){
        // Uses the same empty check and base as getImageUrl, so both methods return identical
        // strings for the same path.
        return TextUtils.isEmpty(path)?null:"http://www.golf-app.example:8081/" + path;
    }
    
    /**
     * 获取球队图标请求连接
     * @param timeKey
     * @return
     */
    public static String getTeamImageUrl(long timeKey,int maxWidth,int maxHeight){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
        sb.append("/team").append("/").append(timeKey).append(".jpg");
        // The suffix is added only when both bounds are positive; getTeamImageUrl(123, 200, 0)
        // gives plain ".../team/123.jpg". The key itself is not checked, so a negative key is
        // appended with its minus sign.
        if(maxWidth>0&&maxHeight>0){
        	// Example: getTeamImageUrl(123, 200, 100) gives ".../team/123.jpg@200w_100h".
        	sb.append("@").append(maxWidth).append("w_").append(maxHeight).append("h");
        }
        return sb.toString();
    }

    /**
     * 球队图标，不限制宽高
     */
    public static String getTeamImageUrl(long timeKey){
    	// Passing 0 for both bounds fails the positive check in the overload, so the size suffix
    	// is left off.
    	return getTeamImageUrl(timeKey, 0, 0);
    }
    
    /**
     * 球队背景图
     * @param timeKey
     * @return
     */
    public static String getTeamBackgroundImageUrl(long timeKey, int maxWidth, int maxHeight){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/team").append("/").append(timeKey).append("_background").append(".jpg");
        if(maxWidth>0&&maxHeight>0){
        	// Example: getTeamBackgroundImageUrl(7, 640, 320) gives
        	// ".../team/7_background.jpg@640w_320h". The suffix has the same form as the team
        	// icon's, just built from more appends.
        	sb.append("@").append(maxWidth).append("w").append("_").append(maxHeight).append("h");
        }
    	return sb.toString();
    }
    
    
    /**
     * 获取个人身份证照片背面
     * @param timeKey
     * @return
     */
    public static String getIdCardBackImgUrl(long timeKey){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Has no key check and no size suffix. The back and front ID images differ only by "_back"
    	// versus "_positive" in the file name.
    	sb.append("/userReal").append("/").append(timeKey).append("_back").append(".jpg");
    	return sb.toString();
    }
    
    
    /**
     * 获取个人身份证照片正面
     * @return
     */
    public static String getIdCardFrontImgUrl(long timeKey){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/userReal").append("/").append(timeKey).append("_positive").append(".jpg");
    	return sb.toString();
    }
    
    /**
     * 球队背景图，不限制宽高
     * @param timeKey
     * @return
     */
    public static String getTeamBackgroundImageUrl(long timeKey){
    	return getTeamBackgroundImageUrl(timeKey, 0, 0);
    }

    
    /**
     * 球队活动背景图
     * @param timeKey
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static String getActivityBackgroundImageUrl(long timeKey, int maxWidth, int maxHeight){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/activity").append("/").append(timeKey).append("_background").append(".jpg");
        if(maxWidth>0&&maxHeight>0){
        	// Example: getActivityBackgroundImageUrl(5, 640, 320) gives
        	// ".../activity/5_background.jpg@640w_320h". The only difference from the team
        	// background is the folder.
        	sb.append("@").append(maxWidth).append("w").append("_").append(maxHeight).append("h");
        }
    	return sb.toString();
    }
    /**
     * 球队活动背景图，不限制宽高
     * @param timeKey
     * @return
     */
    public static String getActivityBackgroundImageUrl(long timeKey){
    	return getActivityBackgroundImageUrl(timeKey, 0, 0);
    }
    
    /**
     * 用户头像URL
     */
    public static String getUserHeadUrl(long userKey){
    	// A zero or negative key returns null before any string is built.
    	if (userKey<=0) {
    		return null;
		}
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Every head URL carries the same fixed suffix. Example: userKey 42 gives
    	// ".../user/head/42.jpg@100w_100h_2o".
    	sb.append("/user/head/").append(userKey).append(".jpg")
    	.append("@100w_100h_2o");
    	return sb.toString();
    }
    
    /**
     * 用户背景URL
     */
    public static String getUserBackgroundUrl(long userKey){
    	if (userKey<=0) {
    		return null;
		}
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Uses the same folder as the head picture, told apart by "_background" and with no size
    	// suffix.
    	sb.append("/user/head/").append(userKey).append("_background").append(".jpg");
    	return sb.toString();
    }
    
    /**
     * 球童头像URL
     */
    public static String getCaddieHeadUrl(Long userKey){
    	// The null test must come first. userKey<=0 unboxes the Long, which throws
    	// NullPointerException on null, and || skips that test once null is found.
    	if (userKey==null||userKey<=0) {
    		return null;
		}
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Caddie pictures share the /user/head/ folder with user heads and are told apart only by
    	// the "_caddie" name part.
    	sb.append("/user/head/").append(userKey).append("_caddie").append(".jpg");
    	return sb.toString();
    }
    
    /**
     * 球队分享目标URL
     * 
     * @param teamKey
     * @return
     */
    public static String getTeamShareTargetUrl(Long teamKey) {
        // Uses the same null-first order as the caddie check, so a null Long returns null instead
        // of throwing on unboxing.
        if (teamKey == null || teamKey <= 0) return null;
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/team.html");
        sb.append("?key=").append(teamKey);
        return sb.toString();
    }
    

    /**
     * 球队照片分享目标URL
     */
    public static String getTeamMediaShareTargetUrl(long teamKey,long teamMediaKey) {
        if (teamKey <= 0||teamMediaKey<=0) return null;
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/teamPhotoShare.html");
        // The query puts mediaKey before teamKey, the reverse of the parameter order. Example: (5,
        // 9) gives "...teamPhotoShare.html?mediaKey=9&teamKey=5".
        sb.append("?mediaKey=").append(teamMediaKey)
        .append("&teamKey=").append(teamKey);
        return sb.toString();
    }
    
    /**
     * 生成球队活动分享链接
     * 
     * @param teamKey
     *            球队key
     * @param activityKey
     *            球队活动key
     */
    public static String getTeamActivityShareTargetUrl(long teamKey, long activityKey, long userKey) {
        // The parameter string is built once and used twice: as the visible query and as the input
        // to AppUtils.doMD5. This keeps the signed text and the query identical.
        StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&activityKey=").append(activityKey).append("&userKey=")
                .append(userKey);
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/teamac.html");
        // Example: (1, 2, 3) gives "...teamac.html?teamKey=1&activityKey=2&userKey=3&md5="
        // followed by doMD5 of "teamKey=1&activityKey=2&userKey=3".
        sb.append("?").append(param).append("&md5=")
                .append(AppUtils.doMD5(param.toString()));
        return sb.toString();
    }
    
    /**
     * 获取历史战绩分享目标URL
     * 
     * @param teamKey
     * @param userKey
     * @param srcKey
     * @param srcType
     * @return
     */
    public static String getHistoryCardShareTargetUrl(long teamKey, long userKey, long srcKey, long srcType, long scoreKey) {
        StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&userKey=").append(userKey).append("&srcKey=").append(srcKey)
                .append("&srcType=").append(srcType);
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/score/scoreTable.html");
        // Only teamKey, userKey, srcKey and srcType are inside the signed string. The share=1 flag
        // and scoreKey are appended after the md5 value, so the signature does not cover them.
        sb.append("?").append(param).append("&md5=")
                .append(AppUtils.doMD5(param.toString()))
                .append("&share=1")
                .append("&scoreKey=" + scoreKey);
        return sb.toString();
    }

    /**
     * 记分卡分享
     * 
     * @param teamKey
     * @param userKey
     * @param srcKey
     * @param srcType
     * @param scoreKey
     * @return
     */
    public static String getCardShareTargetUrl(long teamKey, long userKey, long srcKey, long srcType, long scoreKey) {
        StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&userKey=").append(userKey).append("&srcKey=").append(srcKey)
                .append("&srcType=").append(srcType);
        StringBuffer sb =
                new StringBuffer(" https://imgcache.golf-app.example/share/score/scoreCard.html");
        // Laid out the same as getHistoryCardShareTargetUrl; only the page name scoreCard.html
        // differs.
        sb.append("?").append(param).append("&md5=")
                .append(AppUtils.doMD5(param.toString()))
                .append("&share=1")
                .append("&scoreKey=" + scoreKey);
        return sb.toString();
    }
    
    /**
     * 查看比分详情
     * 
     * @param teamKey
     * @param userKey
     * @param srcKey
     * @param srcType
     * @param key
     * @return
     */
    public static String getCardShareRankDetials(long teamKey, long userKey, long srcKey, long srcType, long key) {
        StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&userKey=").append(userKey).append("&srcKey=").append(srcKey)
                .append("&srcType=").append(srcType);
        StringBuffer sb =
                new StringBuffer(" https://imgcache.golf-app.example/share/score/scoreDetail.html");
        // Signed as in the card builders, but the trailing unsigned value is sent under the name
        // key instead of scoreKey.
        sb.append("?").append(param).append("&md5=")
                .append(AppUtils.doMD5(param.toString()))
                .append("&share=1")
                .append("&key=" + key);
        return sb.toString();
    }
    
    /**
     * 比赛排名分享
     * 
     * @param teamKey
     * @param userKey
     * @param srcKey
     * @param srcType
     * @return
     */
    public static String getTeamCardShareTargetUrl(long teamKey, long userKey, long srcKey, long srcType) {
        StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&userKey=").append(userKey).append("&srcKey=").append(srcKey)
                .append("&srcType=").append(srcType);
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/score/scoreRanking.html");
        // Signs the same four values and ends with share=1. getTeamActivityGradeURL builds the
        // same page without that flag.
        sb.append("?").append(param).append("&md5=")
                .append(AppUtils.doMD5(param.toString()))
                .append("&share=1");
        return sb.toString();
    }
    
    /**
     * 分享球队详情地址
     * 
     * @param teamKey
     * @return
     */
    public static String getTeamDetailsUrl(Long teamKey) {
    	// Checks for null before the comparison unboxes the Long; null or a non-positive key gives
    	// null.
    	if (teamKey==null||teamKey<=0) { return null; }
    	StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/teamDetails.html");
    	sb.append("?key=").append(teamKey);
    	return sb.toString();
    }
    
    /**
     * 球队活动详情链接
     */
    public static String getTeamActivityDetailURL(Long teamActivityKey){
    	if (teamActivityKey==null||teamActivityKey<=0) { return null; }
    	
    	StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/teamActivityDetails.html");
    	
    	// Like the team pages above, this page takes its key under the plain name key.
    	sb.append("?key=").append(teamActivityKey);
    	
    	return sb.toString();
    }
    
    /**
     * 微信邀请好友统一走这里
     */
    public static String wxInvitePeople(Long teamKey){
    	// Checks for null first, for the same unboxing reason as the other Long guards.
    	if (teamKey==null||teamKey<=0) { return null; }
    	
    	StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/signUp.html");
    	
    	sb.append("?key=").append(teamKey);
    	
    	return sb.toString();
    }
    
    /**
     * 个人成绩页面
     */
    public static String getTeamActivityGradeURL(long teamKey,long userKey,long srcKey,long srcType){	
    	StringBuffer param = new StringBuffer("teamKey=");
        param.append(teamKey).append("&userKey=").append(userKey).append("&srcKey=").append(srcKey)
                .append("&srcType=").append(srcType);
    	
    	StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/score/scoreRanking.html");
    	// Same signed query and page as getTeamCardShareTargetUrl, but with no share=1 appended.
    	sb.append("?").append(param).append("&md5=")
    	.append(AppUtils.doMD5(param.toString()));
		
		return sb.toString();
    }
    
    /**
     * 球队年度积分页面
     */
    public static String getTeamActivityWatchURL(long userKey,long teamKey){
    	StringBuffer param = new StringBuffer("userKey=");
        // userKey comes first in both the signed string and the query, matching the method's own
        // parameter order.
        param.append(userKey).append("&teamKey=").append(teamKey);
    	
        StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/score/teamYearScoreOverview.html");
        
        sb.append("?").append(param).append("&md5=")
    	.append(AppUtils.doMD5(param.toString()));
        
		
		return sb.toString();
    }
    
    /**
     * 球队活动分组
     */
    public static String getTeamActivityGroupDetailUrl(long teamKey,long activityKey,long userKey){
    	StringBuffer param = new StringBuffer("teamKey=");
    	param.append(teamKey).append("&activityKey=").append(activityKey)
    	.append("&userKey=").append(userKey);
    	
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
	    // The path is assembled piece by piece into "/share/team/group.html", followed by the
	    // three signed keys.
	    sb.append("/share").append("/").append("team")
	    .append("/").append("group.html")
	    .append("?").append(param)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()));
	    
    	return sb.toString();
    }
    
    
    /**
     * 获取广告[请求地址]
     * 
     * @return
     */
    public static String getAdvertisementUrl(Long timekey, long ts) {
        // Only the key is guarded; ts is appended whatever its value.
        if (timekey == null || timekey <= 0) return null;
        StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
        // Putting ts in the query gives each distinct ts a distinct URL for the same picture.
        // Example: (3L, 100) gives ".../adver/3.jpg?ts=100".
        sb.append("/adver/").append(timekey).append(".jpg")
                .append("?").append("ts")
                .append("=").append(ts);
        return sb.toString();
    }
    
    /**
     * Delegates with 0, 0, so no size suffix is added. A null or non-positive key still yields
     * null through the other overload's guard.
     */
    public static String getAlbumMediaUrl(Long mediaKey){
    	return getAlbumMediaUrl(mediaKey, 0, 0);
    }
    
    public static String getAlbumMediaUrl(Long mediaKey,int maxWidth, int maxHeight){
    	 if (mediaKey == null || mediaKey <= 0) return null;
         StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
         sb.append("/album/media/").append(mediaKey).append(".jpg");
         if(maxWidth>0&&maxHeight>0){
         	// Example: (9L, 300, 200) gives ".../album/media/9.jpg@300w_200h_2o". Here "_2o"
         	// appears only with the size suffix, whereas head URLs always carry it.
         	sb.append("@").append(maxWidth).append("w").append("_").append(maxHeight).append("h").append("_2o");
         }
         return sb.toString();
    }
    
    /**
     * 获取球队成员的管理地址
     * @param timeKey
     * @param userKey
     * @return
     */
    public static String getAccountManageUrl(long timeKey , long userKey){
    	// Both keys must be positive, or the method returns null.
    	if (timeKey<=0||userKey<=0) {
    		return null;
		}
    	
    	StringBuffer param = new StringBuffer("teamKey=");
    	// timeKey is sent under the name teamKey, and that name is also what gets signed.
    	param.append(timeKey).append("&userKey=").append(userKey);
    	
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/share").append("/").append("team")
    	.append("/").append("accountManage.html")
    	.append("?").append(param)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()));
    	
    	return sb.toString();
    }
    
    
    public static String getTeamActivityPrizeShareUrl(long activityKey,long teamKey,long userKey){
    	// No md5 value is appended here. The query order is teamKey, activityKey, userKey, while
    	// the method takes activityKey first, so callers must pass the activity key first.
    	StringBuffer sb = new StringBuffer("teamKey=")
    	.append(teamKey).append("&activityKey=")
    	.append(activityKey).append("&userKey=").append(userKey);
    	
    	StringBuffer urlSb = new StringBuffer("https://imgcache.golf-app.example");
    	urlSb.append("/share").append("/team").append("/awardedPrize.html")
    	.append("?").append(sb);
    	return urlSb.toString();
    }
    
    /**
     * Takes teamKey first, unlike getTeamActivityPrizeShareUrl, although both produce the same
     * query order. It is also unsigned.
     */
    public static String getTeamActivityRewardShareUrl(long teamKey,long activityKey,long userKey){
    	StringBuffer sb =
                new StringBuffer("https://imgcache.golf-app.example/share/team/prizeList.html");
    	
    	sb.append("?teamKey=").append(teamKey)
    	.append("&activityKey=")
    	.append(activityKey).append("&userKey=").append(userKey);
    	return sb.toString();
    }
    
    
    public static String getActivityCodeShareUrl(long activityKey){
    	// Has no key check, so any long value, including zero, goes into the query.
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example")
    	.append("/share/team/teamActivityCode.html")
    	.append("?activityKey=")
    	.append(activityKey);
    	return sb.toString();
    }
    
    public static String getGoodsDetailURL(long goodsKey){
    	StringBuffer sb =
                new StringBuffer("http://www.golf-app.example/app/ProductDetails.html");
        // Uses plain http on the main host and sends the key under the name proid.
        sb.append("?").append("proid").append("=").append(goodsKey);
        return sb.toString();
    }
    
    public static String getScoreStatisticsUrl(long userKey){
    	// The signed string is only "userKey=" followed by the key, and it is also the whole
    	// visible query.
    	StringBuffer paramsb = new StringBuffer("userKey");
    	paramsb.append("=").append(userKey);
    	
    	StringBuffer urlSb = new StringBuffer("https://imgcache.golf-app.example/share/score/scoreList.html");
    	
    	urlSb.append("?").append(paramsb)
    	.append("&md5=").append(AppUtils.doMD5(paramsb.toString()));
    	return urlSb.toString();
    }
    
    /**
     * 球场图标
     * @param ballKey
     * @return
     */
    public static String getBallParkAvatorUrl(long ballKey){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Venue icons live under /ball/, while getBallParkMainImgUrl uses /bookball/ for the same
    	// key.
    	sb.append("/ball/").append(ballKey).append(".jpg");
    	return sb.toString();
    }
    
    /**
     * 球场主图
     * @param ballKey
     * @return
     */
    public static String getBallParkMainImgUrl(long ballKey){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/bookball/").append(ballKey).append(".jpg");
    	return sb.toString();
    }
    
    
    /**
     * 赛事背景
     * @param matchKey
     * @return
     */
    public static String getMatchBackground(long matchKey){
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Has no key check, so a zero key gives ".../match/0.jpg".
    	sb.append("/match/").append(matchKey).append(".jpg");
    	return sb.toString();
    }
    
    /**
     * 赛事 分享
     * @param matchKey
     * @return
     */
    public static String matchShare(long combatKey,long matchKey){
    	StringBuffer param = new StringBuffer("matchKey=").append(matchKey);
    	// The base literal already ends with "?", so combatKey is appended directly and followed
    	// by "&". Only matchKey is signed. Example: (4, 8) gives
    	// "...arwyAgainst.html?combatKey=4&matchKey=8&md5=" followed by doMD5 of "matchKey=8".
    	StringBuffer sb =  new StringBuffer("https://imgcache.golf-app.example/share/match/arwyAgainst.html?");
    	sb.append("combatKey=").append(combatKey).append("&");
    	sb.append(param).append("&md5=").append(AppUtils.doMD5(param.toString()));
    	return sb.toString();
    }
    

    public static String teamFightShare(long matchKey){
    	StringBuffer param = new StringBuffer("matchKey=").append(matchKey);
    	StringBuffer sb =  new StringBuffer("https://imgcache.golf-app.example/share/match/arwyAgainstSign.html");
    	// Same page as matchDetialsShare but without teamKey; only "matchKey=" and the key are
    	// signed.
    	sb.append("?").append(param);
    	sb.append("&md5=").append(AppUtils.doMD5(param.toString()));
    	return sb.toString();
    } 
    
    
    /**
     * 赛事分享
     * @param teamKey
     * @param matchKey
     * @return
     */
    public static String matchDetialsShare(long teamKey,long matchKey){
    	StringBuffer param = new StringBuffer("matchKey=").append(matchKey);
    	StringBuffer sb =  new StringBuffer("https://imgcache.golf-app.example/share/match/arwyAgainstSign.html");
    	// teamKey is placed before the signed part and is not covered by the md5 value.
    	sb.append("?").append("teamKey=").append(teamKey).append("&").append(param);
    	sb.append("&md5=").append(AppUtils.doMD5(param.toString()));
    	return sb.toString();
    } 
    
    
    public static String getBallParkDetailsUrl(long ballKey){
    	// The signed string is built apart from the query, and both read "ballKey=" followed by
    	// the key. If one is changed, the other must change to match.
    	StringBuffer param = new StringBuffer("ballKey=").append(ballKey);
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example/share/ball/ballDetails.html");
    	sb.append("?").append("ballKey=").append(ballKey);
    	// The md5 text is upper-cased here, while the team and score builders above append it as
    	// returned.
    	sb.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
    }
    
    /**
     * 获取新闻页面URL
     * @param userKey
     * @param newsId
     * @return
     */
    public static String getNewsURL(long userKey,String newsId){
    	// The signed string puts userKey before newsId, while the query puts newsId first. The
    	// signature depends only on this string, not on the query order. A null newsId is appended
    	// as the text "null" in both places.
    	StringBuffer param = new StringBuffer("userKey=").append(userKey)
    	.append("&newsId=").append(newsId);
    	
    	StringBuffer sb =  new StringBuffer("https://mobile.golf-app.example/");
    	
    	sb.append("news/getHtmlBody").append("?newsId=").append(newsId)
    	.append("&userKey=").append(userKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
    }
    
    /**
     * 新闻分享
     * @param userKey
     * @param newsId
     * @return
     */
    public static String getNewsShareURL(long userKey,String newsId){
    	StringBuffer param = new StringBuffer("userKey=").append(userKey)
    	.append("&newsId=").append(newsId);
    	
    	StringBuffer sb =  new StringBuffer("https://mobile.golf-app.example/");
    	
    	sb.append("news/getHtmlBody").append("?newsId=").append(newsId)
    	.append("&userKey=").append(userKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase())
    	.append("&share=").append(1);
    	return sb.toString();
    }
    
    
    public static String getLuckDrawURL(long userKey,long teamKey,long activityKey){
    	StringBuffer param = new StringBuffer("userKey=").append(userKey)
    	.append("&teamKey=").append(teamKey)
    	.append("&activityKey=").append(activityKey);
    	
    	// Uses a different host from the share pages, and the query repeats the three signed keys
    	// in their signed order.
    	StringBuffer sb = new StringBuffer("https://res.golf-app.example");
    	sb.append("/h5").append("/").append("luck/luckMain.html")
    	.append("?userKey=").append(userKey)
    	.append("&teamKey=").append(teamKey)
    	.append("&activityKey=").append(activityKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
    }

    public static String getShareBookBallParkUrl(long ballKey){
    	StringBuffer param = new StringBuffer("ballKey=").append(ballKey);
    	
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// The literal ends with "?ballKey=", so the key follows directly. The signed text is
    	// "ballKey=" followed by the key, and its md5 is upper-cased.
    	sb.append("/share").append("/").append("bookball/bookBallPark.html?ballKey=")
    	.append(ballKey).append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
    }

	
	public static String getLeaguesMemberCardDetailURL(long cardKey,long userKey){
		StringBuffer param = new StringBuffer("cardKey=").append(cardKey)
				.append("&userKey=").append(userKey);
		
		
    	
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// winzoom=1 comes first in the query and is outside the signed string, which holds only
    	// cardKey and userKey.
    	sb.append("/league").append("/").append("leagueUserCardInfo.html?winzoom=1")
    	.append("&cardKey=").append(cardKey)
    	.append("&userKey=").append(userKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
	}

	public static String getPicMakingURL(long userKey,long shareKey){
    	StringBuffer param = new StringBuffer("userKey=").append(userKey)
    	.append("&shareKey=").append(shareKey);
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	// Identical to getPicMakingShareURL except that this one has no share=1 at the end.
    	sb.append("/share").append("/team").append("/picsShare.html?winzoom=1")
    	.append("&userKey=").append(userKey).append("&shareKey=").append(shareKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase());
    	return sb.toString();
    }

	public static String getPicMakingShareURL(long userKey,long shareKey){
    	StringBuffer param = new StringBuffer("userKey=").append(userKey)
    	.append("&shareKey=").append(shareKey);
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/share").append("/team").append("/picsShare.html?winzoom=1")
    	.append("&userKey=").append(userKey).append("&shareKey=").append(shareKey)
    	.append("&md5=").append(AppUtils.doMD5(param.toString()).toUpperCase())
		.append("&share=").append(1);
    	return sb.toString();
    }
    
    public static String getAboutUsURL(){
    	// GOLF.VERSION_NAME is appended as the version query value, and no md5 value is added.
    	return new StringBuffer("https://res.golf-app.example")
    	.append("/h5/aboutUs/index.html?version=")
    	.append(GOLF.VERSION_NAME).toString();
    }
	
	public static String getShareLeagueCardDetailURL(long userKey,long cardTypeKey){
		// Signs cardTypeKey before userKey, though the method takes userKey first. The query keeps
		// the signed order and ends with share=1 after the md5 value.
		StringBuffer param = new StringBuffer("cardTypeKey=").append(cardTypeKey)
				.append("&userKey=").append(userKey);
		
		
    	
    	StringBuffer sb = new StringBuffer("https://imgcache.golf-app.example");
    	sb.append("/share").append("/").append("league/sysLeagueCardInfo.html?cardTypeKey=")
    	.append(cardTypeKey).append("&userKey=").append(userKey).append("&md5=")
    	.append(AppUtils.doMD5(param.toString()).toUpperCase()).append("&share=1");
    	return sb.toString();
	}
    
}
