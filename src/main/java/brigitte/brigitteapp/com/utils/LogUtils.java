/*
 * Holds four constant label strings: one for the API, two for sign-in providers and one for a
 * token.
 */
package brigitte.brigitteapp.com.utils;

public class LogUtils {
    public static final String BRIGITTE_API = "Brigitte API";
    public static final String GOOGLE_SIGN_IN = "Google sign in";
    public static final String FACEBOOK_SIGN_IN = "Facebook sign in";
    public static final String FACEBOOK_TOKEN = "Facebook token";

}
