package com.mellelia.payesmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.MD5_Encryption;
import com.mellelia.payesmoney.stub.FingerprintDevice;
import com.mellelia.payesmoney.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * Runs the app as a phone would under Robolectric, against the stand-in server of stubs/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String USER = "PM100001", PASSWORD = "pass@1234", MPIN = "1234", TPIN = "123456";
    protected StubServer server;

    @Before
    public void startHost() throws Exception {
        forgetAppSingletons();
        hostLikeAndroid();
        server = StubServer.start(0);
        System.setProperty("payes.api.base", server.url());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("payes.api.base");
        forgetAppSingletons();
    }

    /**
     * The app's database helper and preferences, and FileProvider's roots, are static and hold the
     * first test's Application; they would carry one test's tables, prefs and folders into the next.
     * Material's SnackbarManager would keep a Snackbar of the test before as the one showing.
     */
    static void forgetAppSingletons() throws Exception {
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{DBHelper.class.getDeclaredField("dbHandler"), AppPrefs.class.getDeclaredField("instance"),
                Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // FileProvider keeps each authority's roots, made from the first test's cache folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * What an Android device gives that the JVM lacks: sounds that MediaPlayer can open, and
     * Retrofit's Android platform, which answers on the main thread.
     */
    public static void hostLikeAndroid() throws ClassNotFoundException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The session that Login stores for the seed user. */
    protected AppPrefs loggedIn() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserID(USER);
        prefs.setUserPassword(PASSWORD);
        prefs.setAppToken(new MD5_Encryption(USER + "|" + new MD5_Encryption(PASSWORD).getEncryption()).getEncryption());
        return prefs;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that an intent names, as Android does. */
    protected static Activity open(Intent intent) {
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (server answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The next screen the activity started, or null. */
    protected static Intent next(Activity activity) {
        waitFor(() -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent waitForNext(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    protected static AlertDialog waitForAlert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String alertMessage(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The error a TextInputLayout shows, or null. */
    protected static String error(View root, int til) {
        CharSequence e = ((TextInputLayout) root.findViewById(til)).getError();
        return e == null ? null : e.toString();
    }

    protected static String error(Activity a, int til) {
        return error(a.getWindow().getDecorView(), til);
    }

    /** Answers the screen's RD-service capture intent with the stand-in fingerprint device. */
    protected static void fingerprint(Activity a, boolean fail) {
        click(a, R.id.btnCapture);
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, fail ? FingerprintDevice.fail(request) : FingerprintDevice.capture(request));
    }

    /** Sets the device's active network (null: offline); returns the one it had before. */
    protected static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }

    /** Whether a progress spinner shows. */
    protected static boolean spinning() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog && d.isShowing());
    }

    /** The newest popup window, once it shows. */
    protected static PopupWindow popup() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
