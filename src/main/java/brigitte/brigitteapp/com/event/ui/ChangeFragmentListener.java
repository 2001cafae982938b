/*
 * Listener asked to switch fragments, with the target identified only by a String.
 */
package brigitte.brigitteapp.com.event.ui;

public interface ChangeFragmentListener {

    void onChangeFragment(String fragment);
}
