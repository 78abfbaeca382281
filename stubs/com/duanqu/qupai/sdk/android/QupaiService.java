// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): there is no recorder, so the
// record page does not open and no result comes back; settings are taken and dropped.
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class QupaiService {
    public void initRecord(VideoSessionCreateInfo info, ProjectOptions projectOptions, UISettings uiSettings) {
    }

    public void showRecordPage(Activity activity, int requestCode, boolean showGuide) {
    }

    public void deleteDraft(Context context, Intent data) {
    }
}
