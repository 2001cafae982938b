// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.AccessToken, holding only its token string.
package com.facebook;

public class AccessToken {

    private final String token;

    /** Stand-in only: made by the stand-in LoginManager. */
    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
