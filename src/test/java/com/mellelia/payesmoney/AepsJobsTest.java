/*
 * Robolectric tests for the AEPS screens, built on the AppTest helpers and the server it holds.
 * They check wallet balances and the settlement transfer with its limits and click lock, Aadhaar
 * balance enquiry and cash withdrawal with a simulated fingerprint capture, the bank picker
 * returning its choice through activity results, and the home-screen widget. Where the screens
 * work in the background, the tests advance the looper clock or waitFor a condition before
 * asserting. Names added to server.failing, or a dropped network, drive the error paths.
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Login;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Transaction_list;
import com.mellelia.payesmoney.Activity.aeps.AEPS;
import com.mellelia.payesmoney.Activity.aeps.AEPS_Balance_Check;
import com.mellelia.payesmoney.Activity.aeps.AEPS_Balance_Transfer;
import com.mellelia.payesmoney.Activity.aeps.AEPS_Cash_Withdrawal;
import com.mellelia.payesmoney.Activity.aeps.AEPS_Transaction_page;
import com.mellelia.payesmoney.Activity.aeps.NewAppWidget;
import com.mellelia.payesmoney.Activity.aeps.Select_bank_operator;
import com.mellelia.payesmoney.Activity.dmt.DMT_Add_Beneficiary;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Helper.AppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** AEPS home, settlement, balance enquiry and cash withdrawal, bank picker, widget. */
public class AepsJobsTest extends AppTest {

    /** The balances, the bank list kept, the screens it opens, back and both logouts. */
    @Test
    public void aepsHome() throws Exception {
        // The application context opens the same database that the screen writes the bank list to.
        Context app = RuntimeEnvironment.getApplication();
        AppPrefs prefs = loggedIn();
        AEPS a = start(AEPS.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the balance poll
        // waitFor repeats the check until the balance answer has arrived and the text shows.
        waitFor(() -> shown(a, R.id.tv_aeps_wallet_amount).equals("₹ 1500"));
        assertEquals("₹ 5000", shown(a, R.id.tv_wallet_amount));
        // Opening AEPS stores the four banks from the server in the local database, read back here
        // through Bank_list_DAO.
        waitFor(() -> Bank_list_DAO.getInstance().geFromDB(DBHelper.getInstance(app).readDBObject(1)).size() == 4);
        // tiles and screens run in parallel: tile i must open screens[i], and the back arrow leads
        // home.
        int[] tiles = {R.id.tv_balance_enquiry, R.id.tv_cash_withdrawal, R.id.tv_aeps_settlement, R.id.tv_transaction, R.id.iv_back};
        Class<?>[] screens = {AEPS_Balance_Check.class, AEPS_Cash_Withdrawal.class, AEPS_Balance_Transfer.class, Transaction_list.class, MainActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(a, tiles[i]);
            Intent next = next(a);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 3) assertEquals("transactionaeps", next.getStringExtra("s_method"));
        }
        // The top logout asks first; Ok on its alert logs out and opens Login.
        click(a, R.id.iv_logout);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Login.class.getName(), next(a).getComponent().getClassName());
        assertEquals("", prefs.getUserID());
        // A new session for the second logout button.
        loggedIn();
        AEPS b = start(AEPS.class);
        // btn_log_out opens Login at once, with no alert in between, and empties the app token.
        click(b, R.id.btn_log_out);
        assertEquals(Login.class.getName(), next(b).getComponent().getClassName());
        assertEquals("", prefs.getAppToken());
    }

    /** Settlement to the main wallet (Y), to the distributor with a wrong T-PIN (N) and the right one; the click lock. */
    @Test
    public void aepsSettlement() throws Exception {
        // loggedIn returns the prefs, so the distributor name that the distributor option shows
        // can be set before the screen opens.
        loggedIn().setDISTRIBUTOR_NAME("Gupta Distributors");
        AEPS_Balance_Transfer t = start(AEPS_Balance_Transfer.class);
        waitFor(() -> shown(t, R.id.tv_wallet_amount).equals("₹ 1500"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the 2 s click lock counts from clock 0
        type(t, R.id.et_amount, "500");
        type(t, R.id.et_t_pin, TPIN);
        // The first option, the main wallet, is selected by default.
        click(t, R.id.btn_transfer_bal);
        AlertDialog done = waitForAlert();
        assertEquals("Rs 500 moved to main wallet", alertMessage(done));
        assertEquals("Balance transfer successfully", shadowOf(done).getTitle().toString());
        ok(done);
        assertEquals(AEPS.class.getName(), next(t).getComponent().getClassName());
        AEPS home = start(AEPS.class);
        // Tapping the AEPS wallet refreshes both balances: 1500 - 500 = 1000 left in AEPS and 5000
        // + 500 = 5500 in the main wallet.
        click(home, R.id.ll_aeps_wallet_amount);
        waitFor(() -> shown(home, R.id.tv_wallet_amount).equals("₹ 5500"));
        assertEquals("₹ 1000", shown(home, R.id.tv_aeps_wallet_amount));

        // The distributor option is tried with a wrong T-PIN, then with the right one on a new
        // screen.
        for (String tpin : new String[]{"111111", TPIN}) {
            AEPS_Balance_Transfer d = start(AEPS_Balance_Transfer.class);
            ((Spinner) d.findViewById(R.id.spnr_select_transfer_option)).setSelection(1);
            // Spinner selection callbacks are posted, so the looper runs them before the
            // distributor name is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Dist name : Gupta Distributors", shown(d, R.id.tv_distributor_name));
            type(d, R.id.et_amount, "200");
            type(d, R.id.et_t_pin, tpin);
            click(d, R.id.btn_transfer_bal);
            AlertDialog answer = waitForAlert();
            assertEquals(tpin.equals(TPIN) ? "Rs 200 moved to Gupta Distributors" : "Wrong T-PIN", alertMessage(answer));
            if (tpin.equals(TPIN)) {
                // An immediate second tap falls inside the 2 s click lock and only gets a toast.
                click(d, R.id.btn_transfer_bal);
                assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("Failed to transfer...!!", shadowOf(answer).getTitle().toString());
                // After a refusal, Ok returns to AEPS home.
                ok(answer);
                assertEquals(AEPS.class.getName(), next(d).getComponent().getClassName());
            }
        }
    }

    /** The amount and T-PIN checks, and the "Bank Account" option that is not open yet. */
    @Test
    public void aepsSettlementChecks() throws Exception {
        loggedIn();
        AEPS_Balance_Transfer t = start(AEPS_Balance_Transfer.class);
        // Each rule reports through a Snackbar; snack lets it time out so that the next one can
        // show.
        click(t, R.id.btn_transfer_bal);
        assertEquals("Amount should be greater than 100 !!", snack(t));
        type(t, R.id.et_amount, "99");
        click(t, R.id.btn_transfer_bal);
        assertEquals("Amount must between Rs 100 or Rs 20,000 !!", snack(t));
        // Over 20000, the field itself is capped to 20000 while typing, with its own Snackbar,
        // before any submit.
        type(t, R.id.et_amount, "25000");
        assertEquals("Value will not greater than 20000", snack(t));
        assertEquals("20000", shown(t, R.id.et_amount));
        type(t, R.id.et_t_pin, "123");
        click(t, R.id.btn_transfer_bal);
        assertEquals("T-PIN is not valid", snack(t));
        Spinner options = t.findViewById(R.id.spnr_select_transfer_option);
        // Option 2 is refused with an alert, and the spinner falls back to option 0.
        options.setSelection(2);
        AlertDialog soon = waitForAlert();
        assertEquals("This option is in testing mode ...", alertMessage(soon));
        ok(soon);
        assertEquals(0, options.getSelectedItemPosition());
    }

    /** Opened offline, the screen transfers once back online; balance and transfer answered with HTTP 500 say so. */
    @Test
    public void aepsSettlementOfflineAndServerErrors() throws Exception {
        loggedIn();
        // network(null) returns the connection it replaced, which is kept here to restore it.
        NetworkInfo online = network(null);
        AEPS_Balance_Transfer t = start(AEPS_Balance_Transfer.class);
        // The screen was opened offline, yet once back online the transfer goes through unchanged.
        network(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the click lock
        type(t, R.id.et_amount, "500");
        type(t, R.id.et_t_pin, TPIN);
        click(t, R.id.btn_transfer_bal);
        AlertDialog done = waitForAlert();
        assertEquals("Rs 500 moved to main wallet", alertMessage(done));
        ok(done);

        // From here on, both the balance call and the transfer call fail.
        server.failing.addAll(List.of("getbalance", "adjust"));
        AEPS_Balance_Transfer f = start(AEPS_Balance_Transfer.class);
        click(f, R.id.ll_wallet_amount);
        // Waits until the refresh icon is GONE, the state the screen is left in once the failing
        // balance call is over.
        waitFor(() -> f.findViewById(R.id.iv_refresh).getVisibility() == View.GONE);
        type(f, R.id.et_amount, "200");
        type(f, R.id.et_t_pin, TPIN);
        click(f, R.id.btn_transfer_bal);
        // done is the alert from the first screen; waiting until a different alert is the latest
        // skips past it.
        waitFor(() -> waitForAlert() != done);
        assertEquals("Something went wrong", shadowOf(waitForAlert()).getTitle().toString());
    }

    /** SBI by quick pick, a captured fingerprint, the balance, the receipt shared. */
    @Test
    public void balanceEnquiry() throws Exception {
        loggedIn();
        AEPS_Balance_Check c = start(AEPS_Balance_Check.class);
        // The SBI quick-pick tile selects the bank without opening the picker screen.
        click(c, R.id.tv_sbi);
        // Differs from the number rejected in balanceEnquiryChecks only in its last digit.
        type(c, R.id.edtxAdharNo, "345678901238");
        type(c, R.id.et_mobile_no, "9876543210");
        // fingerprint(c, false) simulates a successful capture; true gives a timeout, as
        // balanceEnquiryChecks shows.
        fingerprint(c, false);
        assertEquals("Fingerprint captured", shown(c, R.id.tv_data));
        click(c, R.id.btn_check_bal);
        // The receipt screen is started with the Intent the enquiry produced, so it shows that
        // answer.
        AEPS_Transaction_page r = start(AEPS_Transaction_page.class, waitForNext(c));
        assertEquals(" State Bank of India ", shown(r, R.id.tv_note));
        // Only the last four Aadhaar digits stay readable: 345678901238 shows as xxxx-xxxx-1238.
        assertEquals("xxxx-xxxx-1238", shown(r, R.id.tv_adhaar_no));
        assertEquals("Rs 15000", shown(r, R.id.tv_account_balance));
        click(r, R.id.tv_share);
        // The started Intent is a chooser; the share Intent sits in its EXTRA_INTENT, and the
        // image Uri in that Intent's EXTRA_STREAM.
        Intent share = next(r).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri uses the app's own provider authority, and the receipt PNG is written to
        // the external cache before sharing.
        assertEquals("com.mellelia.payesmoney.provider", png.getAuthority());
        assertTrue(new File(r.getExternalCacheDir(), "txn_img.png").length() > 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.btn_home).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.view_celebration).getVisibility());
        click(r, R.id.btn_home);
        assertEquals(AEPS.class.getName(), next(r).getComponent().getClassName());
    }

    /** Each check of the form, a failed capture, the server's "no account" answer, no RD service. */
    @Test
    public void balanceEnquiryChecks() throws Exception {
        loggedIn();
        AEPS_Balance_Check c = start(AEPS_Balance_Check.class);
        // Each row holds the Aadhaar number, the mobile number and the toast expected; the first
        // row runs before any bank is picked.
        String[][] steps = {{"", "", "Please select the bank"}, {"345678901239", "", "Please enter a valid Aadhaar number"},
                {"456789012341", "98765", "Please enter a 10 digit mobile number"}, {"456789012341", "9876543210", "Please capture the fingerprint"}};
        for (String[] step : steps) {
            type(c, R.id.edtxAdharNo, step[0]);
            type(c, R.id.et_mobile_no, step[1]);
            click(c, R.id.btn_check_bal);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            // Picking PNB after each row means every later row fails on its next field, not on the
            // bank.
            click(c, R.id.tv_pnb);
        }
        fingerprint(c, true);
        // A timed-out capture leaves no fingerprint, so submitting still asks for one.
        assertEquals("Capture timed out", shown(c, R.id.tv_data));
        click(c, R.id.btn_check_bal);
        assertEquals("Please capture the fingerprint", ShadowToast.getTextOfLatestToast());
        fingerprint(c, false);
        click(c, R.id.btn_check_bal);
        // The server refuses this number at PNB, and the screen reports it as a toast.
        waitFor(() -> "No account for this Aadhaar number at this bank".equals(ShadowToast.getTextOfLatestToast()));
        // checkActivities(true) makes startActivity throw when no activity resolves, so the
        // capture button takes its no-service path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no RD-service app installed
        click(c, R.id.btnCapture);
        assertEquals("No fingerprint device service installed", shown(c, R.id.tv_data));
    }

    /** ICICI picked in the bank list after a search, an amount shortcut, the withdrawal. */
    @Test
    public void cashWithdrawal() throws Exception {
        loggedIn();
        AEPS_Cash_Withdrawal w = start(AEPS_Cash_Withdrawal.class);
        // -1 means no quick pick: the bank list is searched for "icici" and its single row tapped.
        pickBank(w, "withdrawl", "icici", -1);
        assertEquals("ICICI Bank", shown(w, R.id.et_operator));
        type(w, R.id.edtxAdharNo, "456789012341");
        type(w, R.id.et_mobile_no, "9123456789");
        fingerprint(w, false);
        click(w, R.id.btn_send_bal);
        // Bank, Aadhaar, mobile and fingerprint are set, so only the amount is missing.
        assertEquals("Please enter the amount", ShadowToast.getTextOfLatestToast());
        click(w, R.id.tv_rs_5000);
        assertEquals("5000", shown(w, R.id.et_amount));
        click(w, R.id.btn_send_bal);
        AEPS_Transaction_page r = start(AEPS_Transaction_page.class, waitForNext(w));
        assertEquals("Rs 5000", shown(r, R.id.tv_transaction_amount));
        // The server reports 3200 left after taking 5000.
        assertEquals("Rs 3200", shown(r, R.id.tv_account_balance));

        AEPS_Cash_Withdrawal again = start(AEPS_Cash_Withdrawal.class);
        click(again, R.id.tv_icici);
        type(again, R.id.edtxAdharNo, "456789012341");
        type(again, R.id.et_mobile_no, "9123456789");
        // 3500 is more than the 3200 left after the first withdrawal, so the server refuses it.
        click(again, R.id.tv_rs_3500);
        fingerprint(again, false);
        click(again, R.id.btn_send_bal);
        waitFor(() -> "Insufficient balance in the account".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The bank handed back to each caller: quick picks to the balance enquiry and the withdrawal, a list pick to DMT. */
    @Test
    public void bankPickerCallers() throws Exception {
        loggedIn();
        AEPS_Balance_Check c = start(AEPS_Balance_Check.class);
        // Each caller sends its own page_id; the AEPS screens get a bank name back, and
        // DMT_Add_Beneficiary gets an IFSC code.
        pickBank(c, "balance", null, R.id.tv_bob);
        assertEquals("Bank of Baroda", shown(c, R.id.et_operator));
        AEPS_Cash_Withdrawal w = start(AEPS_Cash_Withdrawal.class);
        pickBank(w, "withdrawl", null, R.id.tv_sbi);
        assertEquals("State Bank of India", shown(w, R.id.et_operator));
        DMT_Add_Beneficiary b = start(DMT_Add_Beneficiary.class);
        pickBank(b, "DMT_add_beneficiary", "state", -1);
        assertEquals("SBIN0000001", shown(b, R.id.et_dmt_ifsc));
    }

    /** The bank list answered with HTTP 500 gives the error alert. */
    @Test
    public void bankListServerError() throws Exception {
        loggedIn();
        // The bank list call fails as soon as the picker opens, before any search.
        server.failing.add("/getbanklist.aspx");
        start(Select_bank_operator.class, new Intent().putExtra("page_id", "balance"));
        assertEquals("Please try again after few minutes", alertMessage(waitForAlert()));
    }

    /** A widget instance, updated by the provider, shows appwidget_text; the system finds the provider. */
    @Test
    public void widget() {
        Context app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget creates the provider and runs its update with the given layout.
        int id = shadowOf(manager).createWidget(NewAppWidget.class, R.layout.new_app_widget);
        assertEquals(app.getString(R.string.appwidget_text), text(shadowOf(manager).getViewFor(id), R.id.appwidget_text));
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // The first receiver for APPWIDGET_UPDATE in this package is NewAppWidget, so the manifest
        // registers it.
        assertEquals(NewAppWidget.class.getName(), app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
    }

    /** Opens Select_bank_operator from the caller's bank field, picks (search + first row, or a quick pick) and hands the result back. */
    private static void pickBank(Activity caller, String pageId, String search, int quickPick) {
        // Tapping the bank field starts the picker for a result.
        click(caller, R.id.et_operator);
        Intent open = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The same launch is also queued as a plain start; taking it off keeps a later
        // next(caller) from returning it.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(pageId, open.getStringExtra("page_id"));
        Select_bank_operator s = start(Select_bank_operator.class, open);
        // -1 selects the search path; any other value is the id of a quick-pick tile.
        if (quickPick != -1) {
            click(s, quickPick);
        } else {
            RecyclerView list = s.findViewById(R.id.rv_bank_operator);
            // Waits for all four banks to load before filtering, so the search runs over the full
            // list.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
            type(s, R.id.et_search_box, search);
            // A child count of one also means the single row has been laid out and can be clicked.
            waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
            ((ViewGroup) list.getChildAt(0)).findViewById(R.id.ll_operator).performClick();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // receiveResult hands the picker's result Intent to the caller's onActivityResult, as the
        // system would.
        shadowOf(caller).receiveResult(open, Activity.RESULT_OK, shadowOf(s).getResultIntent());
    }

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The Snackbar's text; then it times out, as SnackbarManager holds one waiting behind it only weakly. */
    private static String snack(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The Snackbar's view is the last child added to the content frame.
        String shown = ((TextView) content.getChildAt(content.getChildCount() - 1).findViewById(R.id.snackbar_text)).getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown;
    }
}
