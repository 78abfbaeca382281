// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): a user as the IM shows them. Only
// the id is kept: the stand-in shows no chat screens, so the name and portrait are not needed.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String userId;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
