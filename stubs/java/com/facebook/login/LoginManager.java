// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.login.LoginManager. logInWithReadPermissions reports at once through the registered
// callback: onSuccess with the token "facebook:<email>:<display name>" (which the stand-in
// backend's social login accepts) for the account set with the stand-in-only
// setStandInAccount(email, name), or onCancel when none is set.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private static String standInEmail;
    private static String standInName;

    private FacebookCallback<LoginResult> callback;
    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Stand-in only: the account the next logins sign in with; a null email clears it. */
    public static synchronized void setStandInAccount(String email, String name) {
        standInEmail = email;
        standInName = name;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String email;
        String name;
        synchronized (LoginManager.class) {
            email = standInEmail;
            name = standInName;
        }
        if (email == null) {
            currentAccessToken = null;
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        currentAccessToken = new AccessToken("facebook:" + email + ":" + name);
        if (callback != null) {
            callback.onSuccess(new LoginResult(currentAccessToken));
        }
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
