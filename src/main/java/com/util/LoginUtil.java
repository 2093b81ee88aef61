/*
 * Keeps login state as plain string preferences: login writes uid and token, and logOut blanks
 * only the token, so the uid stays for the next session. The one eager instance holds no state of
 * its own.
 */
package com.util;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the logged-in uid and token in the preferences, where the game reads them back.
 */
public class LoginUtil {

    private static final LoginUtil sInstance = new LoginUtil();

    public static LoginUtil getInstance() {
        return sInstance;
    }

    public void login(String uid, String token) {
        AppConfigUtils.saveStringToPreference(Cocos2dxActivity.getContext(), "uid", uid);
        AppConfigUtils.saveStringToPreference(Cocos2dxActivity.getContext(), "token", token);
    }

    public void logOut() {
        // Writing "" rather than removing the key makes a later read match a key that was never
        // saved.
        AppConfigUtils.saveStringToPreference(Cocos2dxActivity.getContext(), "token", "");
    }
}
