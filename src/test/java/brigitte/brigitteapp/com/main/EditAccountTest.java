/*
 * Opens the account screen the way a user would: stored session, launch, settings in the drawer,
 * then the account row. setUp keeps the resulting EditAccount in a field for each test. Tests fill
 * fields with type and press buttons through clickForMessage, which returns the text of the dialog
 * the press brings up. Results are checked both on screen and in the backend's user store. The
 * password test moves from a too-short password, through a wrong current password, to a change
 * that succeeds.
 */
package brigitte.brigitteapp.com.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.Harness;
import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.activities.main.MainActivity;
import brigitte.brigitteapp.com.view.activities.settings.EditAccount;

/** Job 5: the account screen, from the settings. */
@RunWith(RobolectricTestRunner.class)
public class EditAccountTest {
    /**
     * Set again by setUp before every test, so each test starts on a newly opened account screen.
     */
    private EditAccount account;

    @Before
    public void setUp() throws Exception {
        Harness.fresh();
        Harness.storeSession(Harness.CUSTOMER, Harness.PASSWORD);
        Harness.launch();
        MainActivity main = Harness.follow(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.mainNavigation)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Harness.idleUntil(() -> main.findViewById(R.id.accountRow) != null, "the settings rows");
        main.findViewById(R.id.accountRow).performClick();
        account = Harness.follow(EditAccount.class);
    }

    private void type(int id, String text) {
        ((EditText) account.findViewById(id)).setText(text);
    }

    /** Clicks the button, waits for a new dialog and gives its message. */
    private String clickForMessage(int buttonId) {
        // The latest dialog is remembered so the wait below can tell a new dialog from an earlier
        // one; in the password test the second and third clicks follow earlier dialogs.
        Dialog before = ShadowDialog.getLatestDialog();
        account.findViewById(buttonId).performClick();
        Harness.idleUntil(() -> ShadowDialog.getLatestDialog() != before, "a message");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is dismissed before the next click, and the short idle lets the dismissal
        // settle; the message is read afterwards from the dismissed dialog's own view.
        dialog.dismiss();
        Harness.idleFor(100);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void changesFirstAndLastName() {
        // Before any edit, the name field is prefilled with the seeded customer's first name.
        assertEquals("Mario", ((EditText) account.findViewById(R.id.nameTextInputEditText)).getText().toString());
        type(R.id.nameTextInputEditText, "Luigi");
        type(R.id.surnameTextInputEditText, "Verdi");

        assertEquals(account.getString(R.string.data_saved), clickForMessage(R.id.updateAccountButton));
        // The change must reach the backend, not just the screen, so firstname and lastname are
        // read from the user found by email and joined with a space.
        assertEquals("Luigi Verdi", Harness.backend().store().findUserByEmail(Harness.CUSTOMER).get("firstname").getAsString()
                + " " + Harness.backend().store().findUserByEmail(Harness.CUSTOMER).get("lastname").getAsString());
    }

    @Test
    public void changesThePasswordAfterTheLengthChecksAndTheServersCheck() throws Exception {
        // Too short: the field says so when left, and the form is not sent.
        account.findViewById(R.id.passwordTextInputEditText).requestFocus();
        // Moving focus to the repeat field after typing triggers the check on leaving the field;
        // "short" has 5 characters, fewer than the eight the message asks for.
        type(R.id.passwordTextInputEditText, "short");
        account.findViewById(R.id.repeatPasswordTextInputEditText).requestFocus();
        assertEquals(account.getString(R.string.eight_characters_message),
                String.valueOf(((TextInputLayout) account.findViewById(R.id.passwordTextInputLayout)).getError()));
        type(R.id.oldPasswordTextInputEditText, Harness.PASSWORD);
        type(R.id.repeatPasswordTextInputEditText, "short");
        // Even with the correct current password filled in, the five-character pair is refused
        // with the check-fields message.
        assertEquals(account.getString(R.string.check_fields), clickForMessage(R.id.updatePasswordButton));

        type(R.id.oldPasswordTextInputEditText, "wrongpass1");
        type(R.id.passwordTextInputEditText, "newpassword1");
        type(R.id.repeatPasswordTextInputEditText, "newpassword1");
        // With valid new passwords, the server's own wording for a wrong current password is what
        // the dialog shows.
        assertEquals("Current password is invalid", clickForMessage(R.id.updatePasswordButton));

        type(R.id.oldPasswordTextInputEditText, Harness.PASSWORD);
        assertEquals(account.getString(R.string.data_saved), clickForMessage(R.id.updatePasswordButton));
        // Keeps the stored session in line with the password the backend now holds for this
        // customer.
        Harness.storeSession(Harness.CUSTOMER, "newpassword1");
    }
}
