/*
 * Keeps the logged-in user in a static field backed by AppConfigs under the key "current_user".
 * The user is loaded on first read, and every save or clear is written through to AppConfigs.
 */
package com.dalmeno.golf.function.provider;

import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.UserLogin;

    /**
     * 用户
     */

    public class UserProvider {
        private static UserLogin currentUser;

        public static UserLogin getCurrentLoginUser(){
            // A null cache triggers a reload, so while nothing is stored every call asks
            // AppConfigs again.
            if (currentUser == null) {
                currentUser = AppConfigs.getObject("current_user", UserLogin.class);
            }
            return currentUser;
        }

        public static void saveCurrentLoginUser(UserLogin loginUser){
            currentUser = loginUser;
            AppConfigs.saveObject("current_user",currentUser);
        }

        public static void clearCurrentLoginUser(){
            currentUser = null;
            AppConfigs.saveObject("current_user",null);
        }
    }
