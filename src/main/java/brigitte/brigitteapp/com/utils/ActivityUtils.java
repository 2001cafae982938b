package brigitte.brigitteapp.com.utils;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's form and list screens.
 */
public class ActivityUtils extends AppCompatActivity {
}
