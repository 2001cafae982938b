/*
 * Shows the fixed empty-cart layout. It holds no state and has no bound fields or click handlers,
 * so binding finds nothing to wire.
 */
package brigitte.brigitteapp.com.view.fragments.cart;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brigitte.brigitteapp.com.R;

import butterknife.ButterKnife;

public class EmptyCart extends Fragment {
    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_cart, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
