/*
 * Gathers, in static fields of a single class with no methods, the server endpoint addresses,
 * request constants and mutable state that the app's screens read and write directly. Older
 * endpoints are assembled when the class initializes, from the host-and-port constant and the
 * project path, over plain http. Newer endpoints and the share pages are written as full https
 * strings or built on the image host. Alongside them sit validation limits, type codes and public
 * static fields such as the current user, location values and friend lists, which one screen sets
 * for another to read. No field is guarded by synchronization, and the object fields stay null
 * until some caller assigns them.
 */
package com.dalmeno.golf.utils;

import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.bean.TAboutBall;
import com.dalmeno.golf.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so all callers share one copy for as long as the class stays loaded in
 * the process, and nothing here is ever reset automatically.
 */
public class GlobalValue {
	/**
	 * Final String fields with constant initializers, like this one, are compile-time constants,
	 * so the compiler copies their value into each class that reads them; changing one means
	 * recompiling those classes as well.
	 */
	public static final String DESCRIPTOR = "com.umeng.share";// 友盟分享
	public static final String test = "file:///android_asset/homePage/index.html";
	/**
	 * Kept as strings rather than ints so they can go straight into request parameters; both hold
	 * 10 but are independent fields, so changing one leaves the other as it was.
	 */
	public static final String PAGE_SIZE = "10";
	public static final String ROWS = "10";
	public static final String HOME_PAGE_URL = "https://res.app-server.example/web/html/index.html";

	/**
	 * The invoice and address endpoints are complete https literals that do not derive from the
	 * host constants below, so moving the server means editing each of them by hand.
	 */
	public static final String INVOICE_GET_LIST = "https://mobile.app-server.example/invoice/getInvoiceList";// 获取发票列表
	public static final String INVOICE_CREATE = "https://mobile.app-server.example/invoice/createInvoice";// 添加发票
	public static final String INVOICE_UPDATE = "https://mobile.app-server.example/invoice/updateInvoice";// 修改发票
	public static final String INVOICE_DELETE = "https://mobile.app-server.example/invoice/deleteInvoice";// 删除发票

	public static final String INVOICE_GET_ADDRESS_LIST = "https://mobile.app-server.example/address/getAddressList";// 获取地址列表
	public static final String INVOICE_CREATE_ADDRESS = "https://mobile.app-server.example/address/createAddress";// 添加地址
	public static final String INVOICE_UPDATE_ADDRESS = "https://mobile.app-server.example/address/updateAddress";// 修改地址
	public static final String INVOICE_DELETE_ADDRESS = "https://mobile.app-server.example/address/deleteAddress";// 删除地址

	public static final String IP = "www.app-server.example:8081";
	/**
	 * Ends with a slash, so any path appended to it, as in GET_TIME_KEY_RANGE, must not begin with
	 * one.
	 */
	public static final String IP_V2_0 = "https://mobile.app-server.example/";// 2.0后接口的主机地址
	/**
	 * Has no trailing slash, so every share page built from it further down starts its suffix with
	 * a slash.
	 */
	public static final String IP_IMAGE = "https://imgcache.app-server.example";// 带步伐图片地址
	public static final String IP_FILE_UPLOAD = "http://webfile.app-server.example/upload.do";// 图片服务器上传地址
	public static final String PROJECT_NAME = "/appserver/";

	public static String URL_USER_GETCODE = "http://" + IP + PROJECT_NAME
			+ "user/queryMobileVaild.do";// 获取验证码
	public static String URL_USER_QUERYUSERBYMOBILE = "http://" + IP
			+ PROJECT_NAME + "user/queryUserByMobile.do";
	/**
	 * Shared mutable list of maps typed only as Object values, so writers and readers must agree
	 * on the keys; because the field is not final, a caller can also swap in a whole new list.
	 */
	public static List<Map<String, Object>> globeBookNum = new ArrayList<Map<String, Object>>();
	public static final String URL_IMAGE_URL = "http://" + IP + "/";// 打高尔夫服务器地址

	/**
	 * Object fields such as this one start as null and stay null until some screen assigns them,
	 * so readers must handle the unassigned case.
	 */
	public static Community community;
	public static double jing;// latitude of the last location fix (set by the main screen)
	public static double wei;// longitude of the last location fix
	public static int userInfoType = 0;// 判断userInfo 页面的进来的 0 自己个人信息 1别人个人信息
	public static String userInfoChange; // 撤销判断 ( 修改的数据 )
	/**
	 * String state fields start as the empty string rather than null, so length and equals checks
	 * work before anything is stored; one screen sets them and another reads them.
	 */
	public static String code = "";
	public static String reality = "";
	public static String time = "";
	public static TAboutBall aboutball;// 打包状态信息

	public static String ballAddress = "";
	public static String count = "";
	public static String workId = "";
	public static String globeId = ""; // 判断 SetingAddressActivi activity 进来地址信息的

	/**
	 * Stored as the string "0", so checks must use string equality rather than numeric comparison.
	 */
	public static String open = "0";// 权限
	public static String detelerPhoto = "";
	public static String detelertester = "";

	/**
	 * Not final, but URL_USER_MONEY and URL_USER_SHOP_LOGIN read it only once, when the class
	 * initializes; assigning a new host later leaves those two already-built addresses unchanged.
	 */
	public static String webIP = "www.app-server.example";

	/**
	 * Declared with the concrete ArrayList and HashMap types, unlike globeBookNum; an ArrayList
	 * has no internal synchronization, so callers that touch it from more than one thread must
	 * coordinate access themselves.
	 */
	public static ArrayList<HashMap<String, Object>> globeFriend = new ArrayList<HashMap<String, Object>>();

	/**
	 * A separate list from globeFriend; filling or clearing one does not affect the other.
	 */
	public static ArrayList<HashMap<String, Object>> globeNearFriend = new ArrayList<HashMap<String, Object>>();

	public static final int FEED_FACE_EDIT_MAX_LENGTH = 100;// 动态评论的最大长度
	public static final int NEW_COMMENT_EDIT_MAX_LENGTH = 200;// 动态发表的最大长度
	public static final int REPORT_COMMENT_EDIT_MAX_LENGTH = 100;// 举报动态长度
	public static final int REPORT_ACTIVITY_EDIT_MAX_LENGTH = 100;// 举报赛事的长度

	/**
	 * Accepts six or more characters drawn only from digits, ASCII letters and underscore, with no
	 * upper bound: "abc_12" matches, "abc12" fails on length five, and "abc-123" fails on the
	 * hyphen.
	 */
	public static final String RULE_PASSWORD = "^[0-9a-zA-Z_]{6,}$";// 部分字符及6位

	/**
	 * Cover types are codes held as strings, 10, 11, 12, 14 and 15 in declared order, with 13 not
	 * among them; compare them with equals, not ==.
	 */
	public static final String team = "10";// 封面类型 球队
	public static final String team_activity = "11";
	public static final String competition = "12";
	public static final String reward = "15";
	public static final String offer = "14";

	/**
	 * Null until some screen stores a user, so every reader must check for null before
	 * dereferencing it.
	 */
	public static User user;// 用户信息

	/**
	 * Unlike the 1.0 group below, these two are final https literals, so their values are inlined
	 * into the classes that use them.
	 */
	public static final String URL_USER_VERSION = "https://mobile.app-server.example/ver/getNewVersion";// 版本信息
	public static final String URL_USER_QUERYALL = "https://mobile.app-server.example/adv/getAdvertList";// 获取闪屏广告页

	/**
	 * 
	 * 
	 * 2.0接口
	 * 
	 */
	public static final String PAY_GET_WX_ORDER = "https://mobile.app-server.example/pay/doPayWeiXin";// 微信下单
	public static final String PAY_GET_ALI_ORDER = "https://mobile.app-server.example/pay/doPayByAliPay";// 支付宝下单
	public static final String PAY_KEY = "YOUR_PAY_KEY";// 微信支付用KEY

	/**
	 * The 2.0 user endpoints share the host of IP_V2_0 but are written out in full rather than
	 * built from it, so a host change must touch each one.
	 */
	public static final String USER_REGISTER = "https://mobile.app-server.example/user/doRegUser";// 用户注册
	public static final String USER_SEND_REGISTER_SMS = "https://mobile.app-server.example/user/doSendRegisterUserSms";// 获取注册短信
	public static final String USER_LOGIN = "https://mobile.app-server.example/user/doLogin";// 用户登录
	public static final String USER_WEIXIN_LOGIN = "https://mobile.app-server.example/user/doWeiXinLogin";// 微信登入
	public static final String USER_BACK_LOGIN = "https://mobile.app-server.example/user/doBackLogin";// 后台登入
	public static final String USER_PHP_USER_CHANGER = "https://mobile.app-server.example/user/doPhpUserChanger";// PHP用户转换

	/**
	 * 
	 * 1.0
	 * 
	 */

	public static String URL_USER_TEAMINFO = "http://" + IP + PROJECT_NAME
			+ "team/get.do";
	/**
	 * Every field from here to the share section follows one pattern: scheme, IP, PROJECT_NAME and
	 * a handler path ending in .do or .html, joined when the class initializes.
	 */
	public static String URL_UPDATATE_CAR = "http://" + IP + PROJECT_NAME
			+ "score/update.do";
	public static String URL_USERFOLLOW_LIST = "http://" + IP + PROJECT_NAME
			+ "UserFollow/doGetUserList.do";
	public static String URL_UPDATAUSERREMARKS = "http://" + IP + PROJECT_NAME
			+ "UserFollow/updateUserRemarks.do";
	public static String URL_SCORE_DETELER = "http://" + IP + PROJECT_NAME
			+ "score/delete.do";
	public static String URL_USER_REGIST = "http://" + IP + PROJECT_NAME
			+ "user/regist.do";
	public static String URL_USER_LOGIN = "http://" + IP + PROJECT_NAME
			+ "user/login.do";
	public static String URL_USER_CHANGEROLE = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/updateRole.do";
	public static String URL_USER_COMPETITIONAPPLY = "http://" + IP
			+ PROJECT_NAME + "tTeamApply/queryByUserandapplyList.do";
	public static String URL_USER_TTEAMACTIVITY = "http://" + IP + PROJECT_NAME
			+ "TTeamActivity/queryByList.do";
	public static String URL_USER_RESETPASSWORD = "http://" + IP + PROJECT_NAME
			+ "user/updatePassWord.do";
	public static String URL_USER_THIRDLOGIN = "http://" + IP + PROJECT_NAME
			+ "UserTHirdLogin/weixinLogin.do";
	public static String URL_USER_FEEDBACK = "http://" + IP + PROJECT_NAME
			+ "feedBack/saveFeedBack.do";
	public static String URL_DYNAMIC_DISSCUSS = "http://" + IP + PROJECT_NAME
			+ "userComment/save.do";
	public static String URL_USER_RESETPWDBYMOBILE = "http://" + IP
			+ PROJECT_NAME + "user/sendPassByMobile.do";
	public static String URL_SCORE_HISTORY = "http://" + IP + PROJECT_NAME
			+ "score/queryByList.do";
	/**
	 * Built from webIP with no port and an "/appweb" prefix before the api path, and ends in a
	 * query that selects the action; the value is fixed when the class initializes.
	 */
	public static String URL_USER_MONEY = "http://" + webIP + "/appweb"
			+ "/app/api/client/api.php?Action=GetUserInfo";// 获取金币数据web
	public static String URL_MY_SCORING = "http://" + IP + PROJECT_NAME
			+ "score/queryByIne.do";// 个人计分
	public static String URL_KEEP_PRIVATE_MESSAGE = "http://" + IP
			+ PROJECT_NAME + "mess/saveChat.do"; // 保存私人聊天信息
	public static String URL_MESSAGESON_LIST = "http://" + IP + PROJECT_NAME
			+ "mess/querybyChats.do"; // 获取私人聊天记录
	public static String URL_USER_PRIVATE_MESSAGE = "http://" + IP
			+ PROJECT_NAME + "mess/querybyMessage.do"; // 接收私人聊天信息
	/**
	 * Ends with "uid=" and no value, so callers append the user id to complete the GET address;
	 * unlike URL_USER_MONEY it has no "/appweb" segment.
	 */
	public static String URL_USER_SHOP_LOGIN = "http://" + webIP
			+ "/app/api/client/api.php?Action=UserLoginUserid&uid=";// get请求 商店登陆
	public static String URL_USER_PERSONSCORING = "http://" + IP + PROJECT_NAME
			+ "ball/getBallCode.do";
	public static String URL_USER_SCORING = "http://" + IP + PROJECT_NAME
			+ "score/getMyJf.do";
	public static String URL_INVITE_FRIENDS = "http://" + IP + PROJECT_NAME
			+ "mess/saveMesss.do";
	public static String URL_USER_MINEFRIENDS = "http://" + IP + PROJECT_NAME
			+ "UserFollow/querybyList.do";
	public static String URL_USER_NEARBYFRIENDS = "http://" + IP
			+ PROJECT_NAME + "UserFollow/queryNearbyUser.do";
	public static String URL_USER_REWARDCOMMON = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardAppraise/queryPage.do";
	public static String URL_USER_REWARDSAVE = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardAppraise/save.do";
	/**
	 * Resolves to the same address as URL_USER_SAVESAVE; the two are separate non-final fields, so
	 * reassigning one leaves the other untouched.
	 */
	public static String URL_USER_SAVEREWARD = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardJoin/save.do";
	public static String URL_USER_UPDATEREWARD = "http://" + IP + PROJECT_NAME
			+ "aboutBallReward/update.do";
	/**
	 * Same address as URL_USER_REWARDUPDATE, held in an independent field.
	 */
	public static String URL_USER_SAVEUPDATE = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardJoin/update.do";
	public static String URL_USER_SAVESAVE = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardJoin/save.do";
	public static String URL_USER_QUERYBYID = "http://" + IP + PROJECT_NAME
			+ "mess/queryById.do";
	public static String URL_USER_ABOUTBALLINFO = "http://" + IP
			+ PROJECT_NAME + "aboutBall/queryPage.do";
	public static String URL_DETELTER_MESSAGE = "http://" + IP + PROJECT_NAME
			+ "mess/delete.do";
	/**
	 * Same address as URL_MESSAGESYSTEM_LIST, held in an independent field.
	 */
	public static String URL_SELECTCOUNNTIY_MESSAGE = "http://" + IP
			+ PROJECT_NAME + "mess/querybySystem.do";
	/**
	 * Same address as URL_USER_OFFERJOIN, held in an independent field.
	 */
	public static String URL_USER_ABOUTBALLJOIN = "http://" + IP
			+ PROJECT_NAME + "aboutBallJoin/queryPage.do";
	public static String URL_USER_BALLREWARD = "http://" + IP + PROJECT_NAME
			+ "aboutBallReward/queryPage.do";
	public static String URL_USER_SHARELIST = "http://" + IP + PROJECT_NAME
			+ "userForward/queryPage.do";
	public static String URL_USER_ASSISTLIST = "http://" + IP + PROJECT_NAME
			+ "userAssist/queryPage.do";
	public static String URL_USER_USERINFO = "http://" + IP + PROJECT_NAME
			+ "user/queryById.do"; // (查询用户信息)
	public static String URL_USER_OTHER = "http://" + IP + PROJECT_NAME
			+ "user/queryByIds.do"; // 发现页面头像
	public static String URL_DETELTER_WATCH = "http://" + IP + PROJECT_NAME
			+ "tballevent/delete.do"; // (删除赛事)
	public static String URL_DETELTER_ACTIVITY = "http://" + IP + PROJECT_NAME
			+ "TTeamActivity/delete.do"; // (删除卓越赛)
	public static String URL_DETELTER_APPLY = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/delete.do";
	/**
	 * Same address as URL_USER_TEAMAPPLY, held in an independent field.
	 */
	public static String URL_ADD_APPLY = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/save.do";
	public static String URL_USER_COMMENT = "http://" + IP + PROJECT_NAME
			+ "userComment/queryPage.do";
	public static String URL_USER_ABOUTBALLSAVE = "http://" + IP
			+ PROJECT_NAME + "aboutBall/save.do";
	public static String URL_USER_ABOUTBALLREWARDSAVE = "http://" + IP
			+ PROJECT_NAME + "aboutBallReward/save.do";
	public static String URL_USER_MESSAGEBOX = "http://" + IP + PROJECT_NAME
			+ "mess/queryPages.do";
	public static String URL_USER_UPDATESEE = "http://" + IP + PROJECT_NAME
			+ "aboutBallReward/updateSee.do";
	public static String URL_USER_COUNTCHOISE = "http://" + IP + PROJECT_NAME
			+ "ballInfo/queryPage.do";
	public static String URL_USER_REALITYCHOISE = "http://" + IP + PROJECT_NAME
			+ "work/queryAll.do";
	/**
	 * Same address as URL_USER_USERMOOD_tuisong, held in an independent field.
	 */
	public static String URL_USER_UPDATE = "http://" + IP + PROJECT_NAME
			+ "user/updateUserInfo.do";
	/**
	 * Same address as URL_SELECT_MATCHSCORE, so both names reach one handler.
	 */
	public static String URL_SELECT_MATCH = "http://" + IP + PROJECT_NAME
			+ "score/getIntheAct.do";
	public static String URL_DELETE_MESSAGE = "http://" + IP + PROJECT_NAME
			+ "mess/deleteMessNew.do";
	public static String URL_SELECT_MATCHSCORE = "http://" + IP + PROJECT_NAME
			+ "score/getIntheAct.do";// (赛事是否存在)
	public static String URL_SELECT_ACTIVITYSCORE = "http://" + IP
			+ PROJECT_NAME + "TTeamActivity/InTheActivity.do";// (卓越赛是否存在)
	public static String URL_MESSAGESYSTEM_LIST = "http://" + IP + PROJECT_NAME
			+ "mess/querybySystem.do"; // （通知消息）
	public static String URL_GAIN_POWER = "http://" + IP + PROJECT_NAME
			+ "score/getMyQx.do"; // (获取权限)
	public static String URL_ADD_FRIENG = "http://" + IP + PROJECT_NAME
			+ "score/getUserMobile.do";// 添加好友
	public static String URL_ADD_SCORINGCAR = "http://" + IP + PROJECT_NAME
			+ "score/save.do";
	public static String URL_UPDATA_SCORINGCAR = "http://" + IP + PROJECT_NAME
			+ "tpscore/update.do";
	public static String URL_SIMPLE_ALLGAN = "http://" + IP + PROJECT_NAME
			+ "score/getBg.do";
	public static String URL_SPECIALTY_SCORING = "http://" + IP + PROJECT_NAME
			+ "score/jfend.do";
	public static String URL_SIMPLE_SCORING = "http://" + IP + PROJECT_NAME
			+ "score/simpleSave.do";
	public static String URL_USER_SINGLECONTENT = "http://" + IP + PROJECT_NAME
			+ "singleContent/queryPage.do";
	public static String URL_USER_SAVEFOLLOW = "http://" + IP + PROJECT_NAME
			+ "UserFollow/saveFollow.do";
	public static String URL_USER_DELETEFOLLOW = "http://" + IP + PROJECT_NAME
			+ "UserFollow/deleteFollow.do";
	public static String URL_USER_QUERYBYFOLLOWLIST = "http://" + IP
			+ PROJECT_NAME + "UserFollow/querbyUserFollowList.do";
	public static String URL_USER_ZAN = "http://" + IP + PROJECT_NAME
			+ "userAssist/change.do";
	public static String URL_USER_REWARDJOIN = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardJoin/queryPage.do";
	public static String URL_USER_REWARDGETDO = "http://" + IP + PROJECT_NAME
			+ "aboutBallReward/get.do";
	public static String URL_USER_OFFERGETDO = "http://" + IP + PROJECT_NAME
			+ "aboutBall/get.do";
	public static String URL_USER_OFFERJOIN = "http://" + IP + PROJECT_NAME
			+ "aboutBallJoin/queryPage.do";
	/**
	 * Same address as URL_USER_STATS, held in an independent field.
	 */
	public static String URL_USER_CHANGESTATE = "http://" + IP + PROJECT_NAME
			+ "aboutBall/update.do";
	public static String URL_USER_TEAM = "http://" + IP + PROJECT_NAME
			+ "team/queryPage.do";
	public static String URL_USER_REWARDUPDATE = "http://" + IP + PROJECT_NAME
			+ "aboutBallRewardJoin/update.do";
	public static String URL_USER_TEAMSAVE = "http://" + IP + PROJECT_NAME
			+ "team/save.do";
	public static String URL_USER_OFFERUPDATE = "http://" + IP + PROJECT_NAME
			+ "aboutBallJoin/update.do";
	public static String URL_USER_OFFERSAVE = "http://" + IP + PROJECT_NAME
			+ "aboutBallJoin/save.do";
	public static String URL_USER_TEAMAPPLY = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/save.do";
	public static String URL_USER_SAVEGROUP = "http://" + IP + PROJECT_NAME
			+ "photos/savePhoto.do";
	public static String URL_USER_TEAMACTIVITY = "http://" + IP + PROJECT_NAME
			+ "TTeamActivity/save.do";
	public static String URL_USER_TEAMACTIVITYUPDATE = "http://" + IP
			+ PROJECT_NAME + "TTeamActivity/update.do";
	public static String URL_USER_TBALLEVENT = "http://" + IP + PROJECT_NAME
			+ "tballevent/querybyList.do";
	public static String URL_USER_TBALLEVENTSAVE = "http://" + IP
			+ PROJECT_NAME + "tballevent/save.do";
	public static String URL_USER_TEAMAPPLYS = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/update.do";
	public static String URL_USER_DELETEUSER = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/deleteUser.do";
	public static String URL_USER_DELETETEAM = "http://" + IP + PROJECT_NAME
			+ "team/delete.do";
	public static String URL_USER_UPDATETEAM = "http://" + IP + PROJECT_NAME
			+ "team/update.do";
	/**
	 * Same address as URL_USER_TTEAMAPPLY, held in an independent field.
	 */
	public static String URL_USER_TEAMAPPLYNUM = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/queryByUserList.do";
	/**
	 * Points at a static HTML page under the project path rather than a .do handler, as do the
	 * other html5 entries in this group.
	 */
	public static String URL_USER_H5COMPETITION = "http://" + IP + PROJECT_NAME
			+ "html5/team/Event_Start.html";
	public static String URL_USER_TTEAMACTIVITYGET = "http://" + IP
			+ PROJECT_NAME + "TTeamActivity/get.do";
	public static String URL_USER_GETPHOTOS = "http://" + IP + PROJECT_NAME
			+ "photos/queryByGroups.do";
	public static String URL_USER_QUERYBYPHOTO = "http://" + IP + PROJECT_NAME
			+ "photos/queryByphotos.do";
	public static String URL_USER_SAVEGROUPCE = "http://" + IP + PROJECT_NAME
			+ "photos/saveGroup.do";
	public static String URL_USER_baoming = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/queryPage.do";
	public static String URL_USER_TTEAMAPPLY = "http://" + IP + PROJECT_NAME
			+ "tTeamApply/queryByUserList.do";
	public static String URL_USER_STATS = "http://" + IP + PROJECT_NAME
			+ "aboutBall/update.do";
	public static String URL_DETELTER_PHOTOLIST = "http://" + IP + PROJECT_NAME
			+ "photos/deleteGroups.do";
	public static String URL_SELECT_CITY = "http://" + IP + PROJECT_NAME
			+ "region/queryByFather.do";
	public static String URL_EVENT_GETDO = "http://" + IP + PROJECT_NAME
			+ "tballevent/get.do";
	public static String URL_DETELTER_PHOTO = "http://" + IP + PROJECT_NAME
			+ "photos/deletePhoto.do";
	public static String URL_UPDARA_PHOTO = "http://" + IP + PROJECT_NAME
			+ "photos/updateGroup.do";
	public static String URL_USER_YUE = "http://" + IP + PROJECT_NAME
			+ "html5/mood/About_Ball_details.html";
	/**
	 * Declared final, unlike its neighbours, so its value is inlined into calling classes and
	 * cannot be reassigned at runtime.
	 */
	public static final String URL_USER_USERMOOD_QUERY = "http://" + IP
			+ PROJECT_NAME + "userMood/queryPage.do";
	public static String URL_USER_USERMOOD_SAVE = "http://" + IP + PROJECT_NAME
			+ "userMood/save.do";
	public static String URL_USER_USERMOOD_tuisong = "http://" + IP
			+ PROJECT_NAME + "user/updateUserInfo.do";
	public static String URL_USER_REWARD = "http://" + IP + PROJECT_NAME
			+ "html5/mood/Reward_details.html";
	public static String MSG_SETTING = "http://" + IP + PROJECT_NAME
			+ "user/updateUserSys.do";
	public static String SHIELD_MANAGEN = "http://" + IP + PROJECT_NAME
			+ "moodShield/querybyList.do";
	public static String SHIELD_CANCLE = "http://" + IP + PROJECT_NAME
			+ "moodShield/delete.do";
	public static String URL_USER_H5TEAM = "http://" + IP + PROJECT_NAME
			+ "html5/team/Team_details.html";
	public static String URL_USER_H5EVENT = "http://" + IP + PROJECT_NAME
			+ "html5/tujian/down.html";
	/**
	 * Final like URL_USER_USERMOOD_QUERY, so editing it requires recompiling every class that
	 * reads it.
	 */
	public static final String URL_USER_GET_USER_NAME_AND_PIC = "http://" + IP
			+ PROJECT_NAME + "user/getUserNameandPic.do";
	public static String URL_DELETE_COMMENT = "http://" + IP + PROJECT_NAME
			+ "userComment/remove.do";
	public static String URL_COMMUNITY_DO_COMMENT = "http://" + IP
			+ PROJECT_NAME + "userComment/saveNew.do";
	public static String URL_COMMUNITY_DELETE_MOOD = "http://" + IP
			+ PROJECT_NAME + "userMood/delete.do";
	public static String URL_INVITE_CODE = "http://" + IP + PROJECT_NAME
			+ "code/saveCodeRecord.do"; // 邀请码
	public static String URL_COMMUNITY_SHARE = "http://" + IP + PROJECT_NAME
			+ "userForward/change.do";
	public static String URL_COMMUNITY_REPORT = "http://" + IP + PROJECT_NAME
			+ "userMood/report.do";
	public static String URL_COMMUNITY_QUERY_BY_ID = "http://" + IP
			+ PROJECT_NAME + "userMood/get.do";
	public static String URL_COMMUNITY_SET_MSG_READ = "http://" + IP
			+ PROJECT_NAME + "mess/updateSee.do"; // 修改 消息是否查看的接口
	public static String URL_COMMUNITY_GET_PERSONAL = "http://" + IP
			+ PROJECT_NAME + "userMood/getUserMood.do"; // 获取个人动态

	/**
	 * 友盟分享使用的位置参数
	 */
	public static final String URL_TEAM_DETAIL = IP_IMAGE
			+ "/share/team/teamDetails.html"; // 球队详情
	/**
	 * Ends with "?", so callers append query parameters directly without adding a separator.
	 */
	public static final String URL_MATCHDETIAL_SHARE = IP_IMAGE
			+ "/share/match/arwyAgainst.html?"; // 加入赛事详情
	public static final String URL_TEAM_INFO = IP_IMAGE + "/share/team/team.html"; // 球队信息
	/**
	 * Same address as URL_TEAMCARD_SHARE; both point at the score ranking page.
	 */
	public static final String URL_TEAM_ACTIVTY_GRADE = IP_IMAGE
			+ "/share/score/scoreRanking.html"; // 卓越赛（卓越杯赛）排名
	public static final String URL_TEAM_ACTIVTY_DETAIL = IP_IMAGE
			+ "/share/team/teamActivityDetails.html";
	public static final String URL_TEAM_ACCOUNT_MANAGE = IP_IMAGE
			+ "/share/team/accountManage.html";
	public static final String URL_TEAM_REWARD_DETAIL = IP_IMAGE
			+ "/share/team/prizeList.html"; // 球队奖项
	public static final String URL_TEAM_PRIZE_DETAIL = IP_IMAGE
			+ "/share/team/awardedPrize.html"; // 球队奖项
	public static final String URL_TEAM_WATCH = IP_IMAGE
			+ "/share/score/teamYearScoreOverview.html"; // 球队年度积分表
	public static final String URL_TEAMCARD_SHARE = IP_IMAGE
			+ "/share/score/scoreRanking.html"; // 球队积分牌排名
	public static final String URL_TEAM_GROUP = IP_IMAGE
			+ "/share/team/group.html"; // 球队分组
	public static final String URL_BALL_PARK_DETAILS = IP_IMAGE
			+ "/share/ball/ballDetails.html"; // 球场详情
	public static final String URL_RANKINGSHARE_SHARE = " " + IP_IMAGE
			+ "/share/score/scoreDetail.html"; // 积分排名
	public static final String URL_TEAM_MEDIA_SHARE = IP_IMAGE
			+ "/share/team/teamPhotoShare.html"; // 球队媒体库分享（球队相册）
	public static final String URL_CARD_SHARE = " " + IP_IMAGE
			+ "/share/score/scoreCard.html"; // 今日成绩（分享打一圈成绩）
	public static final String URL_HISTORY_CARD = IP_IMAGE
			+ "/share/score/scoreTable.html"; // 球队历史积分表
	public static final String URL_MATCH_SHARE = IP_IMAGE
			+ "/share/match/teamVS.html"; // 赛事分享
	public static final String URL_TEAMFIGHT_SHARE = IP_IMAGE
			+ "/share/match/arwyAgainstSign.html"; // 团队卓越赛分享
	public static final String URL_WX_INVITE = IP_IMAGE+"/share/team/signUp.html";  //微信邀请加入球队
	public static final String URL_TEAMACTIVITY_INFO = IP_IMAGE
			+ "/share/team/teamac.html"; // 比赛中卓越赛分享
	/**
	 * Built on the 1.0 host and project path rather than on IP_IMAGE like the other share entries,
	 * and left non-final.
	 */
	public static String URL_GAME_SHARE = "http://" + IP + PROJECT_NAME
			+ "tvoteUser/doWeiXinShare.do"; // 微信分享赛事

	/**
	 * Ends with "userId=", so the caller appends the id; with id 42 the address ends in
	 * "/html5/team/Share.html?userId=42".
	 */
	public static String URL_USER_RECOMMAND_SHARE = "http://" + IP
			+ PROJECT_NAME + "html5/team/Share.html?userId="; // 邀请好友

	public static final String GET_TIME_KEY_RANGE = IP_V2_0
			+ "globalCode/createGlobalCode";

}
