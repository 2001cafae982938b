/*
 * Drives the app from its launcher entry under Robolectric and prints what each screen shows; it
 * asserts nothing. launch() makes sure the test backend runs and can store a signed-in session
 * first. It then builds the launch activity, lets it run, prints its view tree through dump() and
 * moves to whatever activity that screen started, until none is started or five screens are done.
 * The last screen can be drawn into a PNG file.
 */
package brigitte.brigitteapp.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part. Starts the stand-in backend on 127.0.0.1, launches the app's
 * LAUNCHER activity under Robolectric, lets the app route and prints each screen it reaches (its
 * class and view tree). -Dlauncher.png=FILE writes a screenshot of the last screen;
 * -Dlauncher.session=email:password starts with that account's session stored.
 * Not matched by surefire's includes: run it with  mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Calling backend() first starts the server and sets the app's base-URL property before
        // any activity reads it.
        System.out.println("backend: " + Harness.backend().baseUrl());
        String session = System.getProperty("launcher.session");
        if (session != null && session.contains(":"))
            Harness.storeSession(session.substring(0, session.indexOf(':')), session.substring(session.indexOf(':') + 1));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // The walk stops when the last screen started nothing (nextStarted gives null) or after
        // five screens, so screens that keep starting one another still end the run.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            // asSubclass throws ClassCastException if the intent names a class that is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The wait runs on wall-clock time while the main looper turns, so replies from
            // background network threads can reach the screen before it is printed.
            Harness.idleFor(Long.getLong("launcher.wait.ms", 2500));
            System.out.println("screen: " + cls.getName() + " title=" + activity.getTitle());
            dump(activity.getWindow().getDecorView(), "  ");
            // `activity` keeps the last screen built, which is what the screenshot draws.
            intent = Harness.nextStarted();
        }
        String png = System.getProperty("launcher.png");
        if (png != null && activity != null) {
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and the native graphics mode on the
            // class is what lets draw put real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        }
    }

    /**
     * Prints one line per view, depth-first, with children indented two spaces more than their
     * parent; a GONE view is skipped with its whole subtree, while INVISIBLE views are still
     * printed.
     */
    static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry throws here; the catch swallows it, and the line is
                // printed without an id.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception ignored) {
                // ids made in code have no name
            }
        }
        // Text and hint are checked separately, so an EditText holding both prints both; empty
        // text is left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        if (v instanceof TextView && ((TextView) v).getHint() != null) sb.append(" hint=\"").append(((TextView) v).getHint()).append('"');
        if (v instanceof Toolbar && ((Toolbar) v).getTitle() != null) sb.append(" title=\"").append(((Toolbar) v).getTitle()).append('"');
        if (v instanceof TextInputLayout && ((TextInputLayout) v).getHint() != null) sb.append(" hint=\"").append(((TextInputLayout) v).getHint()).append('"');
        if (v instanceof ImageView) sb.append(" drawable=").append(((ImageView) v).getDrawable() == null ? "none" : ((ImageView) v).getDrawable().getClass().getSimpleName());
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
