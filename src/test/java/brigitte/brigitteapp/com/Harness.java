package brigitte.brigitteapp.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.AppController;
import butterknife.internal.DebouncingOnClickListener;
import brigitte.brigitteapp.com.stub.StubBackend;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * What the tests and the launcher share: the stand-in backend on this machine (the app's base-URL
 * setting points at it), a main-looper wait, and the host's part of a start.
 */
public final class Harness {
    public static final String CUSTOMER = "mario.rossi@example.com";
    public static final String PHARMACIST = "farmacia@example.com";
    public static final String PASSWORD = "password123";

    private static StubBackend backend;

    private Harness() {
    }

    /** Starts the stand-in backend once per class loader and points the app at it. */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("brigitte.api.url", backend.baseUrl());
        }
        return backend;
    }

    /**
     * Each test starts from the seed: the backend's data, the app's memory (kept across tests in
     * one JVM) and no stored session.
     */
    public static void fresh() {
        backend().reset();
        resetLibraryState();
        AppController.deleteAllUserInformations();
        AppController.initMainFragment();
        AppController.restoreCheckoutInformations();
        AppController.setFavouritePharmacies(new ArrayList<>());
        AppController.setPickedOrders("[]");
    }

    /**
     * Static state that outlives a test: ButterKnife turns every click off after a click until a
     * task it posts to the main looper runs (a test that ended before it ran would leave clicks off
     * for the tests after it), FileProvider keeps the previous test's folders and the local
     * broadcast manager its receivers.
     */
    private static void resetLibraryState() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider caches its roots statically, and each test has its own files folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // The local broadcast manager would still deliver to screens of earlier tests.
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app at a port where nothing listens, as without a connection, or back at the backend. */
    public static void offline(boolean off) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("brigitte.api.url", off ? "http://127.0.0.1:" + port + "/v1/" : backend().baseUrl());
        Field apis = BrigitteApi.class.getDeclaredField("apis");
        apis.setAccessible(true);
        apis.set(null, null);
    }

    /**
     * What RxJava's error handler is handed from now on, network errors aside: RxJava hands it
     * what a callback throws, and goes on.
     */
    public static List<Throwable> rxErrors() {
        List<Throwable> thrown = new ArrayList<>();
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override public void handleError(Throwable e) { if (!(e instanceof IOException)) thrown.add(e); }
        });
        return thrown;
    }

    /**
     * Opens the drawer's items one after the other, so that all but the last are left before
     * their requests answer; once online, then once without a connection.
     */
    public static void leaveAtOnce(NavigationView drawer, int... items) throws Exception {
        try {
            for (boolean off : new boolean[] {false, true}) {
                offline(off);
                for (int item : items) drawer.getMenu().performIdentifierAction(item, 0);
                idleFor(500);
            }
        } finally {
            offline(false);
        }
    }

    /** Runs the main looper (and its clock) until cond holds: results come from background threads. */
    public static void idleUntil(BooleanSupplier cond, String what) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lets the main looper and the background threads run for about the given time. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A camera app that answers MediaStore.ACTION_IMAGE_CAPTURE, and the camera permission. */
    public static void installCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Waits for a dialog with a message (a progress dialog may come first) and returns the message. */
    public static String message() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null, "a message");
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The next activity that the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> cls) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null, "an activity to start");
        if (!next[0].getComponent().getClassName().equals(cls.getName()))
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", expected " + cls.getName());
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /**
     * Signs in on the backend as the app's login does and stores the session where the app keeps
     * it, so that the next start is a logged-in one.
     */
    public static void storeSession(String email, String password) throws Exception {
        HttpURLConnection connection = signIn(email, password);
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        for (String header : AppController.getApiHeaderFields())
            editor.putString(header, connection.getHeaderField(header));
        editor.putBoolean("isWalkthrough", false).commit();
    }

    /** A call to the backend with the session stored where the app keeps it; see the next one. */
    public static JsonObject api(String method, String path, String body) throws Exception {
        return api(null, method, path, body);
    }

    /**
     * A call to the backend as the given seed account (it signs in first with PASSWORD), or with
     * the stored session when email is null; a body not starting with "{" is a form. The reply must
     * be 200; its JSON object comes back.
     */
    public static JsonObject api(String email, String method, String path, String body) throws Exception {
        Function<String, String> session = header -> AppController.getPreferences().getString(header, null);
        if (email != null) session = signIn(email, PASSWORD)::getHeaderField;
        HttpURLConnection connection = send(method, path, body, session);
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static HttpURLConnection signIn(String email, String password) throws Exception {
        return send("POST", "auth/sign_in", "email=" + URLEncoder.encode(email, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"), header -> null);
    }

    /** Sends the request with the session headers that session names (null: none) and checks the 200. */
    private static HttpURLConnection send(String method, String path, String body, Function<String, String> session) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend().baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        for (String header : AppController.getApiHeaderFields())
            if (session.apply(header) != null) connection.setRequestProperty(header, session.apply(header));
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() != 200)
            throw new AssertionError(method + " " + path + ": " + connection.getResponseCode());
        return connection;
    }

    /** Starts the app from its launcher screen, as a tap on its icon does. */
    public static Activity launch() throws ClassNotFoundException {
        backend();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
