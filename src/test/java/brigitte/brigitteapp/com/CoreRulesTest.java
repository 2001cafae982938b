/*
 * Checks two rules of the app's shared code. One is how BrigitteApi turns an error reply into a
 * message. The other is what AppController.deleteAllUserInformations clears from the stored
 * preferences and from memory, and what it keeps.
 */
package brigitte.brigitteapp.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Builds a failed Retrofit response with a JSON body, as the app would receive it for that
     * status.
     */
    private static Response<Object> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void errorMessagesComeFromBothErrorShapesAndAreEmptyWithoutThem() {
        // The array shape lists its messages directly under "errors".
        assertEquals("Invalid login credentials.", BrigitteApi.getErrorMessages(error(401, "{\"errors\":[\"Invalid login credentials.\"]}")));
        // The object shape keeps its messages in errors.full_messages; they come back joined by a
        // newline, in order.
        assertEquals("Email has already been taken\nPassword is too short",
                BrigitteApi.getErrorMessages(error(422, "{\"errors\":{\"full_messages\":[\"Email has already been taken\",\"Password is too short\"]}}")));
        // An empty body has no errors field, and the result is an empty string rather than null.
        assertEquals("", BrigitteApi.getErrorMessages(error(500, "")));
    }

    @Test
    public void logoutClearsTheSessionButKeepsThePushToken() {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        for (String header : AppController.getApiHeaderFields())
            editor.putString(header, "value-of-" + header);
        // The commit on this put also saves the header values, because they were put through the
        // same editor.
        editor.putString("FIREBASE_TOKEN", "push-token").commit();
        AppController.setAccessToken("token");
        AppController.setUid("mario.rossi@example.com");

        AppController.deleteAllUserInformations();

        for (String header : AppController.getApiHeaderFields())
            assertFalse(header, AppController.getPreferences().contains(header));
        assertEquals("push-token", AppController.getPreferences().getString("FIREBASE_TOKEN", null));
        assertEquals("", AppController.getAccessToken());
        assertEquals("", AppController.getUid());
        assertNull(AppController.getCurrentUser());
        assertFalse(AppController.hasDraftOrder());
    }
}
