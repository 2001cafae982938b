/*
 * Hosts the steps for adding a credit card in one fragment container, starting with the card
 * rationale fragment on first creation. Leaving the activity by the back key or the toolbar's up
 * arrow goes through a confirmation dialog. Only the dialog's confirm button performs the real
 * back navigation.
 */
package brigitte.brigitteapp.com.view.activities.credit_cards;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.view.fragments.new_credit_card.CardRationale;

import butterknife.ButterKnife;

public class NewCreditCard extends AppCompatActivity {

    //  ==================================================================================================================================
    //
    //   ATTRIBUTE
    //
    //  ==================================================================================================================================

    protected FragmentManager fragmentManager = getSupportFragmentManager();

    //  ==================================================================================================================================
    //
    //   ACtIVITY LIFECYCLE
    //
    //  ==================================================================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, since the fragment container exists only after setContentView.
        // After a recreation the fragment manager restores the step shown, so it is added only once.
        if (savedInstanceState == null)
            initFragment();
    }

    /**
     * This method initialize the activity
     */
    private void initView(){
        // The layout provides the fragmentCreditCard container that initFragment targets, so it
        // must be set before any fragment transaction runs.
        setContentView(R.layout.activity_credit_card);
        ButterKnife.bind(this);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
    }

    /**
     * This method adds the card rationale fragment to the container
     */
    private void initFragment(){
        // The container starts empty, so add is enough here. The transaction commits
        // asynchronously, so the fragment appears only after onCreate returns.
        fragmentManager.beginTransaction().add(R.id.fragmentCreditCard, new CardRationale()).commit();
    }

    //  ==================================================================================================================================
    //
    //   PUBLIC UTILITIES
    //
    //  ==================================================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is treated as the back key, so it also raises the cancel confirmation
        // before the item reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //  ==================================================================================================================================
    //
    //   OVERRIDDEN METHODS
    //
    //  ==================================================================================================================================

    @Override
    public void onBackPressed() {
        // Create the alert message
        new AlertDialog.Builder(this, R.style.CustomAlertDialog)
                .setTitle(R.string.card_cancel_title)
                .setMessage(R.string.card_cancel_content)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // Cancel only closes the dialog and keeps the user on the current step.
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    dialog.dismiss();
                    // Here super is AppCompatActivity's onBackPressed, not this override, so the
                    // dialog is not shown again. It pops a back-stack fragment if there is one and
                    // otherwise finishes the activity.
                    super.onBackPressed();
                }).create().show();
    }
}
