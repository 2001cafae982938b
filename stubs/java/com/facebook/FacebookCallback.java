// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
