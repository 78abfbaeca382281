package com.dalmeno.golf.gui.match;

import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 球洞赛规则设置
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_hole_match_rule_set)
public class HoleMatchRuleSetActivity extends BasicActivity {

}
