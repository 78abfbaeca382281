/*
 * Shows the pole match rule layout inside the common parent container through layout injection,
 * with no further setup.
 */
package com.dalmeno.golf.gui.match;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_pole_match_rule_set)
public class PoleMatchRuleSetActivity extends BasicActivity {
    @InjectInit
    private void init() {

    }
}
