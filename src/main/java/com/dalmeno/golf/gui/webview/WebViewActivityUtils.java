/*
 * Static shortcuts that build the URL, title, flags and optional share data for each kind of web
 * page, then open it through WebViewActivity.start.
 */
package com.dalmeno.golf.gui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GolfNewS;
import com.dalmeno.golf.utils.URLUtils;

public class WebViewActivityUtils {

	/**
	 * Share data comes straight from the news object, so the share button appears at once.
	 */
	public static void toNewsDetailActivity(Activity activity, GolfNewS golfNews){
		ExtraFunc shareFunc = new ExtraFunc(ExtraFunc.FUNC_SHARE);
		shareFunc.setShareTitle(golfNews.title);
		shareFunc.setShareDescribe(golfNews.summary);
		shareFunc.setShareImageURL(golfNews.picURL);
		shareFunc.setShareTargetURL(URLUtils.getNewsShareURL(App.app.getUserId_2(), golfNews.id));
		WebViewActivity.start(activity, Uri.parse(URLUtils.getNewsURL(App.app.getUserId_2(), golfNews.id)), null,
				WebViewActivity.FLAG_THEME_GREEN, shareFunc);
	}


	/**
	 * Only the id is known, so the activity fetches the news itself before it shows a share
	 * button.
	 */
	public static void toNewsDetailActivity(Activity activity, String newsId){
		ExtraFunc shareFunc = new ExtraFunc(ExtraFunc.FUNC_SHARE_GOLF_NEWS_ASYNC);
		shareFunc.setGolfNewsId(newsId);
		WebViewActivity.start(activity, Uri.parse(URLUtils.getNewsURL(App.app.getUserId_2(), newsId)), null, WebViewActivity.FLAG_THEME_GREEN, shareFunc);
	}

	public static void toGroupDetailActivity(Context activity, long teamKey, long activityKey, String teamName, String activityName){
		ExtraFunc shareFunc = new ExtraFunc(ExtraFunc.FUNC_SHARE);
		shareFunc.setShareTitle(activityName + "分组表");
		shareFunc.setShareDescribe("【" + teamName + "】" + activityName + "分组表");
		shareFunc.setShareImageURL(URLUtils.getActivityBackgroundImageUrl(activityKey, 100, 100));
		// The shared link is the same group URL as the page, with "&share=1" added to the end.
		shareFunc.setShareTargetURL(URLUtils.getTeamActivityGroupDetailUrl(teamKey, activityKey, App.app.getUserId_2()) + "&share=1");
		WebViewActivity.start(activity, Uri.parse(URLUtils.getTeamActivityGroupDetailUrl(teamKey, activityKey, App.app.getUserId_2())), null, WebViewActivity.FLAG_THEME_GREEN, shareFunc);
	}

	public static void toLuckDrawActivity(Activity activity, long userKey, long teamKey, long actKey){
		// No theme bits are set, so the page opens with AppTheme, a hidden title bar and a
		// transparent status bar.
		WebViewActivity.start(activity, Uri.parse(URLUtils.getLuckDrawURL(userKey, teamKey, actKey)), null, WebViewActivity.FLAG_NO_TITLE | WebViewActivity.FLAG_TRANSPARENT_STATUS_BAR);
	}

	public static void toLeaguesMemberCardDetail(Activity activity, long leagueCardKey, long userKey){
		WebViewActivity.start(activity, Uri.parse(URLUtils.getLeaguesMemberCardDetailURL(leagueCardKey, userKey)), null, WebViewActivity.FLAG_NO_TITLE);
	}

	public static void toAboutUsActivity(Context context){
		// The only shortcut that passes a fixed title, so the page's own title is not shown.
		WebViewActivity.start(context, Uri.parse(URLUtils.getAboutUsURL()), "关于我们", WebViewActivity.FLAG_THEME_GREEN);
	}

	public static void toLeagueCardArticle(Context context){
		WebViewActivity.start(context, Uri.parse("https://res.company.example/h5/league/sysLeagueAgreement.html"), null, WebViewActivity.FLAG_NO_TITLE);
	}

	public static void toRedPackIdentify(Context context){
		WebViewActivity.start(context, Uri.parse("https://imgcache.company.example/share/redpacket/envelopeRules.html"), null, WebViewActivity.FLAG_NO_TITLE);
	}
}
