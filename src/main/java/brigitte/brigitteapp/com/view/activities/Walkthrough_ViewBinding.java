/*
 * Connects Walkthrough's annotated fields and click handler to the views of its layout, and undoes
 * that on unbind. The two-argument constructor looks up each view by id under the given root and
 * fails if a view is missing or of the wrong type. It also routes skip button clicks to
 * goToStartActivity, and the one-argument form uses the window's decor view as the root.
 */
package brigitte.brigitteapp.com.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import brigitte.brigitteapp.com.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class Walkthrough_ViewBinding implements Unbinder {
    private Walkthrough target;

    /**
     * Holds the skip button so unbind can remove its click listener after the target's fields are
     * cleared.
     */
    private View view2131231219;

    @UiThread
    public Walkthrough_ViewBinding(Walkthrough target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Walkthrough_ViewBinding(final Walkthrough target, View source) {
        this.target = target;

        View view;
        target.walkthroughViewPager = Utils.findRequiredViewAsType(source, R.id.walkthroughViewPager, "field 'walkthroughViewPager'", ViewPager.class);
        target.circleIndicatorTabLayout = Utils.findRequiredViewAsType(source, R.id.circleIndicatorTabLayout, "field 'circleIndicatorTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.skipButton, "field 'skipButton' and method 'goToStartActivity'");
        target.skipButton = Utils.castView(view, R.id.skipButton, "field 'skipButton'", AppCompatButton.class);
        view2131231219 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the start screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToStartActivity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Walkthrough target = this.target;
        // A second unbind throws because the first one nulled target. Nulling the activity's
        // fields lets its views be released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.walkthroughViewPager = null;
        target.circleIndicatorTabLayout = null;
        target.skipButton = null;

        view2131231219.setOnClickListener(null);
        view2131231219 = null;
    }
}
