// Stand-in for Google Sign-In (play-services-auth, a sign-in service these machines lack):
// com.google.android.gms.auth.api.signin.GoogleSignInClient. getSignInIntent() is an Intent with
// action SIGN_IN_ACTION that no activity answers: a run supplies its result, an Intent with the
// stand-in account as String extras "email" and "name" (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Stand-in only: the action of the sign-in intent. */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).setPackage(context.getPackageName());
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
