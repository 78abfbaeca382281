// Stand-in for the com.android.pc IOC framework (not served by any registry):
// click binder: calls method(View) or method().
package com.android.pc.ioc.view.listener;

import android.view.View;

public class OnClick extends OnListener implements View.OnClickListener {
    @Override
    int arity() {
        return 1;
    }

    @Override
    void listen(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        call(v);
    }
}
