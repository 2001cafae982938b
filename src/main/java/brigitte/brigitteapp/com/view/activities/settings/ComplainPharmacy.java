package brigitte.brigitteapp.com.view.activities.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.utils.ActivityUtils;
import brigitte.brigitteapp.com.view.fragments.settings.complain_pharmacy.ComplainPharmacyFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Hosts ComplainPharmacyFragment, the form for reporting a pharmacy that is missing from the app.
 */
public class ComplainPharmacy extends ActivityUtils {
    @BindView(R.id.toolbarMain)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setTitle(R.string.complain_pharmacy_title);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment manager restores the form, so it is added only once.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentsContainer, new ComplainPharmacyFragment())
                    .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
