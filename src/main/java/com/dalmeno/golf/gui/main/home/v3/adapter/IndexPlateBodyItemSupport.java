/*
 * Maps each body's server layoutType to a local view type, and each view type to its layout
 * resource, for IndexPlateBodyAdapter. Any layoutType that matches none of the known values
 * becomes LAYOUT_TYPE_LOW_VERSION and is shown with the low-version reminder layout.
 */
package com.dalmeno.golf.gui.main.home.v3.adapter;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.IndexPlateBody;
import com.dalmeno.golf.common.MultiTypeSupport;

public class IndexPlateBodyItemSupport implements MultiTypeSupport<IndexPlateBody> {
    public static final int LAYOUT_TYPE_IMAGE = 1;//图片类型
    public static final int LAYOUT_TYPE_GOODS = 2;//商品类型
    public static final int LAYOUT_TYPE_TEAM = 3;//球队类型
    public static final int LAYOUT_TYPE_BALL = 4;//球场类型
    public static final int LAYOUT_TYPE_LOW_VERSION = 5;//低版本号提醒
    public static final int LAYOUT_TYPE_GOLF_PACKAGE = 6;//高尔夫欧旅游推荐
    public static final int LAYOUT_TYPE_MATCH_NEWS = 7;

    @Override
    public int getViewTypeCount() {
        return -1;
    }

    @Override
    public int getItemViewType(int position, IndexPlateBody data) {
        // Server constants are translated, not passed through; for example,
        // IndexPlateBody.LAYOUT_TYPE_NEWS becomes LAYOUT_TYPE_MATCH_NEWS (7), and a value that
        // matches nothing becomes 5. data must be non-null, because its layoutType is read
        // directly.
        return data.layoutType == IndexPlateBody.LAYOUT_TYPE_IMAGE ? LAYOUT_TYPE_IMAGE : data.layoutType == IndexPlateBody.LAYOUT_TYPE_BALL ? LAYOUT_TYPE_BALL : data.layoutType == IndexPlateBody.LAYOUT_TYPE_GOODS ? LAYOUT_TYPE_GOODS
                : data.layoutType == IndexPlateBody.LAYOUT_TYPE_TEAM ? LAYOUT_TYPE_TEAM
                : (data.layoutType == IndexPlateBody.LAYOUT_TYPE_GOLF_PACKAGE ? LAYOUT_TYPE_GOLF_PACKAGE : data.layoutType == IndexPlateBody.LAYOUT_TYPE_NEWS ? LAYOUT_TYPE_MATCH_NEWS : LAYOUT_TYPE_LOW_VERSION);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Each of types 1 to 7 has a layout; any other value returns 0, which getItemViewType
        // above never produces.
        return viewType == LAYOUT_TYPE_BALL ? R.layout.item_home_fragment_ball_parks : (viewType == LAYOUT_TYPE_GOODS ? R.layout.item_home_fragment_goods
                : (viewType == LAYOUT_TYPE_IMAGE ? R.layout.item_home_fragment_images : (viewType == LAYOUT_TYPE_TEAM ? R.layout.item_home_fragment_teams
                : (viewType == LAYOUT_TYPE_LOW_VERSION ? R.layout.item_low_version_remind : (viewType == LAYOUT_TYPE_GOLF_PACKAGE ? R.layout.item_home_fragment_golf_package :
                (viewType == LAYOUT_TYPE_MATCH_NEWS ? R.layout.item_home_fragment_news : 0))))));
    }
}
