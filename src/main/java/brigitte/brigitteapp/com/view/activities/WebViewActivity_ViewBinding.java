/*
 * Links WebViewActivity's web view field and close handler to its layout, and clears them on
 * unbind. Each lookup fails if the id is missing or the view has the wrong type, and the
 * one-argument constructor searches the window's decor view.
 */
package brigitte.brigitteapp.com.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
    private WebViewActivity target;

    /**
     * Kept only so unbind can detach the close button's listener, since the activity has no field
     * for that button.
     */
    private View view2131230847;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        target.brigitteWebView = Utils.findRequiredViewAsType(source, R.id.brigitteWebView, "field 'brigitteWebView'", WebView.class);
        view = Utils.findRequiredView(source, R.id.closeWebView, "method 'closeWebView'");
        view2131230847 = view;
        // Clicks on the close button go through closeWebView, so they exit with the same animation
        // as back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeWebView();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        // Unbinding twice throws. The first call clears target, so the web view and the listener
        // can be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.brigitteWebView = null;

        view2131230847.setOnClickListener(null);
        view2131230847 = null;
    }
}
