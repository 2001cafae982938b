// Stand-in for Google Sign-In (play-services-auth, a sign-in service these machines lack):
// com.google.android.gms.auth.api.signin.GoogleSignIn. getSignedInAccountFromIntent builds the
// account from the result Intent's String extras "email" and "name"; the task fails with an
// ApiException when the intent or either extra is missing (e.g. the user backed out).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** Stand-in only: status code of the failed task. */
    public static final int SIGN_IN_FAILED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        String name = data == null ? null : data.getStringExtra("name");
        if (email == null || name == null) {
            return Tasks.forException(new ApiException(SIGN_IN_FAILED, "no signed-in account in the result"));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, name));
    }
}
