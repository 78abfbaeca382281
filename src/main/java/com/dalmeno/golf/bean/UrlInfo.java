/*
 * Turns links into in-app actions. process(Activity, FragmentManager, String) picks a parser by
 * scheme. createFromDaGolfLaProtocol or createFromHttpProtocol fills a new UrlInfo with an action
 * code and the query values that action reads. process(Activity, FragmentManager, UrlInfo) then
 * dispatches on that code to start a screen, show a share or pay dialog, download a spreadsheet,
 * play a sound or finish the calling activity. Numeric query values go through lenient parsers
 * that fall back to zero. onWebViewCall and onActivityCall wrap the string form and turn a failure
 * code into a toast or a boolean.
 */
package com.dalmeno.golf.bean;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.fragments.community.CommunityDetailActivity;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.gui.booking.BallParkBookMainActivity;
import com.dalmeno.golf.gui.booking.BallParkDetailsActivity;
import com.dalmeno.golf.gui.booking.BallParkNavigationActivity;
import com.dalmeno.golf.gui.booking.redpack.MyRedPackListActivity;
import com.dalmeno.golf.gui.cardselling.CardDetailsActivity;
import com.dalmeno.golf.gui.cardselling.CardMallActivity;
import com.dalmeno.golf.gui.chat.NewFriendsActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.main.home.news.NewsMainActivity;
import com.dalmeno.golf.gui.main.home.v3.RecommendTeamAlbumActivity;
import com.dalmeno.golf.gui.team.CreateTeamActivity;
import com.dalmeno.golf.gui.team.TeamApplyVerifyActivity;
import com.dalmeno.golf.gui.team.TeamDetailActivity;
import com.dalmeno.golf.gui.team.TeamHallActivity;
import com.dalmeno.golf.gui.team.TeamMemberManageActivity;
import com.dalmeno.golf.gui.team.activity.ActivityDetailActivity;
import com.dalmeno.golf.gui.team.activity.GroupDivideActivity;
import com.dalmeno.golf.gui.team.album.AlbumMediaScanActivity;
import com.dalmeno.golf.gui.team.reward.PublishAwardActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivity;
import com.dalmeno.golf.gui.team.withdraw.WithDrawRemindActivity;
import com.dalmeno.golf.gui.webview.WebViewActivityUtils;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.service.VoicePlayService;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.MathUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.PayDialog;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.io.File;
import java.math.BigDecimal;

/**
 * Holds one parsed link. Only the fields the chosen action reads are filled; the rest keep their
 * Java defaults (0, 0.0 or null), except fromurl, title and shareimg, which every non-null
 * dagolfla result copies from the query.
 */
public class UrlInfo {

	/**
	 * Action codes stored in action and compared one by one by the dispatcher. ACTION_INVALID
	 * marks an http link that is not a known export. A dagolfla link whose host or path matches no
	 * branch keeps the field default 0, which equals none of these codes, so both are rejected.
	 */
	public static final int ACTION_INVALID = -1;
	public static final int ACTION_NULL = 1;
	public static final int ACTION_SHARE = 2;
	public static final int ACTION_PAY = 3;
	public static final int ACTION_MENU = 4;
	public static final int ACTION_TEAM_WITHDRAW = 5;
	public static final int ACTION_TEAM_MEMBER_MANAGE = 6;
	public static final int ACTION_TEAM_DETAIL = 7;
	public static final int ACTION_TEAM_ACTIVITY_DETAIL = 8;
	public static final int ACTION_COMMUNITY_DEtAIL = 9;
	public static final int ACTION_HTML = 10;
	public static final int ACTION_GOODS_DETAIL = 11;
	public static final int ACTION_CREATE_TEAM = 12;
	public static final int ACTION_SCAN_USER_QRCODE = 13;
	public static final int ACTION_DOWNLOAD_TEAN_GRADE_TABLE = 14;
	public static final int ACTION_DOWNLOAD_DIVIDE_GROUP_TABLE = 15;
	/**
	 * The private codes can only be set and tested inside this class; outside code comparing
	 * getAction() can match only the public ones.
	 */
	private static final int ACTION_TEAM_HALL = 16;
	private static final int ACTION_TEAM_MEDIA_LIST = 17;
	private static final int ACTION_NEW_USER_FRIEND = 18;
	private static final int ACTION_TEAM_GROUP_DIVIDE_DETAIL = 19;	//报名详情(球员分组详情)
	private static final int ACTION_TEAM_GROUP_DIVIDE_MANAGE = 20;	//报名管理（球员分组管理）
	private static final int ACTION_TEAM_ACTIVITY_GRADE_DETAIL = 21;	//查看球队积分页面
	private static final int ACTION_TEAM_ACTIVITY_PRIZE_DETAIL = 22;	//颁发奖励
	private static final int ACTION_TEAM_APPLY = 23;	//查看申请加入球队列表
	private static final int ACTION_MAP_NAVIGATION = 24;	//地图导航
	public static final int ACTION_BALLPARK_BOOKING_DETAIL = 25;	//详情
	public static final int ACTION_BALLPARK_BOOKING_LIST = 26;
	private static final int ACTION_PLAY_SHAKE_VOICE = 28;
	private static final int ACTION_CLOSE_WEB_VIEW = 29;
	public static final int ACTION_OPEN_NEWS_DETAIL = 30;
	public static final int ACTION_OPEN_NEWS_LIST = 31;
	public static final int ACTION_OPEN_RECOMMEND_TEAM_ALBUM = 32;
	public static final int ACTION_OPEN_LEAGUES_SHOP = 33;
	public static final int ACTION_OPEN_LEAGUES_CARD_DETAIL = 34;
	public static final int ACTION_MY_COUPON_LIST = 35;
	
		

	/**
	 * Return codes of process(Activity, FragmentManager, String). PROCESS_RESULT_OK means the link
	 * mapped to an action the dispatcher handles, even ACTION_NULL, which does nothing.
	 */
	public static final int PROCESS_RESULT_OK = 0;
	public static final int PROCESS_RESULT_EMPTY_PROTOCOL = 1;
	public static final int PROCESS_RESULT_UNKNOWN_SCHEME = 2;
	public static final int PROCESS_RESULT_UNKNOWN_HOST = 3;
	public static final int PROCESS_RESULT_UNKNOWN_ACTION = 4;
	public static final int PROCESS_RESULT_UNKNOWN_HTTP_ACTION = 5;

	/**
	 * One of the ACTION_ codes, or 0 when a dagolfla link matched no host or path branch.
	 */
	private int action;
	private String title;
	private String shareimg;
	/**
	 * Read from every dagolfla link whatever its path, and passed to the share dialog together
	 * with title and shareimg.
	 */
	private String fromurl;
	private String protitle;
	/**
	 * Pay fields, kept as raw query text; price becomes a BigDecimal only when the pay dialog is
	 * built.
	 */
	private String ordersn;
	private String price;
	private String type;
	private String shopUrl;
	/**
	 * Key fields default to 0 and stay 0 when the link omits the parameter or it does not parse as
	 * a number.
	 */
	private long moodKey;
	private long teamKey;
	private long userKey;
	private String url;
	private long goodKey;
	private long activityKey;
	private long qcodeID;
	private long bookBallParkKey;
	private String newsId;
	private long cardTypeKey;

	private long albumKey;
	
	/**
	 * Last path segment of an export link, reused as the local file name in the user save
	 * directory.
	 */
	private String fileNameFromURL;
	
	/**
	 * Parsed with getDoubleFromQueryParam, so a missing or malformed value becomes 0.0 rather than
	 * an error.
	 */
	private double latitude;//纬度
	private double longitude;//经度
	private String address;
	private String ballName;
	private int isLeague; 
	

	public static int process(Activity activity ,FragmentManager fragmentManager, String url) {
		int result = PROCESS_RESULT_OK;
		if (TextUtils.isEmpty(url)) {
			result = PROCESS_RESULT_EMPTY_PROTOCOL;
		} else {
			Uri uri = Uri.parse(url);
			String schema = uri.getScheme();
			UrlInfo urlInfo;
			if ("dagolfla".equals(schema)) {
				urlInfo = createFromDaGolfLaProtocol(uri);
				if (urlInfo == null) {
					result = PROCESS_RESULT_UNKNOWN_HOST;
				} else if (!process(activity,fragmentManager, urlInfo)) {
					result = PROCESS_RESULT_UNKNOWN_ACTION;
				}
			}else if("http".equals(schema)){
				urlInfo = createFromHttpProtocol(uri);
				// createFromHttpProtocol never returns null; a non-export link comes back as
				// ACTION_INVALID, which the dispatcher rejects, so no null check is needed here.
				if(!process(activity, fragmentManager, urlInfo)){
					result = PROCESS_RESULT_UNKNOWN_HTTP_ACTION;
				}
			}else {
				result = PROCESS_RESULT_UNKNOWN_SCHEME;
			}
		}
		return result;
	}
	
	/**
	 * Returns true when the link was handled, and also for a dagolfla action without a branch,
	 * after the upgrade toast. Returns false, with no toast, for an empty link, another scheme, an
	 * empty host or path, or an unrecognised http link.
	 */
	public static boolean onWebViewCall(BasicActivity activity ,
			FragmentManager fragmentManager, String url){
		int result = process(activity,fragmentManager , url);
		boolean b = true ;
		if (result != PROCESS_RESULT_OK) {
			if (result == PROCESS_RESULT_UNKNOWN_ACTION) {
	            activity.showToast("请升级到最新版本");
	        } else {
	        	b = false;
	        }
		}
		return b;
	}
	
	/**
	 * Every non-OK result shows the same upgrade toast; the branches only separate the codes, and
	 * an OK result shows nothing.
	 */
	public static void onActivityCall(BasicActivity activity ,
									FragmentManager fragmentManager, String url){
		int result = process(activity,fragmentManager , url);
		if (result == PROCESS_RESULT_EMPTY_PROTOCOL) {
            activity.showToast("请升级到最新版本");
        } else if (result == PROCESS_RESULT_UNKNOWN_ACTION ||
        		   result == PROCESS_RESULT_UNKNOWN_HTTP_ACTION) {
            activity.showToast("请升级到最新版本");
        } else if (result == PROCESS_RESULT_UNKNOWN_HOST) {
            activity.showToast("请升级到最新版本");
        } else if (result == PROCESS_RESULT_UNKNOWN_SCHEME) {
            activity.showToast("请升级到最新版本");
        }
	}
	
	/**
	 * Reads a query parameter as a long, returning 0 when it is absent, empty or unparseable. Any
	 * Throwable is swallowed, so callers cannot tell a real 0 from a failure. Example: teamKey=42
	 * gives 42, teamKey=abc gives 0.
	 */
	private static long getLongFromQueryParam(Uri uri, String param) {
		long result = 0L;
		try {
			String s = uri.getQueryParameter(param);
			if (!TextUtils.isEmpty(s)) {
				result = Long.parseLong(s);
			}
		} catch (Throwable e) {
		}
		return result;
	}
	
	/**
	 * Same contract as getLongFromQueryParam for doubles: latitude=31.2 gives 31.2, and a missing
	 * or malformed value gives 0.0.
	 */
	private static double getDoubleFromQueryParam(Uri uri, String param) {
		double result = 0.0;
		try {
			String s = uri.getQueryParameter(param);
			if (!TextUtils.isEmpty(s)) {
				result = Double.parseDouble(s);
			}
		} catch (Throwable e) {
		}
		return result;
	}
	
	/**
	 * Same contract for ints. A value beyond the int range fails Integer.parseInt and also yields
	 * 0.
	 */
	private static int getIntFromQueryParam(Uri uri, String param) {
		int result = 0;
		try {
			String s = uri.getQueryParameter(param);
			if (!TextUtils.isEmpty(s)) {
				result = Integer.parseInt(s);
			}
		} catch (Throwable e) {
		}
		return result;
	}
	
	/**
	 * Parses a dagolfla:// or http:// link as process(Activity, FragmentManager, String) does;
	 * null for an empty link or another scheme.
	 */
	public static UrlInfo create(String url) {
		Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
		if (uri != null && "dagolfla".equals(uri.getScheme())) {
			// Unlike the process path, null here can also mean a dagolfla link with an empty host,
			// or a weblink or qcode link with an empty path.
			return createFromDaGolfLaProtocol(uri);
		}
		return uri != null && "http".equals(uri.getScheme()) ? createFromHttpProtocol(uri) : null;
	}

	/**
	 * Chooses the action from the host and, for weblink, qcode and map, from the exact path, then
	 * copies the query values that action reads. Returns null when the host is empty, or when a
	 * weblink or qcode link has an empty path. An unknown host or path still yields an object,
	 * with action 0.
	 */
	public static UrlInfo createFromDaGolfLaProtocol(Uri uri) {
		UrlInfo urlInfo = new UrlInfo();
		String host = uri.getHost();
		if (TextUtils.isEmpty(host)) {
			urlInfo = null;
		} else {
			if ("share".equals(host)) {
				urlInfo.setAction(ACTION_SHARE);
			} else if ("pay".equals(host)) {
				urlInfo.setAction(ACTION_PAY);
				urlInfo.setOrdersn(uri.getQueryParameter("ordersn"));
				urlInfo.setProtitle(uri.getQueryParameter("protitle"));
				urlInfo.setPrice(uri.getQueryParameter("price"));
			} else if ("weblink".equals(host)) {
				// Paths are compared with equals, so case and the leading slash must match
				// exactly: /teamdetail or teamDetail selects nothing and leaves action at 0.
				String path = uri.getPath();
				if (TextUtils.isEmpty(path)) {
					return null;
				}
				if (path.equals("/teamWithDraw")) {
					urlInfo.setAction(ACTION_TEAM_WITHDRAW);
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
					urlInfo.setUserKey(getLongFromQueryParam(uri, "userKey"));
				} else if (path.equals("/teamMemberMgr")) {
					urlInfo.setAction(ACTION_TEAM_MEMBER_MANAGE);
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
					urlInfo.setUserKey(getLongFromQueryParam(uri, "userKey"));
				} else if (path.equals("/teamDetail")) {
					urlInfo.setAction(ACTION_TEAM_DETAIL);
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if (path.equals("/teamActivityDetail")) {
					urlInfo.setAction(ACTION_TEAM_ACTIVITY_DETAIL);
					urlInfo.setActivityKey(getLongFromQueryParam(uri, "activityKey"));
				} else if (path.equals("/moodDetail")) {
					urlInfo.setAction(ACTION_COMMUNITY_DEtAIL);
					urlInfo.setMoodKey(getLongFromQueryParam(uri, "moodKey"));
				} else if(path.equals("/goodDetail")){
					urlInfo.setAction(ACTION_GOODS_DETAIL);
					urlInfo.setGoodKey(getLongFromQueryParam(uri, "goodKey"));
				} else if (path.equals("/openURL")) {
					urlInfo.setAction(ACTION_HTML);
					urlInfo.setUrl(uri.getQueryParameter("url"));
				} else if(path.equals("/createTeam")){
					urlInfo.setAction(ACTION_CREATE_TEAM);
				} else if(path.equals("/teamHall")) {
					urlInfo.setAction(ACTION_TEAM_HALL);
				} else if(path.equals("/teamMediaList")) {
					urlInfo.setAction(ACTION_TEAM_MEDIA_LIST);
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
					urlInfo.setAlbumKey(getLongFromQueryParam(uri, "albumKey"));
				} else if(path.equals("/newUserFriendList")) {
					urlInfo.setAction(ACTION_NEW_USER_FRIEND);
				} else if(path.equals("/activityGroup")) {
					urlInfo.setAction(ACTION_TEAM_GROUP_DIVIDE_DETAIL);
					urlInfo.setActivityKey(getLongFromQueryParam(uri, "activityKey"));
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if(path.equals("/activityGroupAdmin")) {
					urlInfo.setAction(ACTION_TEAM_GROUP_DIVIDE_MANAGE);
					urlInfo.setActivityKey(getLongFromQueryParam(uri, "activityKey"));
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if(path.equals("/activityScore")) {
					urlInfo.setAction(ACTION_TEAM_ACTIVITY_GRADE_DETAIL);
					urlInfo.setActivityKey(getLongFromQueryParam(uri, "activityKey"));
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if(path.equals("/awardedInfo")) {
					urlInfo.setAction(ACTION_TEAM_ACTIVITY_PRIZE_DETAIL);
					urlInfo.setActivityKey(getLongFromQueryParam(uri, "activityKey"));
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if(path.equals("/auditTeamMember")) {
					urlInfo.setAction(ACTION_TEAM_APPLY);
					urlInfo.setTeamKey(getLongFromQueryParam(uri, "teamKey"));
				} else if(path.equals("/bookBallParkDetail")) {
					urlInfo.setAction(ACTION_BALLPARK_BOOKING_DETAIL);
					urlInfo.setBookBallParkKey(getLongFromQueryParam(uri, "bookBallParkKey"));
				} else if(path.equals("/bookBallParkList")) {
					urlInfo.setAction(ACTION_BALLPARK_BOOKING_LIST);
				} else if(path.equals("/shakeSound")) {
					urlInfo.setAction(ACTION_PLAY_SHAKE_VOICE);
				}else if(path.equals("/closeWebView")){
					urlInfo.setAction(ACTION_CLOSE_WEB_VIEW);
				}else if(path.equals("/newsDetail")){
					urlInfo.setAction(ACTION_OPEN_NEWS_DETAIL);
					urlInfo.setNewsId(uri.getQueryParameter("newId"));
				}else if(path.equals("/golfNewsList")){
					urlInfo.setAction(ACTION_OPEN_NEWS_LIST);
				}else if(path.equals("/recommendAlbumList")){
					urlInfo.setAction(ACTION_OPEN_RECOMMEND_TEAM_ALBUM);
				}else if(path.equals("/null")){
					urlInfo.setAction(ACTION_NULL);
				}else if(path.equals("/leagueShop")){
					urlInfo.setAction(ACTION_OPEN_LEAGUES_SHOP);
				}else if(path.equals("/sysLeagueCardDetail")){
					urlInfo.setAction(ACTION_OPEN_LEAGUES_CARD_DETAIL);
					urlInfo.setCardTypeKey(getLongFromQueryParam(uri, "cardTypeKey"));
				} else if(path.equals("/getMyCouponList")){
					urlInfo.setAction(ACTION_MY_COUPON_LIST);
				}
			} else if("qcode".equals(host)) {
				// Only /user is recognised; a qcode link with any other non-empty path keeps
				// action 0.
				String path = uri.getPath();
				if (TextUtils.isEmpty(path)) {
					return null;
				}
				if("/user".equals(path)) { // 扫码用户的二维码
					urlInfo.setAction(ACTION_SCAN_USER_QRCODE);
					urlInfo.setUserKey(getLongFromQueryParam(uri, "userKey"));
					urlInfo.setQcodeID(getLongFromQueryParam(uri, "qcodeID"));
				} 
			}else if("map".equals(host)) {
				// Unlike weblink and qcode, an empty or unknown map path does not return null; the
				// object keeps action 0.
				String path = uri.getPath();
				if("/navigation".equals(path)) { // 导航
					urlInfo.setAction(ACTION_MAP_NAVIGATION);
					urlInfo.setAddress(uri.getQueryParameter("address"));
					urlInfo.setLatitude(getDoubleFromQueryParam(uri, "latitude"));
					urlInfo.setLongitude(getDoubleFromQueryParam(uri, "longitude"));
					urlInfo.setIsLeague(getIntFromQueryParam(uri, "isLeague"));
					urlInfo.setBallName(uri.getQueryParameter("ballName"));
				}
			}

			// Runs for every non-null result whatever the host, which is how a share link gets its
			// title, target link and image.
			urlInfo.setFromurl(uri.getQueryParameter("fromurl"));
			urlInfo.setTitle(uri.getQueryParameter("title"));
			urlInfo.setShareimg(uri.getQueryParameter("shareimg"));

		}
		return urlInfo;
	}
	
	
	/**
	 * Recognises two spreadsheet exports by the last path segment, and reads the key that sits
	 * between an underscore and the first dot. Example: .../teamYearScore_123.xls gives teamKey
	 * 123, and .../group_export_456.xls gives activityKey 456. Anything else, including a link
	 * with no path segment, gives ACTION_INVALID.
	 */
	private static UrlInfo createFromHttpProtocol(Uri uri){
		String fileName = uri.getLastPathSegment();
		UrlInfo urlInfo ;
		// A segment holding a slash or the platform separator is rejected, so the name joins the
		// save directory as a single entry.
		if(!TextUtils.isEmpty(fileName) && fileName.indexOf('/') < 0 && fileName.indexOf(File.separatorChar) < 0){
			if(fileName.startsWith("teamYearScore_") && fileName.endsWith(".xls")){
				urlInfo = new UrlInfo();
				// The full link is kept as the download address, while the segment alone names the
				// local copy.
				urlInfo.setUrl(uri.toString());
				urlInfo.setAction(ACTION_DOWNLOAD_TEAN_GRADE_TABLE);
				// The prefix teamYearScore_ has one underscore and no dot, and the .xls suffix
				// guarantees a dot, so the substring runs from just after the prefix to the first
				// dot.
				urlInfo.setTeamKey(MathUtils.safeParseLong(fileName.substring(fileName.indexOf("_") + 1, fileName.indexOf("."))));
				urlInfo.setFileNameFromURL(fileName);
				return urlInfo;
			}else if(fileName.startsWith("group_export") && fileName.endsWith(".xls")){
				urlInfo = new UrlInfo();
				urlInfo.setUrl(uri.toString());
				urlInfo.setAction(ACTION_DOWNLOAD_DIVIDE_GROUP_TABLE);
				// lastIndexOf is used because the prefix group_export itself contains an
				// underscore; in group_export_456.xls it finds the underscore just before 456.
				urlInfo.setActivityKey(MathUtils.safeParseLong(fileName.substring(fileName.lastIndexOf("_") + 1, fileName.indexOf("."))));
				urlInfo.setFileNameFromURL(fileName);
				return urlInfo;
			}
		}
		urlInfo = new UrlInfo();
		urlInfo.setAction(ACTION_INVALID);
		return urlInfo;
	}

	/**
	 * Runs the single branch whose code equals the action and returns true; a code with no branch,
	 * such as ACTION_INVALID or 0, returns false. Keys the link left out arrive at the screens as
	 * 0.
	 */
	public static boolean process(Activity activity ,FragmentManager fragmentManager, UrlInfo urlInfo) {
		if (urlInfo.getAction() == ACTION_SHARE) {
			// The title is passed twice, so the shared text is the same as the shared title.
			ShareDialog.share(activity, fragmentManager, urlInfo.getTitle(), urlInfo.getTitle(),
					urlInfo.getFromurl(), urlInfo.getShareimg(), new ShareUtils.LogListener(activity));
		} else if (urlInfo.getAction() == ACTION_PAY) {
			PayInfo payInfo = new PayInfo();
			// The order type and user key are fixed here rather than taken from the link; only the
			// name, order number and amount come from the query.
			payInfo.orderType = 3;
			payInfo.userKey = App.app.getUserId_2();
			payInfo.name = urlInfo.getProtitle();
			payInfo.ordersn = urlInfo.getOrdersn();
			// A missing price becomes 0.00. Example: price=12.5 gives a BigDecimal of 12.5, which
			// is both the shown amount and the amount stored in payInfo.
			payInfo.money = new BigDecimal(urlInfo.getPrice() == null ? "0.00" : urlInfo.getPrice());
			PayDialog.showPay(payInfo.money, activity, fragmentManager, payInfo, null, payInfo.name);
		} else if (urlInfo.getAction() == ACTION_TEAM_WITHDRAW) {
			WithDrawRemindActivity.start(activity, urlInfo.getTeamKey());
		} else if (urlInfo.getAction() == ACTION_TEAM_MEMBER_MANAGE) {
			TeamMemberManageActivity.start(activity, urlInfo.getTeamKey());
		} else if (urlInfo.getAction() == ACTION_TEAM_DETAIL) {
			TeamDetailActivity.start(activity, urlInfo.getTeamKey());
		} else if (urlInfo.getAction() == ACTION_TEAM_ACTIVITY_DETAIL) {
			ActivityDetailActivity.start(activity, urlInfo.getActivityKey());
		} else if (urlInfo.getAction() == ACTION_COMMUNITY_DEtAIL) {
			// The detail screen takes an int, so the long key is narrowed; keys above
			// Integer.MAX_VALUE do not survive the cast.
			CommunityDetailActivity.start(activity, (int) urlInfo.getMoodKey());
		} else if (urlInfo.getAction() == ACTION_HTML) {
			StatisticsDataActivity.start(activity, urlInfo.getUrl(), "");
		} else if(urlInfo.getAction() == ACTION_GOODS_DETAIL) {
			// Goods links carry only the key; URLUtils builds the page address from it.
			StatisticsDataActivity.start(activity, URLUtils.getGoodsDetailURL(urlInfo.getGoodKey()), "");
		} else if(urlInfo.getAction() == ACTION_CREATE_TEAM) {
			CreateTeamActivity.start(activity);
		} else if(urlInfo.getAction() == ACTION_DOWNLOAD_TEAN_GRADE_TABLE) { // 球队年度成绩单
			
			// The local copy is named after the export's file name, so a later tap on the same
			// export finds the file and offers to open it instead of downloading again.
			final File saveFile = new File(FileUtils.getUserFileSaveDir(), urlInfo.getFileNameFromURL());
			if(saveFile.exists()){
				DialogUtil.showAlertDialog(fragmentManager, "文件已保存："+saveFile.getAbsolutePath()+",是否打开？", new DialogUtil.TipAlertDialogCallBack() {
					
					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.openSystemEditExeclFileActivity(activity, saveFile);
					}
					
					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}else{
				
				// Progress reports are ignored; only completion and error lead to feedback.
				OKHttpUtils.download(urlInfo.getUrl() ,saveFile, activity, new OKHttpUtils.OnFileTransferListener() {
					
					@Override
					public void onTransferring(long currentSize, long TotalSize, long speed) {
						
					}
					
					@Override
					public void onTransferFinish() {
						// The dialog is shown through runOnUiThread, so it is built on the UI
						// thread whichever thread calls onTransferFinish.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								DialogUtil.showAlertDialog(fragmentManager, "文件已保存："+saveFile.getAbsolutePath()+",是否打开？", new DialogUtil.TipAlertDialogCallBack() {
									
									@Override
									public void onPositiveButtonClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										ActivityUtils.openSystemEditExeclFileActivity(activity, saveFile);
									}
									
									@Override
									public void onNegativeButtonClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
						});
						
					}
					
					@Override
					public void onError() {
						// A failed download only shows a toast.
						Toast.makeText(activity, "文件保存失败", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		}else if(urlInfo.getAction() == ACTION_DOWNLOAD_DIVIDE_GROUP_TABLE){ //分组实时表
			
			// Same flow as the year score export. The activity key parsed from the file name is
			// not used in this branch, just as the team key is not used in the one above.
			final File saveFile = new File(FileUtils.getUserFileSaveDir(), urlInfo.getFileNameFromURL());
			
			if(saveFile.exists()){
				DialogUtil.showAlertDialog(fragmentManager, "文件已保存："+saveFile.getAbsolutePath()+",是否打开？", new DialogUtil.TipAlertDialogCallBack() {
					
					@Override
					public void onPositiveButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.openSystemEditExeclFileActivity(activity, saveFile);
					}
					
					@Override
					public void onNegativeButtonClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}else{
				
				OKHttpUtils.download(urlInfo.getUrl() ,saveFile, activity, new OKHttpUtils.OnFileTransferListener() {
					
					@Override
					public void onTransferring(long currentSize, long TotalSize, long speed) {
						
					}
					
					@Override
					public void onTransferFinish() {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								DialogUtil.showAlertDialog(fragmentManager, "文件已保存："+saveFile.getAbsolutePath()+",是否打开？", new DialogUtil.TipAlertDialogCallBack() {
									
									@Override
									public void onPositiveButtonClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										ActivityUtils.openSystemEditExeclFileActivity(activity, saveFile);
									}
									
									@Override
									public void onNegativeButtonClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
						});
						
					}
					
					@Override
					public void onError() {
						Toast.makeText(activity, "文件保存失败", Toast.LENGTH_SHORT).show();
					}
				});
				
			}
		} else if(urlInfo.getAction() == ACTION_TEAM_HALL) { // 球队大厅
			TeamHallActivity.start(activity);
		} else if(urlInfo.getAction() == ACTION_TEAM_MEDIA_LIST) { // 球队媒体集
			// Only the album key reaches the media screen; the team key also parsed for
			// /teamMediaList is not passed on.
			AlbumMediaScanActivity.start(activity, urlInfo.getAlbumKey(), 0, 0,null, false, 1);
		} else if(urlInfo.getAction() == ACTION_NEW_USER_FRIEND) {
			NewFriendsActivity.start(activity);
		} else if(urlInfo.getAction() == ACTION_TEAM_GROUP_DIVIDE_DETAIL) { // 球员分组详情		
			// The page address combines the team key, the activity key and the current user's id
			// from App.
			StatisticsDataActivity.start(activity, 
					URLUtils.getTeamActivityGroupDetailUrl(urlInfo.getTeamKey(), urlInfo.getActivityKey(), App.app.getUserId_2()), "groupWatch", "报名详情");
		} else if(urlInfo.getAction() == ACTION_TEAM_GROUP_DIVIDE_MANAGE) { // 球员分组管理
			GroupDivideActivity.start(activity, urlInfo.getTeamKey(), urlInfo.getActivityKey());
		} else if(urlInfo.getAction() == ACTION_TEAM_ACTIVITY_GRADE_DETAIL) { // 球队活动详情  ：查看积分
			TeamScoreRankingActivity.start(activity, urlInfo.getTeamKey(), urlInfo.getActivityKey());
		} else if(urlInfo.getAction() == ACTION_TEAM_ACTIVITY_PRIZE_DETAIL) { // 球队活动详情  ：颁发奖励
			PublishAwardActivity.start(activity, urlInfo.getTeamKey(), urlInfo.getActivityKey());
		} else if(urlInfo.getAction() == ACTION_TEAM_APPLY) {
			TeamApplyVerifyActivity.start(activity, urlInfo.getTeamKey());
		} else if(urlInfo.getAction() == ACTION_MAP_NAVIGATION) {
			// The address parsed from a map link is not passed to the navigation screen; the
			// screen gets the ball name, the league flag and the coordinates, which are 0.0 when
			// missing.
			BallParkNavigationActivity.start(activity, urlInfo.getBallName(), urlInfo.getIsLeague(), urlInfo.getLatitude(), urlInfo.getLongitude());
		}else if(urlInfo.getAction() == ACTION_BALLPARK_BOOKING_DETAIL) {
			BallParkDetailsActivity.start(activity, urlInfo.getBookBallParkKey());
		}else if(urlInfo.getAction() == ACTION_BALLPARK_BOOKING_LIST) {
			BallParkBookMainActivity.start(activity);
		}else if(urlInfo.getAction() == ACTION_CLOSE_WEB_VIEW) {
			// Finishes the activity passed in, which is the one that received the link.
			activity.finish();
		}else if(urlInfo.getAction() == ACTION_PLAY_SHAKE_VOICE){
			VoicePlayService.playShakeVoice(activity);
		}else if(urlInfo.getAction() == ACTION_OPEN_NEWS_DETAIL){
			WebViewActivityUtils.toNewsDetailActivity(activity, urlInfo.getNewsId());
		}else if(urlInfo.getAction() == ACTION_OPEN_NEWS_LIST){
			NewsMainActivity.start(activity);
		}else if(urlInfo.getAction() == ACTION_OPEN_RECOMMEND_TEAM_ALBUM){
			RecommendTeamAlbumActivity.start(activity);
		}else if(urlInfo.getAction() == ACTION_NULL){
			
		}else if(urlInfo.getAction() == ACTION_OPEN_LEAGUES_SHOP){
			CardMallActivity.start(activity);
		}else if(urlInfo.getAction() == ACTION_OPEN_LEAGUES_CARD_DETAIL){
			CardDetailsActivity.start(activity, urlInfo.getCardTypeKey());
		}else if(urlInfo.getAction() == ACTION_MY_COUPON_LIST){
			MyRedPackListActivity.start(activity);
		}else {
			// Reached for ACTION_INVALID, for action 0, and for any parsed code that has no branch
			// above.
			return false;
		}
		return true;
	}

	/**
	 * Private, so instances come only from the factory methods in this class.
	 */
	private UrlInfo() {
		super();
	}

	public long getActivityKey() {
		return activityKey;
	}

	public void setActivityKey(long activityKey) {
		this.activityKey = activityKey;
	}

	public long getTeamKey() {
		return teamKey;
	}

	public void setTeamKey(long teamKey) {
		this.teamKey = teamKey;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareimg() {
		return shareimg;
	}

	public void setShareimg(String shareimg) {
		this.shareimg = shareimg;
	}

	public String getFromurl() {
		return fromurl;
	}

	public void setFromurl(String fromurl) {
		this.fromurl = fromurl;
	}

	public String getProtitle() {
		return protitle;
	}

	public void setProtitle(String protitle) {
		this.protitle = protitle;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

	public long getUserKey() {
		return userKey;
	}

	public void setUserKey(long userKey) {
		this.userKey = userKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getGoodKey() {
		return goodKey;
	}

	public void setGoodKey(long goodKey) {
		this.goodKey = goodKey;
	}

	public long getMoodKey() {
		return moodKey;
	}

	public void setMoodKey(long moodKey) {
		this.moodKey = moodKey;
	}

	/**
	 * Set only for the two spreadsheet exports; null for every other link.
	 */
	public String getFileNameFromURL() {
		return fileNameFromURL;
	}

	public void setFileNameFromURL(String fileNameFromURL) {
		this.fileNameFromURL = fileNameFromURL;
	}

	/**
	 * Filled only by qcode /user links, 0 otherwise.
	 */
	public long getQcodeID() {
		return qcodeID;
	}

	public void setQcodeID(long qcodeID) {
		this.qcodeID = qcodeID;
	}

	/**
	 * Filled only by weblink /teamMediaList links.
	 */
	public long getAlbumKey() {
		return albumKey;
	}

	public void setAlbumKey(long albumKey) {
		this.albumKey = albumKey;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Filled only by /bookBallParkDetail links, from the bookBallParkKey query value.
	 */
	public long getBookBallParkKey() {
		return bookBallParkKey;
	}

	public void setBookBallParkKey(long bookBallParkKey) {
		this.bookBallParkKey = bookBallParkKey;
	}
	public void setNewsId(String newsId){
		this.newsId = newsId;
	}
	
	public String getNewsId(){
		return this.newsId;
	}

	public String getBallName() {
		return ballName;
	}

	public void setBallName(String ballName) {
		this.ballName = ballName;
	}

	/**
	 * Read from the isLeague query value of a map navigation link; 0 when absent or unparseable.
	 */
	public int getIsLeague() {
		return isLeague;
	}

	public void setIsLeague(int isLeague) {
		this.isLeague = isLeague;
	}

	public void setCardTypeKey(long cardTypeKey) {
		this.cardTypeKey = cardTypeKey;
	}

	/**
	 * Read from cardTypeKey on /sysLeagueCardDetail links and passed to the card detail screen.
	 */
	public long getCardTypeKey() {
		return cardTypeKey;
	}
	
	
}
