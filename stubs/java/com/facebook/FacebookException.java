// Stand-in for the Facebook Login SDK (a sign-in service these machines lack):
// com.facebook.FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }
}
