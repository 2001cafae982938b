/*
 * Hands the Walkthrough pager one WalkthroughPage per position, built from the picture and the
 * text at the same index of two parallel arrays.
 */
package brigitte.brigitteapp.com.adapters.pager.walkthrough;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import brigitte.brigitteapp.com.R;

/**
 * The four onboarding pages of the Walkthrough, each a picture and a text.
 */
public class WalkthroughPagerAdapter extends FragmentPagerAdapter {

    /**
     * PICTURES and TEXTS are read at the same index, so they must keep the same length and order;
     * getCount counts PICTURES alone.
     */
    private static final int[] PICTURES = {R.drawable.walkthrough_page_one, R.drawable.walkthrough_page_two,
            R.drawable.walkthrough_page_three, R.drawable.walkthrough_page_four};
    private static final int[] TEXTS = {R.string.walkthrough_page_one, R.string.walkthrough_page_two,
            R.string.walkthrough_page_three, R.string.walkthrough_page_four};

    public WalkthroughPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * FragmentPagerAdapter calls this only for a position it holds no page for yet; for example,
     * position 2 yields the third picture and text.
     */
    @Override
    public Fragment getItem(int position) {
        return WalkthroughPage.newInstance(PICTURES[position], TEXTS[position]);
    }

    @Override
    public int getCount() {
        // Walkthrough treats position 3 as the last page.
        return PICTURES.length;
    }
}
