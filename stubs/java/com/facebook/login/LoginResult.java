// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.login.LoginResult, holding only the access token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    /** Stand-in only: made by the stand-in LoginManager. */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
