/*
 * Shows a swipeable walkthrough with dot indicators and a button that leaves for the start screen.
 * onCreate binds the views, attaches the pager adapter, links the tab indicator to the pager, and
 * then adds a listener that relabels the button by page.
 */
package brigitte.brigitteapp.com.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.pager.walkthrough.WalkthroughPagerAdapter;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class Walkthrough extends AppCompatActivity {

    @BindView(R.id.walkthroughViewPager)
    ViewPager walkthroughViewPager;

    @BindView(R.id.circleIndicatorTabLayout)
    TabLayout circleIndicatorTabLayout;

    @BindView(R.id.skipButton)
    AppCompatButton skipButton;

    /**
     * Bound to the skip button whatever its label reads, so both Skip and Next lead to the start
     * screen; finish drops the walkthrough from the back stack.
     */
    @OnClick(R.id.skipButton)
    void goToStartActivity() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initWalkthrough();
        initViewPagerListener();
    }

    private void initView() {
        setContentView(R.layout.activity_walkthrough);
        ButterKnife.bind(this);
    }

    private void initWalkthrough() {
        WalkthroughPagerAdapter pagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager());
        walkthroughViewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter so the indicator builds its tabs from the adapter's pages.
        circleIndicatorTabLayout.setupWithViewPager(walkthroughViewPager);
    }

    private void initViewPagerListener() {
        walkthroughViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3, the fourth page, turns the label to Next. Moving back to a lower index
                // turns it to Skip again, and the text check skips the reset when the label
                // already reads Skip. Indices above 3 leave the label as it is.
                if (position == 3)
                    skipButton.setText(R.string.next);
                else if (position < 3 && skipButton.getText().toString().equals(getString(R.string.next)))
                    skipButton.setText(R.string.skip);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
