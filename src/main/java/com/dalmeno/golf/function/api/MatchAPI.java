/*
 * Declares the match endpoints under the "match" path as annotated void methods that hand results
 * to typed Callbacks. They cover creating and updating a match and its costs, adding and deleting
 * rounds, building, auto-building, reordering and reading pairing groups, sign-up, team and match
 * listings, and team rankings. Every method has MD5 mode on, but only the nine that change data
 * are marked POST; the read methods carry no @RequestMethod at all. Values travel under their
 * @RequestParam keys, and model objects and lists such as Match, MatchRound, MatchCost and
 * MatchRoundBean are passed as single parameters.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.AddMatchRoundResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.DoAutomaticGroupResponse;
import com.dalmeno.golf.bean.GetCanMatchTeamSignUpListResponse;
import com.dalmeno.golf.bean.GetCombatGroupResponse;
import com.dalmeno.golf.bean.GetHotMatchListResponse;
import com.dalmeno.golf.bean.GetMatchCombatListResponse;
import com.dalmeno.golf.bean.GetMatchInfoResponse;
import com.dalmeno.golf.bean.GetMatchSignUpResponse;
import com.dalmeno.golf.bean.GetMyMatchCostListResponse;
import com.dalmeno.golf.bean.GetMyMatchListResponse;
import com.dalmeno.golf.bean.GetScoreRoundGroupListResponse;
import com.dalmeno.golf.bean.JoinMatchResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchCombat;
import com.dalmeno.golf.bean.MatchCost;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.bean.MatchRoundBean;
import com.dalmeno.golf.bean.MatchRoundListResponse;
import com.dalmeno.golf.bean.MatchTeamRankingResponse;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;
import com.dalmeno.golf.utils.PlayWayWrapper;

import java.util.List;

/**
 * Some paging or mode values, namely offset in getHotMatchList and getMyMatchList and grouptype in
 * getAutomaticGroupList, are marked encodeInclude=false, unlike every other parameter here. New
 * parameters keep the default unless they are meant to match those. The Java parameter name does
 * not reach the request: joinMatch declares uName and uMobile but sends them as "userName" and
 * "userMobile". getMatchCombatList and getMatchGroupList are separate URLs that both answer with
 * GetMatchCombatListResponse. getMatchRuleJson gets only a CommonResponse.
 */
@RequestPath("match")
public interface MatchAPI {

	/**
	 * 添加对战组合
	 * @param userKey
	 * @param combatList
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/addCombat")          //添加战斗
	public void addCombat(@RequestParam(key="userKey") long userKey,
						  @RequestParam(key="combatList") List<MatchCombat> combatList,
						  @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


	/**
	 * 添加比赛线路
	 * @param matchRound
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/addRound")
	public void addRound(@RequestParam(key="matchRound") MatchRound matchRound,
						 @RequestParam(key="userKey") long userKey,
						 @RequestCallback(genericClass = AddMatchRoundResponse.class) Callback<AddMatchRoundResponse> callback);

	/**
	 *  自动  自由的分组
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/batchUpdateMatchCombatGroup")//大排线路
	public void batchUpdateMatchCombatGroup(@RequestParam(key = "matchKey") long matchKey,
										 	@RequestParam(key = "list") List<MatchRoundBean> list,
										 	@RequestParam(key="userKey") long userKey,
										 	@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
	/**
	 * 创建比赛
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/createMatch")
	public void createMatch(@RequestParam(key = "match")Match match,
							@RequestParam(key = "ruleList")List<PlayWayWrapper.PlayBase> ruleList,
							@RequestParam(key = "costList")List<ActivityCost> costList,
							@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * Deletes the round named by roundKey, with the acting userKey sent alongside. Unlike
	 * addRound, which returns an AddMatchRoundResponse, this call gets back only a CommonResponse.
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/deleteRound")
	public void deleteRound(@RequestParam(key = "roundKey") long roundKey,
							@RequestParam(key = "userKey") long userKey,
							@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 自动自由组 分组模式
	 * @param userKey  用户key
	 * @param roundKey  封装好的线路key
	 * @param grouptype： 1为随机分组有时间分组，2为随机分组无时间分组
	 * @param callback 返回自动分的组
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getAutomaticGroupList")
	public void getAutomaticGroupList(@RequestParam(key = "userKey") long userKey,
							 		@RequestParam(key = "roundKey") long roundKey,
							 		@RequestParam(key = "grouptype" ,encodeInclude=false)  int grouptype,
							 		@RequestCallback(genericClass = DoAutomaticGroupResponse.class) Callback<DoAutomaticGroupResponse> callback);

	/**
	 * 获取球队比赛报名列表
	 * @param teamKey
	 * @param matchKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getCanMatchTeamSignUpList")
	public void getCanMatchTeamSignUpList(@RequestParam(key="matchKey") long matchKey,
										  @RequestParam(key="teamKey") long teamKey,
										 @RequestCallback(genericClass = GetCanMatchTeamSignUpListResponse.class) Callback<GetCanMatchTeamSignUpListResponse> callback);

	/**
	 * 获取组合信息
	 * @param groupKey 组合key
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getCombatGroup")
	public void getCombatGroup(@RequestParam(key = "groupKey") long groupKey,
								@RequestCallback(genericClass = GetCombatGroupResponse.class) Callback<GetCombatGroupResponse> callback);

	/**
	 * 获取当前推荐比赛列表
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getHotMatchList")
	public void getHotMatchList(@RequestParam(key="offset", encodeInclude = false)int offset,
								@RequestParam(key="userKey") long userKey,
								@RequestCallback(genericClass = GetHotMatchListResponse.class) Callback<GetHotMatchListResponse> callback);
	/**
	 * 组合分组
	 * @param matchKey
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchCombatList")
	public void getMatchCombatList(@RequestParam(key = "matchKey") long matchKey,
								   @RequestParam(key = "userKey") long userKey,
								   @RequestCallback(genericClass = GetMatchCombatListResponse.class) Callback<GetMatchCombatListResponse> callback);

	/**
	 * 获取比赛费用列表
	 * @param matchKey
	 * @param userKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchCostList")
	public void getMatchCostList(@RequestParam(key = "matchKey") long matchKey,
								 @RequestParam(key = "userKey") long userKey,
								 @RequestCallback(genericClass = GetMyMatchCostListResponse.class) Callback<GetMyMatchCostListResponse> callback);

	/**
	 * 比赛分组列表
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchGroupList")
	public void getMatchGroupList(@RequestParam(key = "matchKey") long matchKey,
								   @RequestParam(key = "userKey") long userKey,
								   @RequestCallback(genericClass = GetMatchCombatListResponse.class) Callback<GetMatchCombatListResponse> callback);

	/**
	 * 获取比赛详情信息
	 * @param matchKey  比赛key
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchInfo")
	public void getMatchInfo(@RequestParam(key = "matchKey") long matchKey,
							 @RequestParam(key = "userKey") long userKey,
							 @RequestCallback(genericClass = GetMatchInfoResponse.class) Callback<GetMatchInfoResponse> callback);

	/**
	 * 获取比赛线路列表
	 * @param matchKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchRoundList")
	public void getMatchRoundList(@RequestParam(key = "matchKey") long matchKey,
							  	  @RequestParam(key = "userKey") long userKey,
							  	  @RequestCallback(genericClass = MatchRoundListResponse.class) Callback<MatchRoundListResponse> callback);

	/**
	 * 获取比赛规则玩法  成绩类型
	 * @param matchKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchRuleJson")
	public void getMatchRuleJson(@RequestParam(key = "matchKey") long matchKey,
								 @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 获取比赛报名列表
	 * @param matchKey 比赛key
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchSignUpList")
	public void getMatchSignUpList(@RequestParam(key="matchKey") long matchKey,
								   @RequestParam(key = "userKey") long userKey,
								   @RequestCallback(genericClass = GetMatchSignUpResponse.class) Callback<GetMatchSignUpResponse> callback);

	/**
	 * 获取比赛球队列表
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchTeamList")
	public void getMatchTeamList(@RequestParam(key = "matchKey") long matchKey,
						   		  @RequestParam(key = "userKey") long userKey,
						   		  @RequestCallback(genericClass = TeamResponse.class) Callback<TeamResponse> callback);

	/**
	 * 比赛团队成绩排行榜
	 * @param matchKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMatchTeamRankingList")
	public void getMatchTeamRankingList(@RequestParam(key = "matchKey") long matchKey,
						   		 @RequestCallback(genericClass = MatchTeamRankingResponse.class) Callback<MatchTeamRankingResponse> callback);

	/**
	 * 获取我的比赛列表
	 * @param offset    用於分页用：offset，表示起始偏移位置
	 * @param userKey 用户key
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getMyMatchList")
	public void getMyMatchList(@RequestParam(key="offset", encodeInclude = false)int offset,
							   @RequestParam(key="userKey") long userKey,
							   @RequestCallback(genericClass = GetMyMatchListResponse.class) Callback<GetMyMatchListResponse> callback);

	/**
	 * 获取两个球队之间对决记录
	 * @param groupKey
	 * @param callback
	 */
	@RequestMode(MD5 = true)
	@RequestURL("/getScoreRoundGroupList")
	public void getScoreRoundGroupList(@RequestParam(key = "groupKey") long groupKey,
						   		  @RequestCallback(genericClass = GetScoreRoundGroupListResponse.class) Callback<GetScoreRoundGroupListResponse> callback);

	/**
	 * 加入比赛--参加比赛
	 * @param userKey
	 * @param teamKey
	 * @param matchKey
	 * @param uName
	 * @param uMobile
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/joinMatch")
	public void joinMatch(@RequestParam(key = "userKey") long userKey,
						  @RequestParam(key = "teamKey") long teamKey,
						  @RequestParam(key = "matchKey") long matchKey,
						  @RequestParam(key = "userName") String uName,
						  @RequestParam(key = "userMobile") String uMobile,
						  @RequestCallback(genericClass = JoinMatchResponse.class) Callback<JoinMatchResponse> callback);

	/**
	 * 更新比赛
	 * @param match
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/updateMatch")
	public void updateMatch(@RequestParam(key = "match")Match match,
							@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 推拉组合分组
	 * @param groupKey
	 * @param groupIndex
	 * @param sortIndex
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/updateMatchCombatGroup")
	public void updateMatchCombatGroup(@RequestParam(key = "groupKey")long groupKey,
									   @RequestParam(key = "groupIndex")int groupIndex,
									   @RequestParam(key = "sortIndex")int sortIndex,
									   @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

	/**
	 * 更新比赛费用
	 * @param userKey
	 * @param matchKey
	 * @param costList
	 * @param callback
	 */
	@RequestMethod(HttpMethod.POST)
	@RequestMode(MD5 = true)
	@RequestURL("/updateMatchCost")
	public void updateMatchCost(@RequestParam(key = "userKey")long userKey,
								@RequestParam(key = "matchKey")long matchKey,
								@RequestParam(key = "costList") List<MatchCost> costList,
								@RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
}
