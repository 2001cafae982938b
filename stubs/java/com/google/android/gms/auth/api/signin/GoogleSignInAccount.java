// Stand-in for Google Sign-In (play-services-auth, a sign-in service these machines lack):
// com.google.android.gms.auth.api.signin.GoogleSignInAccount. Its id token is
// "google:<email>:<display name>", which the stand-in backend's social login accepts.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return "google:" + email + ":" + displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
