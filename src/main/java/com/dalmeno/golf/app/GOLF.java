package com.dalmeno.golf.app;

import com.dalmeno.golf.app.impl.LoginRequestIMPL;
import com.dalmeno.golf.app.interfaces.LoginRequest;

/**
 * 全局常量和服务
 */
public class GOLF {

    /**
     * Same as android:versionName in AndroidManifest.xml.
     */
    public static final String VERSION_NAME = "1.0";

    public static final LoginRequest loginRequest = new LoginRequestIMPL();
}
