/*
 * Wraps each score-related remote operation of ScoreAPI in a static method that callers invoke
 * with plain arguments and an optional Callback. Every method follows the same path. It gets a
 * ScoreAPI from APIFactory and forwards its arguments unchanged and in the same order. It also
 * passes an ObjectCallback built for the expected response class. That ObjectCallback relays a
 * successful response to the caller's onSuccess and a failure to onFail, and skips both when the
 * caller passed null. The class has no fields, so nothing here ties one call to another or forces
 * an order between them.
 */
package com.dalmeno.golf.function;

import com.dalmeno.golf.bean.CaddieScoreResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.FinishScoreResponse;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.GetTeamScoreResponse;
import com.dalmeno.golf.bean.GetUserScoreResponse;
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
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and no fields, so every call stands alone. The only object shared
 * across calls is whatever APIFactory returns.
 */
public class ScoreFunc {

    /**
     * 获取杆数排名
     *
     * @param teamKey     球队标识
     * @param userKey     登录用户标识
     * @param srcKey      来源标识
     * @param srcType     来源类型
     * @param round       轮次
     * @param rankingType 榜单类型
     */
    public static void getScorePolenumberRanking(long teamKey, long userKey, long srcKey, int srcType, int round, int rankingType, final Callback<ScorePolenumberResponse> callback) {

        // The API object is requested on every call instead of being kept in a field. Whether the
        // same instance comes back each time is up to APIFactory.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Here teamKey comes before userKey, as in getUserScore and getTeamScore, while most other
        // methods start with userKey. Both are long, so swapping them still compiles and silently
        // sends the wrong keys.
        scoreAPI.scorePolenumberRanking(teamKey, userKey, srcKey, srcType, round, rankingType, new ObjectCallback<ScorePolenumberResponse>(ScorePolenumberResponse.class) {
            @Override
            public void onSuccess(ScorePolenumberResponse response) {
                // A null callback is accepted. The request is still sent, and its outcome is
                // simply dropped.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            protected void onFail() {
                // onFail has no parameter, so the caller learns only that the request failed, not
                // why. Any error detail stays inside ObjectCallback.
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 获取比分信息
     *
     * @param teamKey  球队标识
     * @param userKey  登录用户标识
     * @param srcKey   来源标识
     * @param srcType  来源类型
     * @param scoreKey 比分标识
     */
    public static void getUserScore(final long teamKey, final long userKey, final long srcKey, final int srcType, final long scoreKey, final Callback<GetUserScoreResponse> callback) {

        // No setup step in ScoreFunc has to run first. Each method obtains its own API object, so
        // methods can be called in any order.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // The class literal given to ObjectCallback tells it the concrete response type at
        // runtime. The generic parameter alone cannot provide that, because of type erasure.
        scoreAPI.getUserScore(teamKey, userKey, srcKey, srcType, scoreKey, new ObjectCallback<GetUserScoreResponse>(GetUserScoreResponse.class) {
            @Override
            public void onSuccess(GetUserScoreResponse response) {
                // The response is handed over as received. Nothing here inspects its content, so
                // any status it carries must be checked by the caller.
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取我的最近活动比分
     *
     * @param userKey 登录用户标识
     */
    public static void getUserLatelyActivity(final Long userKey, final Callback<UserLatelyActivityResponse> callback) {

        // userKey is a boxed Long here, unlike the primitive long used elsewhere, so a null can
        // reach ScoreAPI. This method does not guard against it.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        scoreAPI.getUserLatelyActivity(userKey, new ObjectCallback<UserLatelyActivityResponse>(UserLatelyActivityResponse.class) {
            @Override
            public void onSuccess(UserLatelyActivityResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null) {
                    // On failure the callback gets onFail only. onSuccess is not called with a
                    // null response, so callers need not null-check the response for failures that
                    // reach onFail.
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 创建比分
     *
     * @param userKey    登录用户标识
     * @param ballKey    球场标识
     * @param srcKey     来源标识
     * @param srcType    来源类型
     * @param createTime 创建时间
     * @param userList   用户比分列表
     */
    public static void createScore(long userKey, long ballKey, long srcKey, int srcType,String region1,String region2,final Date createTime, List<UserScoreBean> userList, final Callback<CreateScoreResponse> callback) {

        // region1 and region2 are not described in the doc comment. They are sent between srcType
        // and createTime in the same order. Both are Strings, so passing them swapped goes
        // unnoticed by the compiler.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // createTime and the per-player userList are passed through without validation. An empty
        // or null list is left for ScoreAPI or the server to deal with.
        scoreAPI.createScore(userKey, ballKey, srcKey, srcType,region1,region2, createTime, userList, new ObjectCallback<CreateScoreResponse>(CreateScoreResponse.class) {
            @Override
            public void onSuccess(CreateScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取比分标识对应的球员比分列表
     *
     * @param userKey  登录用户标识
     * @param scoreKey 比分标识
     */
    public static void getScoreList(long userKey, long scoreKey, final Callback<ScoreListResponse> callback) {

        // The wrapper name differs from the API method it calls, getOperationScoreList. Searching
        // ScoreAPI for getScoreList will not find the endpoint.
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        scoreAPI.getOperationScoreList(userKey, scoreKey, new ObjectCallback<ScoreListResponse>(ScoreListResponse.class) {
            @Override
            public void onSuccess(ScoreListResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取成绩历史记录
     *
     * @param userKey 登录用户标识
     * @param offset  分页查询起始值
     * @param likeStr 查询关键字
     */
    public static void getScoreHistory(long userKey, int offset, String likeStr, final Callback<ScoreHistoryListResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // offset and likeStr go out exactly as given. A negative offset is not clamped, and
        // likeStr is neither trimmed nor replaced when null. Paging past the first page means
        // calling again with a larger offset.
        scoreAPI.getScoreHistory(userKey, offset, likeStr, new ObjectCallback<ScoreHistoryListResponse>(ScoreHistoryListResponse.class) {
            @Override
            public void onSuccess(ScoreHistoryListResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 保存成绩
     *
     * @param userKey 登录用户标识
     * @param list    用户比分列表
     */
    public static void saveScore(long userKey, List<UserScoreBean> list, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // CommonResponse is the shared result type for eight methods here. They are saveScore,
        // takeScore, deleteScore, makeupTeamScore, saveAlmost, saveTeamActivityScore,
        // publishTeamActivityScore and setAlmost.
        scoreAPI.saveScore(userKey, list, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 完成保存成绩
     *
     * @param userKey  登录用户标识
     * @param scoreKey 比分标识
     */
    public static void finishScore(long userKey, long scoreKey, final Callback<FinishScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Only the two keys are sent. This class keeps no record of which scores were created or
        // saved, so it cannot check that scoreKey refers to one.
        scoreAPI.finishScore(userKey, scoreKey, new ObjectCallback<FinishScoreResponse>(FinishScoreResponse.class) {
            @Override
            public void onSuccess(FinishScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取用户比分根据邀请码
     *
     * @param invitationCode 邀请码
     */
    public static void getUserScoreByInvitationCode(String invitationCode, final Callback<ScoreByInvitationCodeResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // This is the only method in the class that sends no user key. The invitation code alone
        // selects the score.
        scoreAPI.getUserScoreByInvitationCode(invitationCode, new ObjectCallback<ScoreByInvitationCodeResponse>(ScoreByInvitationCodeResponse.class) {
            @Override
            public void onSuccess(ScoreByInvitationCodeResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 领取成绩
     *
     * @param userKey        登录用户标识
     * @param invitationCode 邀请码
     */
    public static void takeScore(long userKey, String invitationCode, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // takeScore sends the same kind of invitation code together with userKey. It does not
        // depend on an earlier getUserScoreByInvitationCode call, and nothing here requires one.
        scoreAPI.takeScore(userKey, invitationCode, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 成绩首页统计数据
     *
     * @param userKey 登录用户标识
     */
    public static void getUserScoreStatisticsMain(long userKey, final Callback<ScoreMainResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Only userKey is sent. Any aggregation behind the statistics comes back inside
        // ScoreMainResponse rather than being computed in this class.
        scoreAPI.getUserScoreStatisticsMain(userKey, new ObjectCallback<ScoreMainResponse>(ScoreMainResponse.class) {
            @Override
            public void onSuccess(ScoreMainResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 删除成绩
     *
     * @param userKey  登录用户标识
     * @param scoreKey 比分标识
     */
    public static void deleteScore(long userKey, long scoreKey, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // No score data is cached in this class, so a delete leaves nothing local to invalidate.
        // Callers holding earlier lists must reload them themselves.
        scoreAPI.deleteScore(userKey, scoreKey, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取今日比分
     *
     * @param userKey 登录用户标识
     */
    public static void getTodayScore(long userKey, final Callback<GetSamedayScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // No date is passed, so which day counts as today is decided past this method, not by the
        // device clock here.
        scoreAPI.getTodayScore(userKey, new ObjectCallback<GetSamedayScoreResponse>(GetSamedayScoreResponse.class) {
            @Override
            public void onSuccess(GetSamedayScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 补录成绩
     *
     * @param userKey       登录用户Key
     * @param activityKey   球队活动Key
     * @param userScoreBean 用户成绩
     */
    public static void makeupTeamScore(long userKey, long activityKey, String region1, String region2, UserScoreBean userScoreBean, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Unlike createScore, which sends a list, this sends a single UserScoreBean. The two
        // region strings sit right after the keys in the same order as they were received.
        scoreAPI.makeupTeamScore(userKey, activityKey, region1, region2, userScoreBean, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 保存差点
     *
     * @param userKey  登录用户标识
     * @param teamKey  球队标识
     * @param scoreKey 成绩标识
     */
    public static void saveAlmost(long userKey, long teamKey, long scoreKey, BigDecimal almost, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // almost is a BigDecimal, which keeps decimal digits exactly. A value such as 12.3 is
        // forwarded as 12.3, not as the binary approximation a double would hold.
        scoreAPI.saveAlmost(userKey, teamKey, scoreKey, almost, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取球队活动成绩管理列表
     *
     * @param userKey         登录用户标识
     * @param teamActivityKey 球队活动标识
     */
    public static void getTeamActivityScoreMgrList(long userKey, long teamActivityKey, final Callback<TeamActivityScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // teamActivityKey is the only filter sent besides userKey. The whole management list for
        // that activity comes back in one TeamActivityScoreResponse.
        scoreAPI.getTeamActivityScoreMgrList(userKey, teamActivityKey, new ObjectCallback<TeamActivityScoreResponse>(TeamActivityScoreResponse.class) {
            @Override
            public void onSuccess(TeamActivityScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 保存球队活动成绩
     *
     * @param userKey      登录用户标识
     * @param teamKey      球队标识
     * @param activityKey  球队活动标识
     * @param scoreKeyList 成绩标识
     */
    public static void saveTeamActivityScore(long userKey, long teamKey, long activityKey, List<Long> scoreKeyList, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // scoreKeyList holds boxed Long values and is forwarded unchanged. Duplicates, nulls or an
        // empty list are not filtered before sending.
        scoreAPI.saveTeamActivityScore(userKey, teamKey, activityKey, scoreKeyList, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 发布球队活动比分
     *
     * @param userKey     登录用户标识
     * @param teamKey     球队标识
     * @param activityKey 球队活动标识
     */
    public static void publishTeamActivityScore(long userKey, long teamKey, long activityKey, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Publishing sends only the three keys. No score data travels with it, so scores already
        // stored for the activity are what gets published.
        scoreAPI.publishTeamActivityScore(userKey, teamKey, activityKey, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取球队成绩年度概览
     *
     * @param userKey 登录用户标识
     * @param teamKey 球队标识
     * @param year    年份
     * @param offset  分页查询起始值
     */
    public static void getTeamYearScoreOverviewList(long userKey, long teamKey, Date year, Integer offset, final Callback<TeamYearScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // year is a full Date rather than a year number, and the whole Date is forwarded. offset
        // is a boxed Integer, so a null can be passed through as well.
        scoreAPI.getTeamYearScoreOverviewList(userKey, teamKey, year, offset, new ObjectCallback<TeamYearScoreResponse>(TeamYearScoreResponse.class) {
            @Override
            public void onSuccess(TeamYearScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取比赛直播成绩
     *
     * @param userKey         登录用户标识
     * @param teamActivityKey 球队活动标识
     */
    public static void getScoreDirectSeeding(long userKey, long teamActivityKey, final Callback<TeamScoreLiveResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // One request gives one snapshot of the live scores. This method does not poll, so
        // refreshing a live view means calling it again.
        scoreAPI.getScoreDirectSeeding(userKey, teamActivityKey, new ObjectCallback<TeamScoreLiveResponse>(TeamScoreLiveResponse.class) {
            @Override
            public void onSuccess(TeamScoreLiveResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取球队成绩
     *
     * @param teamKey  球队标识
     * @param userKey  登录用户标识
     * @param srcKey   来源标识
     * @param srcType  来源类型
     * @param scoreKey 比分标识
     */
    public static void getTeamScore(long teamKey, long userKey, long srcKey, int srcType, long scoreKey, final Callback<GetTeamScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Takes the same argument list, in the same order, as getUserScore, but expects
        // GetTeamScoreResponse instead. Mixing up the two methods compiles but parses a different
        // response type.
        scoreAPI.getTeamScore(teamKey, userKey, srcKey, srcType, scoreKey, new ObjectCallback<GetTeamScoreResponse>(GetTeamScoreResponse.class) {
            @Override
            public void onSuccess(GetTeamScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 球队比赛历史记录
     *
     * @param userKey 登录用户标识
     * @param teamKey 球队标识
     * @param offset  起始下标
     * @param likeStr 查询关键字
     */
    public static void getTeamActivityHistoryList(long userKey, long teamKey, Integer offset, String likeStr, final Callback<TeamScoreHisCardResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // offset is a boxed Integer here, while getScoreHistory takes a primitive int. Callers
        // paging both lists must handle that difference.
        scoreAPI.getTeamActivityHistoryList(userKey, teamKey, offset, likeStr, new ObjectCallback<TeamScoreHisCardResponse>(TeamScoreHisCardResponse.class) {
            @Override
            public void onSuccess(TeamScoreHisCardResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 设置差点类型
     *
     * @param userKey         登录用户标识
     * @param teamKey         球队标识
     * @param teamActivityKey 球队活动标识
     * @param almostType      差点类型
     */
    public static void setAlmost(long userKey, long teamKey, long teamActivityKey, int almostType, final Callback<CommonResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // almostType is a plain int that is not range-checked here. An unknown value is sent as
        // is.
        scoreAPI.setAlmost(userKey, teamKey, teamActivityKey, almostType, new ObjectCallback<CommonResponse>(CommonResponse.class) {
            @Override
            public void onSuccess(CommonResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 获取已发布的杆数排名
     *
     * @param teamKey     球队标识
     * @param userKey     登录用户标识
     * @param srcKey      来源标识
     * @param srcType     来源类型
     * @param rankingType 排名类型
     */
    public static void getReleasePolenumberRanking(long teamKey, long userKey, long srcKey, long srcType, long rankingType, final Callback<TeamScoreRankingResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // srcType and rankingType are declared long here, whereas getScorePolenumberRanking takes
        // them as int. An int argument widens automatically, for example 2 becomes 2L, so existing
        // int constants still work.
        scoreAPI.getReleasePolenumberRanking(teamKey, userKey, srcKey, srcType, rankingType, new ObjectCallback<TeamScoreRankingResponse>(TeamScoreRankingResponse.class) {
            @Override
            public void onSuccess(TeamScoreRankingResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 查询球童战绩首页
     *
     * @param userKey 登录用户标识
     */
    public static void getCaddieRecordHome(long userKey, final Callback<CaddieScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // This method and getUserCaddieRecordHome take the same argument and expect the same
        // response class. They differ only in which ScoreAPI method they invoke.
        scoreAPI.getCaddieRecordHome(userKey, new ObjectCallback<CaddieScoreResponse>(CaddieScoreResponse.class) {
            @Override
            public void onSuccess(CaddieScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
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
     * 查询用户球童战绩首页
     *
     * @param userKey 登录用户标识
     */
    public static void getUserCaddieRecordHome(long userKey, final Callback<CaddieScoreResponse> callback) {

        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);

        // Reuses CaddieScoreResponse, so both caddie record screens can share one parsing type.
        // The endpoint chosen decides what data fills it.
        scoreAPI.getUserCaddieRecordHome(userKey, new ObjectCallback<CaddieScoreResponse>(CaddieScoreResponse.class) {
            @Override
            public void onSuccess(CaddieScoreResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            protected void onFail() {
                if (callback != null) {
                    // As in every method above, a failure is reported without detail. A null
                    // callback makes the failure go unseen.
                    callback.onFail();
                }
            }
        });
    }
}
