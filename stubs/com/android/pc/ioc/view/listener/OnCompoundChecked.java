// Stand-in for the com.android.pc IOC framework (not served by any registry):
// checked-change binder of a CompoundButton: calls method(CompoundButton, boolean) or method().
package com.android.pc.ioc.view.listener;

import android.view.View;
import android.widget.CompoundButton;

public class OnCompoundChecked extends OnListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    int arity() {
        return 2;
    }

    @Override
    void listen(View view) {
        ((CompoundButton) view).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        call(buttonView, isChecked);
    }
}
