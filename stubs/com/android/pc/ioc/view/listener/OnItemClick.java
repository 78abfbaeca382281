// Stand-in for the com.android.pc IOC framework (not served by any registry):
// item click binder of an AdapterView: calls method(AdapterView, View, int, long) or method().
package com.android.pc.ioc.view.listener;

import android.view.View;
import android.widget.AdapterView;

public class OnItemClick extends OnListener implements AdapterView.OnItemClickListener {
    @Override
    int arity() {
        return 4;
    }

    @Override
    void listen(View view) {
        ((AdapterView<?>) view).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        call(parent, view, position, id);
    }
}
