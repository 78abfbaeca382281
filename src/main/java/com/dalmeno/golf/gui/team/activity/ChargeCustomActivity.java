package com.dalmeno.golf.gui.team.activity;

import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 * 自定义费用类型
 */
@InjectLayer(R.layout.activity_team_activity_charge_custom)
public class ChargeCustomActivity extends BasicActivity {

}
