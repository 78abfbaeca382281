/*
 * Records named user-interaction events with the analytics agent. Each static method forwards its
 * Context and one fixed event key to MobclickAgent.onEvent. Some also pass a map of attributes,
 * such as a title, link or province. The class holds no state, so calls need no order and can come
 * from any screen.
 */
package com.dalmeno.golf.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The key string, not the method name, identifies the event in reports. Renaming a method changes
 * nothing there, but editing a string records under a new key whose counts won't merge with the
 * old one.
 */
public class AppStatistics {

    /**
     * The tab_* keys form the bottom-tab group; each records a plain count with no attributes.
     */
    public static void onTabHomeClick(Context context) {
        MobclickAgent.onEvent(context, "tab_home_click");
    }

    public static void onTabBallFriendsClick(Context context) {
        MobclickAgent.onEvent(context, "tab_ball_friends_click");
    }

    public static void onTabMsgClick(Context context) {
        MobclickAgent.onEvent(context, "tab_msg_click");
    }

    public static void onTabMineClick(Context context) {
        MobclickAgent.onEvent(context, "tab_mine_click");
    }

    public static void onTabFindActivityClick(Context context) {
        MobclickAgent.onEvent(context, "tab_find_activity_click");
    }

    /**
     * Sends attributes "title" and "linkURL". The plate methods below use "plateTitle" instead, so
     * reports that combine banner and plate clicks must map both attribute names.
     */
    public static void onHomeBannerClick(Context context, String bannerTitle, String linkURL) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", bannerTitle);
        params.put("linkURL", linkURL);
        MobclickAgent.onEvent(context, "home_banner_click", params);
    }

    public static void onHomeStartScoreClick(Context context) {
        MobclickAgent.onEvent(context, "home_start_score_click");
    }

    public static void onHomeTeamClick(Context context) {
        MobclickAgent.onEvent(context, "home_team_click");
    }

    public static void onHomeNewMsgClick(Context context) {
        MobclickAgent.onEvent(context, "home_new_msg_click");
    }

    public static void onHomeBallParkBookingClick(Context context) {
        MobclickAgent.onEvent(context, "home_ball_park_booking_click");
    }

    public static void onHomeHistoryScoreClick(Context context) {
        MobclickAgent.onEvent(context, "home_history_score_click");
    }

    public static void onHomeShopClick(Context context) {
        MobclickAgent.onEvent(context, "home_shop_click");
    }

    public static void onHomeTraverPackageClick(Context context) {
        MobclickAgent.onEvent(context, "home_traver_package_click");
    }

    public static void onHomeServiceCustomClick(Context context) {
        MobclickAgent.onEvent(context, "home_service_custom_click");
    }

    /**
     * These method names omit "Home", yet both keys carry the home_ prefix, so they appear with
     * the other home_ events.
     */
    public static void onVoteClick(Context context) {
        MobclickAgent.onEvent(context, "home_vote_click");
    }

    public static void onCoachClick(Context context) {
        MobclickAgent.onEvent(context, "home_coach_click");
    }

    /**
     * Uses the same attribute keys as onHomePlateMoreClick; only the event key tells a tap on a
     * plate item apart from a tap on its "more" entry.
     */
    public static void onHomePlateClick(Context context, String plateTitle, String linkURL) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("plateTitle", plateTitle);
        params.put("linkURL", linkURL);
        MobclickAgent.onEvent(context, "home_plate_click", params);
    }

    public static void onHomePlateMoreClick(Context context, String plateTitle, String linkURL) {
        Map<String, String> params = new HashMap<>();
        params.put("plateTitle", plateTitle);
        params.put("linkURL", linkURL);
        MobclickAgent.onEvent(context, "home_plate_more_click", params);
    }

    /**
     * Team screen keys start with team_; the activity-page ones share team_activity_ with the
     * sign-up and guest events further down.
     */
    public static void onTeamCreateClick(Context context) {
        MobclickAgent.onEvent(context, "team_create_click");
    }

    public static void onTeamJoinMoreTeamClick(Context context) {
        MobclickAgent.onEvent(context, "team_join_more_team_click");
    }

    public static void onTeamMainActivityClick(Context context) {
        MobclickAgent.onEvent(context, "team_main_activity_click");
    }

    public static void onTeamMainAlbumClick(Context context) {
        MobclickAgent.onEvent(context, "team_main_album_click");
    }

    public static void onTeamMainManageClick(Context context) {
        MobclickAgent.onEvent(context, "team_main_manage_click");
    }

    public static void onTeamActivityMembersClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_members_click");
    }

    public static void onTeamActivityAlbumClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_album_click");
    }

    public static void onTeamActivityGradeClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_grade_click");
    }

    public static void onTeamActivityAwardPrizeClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_award_prize_click");
    }

    public static void onTeamActivityWithdrawClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_withdraw_click");
    }

    /**
     * Records the chosen province as an attribute, so switches can be counted per province under
     * one key.
     */
    public static void onBookingExchangeProvinceClick(Context context, String province) {
        Map<String, String> params = new HashMap<>();
        params.put("province", province);
        MobclickAgent.onEvent(context, "booking_exchange_province_click", params);
    }

    public static void onBookingMapClick(Context context) {
        MobclickAgent.onEvent(context, "booking_map_click");
    }

    public static void onBookingSearchClick(Context context) {
        MobclickAgent.onEvent(context, "booking_search_click");
    }

    /**
     * A plain count per tap on a course list item; which course was tapped is not recorded.
     */
    public static void onBookingBallParkItemClick(Context context){
        MobclickAgent.onEvent(context,"booking_ball_park_item_click");
    }


    /**
     * Message tab events, all under the msg_ prefix.
     */
    public static void onMsgSystemClick(Context context) {
        MobclickAgent.onEvent(context, "msg_system_click");
    }

    public static void onMsgTeamClick(Context context) {
        MobclickAgent.onEvent(context, "msg_team_click");
    }

    public static void onMsgBallFriendsAddressBookClick(Context context) {
        MobclickAgent.onEvent(context, "msg_ball_friends_address_book_click");
    }

    /**
     * Mine tab events, all under the mine_ prefix; onMineMyRedPackClick below does not use it.
     */
    public static void onMineInfoClick(Context context) {
        MobclickAgent.onEvent(context, "mine_info_click");
    }

    public static void onMineBallFriendsClick(Context context) {
        MobclickAgent.onEvent(context, "mine_ball_friends_click");
    }

    public static void onMineQrCodeClick(Context context) {
        MobclickAgent.onEvent(context, "mine_qr_code_click");
    }

    public static void onMineAccountClick(Context context) {
        MobclickAgent.onEvent(context, "mine_account_click");
    }

    public static void onMineLeagueMemberClick(Context context) {
        MobclickAgent.onEvent(context, "mine_league_member_click");
    }

    public static void onMineLeagueMemberCardShopClick(Context context) {
        MobclickAgent.onEvent(context, "mine_league_member_card_shop_click");
    }

    public static void onMineBookingOrderClick(Context context) {
        MobclickAgent.onEvent(context, "mine_booking_order_click");
    }

    public static void onMineTradeCenterClick(Context context) {
        MobclickAgent.onEvent(context, "mine_trade_center_click");
    }

    public static void onMineMoreClick(Context context) {
        MobclickAgent.onEvent(context, "mine_more_click");
    }

    /**
     * The caddie key nests under mine_more_, so a filter on mine_more_ covers both it and the
     * plain more click.
     */
    public static void onMineMoreCaddieClick(Context context) {
        MobclickAgent.onEvent(context, "mine_more_caddie_click");
    }

    /**
     * The find_activity_* keys have no _click suffix, unlike most keys here; match them exactly as
     * written.
     */
    public static void onFindActivityMineClick(Context context) {
        MobclickAgent.onEvent(context, "find_activity_mine");
    }

    public static void onFindActivitySignUpClick(Context context) {
        MobclickAgent.onEvent(context, "find_activity_sign_up");
    }

    public static void onFindActivitySignUpCommitClick(Context context) {
        MobclickAgent.onEvent(context, "find_activity_sign_up_commit");
    }

    public static void onFindActivitySignUpCancelClick(Context context) {
        MobclickAgent.onEvent(context, "find_activity_sign_up_cancel");
    }

    /**
     * These keys share the team_activity_ prefix with the team activity-page clicks above, so a
     * prefix filter groups sign-up with those page clicks.
     */
    public static void onTeamActivitySignUpClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_sign_up");
    }

    public static void onTeamActivitySignUpMoreClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_sign_up_more");
    }


    /**
     * The method names omit "Team", but both keys use team_activity_, placing guest events with
     * team activities.
     */
    public static void onGuestVerifyClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_guest_verify");
    }

    public static void onGuestJoinOpenClick(Context context) {
        MobclickAgent.onEvent(context, "team_activity_guest_join_open");
    }

    /**
     * Distinct from home_ball_park_booking_click: that key counts the home entry point, and these
     * two split bookings into general and league.
     */
    public static void onGeneralBallParkBookingClick(Context context) {
        MobclickAgent.onEvent(context, "ball_park_booking_general");
    }

    public static void onLeagueBallParkBookingClick(Context context) {
        MobclickAgent.onEvent(context, "ball_park_booking_league");
    }

    /**
     * The key starts with min_, not mine_, so a search for the mine_ prefix won't find this event.
     */
    public static void onMineMyRedPackClick(Context context) {
        MobclickAgent.onEvent(context, "min_my_red_pack_click");
    }

    /**
     * Red-pack sharing group; each channel has its own key under booking_red_pack_ and ending in
     * _share.
     */
    public static void onBookingRedPackWXShareClick(Context context) {
        MobclickAgent.onEvent(context, "booking_red_pack_wx_share");
    }

    public static void onBookingRedPackFriendCircleShareClick(Context context) {
        MobclickAgent.onEvent(context, "booking_red_pack_friend_circle_share");
    }

    /**
     * The key omits the "Friend" found in the method name and records as
     * booking_red_pack_sms_share.
     */
    public static void onBookingRedPackFriendSMSClick(Context context) {
        MobclickAgent.onEvent(context, "booking_red_pack_sms_share");
    }

    /**
     * Closing the share choice is recorded as booking_red_pack_cancel_share, with the same _share
     * ending as the channel events.
     */
    public static void onBookingRedPackCancelClick(Context context) {
        MobclickAgent.onEvent(context, "booking_red_pack_cancel_share");
    }
}
