/*
 * Shows one onboarding page. newInstance stores a picture id and a text id in the fragment's
 * arguments, and onCreateView reads them back into the page's image and text views. Because the
 * ids live in the arguments, the framework can recreate the page with the same content.
 */
package brigitte.brigitteapp.com.adapters.pager.walkthrough;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;

/**
 * One Walkthrough page: the picture and the text given as arguments.
 */
public class WalkthroughPage extends Fragment {

    /**
     * Both keys are shared by newInstance, which writes them, and onCreateView, which reads them.
     */
    private static final String PICTURE = "picture";
    private static final String TEXT = "text";

    /**
     * Pages must be made here: onCreateView calls getArguments() with no null check, so a page
     * built with the plain constructor has nothing to read.
     */
    public static WalkthroughPage newInstance(@DrawableRes int picture, @StringRes int text) {
        Bundle arguments = new Bundle();
        arguments.putInt(PICTURE, picture);
        arguments.putInt(TEXT, text);
        WalkthroughPage page = new WalkthroughPage();
        page.setArguments(arguments);
        return page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the host adds the returned view to container itself.
        View view = inflater.inflate(R.layout.fragment_walkthrough_page, container, false);
        ((ImageView) view.findViewById(R.id.walkthroughPageImageView)).setImageResource(getArguments().getInt(PICTURE));
        ((TextView) view.findViewById(R.id.walkthroughPageTextView)).setText(getArguments().getInt(TEXT));
        return view;
    }
}
