/*
 * Declares, as annotated method signatures with no bodies, the calls the app makes to the team
 * service: team search and details, members and their rights, activities with their costs,
 * sign-ups, groups and payments, albums and media, prizes, guest audits, province statistics, and
 * team balance and withdrawals. Each method's annotations carry what a request needs: a relative
 * URL under the interface's path, POST where marked, MD5 or SYNC mode where marked, and a key
 * string for each argument. Results arrive through a Callback parameter, except in the three
 * methods marked Mode.SYNC, which return their response instead. The interface holds no state, so
 * calls share nothing but the argument values passed in.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivityCostListResponse;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.DefaultTeamActivityPrizeResponse;
import com.dalmeno.golf.bean.GetBookProvinceListResponse;
import com.dalmeno.golf.bean.GetBookProvinceStatisticsResponse;
import com.dalmeno.golf.bean.GetFindActivityListResponse;
import com.dalmeno.golf.bean.GetGuestSignUpVerifyListResponse;
import com.dalmeno.golf.bean.GetTeamActivityListByBallResponse;
import com.dalmeno.golf.bean.GetTeamActivityMapInfoResponse;
import com.dalmeno.golf.bean.GetTeamActivitySignUpResponse;
import com.dalmeno.golf.bean.GetTeamBalanceResponse;
import com.dalmeno.golf.bean.GetTeamMediaListAllResponse;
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
import com.dalmeno.golf.bean.TeamMediaResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.annotation.HttpMethod;
import com.dalmeno.golf.function.apifactory.annotation.Mode;
import com.dalmeno.golf.function.apifactory.annotation.RequestCallback;
import com.dalmeno.golf.function.apifactory.annotation.RequestMethod;
import com.dalmeno.golf.function.apifactory.annotation.RequestMode;
import com.dalmeno.golf.function.apifactory.annotation.RequestParam;
import com.dalmeno.golf.function.apifactory.annotation.RequestPath;
import com.dalmeno.golf.function.apifactory.annotation.RequestURL;
import com.dalmeno.golf.function.apifactory.cache.CacheMode;

import java.math.BigDecimal;
import java.util.List;

@RequestPath("team")
public interface TeamAPI {
    /**
     * 根据条件获取球队信息

     *
     * @param crtyName  创建城市
     * @param province  行政区划 比如重厦门市，或者重庆市
     * @param likeName  输入的球队名称 可以做模糊查询
     * @param longitude 用户地址的经度()
     * @param latitude  用户地址的维度
     * @param offset    分页偏移
     * @param callback
     */
    @RequestURL("/getTeamList")
    void getBallTeamList(@RequestParam(key="crtyName") String crtyName,
                         @RequestParam(key="province") String province,
                         @RequestParam(key="likeName") String likeName,
                         @RequestParam(key="longitude") double longitude,
                         @RequestParam(key="latitude") double latitude,
                         @RequestParam(encodeInclude = false,key="offset") int offset, @RequestCallback(genericClass = TeamResponse.class) Callback<TeamResponse> callback);

    /**
     * Synchronous twin of the getBallTeamList above: same URL and the same six keys in the same
     * order, but marked Mode.SYNC and returning the TeamResponse instead of taking a Callback.
     * Java picks between the two overloads by argument count, so passing a callback selects the
     * asynchronous one. Keep the two declarations in step, since a URL or key changed in one alone
     * would make the two ways of loading the team list send different requests. getSearchTeamList
     * below differs from this one only by its URL and an extra rows key.
     */
    @RequestMode(Mode.SYNC)
    @RequestURL("/getTeamList")
    TeamResponse getBallTeamList(@RequestParam(key="crtyName") String crtyName,
                                 @RequestParam(key="province") String province,
                                 @RequestParam(key="likeName") String likeName,
                                 @RequestParam(key="longitude") double longitude,
                                 @RequestParam(key="latitude") double latitude,
                                 @RequestParam(encodeInclude = false,key="offset") int offset);

    /**
     * 同步搜索球队
     *
     * @param rows 每页条数
     */
    @RequestMode(Mode.SYNC)
    @RequestURL("/getSearchTeamList")
    TeamResponse getSearchTeamList(@RequestParam(key="crtyName") String crtyName,
                                   @RequestParam(key="province") String province,
                                   @RequestParam(key="likeName") String likeName,
                                   @RequestParam(key="longitude") double longitude,
                                   @RequestParam(key="latitude") double latitude,
                                   @RequestParam(encodeInclude = false,key="offset") int offset,
                                   @RequestParam(key="rows") int rows);
    /**
     * 获取球队基本信息
     *
     * @param teamKey
     * @param userKey
     * @param callback
     */
    @RequestURL("/getTeamInfo")
    void getBallTeamInfo(@RequestParam(key="teamKey") long teamKey, @RequestParam(key="userKey") long userKey, @RequestCallback(genericClass = TeamInfoResponse.class) Callback<TeamInfoResponse> callback);

    /**
     * 获取球队参与的活动列表

     *
     * @param userKey  当前用户的账号
     * @param offset   分页表示
     * @param callback
     */
    @RequestURL("/getMyTeamActivityList")
    void getMyTeamActivityList(@RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset, @RequestCallback(genericClass = MyTeamActivityResponse.class) Callback<MyTeamActivityResponse> callback);

    /**
     * 获取当前的多有参与的活动
     *
     * @param userKey
     */
    @RequestURL("/getMyTeamActivityAll")
    void getMyTeamActivityAll(@RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset, @RequestCallback(genericClass = TeamActivityResponse.class) Callback<TeamActivityResponse> callback);

    /**
     * 创建球队活动
     *
     * @param teamActivity 活动的相关信息
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/createTeamActivity")
    void createBallTeamActivity(@RequestParam(key = "teamActivity") TeamActivity teamActivity,@RequestParam(key = "costList") List<ActivityCost> activityCosts, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 请求球队活动详情
     *
     * @param activityKey
     * @param userKey
     * @param callback
     */
    @RequestURL("/getTeamActivity")
    void getBallTeamActivity(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey,
                             @RequestCallback(genericClass = TeamActivityResponse.class) Callback<TeamActivityResponse> callback);

    /**
     * 更新球队活动
     *
     * @param teamActivity 团体活动的实体
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeamActivity")
    void updateBallTeamActivity(@RequestParam(key = "teamActivity") TeamActivity teamActivity, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 请求球队活动列表
     *
     * @param teamKey  球队账号
     * @param userKey  请求人的账号
     * @param callback
     */
    @RequestURL("/getTeamActivityList")
    void getBallTeamActivityList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset,
                                 @RequestCallback(genericClass = TeamActivityResponse.class) Callback<TeamActivityResponse> callback);

    /**
     * 请求球队活动报名信息

     *
     * @param teamKey
     * @param activityKey
     * @param offset
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamActivitySignUpList")
    void getBallTeamActivitySignUpList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "activityKey") long activityKey, @RequestParam(encodeInclude = false,key = "offset") int offset,@RequestParam(key = "userKey") long userKey,
                                       @RequestCallback(genericClass = TeamActivitySignUpResponse.class) Callback<TeamActivitySignUpResponse> callback);

    /**
     * 请求球队活动报名详情列表
     *
     * @param userKey
     * @param activityKey
     * @param offset
     * @param callback
     */
    @RequestURL("/getTeamActivitySignUpInfoList")
    void getBallTeamActivitySignUpInfoList(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "activityKey") long activityKey, @RequestParam(encodeInclude = false,key = "offset") int offset,
                                           @RequestCallback(genericClass = TeamActivitySignUpInfoResponse.class) Callback<TeamActivitySignUpInfoResponse> callback);

    /**
     * 删除球队活动
     *
     * @param activityKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/delTeamActivity")
    @RequestMode(MD5 = true)
    void delTeamActivity(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 分管理员审核
     *
     * @param teamKey
     * @param userKey
     * @param memberKey
     * @param state
     * @param callback
     */
    @RequestURL("/auditTeamMember")
    @RequestMethod(HttpMethod.POST)
    void auditBallTeamMember(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey,
                             @RequestParam(key = "memberKey") long memberKey, @RequestParam(key = "state") int state,
                             @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 审核对话框 获取管理员列表

     *
     * @param teamKey
     * @param userKey
     * @param offset
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getAuditTeamMemberList")
    void getAuditBallTeamMemberList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset
            , @RequestCallback(genericClass = TeamMemberListResponse.class) Callback<TeamMemberListResponse> callback);


    @RequestURL("/getAwardedInfo")
    void getAwardedInfo(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey,
                        @RequestCallback(genericClass = TeamActivityPrizeResponse.class) Callback<TeamActivityPrizeResponse> callback);


    /**
     * 根据球场筛选条件 获取球队参与的活动

     *
     * @param userKey
     * @param offset
     * @param ballKey
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamActivityListByBall")
    void getTeamActivityListByBall(@RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset, @RequestParam(key = "ballKey") long ballKey, @RequestCallback(genericClass = GetTeamActivityListByBallResponse.class) Callback<GetTeamActivityListByBallResponse> callback);


    /**
     * 批量删除球队媒体
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/batchDeleteTeamMedia")
    void batchDeleteTeamMedia(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "timeKeyList") List<Long> timeKeyList, @RequestParam(key = "teamKey") long  teamKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 创建球队
     *
     * @param team
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/createTeam")
    void createBallTeam(@RequestParam(key = "team") Team team, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * Changes the maximum group value of one activity by POST. Unlike most writes in this
     * interface it sends no userKey and is not marked MD5, so the request holds only the maxGroup
     * int and the activity's long key. maxGroup is declared before activityKey: a long value
     * passed first is rejected by the compiler, but if both values are held in int variables,
     * passing them in the wrong order compiles and sends each number under the other key.
     */
    @RequestURL("/updateTeamActivityMaxGroup")
    @RequestMethod(HttpMethod.POST)
    void updateTeamActivityMaxGroup(@RequestParam(key = "maxGroup")int maxGroup,@RequestParam(key = "activityKey")long activityKey,@RequestCallback(genericClass = CommonResponse.class)Callback<CommonResponse> callback);

    /**
     * Replaces the cost list of an existing activity by POST with MD5 mode, on behalf of the given
     * userKey. The list goes out under the same "costList" key that createBallTeamActivity uses
     * for its ActivityCost list, so creation and later edits send costs in one shape, and
     * getTeamActivityCostList below reads them back. The answer is a plain CommonResponse, as for
     * the other writes here.
     */
    @RequestMode(MD5 = true)
    @RequestURL("/updateTeamActivityCost")
    @RequestMethod(HttpMethod.POST)
    void updateTeamActivityCost(@RequestParam(key = "userKey")long userKey,@RequestParam(key = "activityKey")long activityKey,@RequestParam(key = "costList")List<ActivityCost> costList,@RequestCallback(genericClass=CommonResponse.class)Callback<CommonResponse> callback);
    /**
     * Reads the costs of one activity for the given user, delivered as an
     * ActivityCostListResponse; it is the read side of the costList sent by createBallTeamActivity
     * and updateTeamActivityCost. It is marked MD5 but not POST. Its order is activityKey then
     * userKey, the reverse of updateTeamActivityCost's userKey then activityKey; both are long, so
     * a call copied from one to the other compiles and sends the two keys swapped.
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamActivityCostList")
    void getTeamActivityCostList(@RequestParam(key = "activityKey")long activityKey,@RequestParam(key = "userKey") long userKey,@RequestCallback(genericClass=ActivityCostListResponse.class)Callback<ActivityCostListResponse> callback);




    /**
     * 用户报名信息

     *
     * @param signUpList 活动信息,
     * @param signUpInfo   报名信息

     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doTeamActivitySignUp")
    void signUpBallActivity(@RequestParam(key = "teamSignUpList") List<TeamActivitySignUp> signUpList
            , @RequestParam(key = "info") TeamActivitySignUpInfo signUpInfo, @RequestParam(key = "invoice") Invoice invoice
            , @RequestParam(key = "address") InvoiceAddress address, @RequestParam(key = "srcType") int srcType
            , @RequestParam(key = "deviceID") String deviceID, @RequestCallback(genericClass = ActivitySignUpResp.class) Callback<ActivitySignUpResp> callback);


    /**
     * 创建媒体信息

     *
     * @param teamMedia
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/createTeamMedia")
    void saveBallMedia(@RequestParam(key = "teamMedia") TeamMedia teamMedia, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 获取所有的图片

     *
     * @param albumKey
     * @param offsetID
     * @param callback
     */
    @RequestURL("/getTeamMediaList")
    void getBallTeamMediaList(@RequestParam(key = "albumKey") long albumKey, @RequestParam(encodeInclude = false,key = "offset") int offsetID, @RequestCallback(genericClass = TeamMediaResponse.class) Callback<TeamMediaResponse> callback);


    /**
     * 真正删除图片

     *
     * @param userKey
     * @param teamKey
     * @param timeKeyList
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/batchDeleteTeamAlbum")
    void batchDeleteBallTeamAlbum(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "timeKeyList") List<Long> timeKeyList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 创建相册
     *
     * @param teamAlbum
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/createTeamAlbum")
    void createBallAlbum(@RequestParam(key = "teamAlbum") TeamAlbum teamAlbum, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 请求影集
     *
     * @param teamKey
     * @param userKey
     * @param offset
     * @param callback
     */
    @RequestURL("/getTeamAlbumList")
    void getBallTeamAlbumList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset,
                              @RequestCallback(genericClass = TeamAlbumResponse.class) Callback<TeamAlbumResponse> callback);


    /**
     * 更新相册图片内容

     *
     * @param userKey
     * @param timeKey
     * @param mediaKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeamAlbum")
    void updateBallAlbum(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "timeKey") long timeKey,
                         @RequestParam(key = "name") String name, @RequestParam(key = "info") String info
            , @RequestParam(key = "power") int power, @RequestParam(key = "mediaKey") long mediaKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback
    );


    /**
     * 更新球队的信息

     *
     * @param teamKey
     * @param userKey
     * @param name
     * @param info
     * @param notice
     * @param details
     * @param answerKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeam")
    void updateBallTeam(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey,
                        @RequestParam(key = "name") String name, @RequestParam(key = "info") String info,
                        @RequestParam(key = "notice") String notice, @RequestParam(key = "details") String details
            , @RequestParam(key = "answerKey") long answerKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback
    );


    /**
     * 更新成员权限

     *
     * @param teamKey
     * @param userKey
     * @param memberKey
     * @param openPowers
     * @param identity
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeamMemberPower")
    void updateMemberBallPower(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey,
                               @RequestParam(key = "memberKey") long memberKey, @RequestParam(key = "power") String openPowers
            , @RequestParam(key = "identity") int identity
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback
    );


    /**
     * 调整球队索引

     *
     * @param oldKey
     * @param newKey
     * @param groupPosition
     * @param childPosition
     * @param userKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeamActivityGroupIndex")
    void updateBallTeamActivityGroup(@RequestParam(key = "oldSignUpKey") long oldKey, @RequestParam(key = "newSignUpKey") long newKey
            , @RequestParam(key = "groupIndex") int groupPosition, @RequestParam(key = "sortIndex") int childPosition
            , @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 调整成员的位置
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/updateTeamMember")
    void updateMember(@RequestParam(key = "newMembr") TeamMember newMembr, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 删除用户
     *
     * @param teamKey     球队账号
     * @param userKey     操作人的账号
     * @param timeKeyList 被删除成员的账号
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/batchDeletTeamMember")
    void batchDeleteBallTeamMember(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(key = "timeKeyList") List<Long> timeKeyList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * Removes one member by POST, sending the teamID parameter under the "teamKey" key, the same
     * key the batch form above uses. Argument order is team, member, then acting user, whereas
     * batchDeleteBallTeamMember takes team, acting user, then a list of keys; memberKey and
     * userKey are both long, so swapping them compiles and would name the acting user as the
     * member to remove. Use this form for a single memberKey and the batch form for a timeKeyList.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/deleteTeamMember")
    void deleteTeamMember(@RequestParam(key = "teamKey") long teamID, @RequestParam(key = "memberKey") long memberKey
            , @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 申请加入球队
     *
     * @param teamMember
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/reqJoinTeam")
    void joinBallTeamReq(@RequestParam(key = "teamMemeber") TeamMember teamMember, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * @param teamKey
     * @param userKey
     * @param callback
     */
    @RequestURL("/getTeamMemberList")
    @RequestMode(MD5 = true)
    void getBallTeamMemberList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false,key = "offset") int offset, @RequestCallback(genericClass = TeamMemberListResponse.class) Callback<TeamMemberListResponse> callback);


    /**
     * 自动分组
     *
     * @param activityKey
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/automaticGroup")
    @RequestMode(MD5 = true)
    void automaticGroup(@RequestParam(key = "activity") long activityKey, @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 获取活动报名分组列表
     *
     * @param activityKey
     * @param callback
     */
    @RequestURL("/getTeamActivitySignUpGroupList")
    void getBallTeamActivitySignUpGroupList(@RequestParam(key = "activityKey") long activityKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 批量添加待审核用户
     *
     * @param teamKey
     * @param activityKey
     * @param activitySignUps
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/batchAddLineTeamActivitySignUp")
    @RequestMode(MD5 = true)
    void batchAddLineTeamActivitySignUp(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "teamActivitySignUpList") List<TeamActivitySignUp> activitySignUps, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 添加待审核用户
     *
     * @param activitySignUps
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/addLineTeamActivitySignUp")
    @RequestMode(MD5 = true)
    void addLineTeamActivitySignUp(@RequestParam(key = "teamActivitySignUp") TeamActivitySignUp activitySignUps, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 删除待审核用户
     *
     * @param teamKey
     * @param userKey
     * @param signupKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/deleteLineTeamActivitySignUp")
    @RequestMode(MD5 = true)
    void deleteLineTeamActivitySignUp(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(key = "signupKey") long signupKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 请求执照信息得到所有的媒体
     *
     * @param userKey
     * @param teamKey
     * @param activityKey
     * @param off
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamMediaListAll")
    void getTeamMediaListAll(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestParam(encodeInclude = false, key = "activityKey") long activityKey, @RequestParam(encodeInclude = false, key = "off") int off
            , @RequestCallback(genericClass = GetTeamMediaListAllResponse.class) Callback<GetTeamMediaListAllResponse> callback);


    /**
     * 发送多张媒体信息
     *
     * @param userKey
     * @param albumKey
     * @param mediaType
     * @param mediaKeyList
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true, value = Mode.SYNC)
    @RequestURL("/batchCreateTeamMedia")
    CommonResponse batchCreateTeamMedia(@RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "albumKey") long albumKey, @RequestParam(key = "mediaType") int mediaType
            , @RequestParam(key = "mediaKeys") List<Long> mediaKeyList);


    /**
     * 请求开放奖项
     *
     * @param activityKey
     * @param callback
     */
    @RequestURL("/getDefaultPrizeList")
    void getDefaultPrizeList(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = DefaultTeamActivityPrizeResponse.class) Callback<DefaultTeamActivityPrizeResponse> callback);


    /**
     * 获取活动的所有奖项
     *
     * @param activityKey
     * @param callback
     */
    @RequestURL("/getTeamActivityPrizeAllList")
    void getTeamActivityPrizeAllList(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "activityKey") long activityKey, @RequestCallback(genericClass = TeamActivityPrizeResponse.class) Callback<TeamActivityPrizeResponse> callback);


    /**
     * 删除自定义奖项
     *
     * @param userKey
     * @param prizeKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doDeletePrize")
    void doDeleteCustomPrize(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "prizeKey") long prizeKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    @RequestURL("/getPublishPrizeList")
    void getPublishPrizeList(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = TeamActivityPrizeResponse.class) Callback<TeamActivityPrizeResponse> callback);

    /**
     * 发布奖项

     *
     * @param activityKey
     * @param userKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doPublishPrize")
    void doPublishPrize(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 修改默认奖项
     *
     * @param userKey
     * @param teamKey
     * @param activityKey
     * @param defaultList
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSaveDefaultPrize")
    void doUpdateDefaultPrize(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "defaultList") List<String> defaultList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 保存
     *
     * @param userKey
     * @param prize
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSavePrize")
    void doSavePrize(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "prize") TeamActivityPrize prize, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 批量保存数据
     *
     * @param teamKey
     * @param activityKey
     * @param userKey
     * @param dataList
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doBatchSavePrize")
    @RequestMode(MD5 = true)
    void doBatchSavePrize(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "activityKey") long activityKey
            , @RequestParam(key = "userKey") long userKey, @RequestParam(key = "prizeList") List<TeamActivityPrize> dataList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 发布奖项内容
     *
     * @param activityKey
     * @param userKey
     * @param prizeList
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doPublishNameList")
    void doPublishPrizeInfo(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "prizeList") List<TeamActivityPrize> prizeList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 批量保存并发布
     *
     * @param activityKey
     * @param userKey
     * @param dataList
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSavePublishPrize")
    void doSavePublishPrize(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "prizeList") List<TeamActivityPrize> dataList
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 给奖项选择用户
     *
     * @param teamKey
     * @param activityKey
     * @param prizeKey
     * @param signUpKeyList
     * @param userKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSavePrizeUser")
    void doSavePrizeUser(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "activityKey") long activityKey
            , @RequestParam(key = "prizeKey") long prizeKey, @RequestParam(key = "signupKeyList") List<Long> signUpKeyList
            , @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 请求报名
     *
     * @param activityKey
     * @param callback
     */
    @RequestURL("/getUserActivitySignUpList")
    void getUserActivitySignUpList(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = TeamActivitySignUpResponse.class) Callback<TeamActivitySignUpResponse> callback);

    /**
     * 获取用户在活动中的报名信息
     *
     * @param activityKey
     * @param userKey
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getUserTeamActivitySignUp")
    void getUserTeamActivitySignUp(@RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = GetTeamActivitySignUpResponse.class) Callback<GetTeamActivitySignUpResponse> callback);


    /**
     * 操作游客与球队
     *
     * @param userKey
     * @param teamKey
     * @param activityKey
     * @param signupKey
     * @param state
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doAuditeTeamActivitySignupGuest")
    @RequestMode(MD5 = true)
    void doAuditeTeamActivitySignupGuest(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "signupKey") long signupKey, @RequestParam(key = "state") int state, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback
    );

    /**
     * Lists guest sign-ups awaiting audit for one activity of one team, answered as a
     * GetGuestSignUpVerifyListResponse. It sends userKey, teamKey and activityKey in the same
     * order as doAuditeTeamActivitySignupGuest above and doAllowGuestsSignup below, so one set of
     * three values serves listing, auditing an entry and setting the guest sign-up state; the
     * audit call adds the chosen signupKey and an int state. The URL spells Signup while the Java
     * name spells SignUp; only the URL string is part of the request.
     */
    @RequestURL("/getGuestSignupTeamActivityAuditeList")
    @RequestMode(MD5 = true)
    void getGuestSignUpTeamActivityAuditeList(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestParam(key = "activityKey") long activityKey
            , @RequestCallback(genericClass = GetGuestSignUpVerifyListResponse.class) Callback<GetGuestSignUpVerifyListResponse> callback);


    /**
     * 主队允许游客报名

     *
     * @param userKey
     * @param teamKey
     * @param activityKey
     * @param state
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doAllowGuestsSignup")
    @RequestMode(MD5 = true)
    void doAllowGuestsSignup(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestParam(key = "activityKey") long activityKey, @RequestParam(key = "state") int state
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback
    );


    /**
     * 获取活动省份列表
     *
     * @param callback
     */
    @RequestURL(url = "https://res.sports.example/download/json/TeamActivityArea.json", value = "")
    @RequestMode(cacheMode = CacheMode.ONLY_NET_DISABLE)
    void getTeamActivityProvinceList(@RequestCallback(genericClass = GetBookProvinceListResponse.class) Callback<GetBookProvinceListResponse> callback);


    /**
     * 获取各省份活动的分布
     *
     * @param callback
     * @param userKey
     */
    @RequestURL("/getTeamActivityProvinceStatistics")
    @RequestMode(MD5 = true)
    void getTeamActivityProvinceStatistics(@RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = GetBookProvinceStatisticsResponse.class) Callback<GetBookProvinceStatisticsResponse> callback);

    /**
     * 获取地图信息
     *
     * @param userKey
     * @param provinceName
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamActivityMapInfo")
    void getTeamActivityMapInfo(@RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "provinceName") String provinceName
            , @RequestCallback(genericClass = GetTeamActivityMapInfoResponse.class) Callback<GetTeamActivityMapInfoResponse> callback);

    /**
     * 按省份获取球队活动列表
     *
     * @param callback
     * @param userKey
     * @param sortType
     * @param offset
     */
    @RequestURL("/getTeamActivityListByProvince")
    @RequestMode(MD5 = true)
    void getMyTeamActivityListByProvince(@RequestParam(key = "userKey") long userKey
            , @RequestParam(encodeInclude = false, key = "offset") long offset
            , @RequestParam(encodeInclude = false, key = "sortType") long sortType
            , @RequestParam(encodeInclude = false, key = "province") String province
            , @RequestParam(encodeInclude = false, key = "latitude") double latitude
            , @RequestParam(encodeInclude = false, key = "longitude") double longitude
            , @RequestCallback(genericClass = GetFindActivityListResponse.class) Callback<GetFindActivityListResponse> callback);


    /**
     * 获取所有球队列表
     *
     * @param userKey
     * @param callback
     */
    @RequestURL("/getMyTeamListAll")
    @RequestMode(MD5 = true)
    void getMyTeamListAll(@RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = MyTeamListResponse.class) Callback<MyTeamListResponse> callback);

    /**
     * 获取我的球队
     *
     * @param callback
     * @param userKey
     * @param offset
     */
    @RequestURL("/getMyTeamList")
    void getMyBallTeamList(@RequestParam(key = "userKey") long userKey
            , @RequestParam(encodeInclude = false, key = "offset") int offset
            , @RequestCallback(genericClass = MyTeamListResponse.class) Callback<MyTeamListResponse> callback);


    /**
     * 获取球队金额
     *
     * @param callback
     * @param userKey
     * @param teamKey
     */
    @RequestURL("/getTeamBalance")
    void getTeamBalance(@RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "teamKey") long teamKey
            , @RequestCallback(genericClass = GetTeamBalanceResponse.class) Callback<GetTeamBalanceResponse> callback);


    /**
     * 获取授权
     *
     * @param albumKey
     * @param userKey
     * @param offset
     * @param callback
     */
    @RequestURL("/getTeamMediaRoleList")
    @RequestMode(MD5 = true)
    void getTeamMediaRoleList(@RequestParam(key = "albumKey") long albumKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false, key = "offset") int offset
            , @RequestCallback(genericClass = TeamMediaResponse.class) Callback<TeamMediaResponse> callback
    );


    /**
     * 获取提现记录明细
     *
     * @param teamKey
     * @param userKey
     * @param offset
     * @param callback
     */
    @RequestMode(MD5 = true)
    @RequestURL("/getTeamWithDrawList")
    void getTeamWithDrawList(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey, @RequestParam(encodeInclude = false, key = "offset") int offset
            , @RequestCallback(genericClass = TransDetailsResponse.class) Callback<TransDetailsResponse> callback);


    /**
     * 审核请求加入球队
     */
    @RequestMode(MD5 = true)
    @RequestURL("/doTeamActivitySignupRequestJoinTeam")
    @RequestMethod(HttpMethod.POST)
    void doTeamActivitySignupRequestJoinTeam(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "signup") TeamActivitySignUp signup, @RequestParam(key = "activityKey") long activityKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 对用户报名的活动支付
     *
     * @param signupKeyList
     * @param info
     * @param invoice
     * @param address
     * @param callback
     */
    @RequestURL("/doTeamActivitySignUpPay")
    @RequestMethod(HttpMethod.POST)
    void doTeamActivitySignUpPay(@RequestParam(key = "signupKeyList") List<Long> signupKeyList, @RequestParam(key = "info") TeamActivitySignUpInfo info
            , @RequestParam(key = "invoice") Invoice invoice, @RequestParam(key = "address") InvoiceAddress address
            , @RequestCallback(genericClass = ActivitySignUpResp.class) Callback<ActivitySignUpResp> callback);


    /**
     * 分管理删除球队
     *
     * @param teamKey
     * @param userKey
     * @param callback
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/delTeam")
    void delBallTeam(@RequestParam(key = "teamKey") long teamKey
            , @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);


    /**
     * 取消报名
     */
    @RequestURL("/doUnSignUpTeamActivity")
    @RequestMethod(HttpMethod.POST)
    void doTeamActivityUnsignUp(@RequestParam(key = "signupKeyList") List<Long> signupKeyList
            , @RequestParam(key = "activityKey") long activityKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 设置账户管理员
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSetAccountMgr")
    void doSetAccountMgr(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "memberKey") long memberKey
            , @RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "checkCode") String checkCode
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 取消管理
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doUnSetAccountMgr")
    void doUnSetAccountMgr(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "memberKey") long memberKey
            , @RequestParam(key = "userKey") long userKey
            , @RequestParam(key = "checkCode") String checkCode
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 向账户管理员发送短信验证码
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSendSmsCheckCodeToAccountMgr")
    void doSendSmsCheckCodeToAccountMgr(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "userKey") long userKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * 由账户管理员发送短信验证码
     */
    @RequestMethod(HttpMethod.POST)
    @RequestURL("/doSendSmsCheckCodeFromAccountMgr")
    void doSendSmsCheckCodeFromAccountMgr(@RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "memberKey") long memberKey
            , @RequestParam(key = "userKey") long userKey, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * Requests a check code for a team withdrawal by POST with MD5, sending userKey then teamKey.
     * doTeamWithDraw below is the withdrawal method that takes a checkCode string, and this is the
     * one URL here naming a withdraw check code. The order differs from
     * doSendSmsCheckCodeToAccountMgr and getTeamWithDrawList, which both take teamKey first; all
     * these keys are long, so arguments copied between them compile even when reversed.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doSendTeamWithDrawCheckCode")
    void doSendTeamWithDrawCheckCode(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey
            , @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);

    /**
     * Withdraws an amount for a team by POST with MD5, sending the amount, the check code and a
     * remark. money is a BigDecimal, which holds decimal amounts exactly: new BigDecimal("0.10")
     * keeps the value 0.10 with two decimal places, while the double 0.1 is stored as the nearest
     * binary fraction and new BigDecimal(0.1) carries that long approximation. Building the amount
     * from a String or from BigDecimal.valueOf keeps it exact. userKey precedes teamKey here, as
     * in getTeamBalance.
     */
    @RequestMethod(HttpMethod.POST)
    @RequestMode(MD5 = true)
    @RequestURL("/doTeamWithDraw")
    void doTeamWithDraw(@RequestParam(key = "userKey") long userKey, @RequestParam(key = "teamKey") long teamKey, @RequestParam(key = "money") BigDecimal money, @RequestParam(key = "checkCode") String checkCode, @RequestParam(key = "remark") String remark, @RequestCallback(genericClass = CommonResponse.class) Callback<CommonResponse> callback);
}
