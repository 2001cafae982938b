/*
 * Shows the credits screen and turns web addresses in the farmadatiLinkTextView's text into
 * tappable links.
 */
package brigitte.brigitteapp.com.view.activities.credits;

import android.os.Bundle;
import android.support.v4.text.util.LinkifyCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.util.Linkify;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CreditsActivity extends AppCompatActivity {

    @BindView(R.id.farmadatiLinkTextView)
    AppCompatTextView farmadatiLinkTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, which fills the text view. Linkify then scans the
        // view's current text for web URLs.
        LinkifyCompat.addLinks(farmadatiLinkTextView, Linkify.WEB_URLS);
    }
}
