/*
 * Loads the address passed in the url intent extra into an in-app WebView. Both the close button
 * and back leave with a slide-out animation.
 */
package brigitte.brigitteapp.com.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import brigitte.brigitteapp.com.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.brigitteWebView)
    WebView brigitteWebView;

    @OnClick(R.id.closeWebView)
    void closeWebView() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("url");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        brigitteWebView.setWebViewClient(new WebViewClient());
        brigitteWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after finishing begins, replacing the default exit animation with this pair.
        overridePendingTransition(R.anim.stay_still, R.anim.slide_out_from_top);
    }
}
