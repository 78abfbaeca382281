package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.CaddieAuth;
import com.dalmeno.golf.bean.CaddieQCodeBeanResponse;
import com.dalmeno.golf.bean.CaddieScoreResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.FinishScoreResponse;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.GetTeamScoreResponse;
import com.dalmeno.golf.bean.GetUserLatelyChoiceResponse;
import com.dalmeno.golf.bean.GetUserScoreResponse;
import com.dalmeno.golf.bean.HasMainScoreResponse;
import com.dalmeno.golf.bean.QCodeFinishResponse;
import com.dalmeno.golf.bean.ScoreByInvitationCodeResponse;
import com.dalmeno.golf.bean.ScoreHistoryListResponse;
import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.ScoreMainResponse;
import com.dalmeno.golf.bean.ScorePolenumberResponse;
import com.dalmeno.golf.bean.TeamActivityScoreResponse;
import com.dalmeno.golf.bean.TeamScoreHisCardResponse;
import com.dalmeno.golf.bean.TeamScoreLiveResponse;
import com.dalmeno.golf.bean.TeamScoreRankingResponse;
import com.dalmeno.golf.bean.TeamYearScoreResponse;
import com.dalmeno.golf.bean.UserLatelyActivityResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 成绩接口
 */
@RequestPath("score")
public interface ScoreAPI {


    /**
     * 获取某场活动(属相同用户班组)里的有效成绩
     * 获取某个pk活动 或者 练习中的有效成绩
     * @param userKey 用户key
     * @param srcKey 来源key
     * @param srcType 来源类型
     * @param scoreKey 可空
     */
    @RequestMode(MD5=true)
    @RequestURL("/getUserScore")
    public void getUserScore(@RequestParam(key = "teamKey")long teamKey,
                             @RequestParam(key = "userKey")long userKey,
                             @RequestParam(key = "srcKey")long srcKey,
                             @RequestParam(key = "srcType")int srcType,
                             @RequestParam(key = "scoreKey",encodeInclude = false)long scoreKey,
                             @RequestCallback(genericClass = GetUserScoreResponse.class)Callback<GetUserScoreResponse> callback);

    /**
     * 球场管理员的球场成绩
     * @param userKey
     * @param teamActivityKey
     */
    @RequestMode(MD5=true)
    @RequestURL("/getTeamActivityScoreMgrList")
    public void getTeamActivityScoreMgrList(@RequestParam(key = "userKey")long userKey,
                                    @RequestParam(key = "teamActivityKey")long teamActivityKey,
                                    @RequestCallback(genericClass = TeamActivityScoreResponse.class)Callback<TeamActivityScoreResponse> callback);

    /**
     * 取某场活动的成绩
     * 获取某个pk活动 或者 练习中的有效成绩
     * @param teamKey 球队key
     * @param userKey 用户key
     * @param srcKey 来源key
     * @param srcType 来源类型：0-练习 1-pk
     * @param callback 回调
     */
    @RequestMode(MD5=true)
    @RequestURL("/getTeamScore")
    public void getTeamScore(@RequestParam(key = "teamKey")long teamKey,
                             @RequestParam(key = "userKey")long userKey,
                             @RequestParam(key = "srcKey")long srcKey,
                             @RequestParam(key = "srcType")int srcType,
                             @RequestParam(key = "scoreKey",encodeInclude = false)long scoreKey,
                             @RequestCallback(genericClass = GetTeamScoreResponse.class)Callback<GetTeamScoreResponse> callback);


    /**
     * 获取用户主页成绩统计
     * @param userKey 用户key
     */
    @RequestMode(MD5=true)
    @RequestURL("/getUserScoreStatisticsMain")
    public void getUserScoreStatisticsMain(@RequestParam(key = "userKey")long userKey,
                                           @RequestCallback(genericClass = ScoreMainResponse.class)Callback<ScoreMainResponse> callback);

    /**
     * 得到用户的成绩卡片类别列表
     * @param userKey 用户key
     * @param likeStr 模糊查询
     * @param offset 偏移
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getScoreHistory")
    public void getScoreHistory(@RequestParam(key = "userKey") long userKey,
                                @RequestParam(key = "offset",encodeInclude = false)int offset,
                                @RequestParam(key = "likeStr",encodeInclude = false)String likeStr,
                                @RequestCallback(genericClass = ScoreHistoryListResponse.class)Callback<ScoreHistoryListResponse> callback);

    /**
     * 实时获取杆数和排行
     * @param teamKey 球队key
     * @param userKey 用户key
     * @param srcKey 来源key
     * @param srcType 来源类型：0-练习 1-pk
     * @param round 得到指定排名那一轮的成绩排名
     * @param rankingType 排行榜类型:0-净杆数;1-毛杆数；2-单轮净杆数； 3-单轮毛杆数
     * @param callback 回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/scorePolenumberRanking")
    public void scorePolenumberRanking(@RequestParam(key = "teamKey") long teamKey,
                                       @RequestParam(key = "userKey") long userKey,
                                       @RequestParam(key = "srcKey") long srcKey,
                                       @RequestParam(key = "srcType") int srcType,
                                       @RequestParam(key = "round") int round,
                                       @RequestParam(key = "rankingType") int rankingType,
                                       @RequestCallback(genericClass = ScorePolenumberResponse.class) Callback<ScorePolenumberResponse> callback);

    /**
     * 保存设置接近
     * @param userKey  用户key
     * @param teamKey  球队key
     * @param teamActivityKey  球队活动key
     * @param almostType  面板类型
     * @param callback 回调
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/setAlmost")
    public void setAlmost(@RequestParam(key = "userKey") long userKey,
                          @RequestParam(key = "teamKey") long teamKey,
                          @RequestParam(key = "teamActivityKey") long teamActivityKey,
                          @RequestParam(key = "almostType")int almostType,
                          @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
    /**
     * 根据邀请码领取个人主页成绩
     * @param userKey 用户key
     * @param invitationCode 邀请码
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/receiveScore")
    public void takeScore(@RequestParam(key = "userKey") long userKey,
                          @RequestParam(key = "invitationCode") String invitationCode,
                          @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 扫描二维码搜索成绩
     * @param invitationCode 邀请码
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserScoreByInvitationCode")
    public void getUserScoreByInvitationCode(@RequestParam(key = "invitationCode")String invitationCode,
                                             @RequestCallback(genericClass = ScoreByInvitationCodeResponse.class)Callback<ScoreByInvitationCodeResponse> callback);

    /**
     * 获取直播成绩
     * @param userKey 用户名(拿用户searchRange)
     * @param teamActivityKey 活动key
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getScoreDirectSeeding")
    public void getScoreDirectSeeding(@RequestParam(key = "userKey")long userKey,
                                      @RequestParam(key = "teamActivityKey")long teamActivityKey,
                                      @RequestCallback(genericClass = TeamScoreLiveResponse.class)Callback<TeamScoreLiveResponse> callback);
    /**
     * 保存成绩
     * @param userKey 用户key
     * @param userScoreList 成绩列表
     */
    @RequestMode(MD5=true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/saveScore")
    public void saveScore(@RequestParam(key = "userKey")long userKey,
                          @RequestParam(key = "list")List<UserScoreBean> userScoreList,
                          @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 球队场次录入保存
     * @param userKey 用户key
     * @param activityKey 球队活动key
     * @param region1 球洞区间(前九洞)
     * @param region2 球洞区间(后九洞)
     * @param userScoreBean 用户成绩对象
     */
    @RequestMode(MD5=true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/makeupTeamScore")
    public void makeupTeamScore(@RequestParam(key = "userKey")long userKey,
                          @RequestParam(key = "activityKey")long activityKey,
                          @RequestParam(key = "region1")String region1,
                          @RequestParam(key = "region2")String region2,
                          @RequestParam(key = "userScoreBean")UserScoreBean userScoreBean,
                          @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 球队版成绩录入
     * @param userKey 用户key
     * @param list 成绩列表(只包含 integerArray senatorAwared almost死球这些用户相关成绩信息 )
     */
    @RequestMode(MD5=true, value = Mode.SYNC)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/saveScore")
    public CommonResponse saveScoreSync(@RequestParam(key = "userKey")long userKey,
                                        @RequestParam(key = "list")List<UserScoreBean> list);

    /**
     * 根据选中的成绩的key去发布和修改展示成绩
     * @param userKey 用户key
     * @param teamKey 球队key
     * @param activityKey 球队活动key
     * @param scoreKeyList 最终展示成绩的key列表
     */
    @RequestMode(MD5=true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/saveTeamActivityScore")
    public void saveTeamActivityScore(@RequestParam(key = "userKey")long userKey,
                                @RequestParam(key = "teamKey")long teamKey,
                                @RequestParam(key = "activityKey")long activityKey,
                                @RequestParam(key = "scoreKeyList")List<Long> scoreKeyList,
                                @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 发布球队活动成绩
     * @param userKey 用户key
     * @param teamKey 球队key
     * @param activityKey 球队活动key
     */
    @RequestMode(MD5=true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/publishTeamActivityScore")
    public void publishTeamActivityScore(@RequestParam(key = "userKey")long userKey,
                                @RequestParam(key = "teamKey")long teamKey,
                                @RequestParam(key = "activityKey")long activityKey,
                                @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 锁定活动成绩
     * @param userKey 用户key
     * @param activityKey 活动key
     * @param lockScore 锁定成绩 0：解锁，1：锁定
     * @param callback 回调
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/lockActivityScore")
    void lockActivityScore(@RequestParam(key = "userKey") long userKey,
                           @RequestParam(key = "activityKey") long activityKey,
                           @RequestParam(key = "lockScore") int lockScore,
                           @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 创建成绩
     * @param userKey 用户key
     * @param ballKey 球场key
     * @param srcKey 来源key
     * @param srcType 来源类型
     * @param region1 球洞区间(前九洞)
     * @param region2 球洞区间(后九洞)
     * @param createTime 创建时间
     * @param userList 用户成绩列表
     * @param callback 回调
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/createScore")
    void createScore(@RequestParam(key = "userKey") long userKey,
                     @RequestParam(key = "ballKey") long ballKey,
                     @RequestParam(key = "srcKey") long srcKey,
                     @RequestParam(key = "srcType") int srcType,
                     @RequestParam(key = "region1") String region1,
                     @RequestParam(key = "region2") String region2,
                     @RequestParam(key = "createTime") Date createTime,
                     @RequestParam(key = "userList") List<? extends UserScoreBean> userList,
                     @RequestCallback(genericClass = CreateScoreResponse.class) Callback<CreateScoreResponse> callback);

    /**
     * 保存接近模式
     * @param userKey
     * @param teamKey
     * @param scoreKey
     * @param almost
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/saveAlmost")
    void saveAlmost(@RequestParam(key = "userKey") long userKey,@RequestParam(key = "teamKey") long teamKey,
                    @RequestParam(key = "scoreKey") long scoreKey,@RequestParam(key = "almost") BigDecimal almost,
                    @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 完成成绩操作
     * @param userKey 用户key
     * @param scoreKey 成绩key
     * @param callback 回调
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/finishScore")
    void finishScore(@RequestParam(key = "userKey") long userKey,@RequestParam(key = "scoreKey") long scoreKey,
                     @RequestCallback(genericClass = FinishScoreResponse.class) Callback<FinishScoreResponse> callback);

    /**
     * 删除成绩
     * @param userKey 用户key
     * @param scoreKey 成绩key
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/deleteScore")
    void deleteScore(@RequestParam(key = "userKey") long userKey,@RequestParam(key = "scoreKey") long scoreKey,
                     @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 保存 成绩卡的二维码
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doRegUserQCode")
    void doRegCaddieQCode(@RequestParam(key = "qcodeUserKey") long qcodeUserKey,
                          @RequestParam(key = "qCodeID") long qCodeID,
                          @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 获得caddie二维码
     */
    @RequestMode(MD5 = true, value = Mode.SYNC)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/queryLoopCaddieQCodeState")
    CaddieQCodeBeanResponse queryLoopCaddieQCodeState(@RequestParam(key = "qCodeID") long qCodeID);

    /**
     * 提交成绩卡的二维码
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doCommitCaddieQCode")
    void doCommitCaddieQCode(@RequestParam(key = "qCodeID") long qCodeID,
                             @RequestParam(key = "state") int state,
                             @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 成绩卡二维码 -- 标识和caddie 完成绑定
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doQCodeFinish")
    void doQCodeFinish(@RequestParam(key = "scanUserKey") long scanUserKey,
                       @RequestParam(key = "qCodeID") long qCodeID,
                       @RequestCallback(genericClass = QCodeFinishResponse.class) Callback<QCodeFinishResponse> callback);

    /**
     * 保存caddie授权设置
     * @param userKey 用户key
     * @param caddieAuth 授权设置
     * @param callback 回调
     */
    @RequestMode(MD5=true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSaveCaddieAuth")
    void caddieAuth(@RequestParam(key = "userKey")long userKey,
                           @RequestParam(key = "caddieAuth")CaddieAuth caddieAuth,
                           @RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * 获取当前的成绩的暂存记录
     * @param userKey   用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserLatelyChoice")
    void getUserLatelyChoice(@RequestParam(key = "userKey") long userKey,
                             @RequestCallback(genericClass = GetUserLatelyChoiceResponse.class) Callback<GetUserLatelyChoiceResponse> callback);

    /**
     * 获取是否已经开启 仅自己可见
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getCaddieAuth")
    void getCaddieAuth(@RequestParam(key = "userKey") long userKey,
                       @RequestCallback(genericClass = GetCaddieAuthResponse.class) Callback<GetCaddieAuthResponse> callback);

    /**
     * 获取用户home的成绩列表
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getCaddieRecord")
    void getCaddieRecordHome(@RequestParam(key = "userKey") long userKey,
                             @RequestCallback(genericClass = CaddieScoreResponse.class) Callback<CaddieScoreResponse> callback);

    /**
     * 获取用户主页的成绩列表
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserCaddieRecordHome")
    void getUserCaddieRecordHome(@RequestParam(key = "userKey") long userKey,
                                 @RequestCallback(genericClass = CaddieScoreResponse.class) Callback<CaddieScoreResponse> callback);

    /**
     * 获取今日成绩记录
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTodayScore")
    void getTodayScore(@RequestParam(key = "userKey") long userKey,
                       @RequestCallback(genericClass = GetSamedayScoreResponse.class) Callback<GetSamedayScoreResponse> callback);

    /**
     * 判断是否已经有成绩记录了
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/hasCaddieRecord")
    void hasCaddieRecord(@RequestParam(key = "userKey") long userKey,
                         @RequestCallback(genericClass = GetCaddieAuthResponse.class) Callback<GetCaddieAuthResponse> callback);

    /**
     * 是否是 主力手
     * @param userKey  用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/hasMainScore")
    void hasMainScore(@RequestParam(key = "userKey") long userKey,
                      @RequestCallback(genericClass = HasMainScoreResponse.class) Callback<HasMainScoreResponse> callback);

    /**
     * 获取近期活动
     * @param userKey 用户key
     * @param callback  回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserLatelyActivity")
    void getUserLatelyActivity(@RequestParam(key = "userKey")long userKey,
                               @RequestCallback(genericClass = UserLatelyActivityResponse.class)Callback<UserLatelyActivityResponse> callback);

    /**
     * 获取球队场次成绩历史记录
     * @param userKey 用户key
     * @param teamKey 球队key
     * @param offset 偏移
     * @param likeStr 模糊查询
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamActivityHistoryList")
    void getTeamActivityHistoryList(@RequestParam(key = "userKey")long userKey,
                              @RequestParam(key = "teamKey") long teamKey,
                              @RequestParam(key = "offset", encodeInclude = false)Integer offset,
                              @RequestParam(key = "likeStr", encodeInclude = false)String likeStr,
                              @RequestCallback(genericClass = TeamScoreHisCardResponse.class)Callback<TeamScoreHisCardResponse> callback);

    /**
     * 获取单场次球队活动下的成绩列表
     * @param userKey 用户key
     * @param scoreKey 初始成绩key
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getOperationScoreList")
    void getOperationScoreList(@RequestParam(key = "userKey")long userKey,
                               @RequestParam(key = "scoreKey")long scoreKey,
                               @RequestCallback(genericClass = ScoreListResponse.class)Callback<ScoreListResponse> callback);

    /**
     * 获取球队场次发布的活动积分累计主页
     * @param userKey 用户key
     * @param teamKey 球队key
     * @param year 年份
     * @param offset 偏移
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamYearScoreOverviewList")
    void getTeamYearScoreOverviewList(@RequestParam(key = "userKey")long userKey, @RequestParam(key = "teamKey")long teamKey,
                                   @RequestParam(key = "year") Date year, @RequestParam(key = "offset",encodeInclude = false) Integer offset,
                                   @RequestCallback(genericClass = TeamYearScoreResponse.class)Callback<TeamYearScoreResponse> callback);

    /**
     * 获取指定成绩之前的所有排名
     * @param teamKey 球队key
     * @param userKey 用户key
     * @param srcKey 来源key
     * @param srcType 来源类型 0-练习
     * @param rankingType 排名类型
     * @param callback 回调
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getReleasePolenumberRanking")
    void getReleasePolenumberRanking(@RequestParam(key = "teamKey")long teamKey,
                                     @RequestParam(key = "userKey") long userKey,
                                     @RequestParam(key = "srcKey") long srcKey,
                                     @RequestParam(key = "srcType") long srcType,
                                     @RequestParam(key = "rankingType",encodeInclude = false) long rankingType,
                                     @RequestCallback(genericClass = TeamScoreRankingResponse.class) Callback<TeamScoreRankingResponse> callback);
}
