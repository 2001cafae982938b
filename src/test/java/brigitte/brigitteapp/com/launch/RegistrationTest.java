/*
 * Covers Registration through Harness. A filled form creates the user and opens
 * ConfirmRegistration, whose button fetches the user and the draft order before MainActivity
 * opens. A taken email must show the server's message. The two links in the terms text open the
 * terms and privacy pages in WebViewActivity. Each test starts from Harness.fresh with the
 * walkthrough marked as seen, so launch goes through StartActivity.
 */
package brigitte.brigitteapp.com.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.view.activities.WebViewActivity;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.signup_flow.ConfirmRegistration;
import brigitte.brigitteapp.com.view.activities.signup_flow.Registration;

/** Issue 5, job 4: Registration, its terms links, and ConfirmRegistration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static final String NEW_EMAIL = "anna.verdi@example.com";

    @Before
    public void setUp() {
        Harness.fresh();
        // Without this flag the first launch would open the walkthrough, and openRegistration
        // would not find StartActivity.
        AppController.getPreferences().edit().putBoolean("isWalkthrough", false).commit();
    }

    private static Registration openRegistration() throws Exception {
        Harness.launch();
        StartActivity start = Harness.follow(StartActivity.class);
        start.findViewById(R.id.startRegistrationButton).performClick();
        return Harness.follow(Registration.class);
    }

    private static Intent expectStarted(Class<?> cls) {
        Intent[] next = new Intent[1];
        Harness.idleUntil(() -> (next[0] = Harness.nextStarted()) != null, cls.getSimpleName() + " to start");
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Every field is filled and the confirm box is checked, so the server decides the outcome;
     * only the email changes between tests.
     */
    private static void signUp(Registration registration, String email) {
        ((TextInputEditText) registration.findViewById(R.id.firstnameTextInputEditText)).setText("Anna");
        ((TextInputEditText) registration.findViewById(R.id.lastnameTextInputEditText)).setText("Verdi");
        ((TextInputEditText) registration.findViewById(R.id.emailRegTextInputEditText)).setText(email);
        ((TextInputEditText) registration.findViewById(R.id.passwordRegTextInputEditText)).setText("secret123");
        ((AppCompatCheckBox) registration.findViewById(R.id.confirmCheckbox)).setChecked(true);
        registration.findViewById(R.id.signUpBtn).performClick();
    }

    /** A finger's tap: unlike performClick, a disabled button takes none. */
    private static void tap(View view) {
        // A down then an up at (1,1) go through the view's touch handling, which ignores them when
        // the view is disabled.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
        // The platform posts the click from ACTION_UP to the main looper, so the looper must run
        // before the click has any effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signUpOpensConfirmationWhoseButtonFetchesUserAndDraftAndOpensMain() throws Exception {
        signUp(openRegistration(), NEW_EMAIL);
        ConfirmRegistration confirm = Harness.follow(ConfirmRegistration.class);

        // The backend must hold the new user with the names typed into the form.
        JsonObject user = Harness.backend().store().findUserByEmail(NEW_EMAIL);
        assertEquals("Anna", user.get("firstname").getAsString());
        assertEquals("Verdi", user.get("lastname").getAsString());
        JsonArray mails = Harness.backend().store().mails();
        // The first stored mail is the registration confirmation.
        assertEquals("confirmation", mails.get(0).getAsJsonObject().get("type").getAsString());

        // A second tap before the answer starts nothing more.
        tap(confirm.findViewById(R.id.confirmRegistrationButton));
        // This tap arrives before any answer to the first, so it must not start a second fetch or
        // a second MainActivity.
        tap(confirm.findViewById(R.id.confirmRegistrationButton));
        expectStarted(MainActivity.class);
        assertEquals(NEW_EMAIL, AppController.getCurrentUser().getEmail());
        // The confirm button must load both the user and the draft order before MainActivity
        // opens.
        assertTrue(AppController.hasDraftOrder());
        // 300 ms gives a late second start time to appear, so the null below means only one
        // MainActivity opened.
        Harness.idleFor(300);
        assertNull(Harness.nextStarted());
    }

    @Test
    public void takenEmailShowsTheServersMessage() throws Exception {
        Registration registration = openRegistration();
        // The seeded customer's address already exists in the backend, so registration is
        // rejected.
        signUp(registration, Harness.CUSTOMER);

        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), "a message");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The text must match the server's error message exactly.
        assertEquals("Email has already been taken", message.getText().toString());
        assertNull(Harness.nextStarted());
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPagesInTheWebView() throws Exception {
        Registration registration = openRegistration();
        TextView terms = registration.findViewById(R.id.termsConditionTextView);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.getText().length(), ClickableSpan.class);
        // The terms text holds exactly two links: index 0 opens the terms page, index 1 the
        // privacy page.
        assertEquals(2, links.length);

        links[0].onClick(terms);
        WebViewActivity page = Harness.follow(WebViewActivity.class);
        WebView webView = page.findViewById(R.id.brigitteWebView);
        // The WebView must load the terms address from AppController.
        assertEquals(AppController.getBrigitteTermsUrl(), shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.closeWebView).performClick();
        // The close button finishes the page, which returns to Registration before the second link
        // is tried.
        assertTrue(page.isFinishing());

        links[1].onClick(terms);
        page = Harness.follow(WebViewActivity.class);
        assertEquals(AppController.getBrigittePrivacyUrl(), shadowOf((WebView) page.findViewById(R.id.brigitteWebView)).getLastLoadedUrl());
    }
}
