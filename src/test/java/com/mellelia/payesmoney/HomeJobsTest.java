/*
 * Drives the home area end to end through the base test class's helpers: the bottom tabs of
 * MainActivity, the Dashboard's balance, operator and bank caches and its tiles, AEPS/DMT
 * activation, the commission chart page and the profile. firstLogin and throughVerifyPin recreate
 * the two ways a session reaches MainActivity, and other tests reuse them. State is shared through
 * the AppPrefs singleton, the DBHelper tables and the test server's failing list, so each test
 * sets up its own session first. Most UI steps are followed by idling the main looper or a
 * waitFor, because clicks post work that lands only after the looper runs.
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellelia.payesmoney.Activity.ChangePassword;
import com.mellelia.payesmoney.Activity.Change_MPin;
import com.mellelia.payesmoney.Activity.Change_TPin;
import com.mellelia.payesmoney.Activity.Create_PIN;
import com.mellelia.payesmoney.Activity.Create_Profile;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Mobile;
import com.mellelia.payesmoney.Activity.QR_Code;
import com.mellelia.payesmoney.Activity.Select_single_operator;
import com.mellelia.payesmoney.Activity.Verify_PIN;
import com.mellelia.payesmoney.Activity.aeps.AEPS;
import com.mellelia.payesmoney.Activity.dmt.DMT;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Fragment.Commission_Chart;
import com.mellelia.payesmoney.Fragment.Dashboard;
import com.mellelia.payesmoney.Fragment.Fund_Report;
import com.mellelia.payesmoney.Fragment.Profile;
import com.mellelia.payesmoney.Fragment.Transaction_history;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.MD5_Encryption;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The home tabs, the Dashboard, AEPS/DMT activation, the commission chart, the profile. */
public class HomeJobsTest extends AppTest {

    /** The first login of the seed user PM100002 (no M-PIN yet): Create_PIN makes the M-PIN 5678. */
    static void firstLogin() throws Exception {
        // Starts from empty preferences so no earlier M-PIN, ticker or image is left over for the
        // screen to find.
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.clearPref();
        prefs.setUserID("PM100002");
        prefs.setUserPassword("pass@5678");
        // The token is built the same way Verify_PIN's session expects: the MD5 of the user id, a
        // "|" and the MD5 of the password.
        prefs.setAppToken(new MD5_Encryption("PM100002|" + new MD5_Encryption("pass@5678").getEncryption()).getEncryption());
        Create_PIN screen = start(Create_PIN.class);
        int[] boxes = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4, R.id.et_c_pin_1, R.id.et_c_pin_2, R.id.et_c_pin_3, R.id.et_c_pin_4};
        for (int i = 0; i < boxes.length; i++) {
            // i % 4 cycles 0..3 twice, so the eight boxes get 5,6,7,8 then 5,6,7,8: the PIN and
            // its confirmation are both 5678.
            type(screen, boxes[i], String.valueOf(5 + i % 4));
        }
        // Waiting for the exact message means the server accepted the PIN, not just that some
        // alert opened.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && alertMessage(ShadowAlertDialog.getLatestAlertDialog()).equals("Your login PIN created successfully"));
    }

    /** Verify_PIN with the stored session, as on each later start: it stores the profile and opens MainActivity. */
    static MainActivity throughVerifyPin(String pin) {
        Verify_PIN screen = start(Verify_PIN.class);
        int[] boxes = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4};
        for (int i = 0; i < 4; i++) {
            // Each box takes one character, so pin must be at least four characters long.
            type(screen, boxes[i], pin.substring(i, i + 1));
        }
        // The intent Verify_PIN started is used to launch MainActivity, so the home screen sees
        // the same extras a real start would.
        return start(MainActivity.class, waitForNext(screen));
    }

    /**
     * The index is the child position in the bottom navigation; idling lets the fragment
     * transaction commit before frameLayout is read.
     */
    static Fragment tab(MainActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static void put(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click lets the button's listener and anything it posts run before the
     * caller checks the result.
     */
    static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeTabsOpenTheirScreensUnderTheTicker() throws Exception {
        loggedIn();
        MainActivity home = throughVerifyPin(MPIN);
        // The ticker text comes from the profile Verify_PIN stored, so this also checks that the
        // profile reached MainActivity.
        assertEquals("Stand-in backend: test data only. Team Payes Money  ", text(home.getWindow().getDecorView(), R.id.tv_marquee));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Dashboard);
        assertTrue(tab(home, 1) instanceof Commission_Chart);
        assertTrue(tab(home, 2) instanceof Fund_Report);
        assertTrue(tab(home, 3) instanceof Transaction_history);
        assertTrue(tab(home, 4) instanceof Profile);
        assertTrue(tab(home, 0) instanceof Dashboard);

        // first login: no ticker and no image stored yet
        firstLogin();
        // firstLogin cleared the preferences, so this start finds no stored ticker and must fall
        // back to the welcome text and the default images.
        home = start(MainActivity.class);
        waitFor(() -> true);
        assertTrue(text(home.getWindow().getDecorView(), R.id.tv_marquee).startsWith("Welcome to Payes Money"));
        assertTrue(((RecyclerView) home.findViewById(R.id.rv_image_items)).getChildCount() > 0);
    }

    @Test
    public void dashboardRefreshesTheBalanceKeepsOperatorsAndBanksAndOpensEachTile() throws Exception {
        // Setting the stored wallet to "0" means the 5000 shown next can only have come from the
        // server's balance.
        loggedIn().setWALLET_AMOUNT("0");
        MainActivity home = start(MainActivity.class);
        View screen = home.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_wallet).equals("\u20b9 5000"));
        DBHelper db = DBHelper.getInstance(home);
        // 13 operators and 4 banks are what the test server returns; the Dashboard writes both
        // into the local tables on start.
        waitFor(() -> Operator_DAO.getInstance().geFromDB(db.getDBObject(0)).size() == 13
                && Bank_list_DAO.getInstance().geFromDB(db.getDBObject(0)).size() == 4);
        // The fetched balance is also written back to preferences, not only shown.
        assertEquals("5000", AppPrefs.getInstance(home).getWALLET_AMOUNT());
        RecyclerView recent = home.findViewById(R.id.rv_transaction);
        waitFor(() -> recent.getVisibility() == View.VISIBLE && recent.getChildCount() > 0);

        click(home, R.id.tv_wallet);
        waitFor(() -> "Balance updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        click(home, R.id.iv_refresh);
        waitFor(() -> "App update successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Refreshing downloads the operators again; the count staying at 13 shows the table is
        // replaced, not appended to.
        assertEquals(13, Operator_DAO.getInstance().geFromDB(db.getDBObject(0)).size());

        click(home, R.id.tv_mobile_bill);
        assertEquals(Mobile.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.iv_mobile_bill);
        assertEquals(Mobile.class.getName(), next(home).getComponent().getClassName());
        int[] tiles = {R.id.ll_landline, R.id.ll_dth, R.id.ll_electricity, R.id.ll_gas, R.id.ll_water};
        // Each entry is select_id and option_name joined by a space, in tile order: the landline
        // tile must send "5" and "landline".
        String[] kinds = {"5 landline", "3 dth", "7 electricity", "8 gas", "10 water"};
        for (int i = 0; i < tiles.length; i++) {
            click(home, tiles[i]);
            Intent intent = next(home);
            assertEquals(Select_single_operator.class.getName(), intent.getComponent().getClassName());
            assertEquals(kinds[i], intent.getStringExtra("select_id") + " " + intent.getStringExtra("option_name"));
        }
        click(home, R.id.ll_aeps);
        assertEquals(AEPS.class.getName(), next(home).getComponent().getClassName());
        click(home, R.id.ll_dmt);
        assertEquals(DMT.class.getName(), next(home).getComponent().getClassName());

        // More reveals a third row of tiles, and Less below hides it again.
        click(home, R.id.ll_more);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_3rd_row).getVisibility());
        click(home, R.id.ll_qr_code);
        assertEquals(QR_Code.class.getName(), next(home).getComponent().getClassName());
        for (int id : new int[]{R.id.ll_metro, R.id.ll_datacard, R.id.ll_indo_nepal, R.id.ll_more_page}) {
            // Clearing the toast record first makes sure the toast checked below came from this
            // click.
            ShadowToast.reset();
            click(home, id);
            assertEquals("Coming Soon !!", ShadowToast.getTextOfLatestToast());
            // No started activity: these tiles only toast.
            assertNull(next(home));
        }
        click(home, R.id.ll_less);
        assertEquals(View.GONE, home.findViewById(R.id.ll_3rd_row).getVisibility());
    }

    @Test
    public void dashboardKeepsItsBalanceOperatorsAndBanksWhenTheServerFails() throws Exception {
        loggedIn();
        MainActivity first = start(MainActivity.class);
        DBHelper db = DBHelper.getInstance(first);
        waitFor(() -> Operator_DAO.getInstance().geFromDB(db.getDBObject(0)).size() == 13
                && Bank_list_DAO.getInstance().geFromDB(db.getDBObject(0)).size() == 4);
        // The cache was filled by the first start; now the balance, operator and bank calls all
        // fail on the server.
        server.failing.addAll(List.of("getbalance", "getProviders", "/getbanklist.aspx"));
        MainActivity home = start(MainActivity.class);
        View screen = home.getWindow().getDecorView();
        click(home, R.id.tv_wallet);
        click(home, R.id.iv_refresh);
        waitForAlert();
        // The last known balance stays on screen after the failed refresh.
        assertEquals("\u20b9 5000", text(screen, R.id.tv_wallet));
        // With no network the refresh must leave the cached tables as they were: still 13
        // operators and 4 banks.
        network(null);
        click(home, R.id.iv_refresh);
        assertEquals(13, Operator_DAO.getInstance().geFromDB(db.getDBObject(0)).size());
        assertEquals(4, Bank_list_DAO.getInstance().geFromDB(db.getDBObject(0)).size());
    }

    @Test
    public void activationPopupsCheckPanAndAadhaarAndShowTheServersAnswer() throws Exception {
        // The seed user from firstLogin has neither service active, so both tiles open the
        // activation flow.
        firstLogin();
        MainActivity home = throughVerifyPin("5678");
        click(home, R.id.ll_aeps);
        AlertDialog notActive = waitForAlert();
        assertEquals("AEPS is not active. Activate it with your PAN and Aadhaar number.", alertMessage(notActive));
        clickButton(notActive, DialogInterface.BUTTON_POSITIVE);
        PopupWindow popup = popup();
        View form = popup.getContentView();
        assertEquals("Activate AEPS ", text(form, R.id.tv_heder_name));
        // A five-character PAN and this twelve-digit number are both rejected, each under its own
        // field.
        put(form, R.id.et_pancard, "ABC12");
        put(form, R.id.edtxAdharNo, "234567890125");
        form.findViewById(R.id.tv_activate).performClick();
        assertEquals("Invalid PAN number", error(form, R.id.til_pan_card));
        assertEquals("Please enter valid adhaar number.", error(form, R.id.til_adhaar_no));
        // without a hyphen (4 digits or fewer) the same check holds
        put(form, R.id.et_pancard, "abcde1234f");
        put(form, R.id.edtxAdharNo, "2345");
        form.findViewById(R.id.tv_activate).performClick();
        assertEquals("Please enter valid adhaar number.", error(form, R.id.til_adhaar_no));
        // a server that breaks on the call: the Failed dialog, with the reply's reason
        server.failing.add("aepsactivate");
        put(form, R.id.edtxAdharNo, "234567890124");
        form.findViewById(R.id.tv_activate).performClick();
        // A new dialog is recognised by no longer being the "not active" one and by showing.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().equals(notActive) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Failed: Internal Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + ": "
                + alertMessage(ShadowAlertDialog.getLatestAlertDialog()));
        clickButton(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // Confirming the failure dialog also closes the activation popup.
        assertFalse(popup.isShowing());

        click(home, R.id.ll_dmt);
        AlertDialog dmt = waitForAlert();
        assertEquals("DMT is not active. Activate it with your PAN and Aadhaar number.", alertMessage(dmt));
        clickButton(dmt, DialogInterface.BUTTON_POSITIVE);
        form = popup().getContentView();
        assertEquals("Activate DMT ", text(form, R.id.tv_heder_name));
        put(form, R.id.et_pancard, "ABCDE1234F");
        put(form, R.id.edtxAdharNo, "234567890124");
        // The Aadhaar field reformats as it is typed: 234567890124 shows as 2345-6789-0124.
        assertEquals("2345-6789-0124", text(form, R.id.edtxAdharNo));
        form.findViewById(R.id.tv_activate).performClick();
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().equals(dmt) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DMT activated for PAN ABCDE1234F", alertMessage(done));
        clickButton(done, DialogInterface.BUTTON_POSITIVE);
        AppPrefs prefs = AppPrefs.getInstance(home);
        // The stored values are the plain digits, without the hyphens the field displays.
        assertEquals("ABCDE1234F 234567890124", prefs.getPAN_CARD() + " " + prefs.getADHAAR_CARD());

        // the stored numbers fill the form and are locked; the server now has DMT active
        click(home, R.id.ll_dmt);
        clickButton(waitForAlert(), DialogInterface.BUTTON_POSITIVE);
        form = popup().getContentView();
        assertEquals("2345-6789-0124", text(form, R.id.edtxAdharNo));
        // Once stored, the PAN field is filled in and disabled so it cannot be changed.
        assertFalse(form.findViewById(R.id.et_pancard).isEnabled());
        form.findViewById(R.id.tv_activate).performClick();
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().equals(done) && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The second activation reaches the server, which now reports DMT as already active.
        assertEquals("DMT is already active", alertMessage(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void commissionChartLoadsTheUsersPageAndReloadsOnPull() throws Exception {
        loggedIn();
        MainActivity home = start(MainActivity.class);
        tab(home, 1);
        WebView page = home.findViewById(R.id.wv_city_recharge);
        // The chart page is the portal page with the logged-in user's id appended as the id
        // parameter.
        assertEquals("https://user.portal.example/com.aspx?id=" + USER, shadowOf(page).getLastLoadedUrl());
        SwipeRefreshLayout pull = home.findViewById(R.id.swipeToRefresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y=10, twenty moves from y=50 to y=1000 in 50-pixel steps, then
        // up at y=1000, far past the distance that triggers a refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 1000; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(pull.isRefreshing());
        // the spinner's settle animation, at whose end the layout calls its refresh listener, runs only in drawn frames
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // One reload shows the refresh listener reloads the existing page rather than loading a
        // new one.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // back from the next tab, the chart's view is made again for the same user
        tab(home, 2);
        // Popping back returns to the chart tab and its view is built anew, which must load the
        // same user's page again.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertEquals("https://user.portal.example/com.aspx?id=" + USER, shadowOf((WebView) home.findViewById(R.id.wv_city_recharge)).getLastLoadedUrl());
        // offline: the no-internet picture in place of the page
        network(null);
        tab(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_no_internet).getVisibility());
    }

    @Test
    public void profileShowsTheStoredProfileAndOpensItsScreens() throws Exception {
        loggedIn();
        MainActivity home = throughVerifyPin(MPIN);
        tab(home, 4);
        View screen = home.getWindow().getDecorView();
        // shown and ids are paired by index: each text is expected in the view with the same
        // position.
        String[] shown = {USER, "Sharma Mobile Shop", "Payes Money", "9800000001", "rakesh@example.com", "Gupta Distributors", "DS100001"};
        int[] ids = {R.id.tv_user_id, R.id.tv_shop_name, R.id.tv_company_name, R.id.tv_mobile, R.id.tv_email, R.id.tv_d_name, R.id.tv_d_ID};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(screen, ids[i]));
        }
        // opens and links are paired by index in the same way.
        Class<?>[] opens = {ChangePassword.class, Change_MPin.class, Change_TPin.class, Create_Profile.class};
        int[] links = {R.id.tv_change_password, R.id.tv_change_m_pin, R.id.tv_change_t_pin, R.id.tv_kyc};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            assertEquals(opens[i].getName(), next(home).getComponent().getClassName());
        }
        click(home, R.id.tv_upi_id);
        assertEquals("Please contact to Admin...", ShadowToast.getTextOfLatestToast());
        // The UPI link only toasts and starts nothing.
        assertNull(next(home));
    }
}
