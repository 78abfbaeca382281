/*
 * Wraps team-related TeamAPI calls covering teams, members, albums, photos, activities and
 * sign-ups, account managers, withdrawals and prizes, and passes each outcome to a Callback
 * supplied by the caller. Most methods follow one pattern: they fetch a TeamAPI from APIFactory,
 * pass their arguments through unchanged, and attach an anonymous ObjectCallback built with the
 * response class expected back. That ObjectCallback's onSuccess casts the untyped result to the
 * same class and hands it on, and its onFail calls the caller's onFail with no details. The class
 * has no fields, so it keeps no state between calls. Only updateTeamActivityGroup reads outside
 * data: the current user id from App.app.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.DefaultTeamActivityPrizeResponse;
import com.dalmeno.golf.bean.GetTeamBalanceResponse;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.MyTeamActivityResponse;
import com.dalmeno.golf.bean.MyTeamListResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.TeamActivitySignUpInfoResponse;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamAlbumResponse;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.math.BigDecimal;
import java.util.List;

public class TeamFunc{

	/**
	 * 创建球队
	 * @param team
	 * @param callback
	 */
	public static void createTeam(Team team, final Callback<CommonResponse> callback) {
		// A null team sends no request and never calls the callback, so a caller waiting on the
		// callback must not pass null. A non-null Team is sent as is, with no field checks here.
		if (team != null) {
			// APIFactory.get is called on every request instead of being kept in a field, which is
			// why no method here depends on an earlier call.
			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			// The class given to ObjectCallback has to stay the same as the cast in onSuccess. A
			// result of any other type makes that cast throw ClassCastException when the result is
			// delivered.
			teamAPI.createBallTeam(team, new ObjectCallback(CommonResponse.class) {

				@Override
				public void onSuccess(Object result) {
					// A null callback is allowed: the request has already been handed to TeamAPI,
					// and the result is simply dropped.
					if (callback != null)
						callback.onSuccess((CommonResponse)result);
				}

				@Override
				protected void onFail() {
					// onFail carries no argument, so the caller learns only that the call failed,
					// not why.
					if (callback != null) {
						callback.onFail();
					}
				}
			});
		}
	}
	
	/**
	 * 更新球队
	 * @param teamKey
	 * @param userKey
	 * @param name
	 * @param info
	 * @param notice
	 * @param details
	 * @param answerKey
	 * @param callback
	 */
	public static void updateTeam(Long teamKey, Long userKey, String name, String info, String notice, String details, long answerKey,final Callback<CommonResponse> callback){
		// Unlike createTeam, this method has no null guard. teamKey and userKey are boxed Long
		// while answerKey is a primitive long, and all seven values go to updateBallTeam in
		// parameter order.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.updateBallTeam(teamKey, userKey, name, info, notice, details, answerKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null) {
					callback.onSuccess((CommonResponse) result);
				}
			}

			@Override
			protected void onFail() {
				if(callback != null) {
					callback.onFail();
				}
			}
		});
	}
	
	
	/**
	 * 我的球队列表
	 */
	public static void getMyTeamList(long userKey, int page, final Callback<MyTeamListResponse> callback){
		// page is handed to getMyBallTeamList unchanged, with no range check here. Paging rules
		// such as the start value and page size are whatever TeamAPI applies.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyBallTeamList(userKey, page, new ObjectCallback(MyTeamListResponse.class) {
			
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((MyTeamListResponse)result);
			}
			
			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});
	}
	
	/**
	 * 我的全部球队列表
	 */
	public static void getMyTeamListAll(long userKey, final Callback<MyTeamListResponse> callback){
		// Delivers the same MyTeamListResponse type as getMyTeamList but takes no page argument,
		// so each call yields one response for the whole request.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyTeamListAll(userKey, new ObjectCallback(MyTeamListResponse.class) {
			
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((MyTeamListResponse)result);
			}
			
			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});
	}
	
	/**
	 * 获取球队数据
	 */
	public static void getTeamInfo(long teamKey, long userKey, final Callback<TeamInfoResponse> callback) {
		// The order is teamKey then userKey, the same as delTeam. Both are primitive long, so
		// swapping them compiles without warning.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamInfo(teamKey, userKey, new ObjectCallback(TeamInfoResponse.class) {
			
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamInfoResponse)result);
			}
			
			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});
	}

	/**
	 * 删除球队 -- 队长操作，从参数传队长信息
	 * @param teamKey
	 * @param userKey
	 * @param callback
	 */
	public static void delTeam(long teamKey, long userKey, final Callback<CommonResponse> callback){
		// Nothing here checks that userKey belongs to the captain; both keys are only passed to
		// delBallTeam.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.delBallTeam(teamKey, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null) {
					callback.onFail();
				}
			}
		});
	}

	/**
	 * 获取球队活动
	 */
	public static void getTeamActivity(long activityKey, long userKey, final Callback<TeamActivityResponse> callback){
		// The first key is an activity key, not a team key. TeamActivityResponse is also the
		// delivery type of getTeamActivityList and getActivityListOfMyTeams, so callers of all
		// three read the same response class.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivity(activityKey, userKey, new ObjectCallback(TeamActivityResponse.class) {
			
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamActivityResponse)result);
			}
			
			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});
	}

	/**
	 * 申请加入球队
	 * @param teamMemeber
	 * @param callback
	 */
	public static void joinTeamReq(TeamMember teamMemeber, final Callback<CommonResponse> callback){
		// The TeamMember is sent whole with no null check here, unlike the Team in createTeam.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.joinBallTeamReq(teamMemeber, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null) {
					callback.onFail();
				}
			}
		});
	}


	/**
	 * 队员申请加入时，队长或管理员审核队员申请，以决定是否同意其加入球队
	 * @param teamKey -- 球队主键
	 * @param userKey -- 队长或管理员主键
	 * @param memberKey -- 队员主键
	 * @param state -- 审核状态
	 */
	public static void auditTeamMember(long teamKey, long userKey, long memberKey, int state, final Callback<CommonResponse> callback){
		// state is an int passed as given. This class defines no constants for it, so the meaning
		// of each value is settled between the caller and TeamAPI. The order is teamKey, the
		// reviewing userKey, then memberKey.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.auditBallTeamMember(teamKey, userKey, memberKey, state, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null) {
					callback.onFail();
				}
			}
		});

	}


	/**
	 * 修改权限
	 * @param teamKey
	 * @param userKey
	 * @param memberKey -- 被修改权限的队员
	 * @param power -- 权限字符串
	 * @param identity -- 队员身份
	 */
	public static void updateMemberPower(long teamKey, long userKey, long memberKey, String power, int identity, final Callback<CommonResponse> callback){
		// power is a free-form string and identity an int. Both go to updateMemberBallPower
		// without validation here, so a malformed power string is not caught in this class.
		TeamAPI teamAPI =  APIFactory.get(TeamAPI.class);
		teamAPI.updateMemberBallPower(teamKey, userKey, memberKey, power, identity, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null) {
					callback.onFail();
				}
			}
		});
	}

	/**
	 * 删除球队成员
	 * @param teamKey
	 * @param memberKey
	 * @param userKey
	 * @param callback
	 */
	public static void deleteTeamMember(long teamKey, long memberKey, long userKey, final Callback<CommonResponse> callback){
		// The argument order here is teamKey, memberKey, userKey, unlike auditTeamMember and
		// updateMemberPower, which put userKey second. All three are long, so a swap compiles
		// silently.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.deleteTeamMember(teamKey, memberKey, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}


	/**
	 * 更新球队成员信息
	 * @param newMembr
	 * @param callback
	 */
	public static void updateMember(TeamMember newMembr, final Callback<CommonResponse> callback){
		// The whole TeamMember object is forwarded. Which of its fields take effect is decided
		// inside TeamAPI.updateMember, not here.
		TeamAPI teamMemberApi = APIFactory.get(TeamAPI.class);
		teamMemberApi.updateMember(newMembr, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取球队成员列表
	 * @param teamKey
	 * @param userKey
	 * @param page
	 * @param callback
	 */
	public static void getTeamMemberList(long teamKey, long userKey, int page, final Callback<TeamMemberListResponse> callback){
		// Same parameter order and response type as getAuditTeamMemberList; the two differ only in
		// the TeamAPI method they call.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamMemberList(teamKey, userKey, page, new ObjectCallback(TeamMemberListResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamMemberListResponse)result);
			}
			
			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取全部球队活动列表
	 * @param userKey
	 * @param page
	 * @param callback
	 */
	public static void getActivityListOfMyTeams(long userKey, int page, final Callback<TeamActivityResponse> callback) {
		// Delegates to TeamAPI.getMyTeamActivityAll, while getMyJoinedActivityAll further down
		// delegates to getMyTeamActivityList and expects MyTeamActivityResponse. Keep this pairing
		// in mind when editing either method.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyTeamActivityAll(userKey, page, new ObjectCallback(TeamActivityResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamActivityResponse)result);
			}
			
			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取待审核的球队成员列表
	 * @param teamKey
	 * @param userKey
	 * @param page
	 * @param callback
	 */
	public static void getAuditTeamMemberList(long teamKey, long userKey, int page, final Callback<TeamMemberListResponse> callback){
		// page is passed unchanged. The response class matches getTeamMemberList, so one handler
		// type can consume either result.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getAuditBallTeamMemberList(teamKey, userKey, page, new ObjectCallback(TeamMemberListResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamMemberListResponse)result);
			}
			
			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 批量删除队员，当前未发出请求
	 * @param timeKeyList
	 * @param callback
	 */
	public static void batchDeleteTeamMember(List<Long> timeKeyList, final Callback<CommonResponse> callback){
		TeamAPI api = APIFactory.get(TeamAPI.class);
	}

	/**
	 * 球队写真
	 */
	
	/**
	 * 创建球队写真
	 * @param teamAlbum
	 * @param callback
	 */
	public static void createAlbum(TeamAlbum teamAlbum, final Callback<CommonResponse> callback){
		// The TeamAlbum is sent as the caller built it. Unlike createTeam, a null album is still
		// passed on to createBallAlbum.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.createBallAlbum(teamAlbum, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * Every call sends name, info, power and mediaKey, since none is optional, so the caller has
	 * to supply a value for each. userKey comes first here, unlike getTeamAlbumList, where teamKey
	 * leads.
	 */
	public static void updateAlbum(long userKey, long timeKey, String name, String info,int power, long mediaKey, final Callback<CommonResponse> callback){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.updateBallAlbum(userKey, timeKey, name, info, power, mediaKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 删除写真
	 * @param userKey
	 * @param teamKey
	 * @param timeKeyList
	 * @param callback
	 */
	public static void batchDeleteTeamAlbum(long userKey,long teamKey, List<Long> timeKeyList, final Callback<CommonResponse> callback){
		// The list of album keys goes out as one request, so the caller gets a single success or
		// failure for the whole batch rather than one per key.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.batchDeleteBallTeamAlbum(userKey,teamKey, timeKeyList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 获取写真列表
	 */
	public static void getTeamAlbumList(long teamKey, long userKey, int page, final Callback<TeamAlbumResponse> callback){
		// teamKey comes before userKey here, the reverse of batchDeleteTeamAlbum and updateAlbum,
		// which start with userKey.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamAlbumList(teamKey, userKey, page, new ObjectCallback(TeamAlbumResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((TeamAlbumResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 球队照片
	 */
	/**
	 * 上传照片
	 * @param media
	 */
	public static void saveMedia(TeamMedia media, final Callback<CommonResponse> callback){
		// The TeamMedia object is passed as is. This method reads no file itself; it only forwards
		// the object to saveBallMedia.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.saveBallMedia(media, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 删除多张球队相片
	 * @param userKey
	 * @param timeKeyList
	 * @param teamKey
	 * @param callback
	 */
	public static void batchDeleteTeamMedia(long userKey, List<Long> timeKeyList,long teamKey, final Callback<CommonResponse> callback){
		// The parameters are userKey, the key list, then teamKey, so the team key comes last,
		// unlike batchDeleteTeamAlbum, where it is second. One success or failure covers the whole
		// list.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.batchDeleteTeamMedia(userKey,timeKeyList,teamKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 	======
	 * 				球队活动
	 * 	======
	 */

	/**
	 * 创建球队活动
	 * @param teamActivity
	 * @param costList
	 * @param callback
	 */
	public static void createTeamActivity(TeamActivity teamActivity, List<ActivityCost> costList, final Callback<CommonResponse> callback){
		// The activity and its cost list are sent in one request. An empty or null costList is
		// forwarded as given, with no check here.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.createBallTeamActivity(teamActivity, costList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * Lists one team's activities page by page. The result type is TeamActivityResponse, as for
	 * getTeamActivity and getActivityListOfMyTeams.
	 */
	public static void getTeamActivityList(long teamKey,long userKey, int page, final Callback<TeamActivityResponse> callback){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivityList(teamKey, userKey, page, new ObjectCallback(TeamActivityResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivityResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取我参与的全部球队活动列表
	 * @param userKey
	 * @param page
	 * @param callback
	 */
	public static void getMyJoinedActivityAll (long userKey, int page, final Callback<MyTeamActivityResponse> callback) {
		// Calls TeamAPI.getMyTeamActivityList and expects MyTeamActivityResponse, the only method
		// in this class that uses that response class.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getMyTeamActivityList(userKey, page, new ObjectCallback(MyTeamActivityResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((MyTeamActivityResponse)result);
			}
			
			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 报名
	 * @param teamSignUpList
	 * @param info
	 * @param invoice
	 * @param invoiceAddress
	 * @param srcType
	 * @param deviceID
	 * @param callback
	 */
	public static void signUpActivity(List<TeamActivitySignUp > teamSignUpList, TeamActivitySignUpInfo  info,  Invoice invoice,InvoiceAddress invoiceAddress,int srcType,String deviceID, final Callback<ActivitySignUpResp> callback){
		// The sign-up list, sign-up info, invoice, invoice address, source type and device id go
		// out in one call. None is null-checked here, and this class defines no values for srcType
		// or deviceID. The reply is an ActivitySignUpResp, the same class doTeamActivitySignUpPay
		// receives.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.signUpBallActivity(teamSignUpList,info,invoice,invoiceAddress,srcType,deviceID,new ObjectCallback(ActivitySignUpResp.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((ActivitySignUpResp)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 获取活动报名列表
	 * @param teamKey
	 * @param activityKey
	 * @param page
	 * @param userKey
	 * @param callback
	 */
	public static void getTeamActivitySignUpList(long teamKey, long activityKey, int page,long userKey,final Callback<TeamActivitySignUpResponse> callback){
		// The parameter order is teamKey, activityKey, page, then userKey last.
		// getUserActivitySignUpList delivers the same TeamActivitySignUpResponse class for a
		// single user's entries.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpList(teamKey, activityKey, page,userKey,  new ObjectCallback(TeamActivitySignUpResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivitySignUpResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}


	/**
	 * Takes an offset instead of a page number, as getTeamWithDrawList does, and leads with
	 * userKey. The value is forwarded untouched, so the caller must use whatever counting TeamAPI
	 * expects.
	 */
	public static void getTeamActivitySignUpInfoList(long userKey, long teamActivityKey, int offset, final Callback<TeamActivitySignUpInfoResponse> callback){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpInfoList(userKey, teamActivityKey, offset, new ObjectCallback(TeamActivitySignUpInfoResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivitySignUpInfoResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 修改活动报名分组
	 * @param oldSignUpKey
	 * @param newSignUpKey
	 * @param groupIndex 新分组号
	 * @param sortIndex 新组内序号
	 * @param callback
	 */
	public static void updateTeamActivityGroup(long oldSignUpKey, long newSignUpKey, int groupIndex, int sortIndex, final Callback<CommonResponse> callback){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// The acting user is not a parameter; it is read from App.app.getUserId_2() when the call
		// is made. App.app must therefore be set before this method runs, or this line throws
		// NullPointerException. The two sign-up keys, groupIndex and sortIndex go along unchanged.
		teamAPI.updateBallTeamActivityGroup(oldSignUpKey, newSignUpKey, groupIndex, sortIndex, App.app.getUserId_2(), new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 获取报名成员分组
	 * @param activityKey
	 * @param callback
	 */
	public static void getTeamActivitySignUpGroupList(long activityKey, final Callback<CommonResponse> callback){
		// Only the activity key is sent, with no user key. The group list arrives typed as
		// CommonResponse, so callers read it from that generic class rather than from a dedicated
		// list type.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpGroupList(activityKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 更新组号
	 * @param maxGroup
	 * @param activityKey
	 * @param callback
	 */
	public static void updateTeamActivityMaxGroup(int maxGroup, long activityKey, final Callback<CommonResponse> callback){
		// maxGroup comes before activityKey, unlike most methods here, which start with keys. The
		// int is forwarded with no lower or upper bound check.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.updateTeamActivityMaxGroup(maxGroup,activityKey,new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 修改球队活动
	 * @param teamActivity
	 * @param callback
	 */
	public static void updateTeamActivity(TeamActivity teamActivity,final Callback<CommonResponse> callback){
		// Sends the whole TeamActivity. Unlike createTeamActivity, no cost list goes with the
		// update.
		TeamAPI teamActivityApi = APIFactory.get(TeamAPI.class);
		teamActivityApi.updateBallTeamActivity(teamActivity, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 发送账户管理员相关的短信验证码
	 * @param teamKey
	 * @param memberKey
	 * @param userKey
	 * @param callback
	 */
	public static void doSendSmsCheckCodeFromAccountMgr(long teamKey,long memberKey, long userKey,final Callback<CommonResponse> callback){
		TeamAPI teamActivityApi = APIFactory.get(TeamAPI.class);
		// This variant also sends memberKey. doSendSmsCheckCodeToAccountMgr below sends only
		// teamKey and userKey.
		teamActivityApi.doSendSmsCheckCodeFromAccountMgr(teamKey, memberKey, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 发送验证码给账户管理员
	 * @param teamKey
	 * @param userKey
	 * @param callback
	 */
	public static void doSendSmsCheckCodeToAccountMgr(long teamKey,long userKey, final Callback<CommonResponse> callback){
		TeamAPI teamActivityApi = APIFactory.get(TeamAPI.class);
		// Takes no memberKey; the request carries only the team key and the requesting user key.
		teamActivityApi.doSendSmsCheckCodeToAccountMgr(teamKey, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 设置新管理员
	 * @param teamKey
	 * @param memberKey
	 * @param userKey
	 * @param checkCode
	 * @param callback
	 */
	public static void doSetAccountMgr(long teamKey,long memberKey, long userKey, String checkCode,final Callback<CommonResponse> callback){
		// checkCode is a plain String passed as received. No format or empty check is made here,
		// so an empty code still produces a request.
		TeamAPI teamActivityApi = APIFactory.get(TeamAPI.class);
		teamActivityApi.doSetAccountMgr(teamKey, memberKey, userKey, checkCode, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 撤销管理员
	 * @param teamKey
	 * @param memberKey
	 * @param userKey
	 * @param checkCode
	 * @param callback
	 */
	public static void doUnSetAccountMgr(long teamKey,long memberKey, long userKey, String checkCode,final Callback<CommonResponse> callback){
		// Same signature and argument order as doSetAccountMgr; only the TeamAPI method called
		// differs, so mixing up the two wrappers still compiles.
		TeamAPI teamActivityApi = APIFactory.get(TeamAPI.class);
		teamActivityApi.doUnSetAccountMgr(teamKey, memberKey, userKey, checkCode, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if(callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if (callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取用户在当前活动的报名信息
	 * @param activityKey
	 * @param userKey
	 * @param callback
	 */
	public static void getUserActivitySignUpList(long activityKey, long userKey, final Callback<TeamActivitySignUpResponse> callback){
		// The local is named paymentAPI, but it is the same TeamAPI type fetched everywhere else
		// in this class. activityKey comes before userKey.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.getUserActivitySignUpList(activityKey,userKey, new ObjectCallback(TeamActivitySignUpResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivitySignUpResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	

	/**
	 * 提交球队活动支付
	 * @param signupKeyList
	 * @param info
	 * @param invoice
	 * @param address
	 * @param callback
	 */
	public static void doTeamActivitySignUpPay(List<Long> signupKeyList, TeamActivitySignUpInfo info,  Invoice invoice,InvoiceAddress address,final Callback<ActivitySignUpResp> callback){
		// Refers to existing sign-ups by key, unlike signUpActivity, which sends full
		// TeamActivitySignUp objects; both reply with ActivitySignUpResp. No srcType or deviceID
		// is passed here.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.doTeamActivitySignUpPay(signupKeyList, info, invoice,address, new ObjectCallback(ActivitySignUpResp.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((ActivitySignUpResp)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 提交球队取消报名
	 * @param signupKeyList
	 * @param activityKey
	 * @param callback
	 */
	public static void doActivityUnsignUp(List<Long> signupKeyList, Long activityKey,final Callback<CommonResponse> callback){
		// activityKey is a boxed Long, so passing null compiles at the call site. The key list and
		// the activity key go unchanged to doTeamActivityUnsignUp.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.doTeamActivityUnsignUp(signupKeyList,activityKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 球队提现请求
	 * @param userKey
	 * @param teamKey
	 * @param money
	 * @param checkCode
	 * @param remark
	 * @param callback
	 */
	public static void doTeamWithDraw(long userKey,long teamKey, BigDecimal  money,String checkCode,String remark,final Callback<CommonResponse> callback){
		// money is a BigDecimal passed with no rounding, scale or sign check, so a value such as
		// 100.005 reaches TeamAPI exactly as given. checkCode and remark are forwarded as plain
		// strings.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.doTeamWithDraw(userKey,teamKey, money, checkCode, remark, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取球队提现记录
	 * @param teamKey
	 * @param userKey
	 * @param offset
	 * @param callback
	 */
	public static void getTeamWithDrawList(long teamKey,long userKey, int offset,final Callback<TransDetailsResponse> callback){
		// Uses an offset, not a page, like getTeamActivitySignUpInfoList. The withdrawal records
		// come back as TransDetailsResponse.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.getTeamWithDrawList(teamKey,userKey,offset, new ObjectCallback(TransDetailsResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TransDetailsResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 发送球队提现验证码给账户管理员
	 * @param userKey
	 * @param teamKey
	 * @param callback
	 */
	public static void doSendTeamWithDrawCheckCode(long userKey,long teamKey, final Callback<CommonResponse> callback){
		// userKey comes before teamKey, the reverse of doSendSmsCheckCodeToAccountMgr. Both are
		// long, so a swap compiles silently.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.doSendTeamWithDrawCheckCode(userKey, teamKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取球队账户信息
	 * @param userKey
	 * @param teamKey
	 * @param callback
	 */
	public static void getTeamBalance(long userKey,long teamKey, final Callback<GetTeamBalanceResponse> callback){
		// The balance comes back as GetTeamBalanceResponse. userKey is first and teamKey second,
		// the same order as doTeamWithDraw.
		TeamAPI paymentAPI = APIFactory.get(TeamAPI.class);
		paymentAPI.getTeamBalance(userKey, teamKey, new ObjectCallback(GetTeamBalanceResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((GetTeamBalanceResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 保存奖品
	 * @param userKey
	 * @param prize
	 * @param callback
	 */
	public static void doSavePrize(long userKey, TeamActivityPrize prize, final Callback<CommonResponse> callback){
		// The prize object is sent together with the acting userKey. This method does not
		// distinguish a new prize from an existing one; it only forwards the object to
		// doSavePrize.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doSavePrize(userKey, prize, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 删除自定义奖品
	 * @param userKey
	 * @param prizeKey
	 * @param callback
	 */
	public static void doDeleteCustomPrize(long userKey, long prizeKey, final Callback<CommonResponse> callback){
		// Only userKey and prizeKey are sent; no team or activity key goes with the delete.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doDeleteCustomPrize(userKey, prizeKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 更新默认奖品
	 * @param userKey
	 * @param teamKey
	 * @param activityKey
	 * @param defaultList
	 * @param callback
	 */
	public static void doUpdateDefaultPrize(long userKey,long teamKey,long activityKey, List<String> defaultList, final Callback<CommonResponse> callback){
		// defaultList holds Strings, not prize objects or keys. It is forwarded unchanged together
		// with the user, team and activity keys.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doUpdateDefaultPrize(userKey, teamKey, activityKey, defaultList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 获取活动的全部奖品
	 * @param userKey
	 * @param teamKey
	 * @param activityKey
	 * @param callback
	 */
	public static void getTeamActivityPrizeAllList(long userKey, long teamKey, long activityKey, final Callback<TeamActivityPrizeResponse> callback){
		// The order is userKey, teamKey, activityKey. Results come as TeamActivityPrizeResponse,
		// the class shared with getPublishPrizeList and getAwardedInfo.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getTeamActivityPrizeAllList(userKey,teamKey, activityKey, new ObjectCallback(TeamActivityPrizeResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivityPrizeResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 发布抽奖结果
	 * @param activityKey
	 * @param userKey
	 * @param prizeList
	 * @param callback
	 */
	public static void doPublishPrizeInfo(long activityKey, long userKey, List<TeamActivityPrize> prizeList, final Callback<CommonResponse> callback){
		// Sends the prize list with activityKey and userKey in one request. doSavePublishPrize
		// below takes identical arguments but calls a different TeamAPI method, and doPublishPrize
		// takes no list at all.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doPublishPrizeInfo(activityKey,userKey, prizeList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 保存待发布的奖品
	 * @param activityKey
	 * @param userKey
	 * @param prizeList
	 * @param callback
	 */
	public static void doSavePublishPrize(long activityKey, long userKey, List<TeamActivityPrize> prizeList, final Callback<CommonResponse> callback){
		// Same parameters and order as doPublishPrizeInfo; only the TeamAPI method called differs,
		// so the two are easy to swap by mistake.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doSavePublishPrize(activityKey, userKey, prizeList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 发布中奖结果
	 * @param activityKey
	 * @param userKey
	 * @param callback
	 */
	public static void doPublishPrize(long activityKey, long userKey, final Callback<CommonResponse> callback){
		// No prize list is sent; the request carries only activityKey and userKey.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doPublishPrize(activityKey, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 保存奖品关联的用户
	 * @param teamKey
	 * @param activityKey
	 * @param prizeKey
	 * @param signupKeyList
	 * @param userKey
	 * @param callback
	 */
	public static void doSavePrizeUser(long teamKey,long activityKey, long prizeKey,List<Long> signupKeyList, long userKey, final Callback<CommonResponse> callback){
		// Links a batch of sign-up keys to one prizeKey in a single request. Here userKey comes
		// last, after the list, unlike the other prize methods.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.doSavePrizeUser(teamKey, activityKey, prizeKey, signupKeyList, userKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 显示已经发布的中奖结果
	 * @param activityKey
	 * @param userKey
	 * @param callback
	 */
	public static void getPublishPrizeList(long activityKey, long userKey, final Callback<TeamActivityPrizeResponse> callback){
		// Takes activityKey then userKey, as getAwardedInfo does. The result type is
		// TeamActivityPrizeResponse.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getPublishPrizeList(activityKey, userKey, new ObjectCallback(TeamActivityPrizeResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivityPrizeResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取获奖信息
	 * @param activityKey
	 * @param userKey
	 * @param callback
	 */
	public static void getAwardedInfo(long activityKey, long userKey, final Callback<TeamActivityPrizeResponse> callback){
		// Same arguments and response class as getPublishPrizeList; only the TeamAPI method called
		// differs.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getAwardedInfo(activityKey, userKey, new ObjectCallback(TeamActivityPrizeResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((TeamActivityPrizeResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}
	
	/**
	 * 获取奖品默认项
	 * @param activityKey
	 * @param userKey
	 * @param callback
	 */
	public static void getDefaultPrizeList(long activityKey, long userKey, final Callback<DefaultTeamActivityPrizeResponse> callback){
		// The only method in this class that expects DefaultTeamActivityPrizeResponse, so its
		// onSuccess cast differs from the other prize getters.
		TeamAPI api = APIFactory.get(TeamAPI.class);
		api.getDefaultPrizeList(activityKey, userKey, new ObjectCallback(DefaultTeamActivityPrizeResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((DefaultTeamActivityPrizeResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 增加账户下活动报名线下成员
	 * @param teamActivitySignUp
	 * @param callback
	 */
	public static void addLineTeamActivitySignUp(TeamActivitySignUp teamActivitySignUp, final Callback<CommonResponse> callback){
		// Sends a single TeamActivitySignUp object on its own. batchAddLineTeamActivitySignUp
		// below sends a list together with the team and activity keys.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.addLineTeamActivitySignUp(teamActivitySignUp, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 批量增加账户下活动报名线下成员
	 * @param teamKey
	 * @param activityKey
	 * @param teamActivitySignUpList
	 * @param callback
	 */
	public static void batchAddLineTeamActivitySignUp(long teamKey,long activityKey, List<TeamActivitySignUp> teamActivitySignUpList,final Callback<CommonResponse> callback){
		// The whole list goes in one request, so one success or failure answers for every entry.
		// An empty list is forwarded without a check.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.batchAddLineTeamActivitySignUp(teamKey, activityKey, teamActivitySignUpList, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}

	/**
	 * 删除账户下活动报名线下成员
	 * @param teamKey
	 * @param userKey
	 * @param signupKey
	 * @param callback
	 */
	public static void deleteLineTeamActivitySignUp(long teamKey,long userKey,long signupKey, final Callback<CommonResponse> callback){
		// Removes one entry by signupKey. The order is teamKey, userKey, then signupKey, and all
		// three are long, so a swap compiles silently.
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.deleteLineTeamActivitySignUp(teamKey, userKey, signupKey, new ObjectCallback(CommonResponse.class) {
			@Override
			public void onSuccess(Object result) {
				if (callback != null)
					callback.onSuccess((CommonResponse)result);
			}

			@Override
			protected void onFail() {
				if(callback != null)
					callback.onFail();
			}
		});
	}


}
