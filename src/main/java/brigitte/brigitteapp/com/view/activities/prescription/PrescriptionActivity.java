/*
 * Hosts the prescription form and uses the "Mode" extra to choose the fragment: NewPrescription
 * for "NEW", or EditPrescription for "EDIT", seeded with the Prescription passed in the intent.
 * The fragments are added under the tags "newPrescription" and "editPrescription". onBackPressed
 * finds them by the same tags and asks whether the user has unsaved input before leaving. The
 * toolbar's up button goes through onBackPressed, so both ways out share that check.
 */
package brigitte.brigitteapp.com.view.activities.prescription;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.model.brigitte.Prescription;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.view.fragments.prescription.EditPrescription;
import brigitte.brigitteapp.com.view.fragments.prescription.NewPrescription;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PrescriptionActivity extends ActivityUtils {
    @BindView(R.id.toolbarMain)
    Toolbar toolbar;
    /**
     * initView sets this from the intent, and initFragment and onBackPressed read it, so initView
     * must run first.
     */
    private String mode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs before initFragment because it inflates the container and reads mode,
        // which initFragment switches on.
        initView();
        initFragment(savedInstanceState);
    }

    private void initView() {
        setContentView(R.layout.fragment_container);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.activity_new_prescription);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mode = getIntent().getStringExtra("Mode");
    }

    private void initFragment(Bundle savedInstanceState) {
        // A null mode throws here. Any other value leaves the container empty, and back then
        // behaves normally. After a recreation the fragment manager restores the form with its
        // input, so a form is added only on the first creation.
        switch (mode) {
            case "NEW":
                if (savedInstanceState == null)
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentsContainer, new NewPrescription(), "newPrescription").commit();
                break;
            case "EDIT":
                //noinspection ConstantConditions
                getSupportActionBar().setTitle(getString(R.string.edit_prescription));
                if (savedInstanceState != null)
                    break;
                EditPrescription editPrescription = new EditPrescription();
                Bundle bundle = new Bundle();
                // The Prescription arrives under the extra key "PrescriptionActivity" and is
                // handed to the fragment under "Prescription". The cast throws ClassCastException
                // if that extra holds another type.
                bundle.putSerializable("Prescription", (Prescription) getIntent().getExtras().get("PrescriptionActivity"));
                editPrescription.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.fragmentsContainer, editPrescription, "editPrescription").commit();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        switch (mode) {
            case "NEW":
                // In NEW mode the activity is left only when prescriptionFilled() returns false.
                // Otherwise the fragment's notifyUser runs and the activity stays open. The lookup
                // relies on the tag used in initFragment.
                NewPrescription newPrescrFragment = (NewPrescription) getSupportFragmentManager().findFragmentByTag("newPrescription");
                if (newPrescrFragment.prescriptionFilled()) {
                    newPrescrFragment.notifyUser();
                } else {
                    super.onBackPressed();
                }
                break;
            case "EDIT":
                EditPrescription editPrescrFragment = (EditPrescription) getSupportFragmentManager().findFragmentByTag("editPrescription");
                // EDIT mode follows the same pattern: changesOccured decides whether to warn the
                // user or to leave.
                if (editPrescrFragment.changesOccured()) {
                    editPrescrFragment.notifyUser();
                } else {
                    super.onBackPressed();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through onBackPressed so it gets the same unsaved-input check instead of
            // finishing at once.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
