/*
 * Robolectric tests that drive the DMT money-transfer screens from start to finish: the wallet
 * home, remitter lookup and route OTP checks, the beneficiary list, IMPS and NEFT transfers, and
 * adding beneficiaries. Each test logs in, starts an activity, types and clicks through helpers,
 * and waits with waitFor for the screen to act on the server's answer. It then takes the intent
 * the screen launched next and starts the following screen with it. The static helpers here lay
 * out list rows, confirm alerts, type OTP digits, fill the amount and T-PIN popup and submit the
 * add popup, so tests call them in screen order. Adding a call name to server.failing makes that
 * call fail, and the test then checks the error the screen shows.
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Login;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Transaction_list;
import com.mellelia.payesmoney.Activity.aeps.Select_bank_operator;
import com.mellelia.payesmoney.Activity.dmt.DMT;
import com.mellelia.payesmoney.Activity.dmt.DMT_Add_Beneficiary;
import com.mellelia.payesmoney.Activity.dmt.DMT_Beneficiary_list;
import com.mellelia.payesmoney.Activity.dmt.DMT_home_page;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.DMT_Bank_list_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Helpers not declared here, such as loggedIn, start, next, click, type, text, error, waitFor,
 * waitForAlert, popup, spinning, network, TPIN and server, are inherited from AppTest.
 */
public class DmtJobsTest extends AppTest {

    /** The laid-out row at pos of a RecyclerView. */
    static View row(View root, int rvId, int pos) {
        // Callers get a row view they can read or click; a later rebuild of the list makes that
        // view stale, so tests fetch rows again after routesAfter.
        RecyclerView rv = root.findViewById(rvId);
        // Running queued main-looper tasks first lets an adapter that a network callback set or
        // notified take effect before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 9000 px size makes the list tall enough to bind every row the tests
        // reach; a position outside the laid-out area has no view holder, and the itemView access
        // below would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        // Layout after measure is what creates and binds the view holders that
        // findViewHolderForAdapterPosition looks up.
        rv.layout(0, 0, 1080, 9000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void dmtHomeShowsBalanceKeepsBanksAndLogsOut() throws Exception {
        AppPrefs prefs = loggedIn();
        // The amount is stored before DMT starts so the screen reads it on create and shows it as
        // "₹ 12".
        prefs.setWALLET_AMOUNT("12");
        DMT dmt = start(DMT.class);
        assertEquals("₹ 12", text(dmt.getWindow().getDecorView(), R.id.tv_wallet_amount));
        DBHelper db = DBHelper.getInstance(dmt);
        // DMT stores the DMT bank list from the server in the database; the test waits until the
        // object read with key 1 yields 4 banks.
        waitFor(() -> DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.readDBObject(1)).size() == 4);
        // Tapping the wallet card asks the server again; the new text ends in " 5000" and the AEPS
        // wallet preference becomes "1500", both from that answer.
        click(dmt, R.id.ll_wallet_amount);
        waitFor(() -> text(dmt.getWindow().getDecorView(), R.id.tv_wallet_amount).endsWith(" 5000"));
        assertEquals("1500", prefs.getAEPS_WALLET_AMOUNT());
        click(dmt, R.id.tv_transaction);
        // next returns the intent that DMT launched last; its s_method extra tells
        // Transaction_list which transactions to load.
        Intent txns = next(dmt);
        assertEquals(Transaction_list.class.getName(), txns.getComponent().getClassName());
        assertEquals("dmtalltransaction", txns.getStringExtra("s_method"));
        click(dmt, R.id.tv_dmt);
        assertEquals(DMT_home_page.class.getName(), next(dmt).getComponent().getClassName());
        // The logout icon first asks for confirmation; only after ok presses the positive button
        // is Login launched.
        click(dmt, R.id.iv_logout);
        assertEquals("want to logout the application..!!!", alertMessage(waitForAlert()));
        ok();
        assertEquals(Login.class.getName(), next(dmt).getComponent().getClassName());
        // The session is set up again because the icon's logout has already run, then btn_log_out
        // is checked on its own and must leave the user ID empty.
        prefs = loggedIn();
        click(dmt, R.id.btn_log_out);
        assertEquals(Login.class.getName(), next(dmt).getComponent().getClassName());
        assertEquals("", prefs.getUserID());
    }

    @Test
    public void bankListAnsweredWithHttp500KeepsTheStoredBanks() throws Exception {
        loggedIn();
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        start(DMT.class);
        waitFor(() -> DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.readDBObject(1)).size() == 4);
        // From here the bank-list call fails, so the second DMT start gets a failed answer instead
        // of a new list.
        server.failing.add("/getdmtbanklist.aspx");
        start(DMT.class);
        // There is no screen change to wait on after a failed answer, so the test waits one
        // wall-clock second and then checks that the 4 stored banks are still there.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(4, DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.readDBObject(1)).size());
    }

    @Test
    public void knownRemitterShowsRoutesAndOpensTheListOfRoute1() throws Exception {
        loggedIn();
        DMT_home_page home = start(DMT_home_page.class);
        View root = home.getWindow().getDecorView();
        // 9555512345 is a remitter the server knows, so the welcome card appears instead of the
        // create form.
        type(home, R.id.et_remitter_no, "9555512345");
        waitFor(() -> root.findViewById(R.id.cv_r_new).getVisibility() == View.VISIBLE);
        assertEquals(" Welcome  Ravi Kumar", text(root, R.id.tv_r_new_name));
        // the server's last route is shown first
        View route2 = row(root, R.id.rv_dmt_route_otp, 0), route1 = row(root, R.id.rv_dmt_route_otp, 1);
        // Row 0 is Route 2 and row 1 is Route 1 with a 24000 limit; Route 2's transfer button is
        // hidden.
        assertEquals("Route 2", text(route2, R.id.tv_route_name));
        assertEquals(" Limit : 24000", text(route1, R.id.tv_limit));
        assertEquals(View.GONE, route2.findViewById(R.id.btn_r_transfer).getVisibility());
        // Tapping the hidden route's limit card explains why it is disabled instead of opening
        // anything.
        route2.findViewById(R.id.cv_route_limit).performClick();
        assertEquals("please complete above route limit to enable this", alertMessage(waitForAlert()));
        ok();
        // Route 1's transfer passes the number, limit, route ID and remitter name on to the
        // beneficiary list.
        route1.findViewById(R.id.btn_r_transfer).performClick();
        Intent list = next(home);
        assertEquals(DMT_Beneficiary_list.class.getName(), list.getComponent().getClassName());
        assertEquals("9555512345", list.getStringExtra("mobile_no"));
        assertEquals("24000", list.getStringExtra("limit"));
        assertEquals("1", list.getStringExtra("s_route_id"));
        assertEquals("Ravi Kumar", list.getStringExtra("s_remitter_name"));
    }

    /**
     * Presses the positive button of the alert being shown, then runs the looper so the click's
     * work, such as a new request or a launched screen, has started before the next check.
     */
    static void ok() {
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action and waits until the route list is built again from the server's answer. */
    static void routesAfter(View root, Runnable action) {
        RecyclerView rv = root.findViewById(R.id.rv_dmt_route_otp);
        Object before = rv.getAdapter();
        action.run();
        waitFor(() -> rv.getAdapter() != before);
    }

    /**
     * Puts one character of otp in each field, in the order of ids, so "123" with three ids types
     * "1", "2" and "3". otp needs at least as many characters as there are ids, or substring
     * throws. Filling the last field is what sends the OTP for checking.
     */
    static void typeOtp(View row, String otp, int... ids) {
        for (int i = 0; i < ids.length; i++) ((TextView) row.findViewById(ids[i])).setText(otp.substring(i, i + 1));
    }

    @Test
    public void newRemitterRegistersByNameAndVerifiesEachRouteOtp() throws Exception {
        loggedIn();
        DMT_home_page home = start(DMT_home_page.class);
        View root = home.getWindow().getDecorView();
        // 9000000123 is unknown to the server, so the create-remitter form appears.
        type(home, R.id.et_remitter_no, "9000000123");
        waitFor(() -> root.findViewById(R.id.btn_create_remitter).getVisibility() == View.VISIBLE);
        // A two-letter name gets the same error text as an empty one.
        type(home, R.id.et_remitter_name, "Al");
        click(home, R.id.btn_create_remitter);
        assertEquals("Remitter name should not be empty", error(root, R.id.til_remitter_name));
        type(home, R.id.et_remitter_name, "Anil Gupta");
        routesAfter(root, () -> click(home, R.id.btn_create_remitter));
        assertEquals(" Welcome  Anil Gupta", text(root, R.id.tv_r_new_name));
        // For this unverified remitter, row 0 is Route 1 with a 3-digit OTP layout and row 1 is
        // Route 2 with a 6-digit layout.
        View route1 = row(root, R.id.rv_dmt_route_otp, 0);
        assertEquals("Route 1", text(route1, R.id.tv_otp_3_route_name));
        assertEquals("Route 2", text(row(root, R.id.rv_dmt_route_otp, 1), R.id.tv_otp_6_route_name));
        // A wrong OTP shows "Invalid OTP"; confirming it rebuilds the routes, so the row is
        // fetched again before resend.
        typeOtp(route1, "999", R.id.et_3_otp_1, R.id.et_3_otp_2, R.id.et_3_otp_3);
        assertEquals("Invalid OTP", alertMessage(waitForAlert()));
        routesAfter(root, DmtJobsTest::ok);
        route1 = row(root, R.id.rv_dmt_route_otp, 0);
        route1.findViewById(R.id.tv_resend_route_otp_3).performClick();
        // The resend alert shows the remitter number masked to its last four digits.
        assertEquals("OTP Successfully sent to xxxxxx-0123", alertMessage(waitForAlert()));
        ok();
        typeOtp(route1, "123", R.id.et_3_otp_1, R.id.et_3_otp_2, R.id.et_3_otp_3);
        assertEquals("Remitter verified on Route 1", alertMessage(waitForAlert()));
        routesAfter(root, DmtJobsTest::ok);
        // With only Route 1 verified, transfer on row 0 is refused until every route's OTP is in.
        row(root, R.id.rv_dmt_route_otp, 0).findViewById(R.id.btn_r_transfer).performClick();
        assertEquals("ALL OTP ARE MANDATORY TO TRANSFER FUND", alertMessage(waitForAlert()));
        ok();
        typeOtp(row(root, R.id.rv_dmt_route_otp, 1), "000123", R.id.et_6_otp_1, R.id.et_6_otp_2, R.id.et_6_otp_3, R.id.et_6_otp_4, R.id.et_6_otp_5, R.id.et_6_otp_6);
        assertEquals("Remitter verified on Route 2", alertMessage(waitForAlert()));
        routesAfter(root, DmtJobsTest::ok);
        // Once both routes are verified, Route 1 moves to row 1, and its transfer now carries a
        // 25000 limit.
        assertEquals("Route 1", text(row(root, R.id.rv_dmt_route_otp, 1), R.id.tv_route_name));
        row(root, R.id.rv_dmt_route_otp, 1).findViewById(R.id.btn_r_transfer).performClick();
        assertEquals("25000", next(home).getStringExtra("limit"));
    }

    /** How many of the dialogs shown are alerts with this message. */
    static long alertsSaying(String message) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
    }

    @Test
    public void aReboundRouteRowVerifiesOnceAndFailedRemitterCallsShowTheError() throws Exception {
        loggedIn();
        DMT_home_page home = start(DMT_home_page.class);
        View root = home.getWindow().getDecorView();
        // network(null) takes the device offline, and the info it returns is later passed back to
        // restore the connection.
        NetworkInfo online = network(null);
        type(home, R.id.et_remitter_no, "9000000123");
        // Offline, the lookup shows the connection alert at once and leaves no progress spinner
        // running.
        assertEquals("Please check your internet connection and try again.", alertMessage(waitForAlert()));
        assertFalse(spinning());
        ok();
        network(online);
        // A failing remitter check shows a generic retry message; the failing set is then cleared
        // so the lookup succeeds.
        server.failing.add("checkremitter");
        type(home, R.id.et_remitter_no, "9000000123");
        assertEquals("Please try again later", alertMessage(waitForAlert()));
        ok();
        server.failing.clear();
        type(home, R.id.et_remitter_no, "9000000123");
        waitFor(() -> root.findViewById(R.id.btn_create_remitter).getVisibility() == View.VISIBLE);
        type(home, R.id.et_remitter_name, "Anil Gupta");
        routesAfter(root, () -> click(home, R.id.btn_create_remitter));
        // the row of Route 1 is bound again (as when it scrolls back into view)
        ((RecyclerView) root.findViewById(R.id.rv_dmt_route_otp)).getAdapter().notifyItemChanged(0, "rebind");
        typeOtp(row(root, R.id.rv_dmt_route_otp, 0), "123", R.id.et_3_otp_1, R.id.et_3_otp_2, R.id.et_3_otp_3);
        assertEquals("Remitter verified on Route 1", alertMessage(waitForAlert()));
        routesAfter(root, DmtJobsTest::ok);
        assertEquals(1, alertsSaying("Remitter verified on Route 1"));
        // After the failures below the routes are not rebuilt, so this row view stays the one on
        // screen and is reused.
        View route2 = row(root, R.id.rv_dmt_route_otp, 1);
        server.failing.add("resendotp");
        route2.findViewById(R.id.tv_resend_route_otp_6).performClick();
        // A failed resend still shows the masked number after its error text.
        assertEquals("Unspecified Error xxxxxx-0123", alertMessage(waitForAlert()));
        ok();
        server.failing.add("verifyremitter");
        typeOtp(route2, "000123", R.id.et_6_otp_1, R.id.et_6_otp_2, R.id.et_6_otp_3, R.id.et_6_otp_4, R.id.et_6_otp_5, R.id.et_6_otp_6);
        assertEquals("Please try again later", alertMessage(waitForAlert()));
        ok();
        // With the server stopped, verification fails with the same message as a failed call and
        // must not leave the spinner on.
        server.stop();
        typeOtp(route2, "000123", R.id.et_6_otp_1, R.id.et_6_otp_2, R.id.et_6_otp_3, R.id.et_6_otp_4, R.id.et_6_otp_5, R.id.et_6_otp_6);
        assertEquals("Please try again later", alertMessage(waitForAlert()));
        assertFalse(spinning());
    }

    /**
     * Builds the intent the home page sends for Ravi Kumar on Route 1 with a 24000 limit; tests
     * also reuse it for the add screen by changing its class with setClass.
     */
    static Intent listOf(String mobile) {
        return new Intent(RuntimeEnvironment.getApplication(), DMT_Beneficiary_list.class).putExtra("mobile_no", mobile)
                .putExtra("s_remitter_name", "Ravi Kumar").putExtra("limit", "24000").putExtra("s_route_id", "1");
    }

    static DMT_Beneficiary_list list(String mobile) {
        DMT_Beneficiary_list list = start(DMT_Beneficiary_list.class, listOf(mobile));
        // The total label starts with "Total" only after the beneficiary answer has been shown, so
        // callers get a filled list.
        waitFor(() -> text(list.getWindow().getDecorView(), R.id.tv_total_beneficiary_list).startsWith("Total"));
        return list;
    }

    @Test
    public void beneficiaryListShowsTheRemittersAccountsOrNone() throws Exception {
        loggedIn();
        // 9555512345 has one beneficiary on the server, while 9000000001 has none.
        DMT_Beneficiary_list list = list("9555512345");
        View root = list.getWindow().getDecorView();
        assertEquals("Total Beneficiary Accounts : 1", text(root, R.id.tv_total_beneficiary_list));
        // The remitter name from the intent extra is shown in upper case with a leading space, and
        // the limit comes from the intent's 24000.
        assertEquals(" RAVI KUMAR", text(root, R.id.tv_r_name));
        assertEquals("₹ 24000", text(root, R.id.tv_r_limit));
        View row = row(root, R.id.rv_beneficiary_list, 0);
        assertEquals("PRIYA VERMA", text(row, R.id.tv_r_name));
        assertEquals("Verified", text(row, R.id.tv_verify_status));
        assertEquals("State Bank of India", text(row, R.id.tv_r_bank_name));
        assertEquals("123456789012", text(row, R.id.tv_r_account_no));
        click(list, R.id.iv_add_beneficiary);
        assertEquals("9555512345", next(list).getStringExtra("mobile_no"));

        DMT_Beneficiary_list none = list("9000000001");
        root = none.getWindow().getDecorView();
        assertEquals("Total Beneficiary Accounts : 0", text(root, R.id.tv_total_beneficiary_list));
        // With no beneficiaries, the empty-state view is shown, and its add link passes the route
        // ID on.
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_no_beneficiary).getVisibility());
        click(none, R.id.tv_add_new_beneficiary);
        Intent add = next(none);
        assertEquals(DMT_Add_Beneficiary.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("s_route_id"));
    }

    @Test
    public void deletingABeneficiaryEmptiesTheList() throws Exception {
        loggedIn();
        // Both screens load the one beneficiary before anything is deleted; stale keeps that row
        // after the server has dropped it.
        DMT_Beneficiary_list list = list("9555512345"), stale = list("9555512345");
        row(list.getWindow().getDecorView(), R.id.rv_beneficiary_list, 0).findViewById(R.id.iv_b_delete).performClick();
        assertEquals("Are you sure you want to delete this account from your list...", alertMessage(waitForAlert()));
        ok();
        assertEquals("Your Account is successfully deleted...", alertMessage(waitForAlert()));
        ok();
        // After the success alert the list closes itself and starts a new copy for the same mobile
        // number, which now shows the empty state.
        assertTrue(list.isFinishing());
        Intent again = next(list);
        assertEquals("9555512345", again.getStringExtra("mobile_no"));
        assertEquals(View.VISIBLE, list("9555512345").findViewById(R.id.rl_no_beneficiary).getVisibility());
        // the row of a screen opened before the delete is gone on the server
        row(stale.getWindow().getDecorView(), R.id.rv_beneficiary_list, 0).findViewById(R.id.iv_b_delete).performClick();
        // ok is called without first checking the confirmation text, which was already checked
        // above.
        ok();
        assertEquals("Account deletion failed Try after some time...", alertMessage(waitForAlert()));
    }

    @Test
    public void listChargesDeleteAndTransferAnsweredWithHttp500ShowTheError() throws Exception {
        loggedIn();
        // A failed beneficiary call shows a "Restart Application" alert whose ok returns to
        // DMT_home_page.
        server.failing.add("getbeneficiary");
        DMT_Beneficiary_list failed = start(DMT_Beneficiary_list.class, listOf("9555512345"));
        assertEquals("Restart Application", shadowOf(waitForAlert()).getTitle().toString());
        ok();
        assertEquals(DMT_home_page.class.getName(), next(failed).getComponent().getClassName());
        server.failing.clear();
        DMT_Beneficiary_list list = list("9555512345");
        View root = list.getWindow().getDecorView();
        server.failing.add("getcharges");
        // A failed charges call shows a toast instead of the confirm details and leaves no
        // spinner.
        amount(root, "1000", false);
        waitFor(() -> "Please try after some time".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(spinning());
        // getcharges is still in the failing set here, but the delete path does not use it.
        server.failing.add("delete");
        row(root, R.id.rv_beneficiary_list, 0).findViewById(R.id.iv_b_delete).performClick();
        ok();
        assertEquals("Account deletion failed Try after some time...", alertMessage(waitForAlert()));
        ok();
        server.failing.clear();
        server.failing.add("sendmoney");
        // A fresh list is opened because the earlier screen has been through failures; the charges
        // now succeed, and only the send-money call fails after the T-PIN.
        View pop = amount(list("9555512345").getWindow().getDecorView(), "1000", false);
        waitFor(() -> pop.findViewById(R.id.ll_dmt_confirm_details).getVisibility() == View.VISIBLE);
        tpin(pop, TPIN);
        assertEquals("Something went wrong", shadowOf(waitForAlert()).getTitle().toString());
        assertFalse(spinning());
    }

    /** Taps the row, types the amount, asks for the charges; returns the popup. */
    static View amount(View root, String amount, boolean neft) {
        row(root, R.id.rv_beneficiary_list, 0).findViewById(R.id.ll_dmt_click).performClick();
        View pop = popup().getContentView();
        // Checking cb_neft before the amount makes the transfer go by NEFT instead of IMPS.
        if (neft) ((CheckBox) pop.findViewById(R.id.cb_neft)).setChecked(true);
        ((TextView) pop.findViewById(R.id.et_dmt_amount)).setText(amount);
        pop.findViewById(R.id.tv_dmt_transfer).performClick();
        return pop;
    }

    /**
     * Types the T-PIN and moves the main looper clock 3 seconds ahead before the confirm tap, as
     * submit does for the add popup.
     */
    static void tpin(View pop, String pin) {
        ((TextView) pop.findViewById(R.id.et_dmt_t_pin)).setText(pin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pop.findViewById(R.id.tv_dmt_confirm).performClick();
    }

    @Test
    public void impsTransferChecksAmountShowsChargesAndReceiptAndShares() throws Exception {
        loggedIn();
        DMT_Beneficiary_list list = list("9555512345");
        View root = list.getWindow().getDecorView();
        // 99 is below the 100 minimum, and 24001 is one more than the 24000 limit from the intent,
        // so neither reaches the server.
        View pop = amount(root, "99", false);
        assertEquals("Amount should not be less than 100", error(pop, R.id.til_dmt_amount));
        pop = amount(root, "24001", false);
        assertEquals("Amount should not be greater than limit", error(pop, R.id.til_dmt_amount));
        View charged = amount(root, "1000", false);
        waitFor(() -> charged.findViewById(R.id.ll_dmt_confirm_details).getVisibility() == View.VISIBLE);
        // For 1000 the server's charge is 10, and the total shown is 1000 + 10 = 1010.
        assertEquals("₹ 10", text(charged, R.id.tv_dmt_txn_charge));
        assertEquals("₹ 1010", text(charged, R.id.tv_dmt_total_amount));
        assertEquals("PRIYA VERMA", text(charged, R.id.tv_dmt_r_name));
        // A five-digit T-PIN is rejected on the device with a toast at once; a six-digit wrong one
        // goes to the server and returns "Invalid T-PIN".
        tpin(charged, "12345");
        assertEquals("Please enter correct T-PIN", ShadowToast.getTextOfLatestToast());
        tpin(charged, "111111");
        waitFor(() -> "Invalid T-PIN".equals(ShadowToast.getTextOfLatestToast()));
        tpin(charged, TPIN);
        waitFor(() -> charged.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE);
        assertEquals("Transaction Successful", text(charged, R.id.tv_txn_status));
        assertTrue(text(charged, R.id.tv_txn_id).startsWith("Txn ID : "));
        charged.findViewById(R.id.tv_share).performClick();
        // The share action launches a chooser whose EXTRA_INTENT is a PNG send intent pointing at
        // the receipt image through the app's content provider.
        Intent share = next(list).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertEquals("content://com.mellelia.payesmoney.provider/external_cache/txn_img_dmt.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // About ten seconds after the receipt, the screen moves on to MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
        // the route's limit left, as DMT_home_page shows it
        DMT_home_page home = start(DMT_home_page.class);
        type(home, R.id.et_remitter_no, "9555512345");
        waitFor(() -> home.findViewById(R.id.cv_r_new).getVisibility() == View.VISIBLE);
        // Route 1 is row 1 for this remitter, and its limit drops from 24000 to 23000 after the
        // 1000 transfer.
        assertEquals(" Limit : 23000", text(row(home.getWindow().getDecorView(), R.id.rv_dmt_route_otp, 1), R.id.tv_limit));
    }

    @Test
    public void neftTransferSendsNeft() throws Exception {
        loggedIn();
        DMT_Beneficiary_list list = list("9555512345");
        View pop = amount(list.getWindow().getDecorView(), "500", true);
        waitFor(() -> pop.findViewById(R.id.ll_dmt_confirm_details).getVisibility() == View.VISIBLE);
        tpin(pop, TPIN);
        waitFor(() -> pop.findViewById(R.id.tv_share).getVisibility() == View.VISIBLE);
        // The receipt's type icon must be the NEFT drawable when cb_neft was checked.
        assertEquals(R.drawable.ic_dmt_neft, shadowOf(((ImageView) pop.findViewById(R.id.iv_txn_type)).getDrawable()).getCreatedFromResId());
    }

    /** Picks the bank in the list of Select_bank_operator, opened by the add screen's bank field. */
    static void pickBank(DMT_Add_Beneficiary add, Intent picker, String bank) {
        assertEquals("DMT_add_beneficiary", picker.getStringExtra("page_id"));
        Select_bank_operator sel = start(Select_bank_operator.class, picker);
        waitFor(() -> ((RecyclerView) sel.findViewById(R.id.rv_bank_operator)).getAdapter() != null);
        View row;
        // Scans rows from 0 until the title equals bank; if no row matches, row() soon finds no
        // view holder and throws, so bank must be in the list.
        for (int i = 0; !text(row = row(sel.getWindow().getDecorView(), R.id.rv_bank_operator, i), R.id.tv_operator_title).equals(bank); i++) ;
        row.findViewById(R.id.ll_operator).performClick();
        // Hands the picker's result code and intent to the add screen, as the framework would once
        // the picker finishes.
        shadowOf(add).receiveResult(picker, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    /** Confirms the add popup and returns the screen opened after the success alert. */
    static Intent submit(DMT_Add_Beneficiary add, String title) {
        // past the 2 s double-tap guard (Robolectric's clock starts near boot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The alert's title, not its message, carries the server's answer; after ok, next returns
        // the screen the add screen opened.
        popup().getContentView().findViewById(R.id.btn_submit).performClick();
        assertEquals(title, shadowOf(waitForAlert()).getTitle().toString());
        ok();
        return next(add);
    }

    @Test
    public void addWithVerificationFromTheListChecksEachField() throws Exception {
        loggedIn();
        DMT_Add_Beneficiary add = start(DMT_Add_Beneficiary.class, listOf("9555512345").setClass(RuntimeEnvironment.getApplication(), DMT_Add_Beneficiary.class));
        View root = add.getWindow().getDecorView();
        click(add, R.id.btn_verify_add);
        // Each press of verify reports only the first field that fails: name, then bank, then
        // account format, then IFSC.
        assertEquals("Beneficiary name should not be empty", error(root, R.id.til_dmt_b_name));
        type(add, R.id.et_dmt_b_name, "Mohan");
        // the field the user typed in keeps the focus (Robolectric does not track it for the activity)
        shadowOf(add).setCurrentFocus(root.findViewById(R.id.et_dmt_b_name));
        click(add, R.id.btn_verify_add);
        assertEquals("please select the operator", error(root, R.id.til_operator));
        // Picking ICICI Bank also fills the IFSC field with that bank's code, ICIC0000001.
        pickBank(add, next(add), "ICICI Bank");
        assertEquals("ICICI Bank", text(root, R.id.et_operator));
        assertEquals("ICIC0000001", text(root, R.id.et_dmt_ifsc));
        // A seven-digit account number fails the format check.
        type(add, R.id.et_dmt_account_no, "1234567");
        click(add, R.id.btn_verify_add);
        assertEquals("Account no should be in proper format", error(root, R.id.til_dmt_account_no));
        type(add, R.id.et_dmt_account_no, "555566660000");
        type(add, R.id.et_dmt_ifsc, "");
        click(add, R.id.btn_verify_add);
        assertEquals("IFSC Code cannot be empty", error(root, R.id.til_dmt_ifsc));
        type(add, R.id.et_dmt_ifsc, "ICIC0000001");
        click(add, R.id.btn_verify_add);
        // The verify popup repeats the chosen bank before submit.
        assertEquals("ICICI Bank", text(popup().getContentView(), R.id.tv_operator_title));
        // An account the bank does not know still leads to the beneficiary list, after the
        // "Account not found at this bank" alert.
        assertEquals(DMT_Beneficiary_list.class.getName(), submit(add, "Account not found at this bank").getComponent().getClassName());
        type(add, R.id.et_dmt_account_no, "555566667777");
        click(add, R.id.btn_verify_add);
        Intent list = submit(add, "Successfully Added 555566667777");
        assertEquals("1", list.getStringExtra("s_route_id"));
        // The new beneficiary is row 1, after the existing one, and shows MOHAN DAS although Mohan
        // was typed, so the shown name comes from the verification answer.
        View row = row(list(list.getStringExtra("mobile_no")).getWindow().getDecorView(), R.id.rv_beneficiary_list, 1);
        assertEquals("MOHAN DAS", text(row, R.id.tv_r_name));
        assertEquals("Verified", text(row, R.id.tv_verify_status));
    }

    @Test
    public void addWithoutVerificationFromHomeAndQuickPicks() throws Exception {
        loggedIn();
        DMT_home_page home = start(DMT_home_page.class);
        type(home, R.id.et_remitter_no, "9555512345");
        waitFor(() -> home.findViewById(R.id.cv_r_new).getVisibility() == View.VISIBLE);
        // The add screen opened from the home page gets its remitter details from the home page's
        // intent rather than from listOf.
        click(home, R.id.tv_add_beneficiary);
        DMT_Add_Beneficiary add = start(DMT_Add_Beneficiary.class, next(home));
        View root = add.getWindow().getDecorView();
        // tv_pnb on the add screen and tv_sbi on the picker pick a bank in one tap, without the
        // list.
        click(add, R.id.tv_pnb);
        assertEquals("Punjab National Bank", text(root, R.id.et_operator));
        // the quick picks of Select_bank_operator
        click(add, R.id.et_operator);
        Intent picker = next(add);
        Select_bank_operator sel = start(Select_bank_operator.class, picker);
        click(sel, R.id.tv_sbi);
        // A quick pick in the picker finishes it at once, and its result is delivered as for a
        // list pick.
        assertTrue(sel.isFinishing());
        shadowOf(add).receiveResult(picker, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("State Bank of India", text(root, R.id.et_operator));
        click(add, R.id.et_operator);
        pickBank(add, next(add), "Bank of Baroda");
        assertEquals("Bank of Baroda", text(root, R.id.et_operator));
        // Once Bank of Baroda is picked, the verify button is hidden, leaving only the
        // add-without-verification path.
        assertEquals(View.GONE, root.findViewById(R.id.btn_verify_add).getVisibility());
        type(add, R.id.et_dmt_b_name, "Sita Ram");
        type(add, R.id.et_dmt_account_no, "99887766554");
        shadowOf(add).setCurrentFocus(root.findViewById(R.id.et_dmt_account_no));
        click(add, R.id.btn_without_verify);
        // The popup's note is hidden when adding without verification.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.tv_dmt_popup_note).getVisibility());
        Intent list = submit(add, "Successfully Added 99887766554");
        assertEquals("Ravi Kumar", list.getStringExtra("s_remitter_name"));
        View row = row(list(list.getStringExtra("mobile_no")).getWindow().getDecorView(), R.id.rv_beneficiary_list, 1);
        assertEquals("SITA RAM", text(row, R.id.tv_r_name));
        // A beneficiary added without verification is listed as Not Verified, with the typed name
        // in upper case.
        assertEquals("Not Verified", text(row, R.id.tv_verify_status));
    }

    @Test
    public void addAnsweredWithHttp500ShowsTheError() throws Exception {
        loggedIn();
        DMT_Add_Beneficiary add = start(DMT_Add_Beneficiary.class, listOf("9555512345").setClass(RuntimeEnvironment.getApplication(), DMT_Add_Beneficiary.class));
        View root = add.getWindow().getDecorView();
        click(add, R.id.et_operator);
        pickBank(add, next(add), "ICICI Bank");
        type(add, R.id.et_dmt_b_name, "Mohan");
        type(add, R.id.et_dmt_account_no, "555566667777");
        shadowOf(add).setCurrentFocus(root.findViewById(R.id.et_dmt_account_no));
        // the server refuses an account that the remitter has already
        type(add, R.id.et_dmt_account_no, "123456789012");
        click(add, R.id.btn_without_verify);
        submit(add, "Account already added");
        type(add, R.id.et_dmt_account_no, "555566667777");
        // addbeneficiary stays in the failing set for the rest of the test, and the verify path
        // below goes through verifydetails instead.
        server.failing.add("addbeneficiary");
        click(add, R.id.btn_without_verify);
        submit(add, "Something wrong !!");
        server.failing.add("verifydetails");
        click(add, R.id.btn_verify_add);
        // A failed verification call leads to MainActivity, while a verification the server
        // answers with a failure leads back to the beneficiary list.
        assertEquals(MainActivity.class.getName(), submit(add, "Something wrong !!").getComponent().getClassName());
        server.failing.remove("verifydetails");
        click(add, R.id.btn_verify_add);
        assertEquals(DMT_Beneficiary_list.class.getName(), submit(add, "Failed to verify !!").getComponent().getClassName());
        assertFalse(spinning());
    }

    @Test
    public void aQuickPickAfterAListPickAddsTheQuickPickedBank() throws Exception {
        loggedIn();
        // DMT keeps the DMT bank list, as on the way to the add screen
        DBHelper db = DBHelper.getInstance(start(DMT.class));
        waitFor(() -> DMT_Bank_list_DAO.getInstance().geFromDB_dmt(db.readDBObject(1)).size() == 4);
        String[] added = {"Punjab National Bank", "State Bank of India"};
        for (int i = 0; i < added.length; i++) {
            DMT_Add_Beneficiary add = start(DMT_Add_Beneficiary.class, listOf("9555512345").setClass(RuntimeEnvironment.getApplication(), DMT_Add_Beneficiary.class));
            View root = add.getWindow().getDecorView();
            click(add, R.id.et_operator);
            pickBank(add, next(add), "Bank of Baroda");
            // The first pass uses the add screen's PNB quick pick, and the second the picker's SBI
            // quick pick, each after a Bank of Baroda list pick.
            if (i == 0) {
                click(add, R.id.tv_pnb);
            } else {
                // the quick picks of Select_bank_operator
                click(add, R.id.et_operator);
                Intent picker = next(add);
                Select_bank_operator sel = start(Select_bank_operator.class, picker);
                click(sel, R.id.tv_sbi);
                shadowOf(add).receiveResult(picker, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
            }
            assertEquals(added[i], text(root, R.id.et_operator));
            type(add, R.id.et_dmt_b_name, "Sita Ram");
            // The account numbers differ per pass (99887766550 and 99887766551), so neither is
            // refused as a duplicate.
            type(add, R.id.et_dmt_account_no, "9988776655" + i);
            shadowOf(add).setCurrentFocus(root.findViewById(R.id.et_dmt_account_no));
            click(add, R.id.btn_without_verify);
            Intent list = submit(add, "Successfully Added 9988776655" + i);
            // Beneficiaries build up on the server, so each pass's new one is row i + 1, after the
            // first one and any added before. That row must show the quick-picked bank, not Bank
            // of Baroda.
            assertEquals(added[i], text(row(list(list.getStringExtra("mobile_no")).getWindow().getDecorView(), R.id.rv_beneficiary_list, i + 1), R.id.tv_r_bank_name));
        }
    }
}
