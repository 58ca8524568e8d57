/*
 * Tests the payment screens: mobile recharge with contact picking, operator detection and plan
 * browsing, the biller tiles and their operator lists, DTH subscriber lookup, metro payment,
 * failure handling, and screens that only inflate a layout. The helpers share one flow:
 * fillOperators loads operator_table from the server, pickOperator and clickRow choose a row in an
 * operator list, payFromPopup confirms and runs Transaction_page until the server's answer
 * replaces "Processing", and status reads the result. Results between activities are passed on by
 * hand with receiveResult, since each screen is started separately. Wallet checks rely on the
 * server's balance of 5000 and on its decrements between tests' steps.
 */
package com.mellelia.payesmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Base;
import com.mellelia.payesmoney.Activity.Broadband;
import com.mellelia.payesmoney.Activity.DTH;
import com.mellelia.payesmoney.Activity.DataCard;
import com.mellelia.payesmoney.Activity.Electricity;
import com.mellelia.payesmoney.Activity.Gas;
import com.mellelia.payesmoney.Activity.Get_Plan;
import com.mellelia.payesmoney.Activity.Landline;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Metro;
import com.mellelia.payesmoney.Activity.Mobile;
import com.mellelia.payesmoney.Activity.Reciept;
import com.mellelia.payesmoney.Activity.Select_operator;
import com.mellelia.payesmoney.Activity.Select_single_operator;
import com.mellelia.payesmoney.Activity.SignUp;
import com.mellelia.payesmoney.Activity.Transaction_page;
import com.mellelia.payesmoney.Activity.Water_bill;
import com.mellelia.payesmoney.Activity.aeps.Fund_Report;
import com.mellelia.payesmoney.Activity.dmt.Show_Beneficiary;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Mobile recharge, plans, billers, DTH, metro and the layout-only screens. */
public class RechargeJobsTest extends AppTest {

    /** Fills operator_table as the Dashboard does: what getOperators answers, through Operator_DAO. */
    static void fillOperators() throws Exception {
        // Clears the table and reloads it with the same calls the Dashboard makes, so operator
        // lists and number detection see the server's operators.
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        Operator_DAO.getInstance().deleteTableData(db.getDBObject(1));
        // The call runs synchronously here with the argument "0", and each returned provider is
        // inserted as one row.
        for (Datamodel_provider p : ServiceGenerator.createService(MyApiEndpointInterface.class).getOperators("0").execute().body()) {
            Operator_DAO.getInstance().insert(p, db.getDBObject(1));
        }
    }

    static String root(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Rows are looked for only among the RecyclerView's attached children, so the title must be
     * among the rows laid out on screen.
     */
    static void clickRow(RecyclerView rv, String title) {
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (text(row, R.id.tv_operator_title).equals(title)) {
                // The click goes to ll_operator inside the row, where the adapter's listener sits.
                row.findViewById(R.id.ll_operator).performClick();
                return;
            }
        }
        // Reaching here means no laid-out row carried that title.
        throw new AssertionError("no row " + title);
    }

    /** Select_single_operator for a category, the tap on an operator: the payment screen's intent. */
    static Intent pickOperator(String option, String selectId, String name) throws Exception {
        // The list screen reads operator_table, so it is filled first.
        fillOperators();
        Select_single_operator s = start(Select_single_operator.class,
                new Intent().putExtra("select_id", selectId).putExtra("option_name", option));
        clickRow(s.findViewById(R.id.rv_operator_single), name);
        // The returned intent is what the tapped operator would start: the payment screen with its
        // extras.
        return next(s);
    }

    /** Pays from the open confirm popup and runs Transaction_page until the server's answer shows. */
    static Transaction_page payFromPopup(Activity screen) {
        // The popup's pay button starts Transaction_page from the payment screen.
        popup().getContentView().findViewById(R.id.btn_pay).performClick();
        Transaction_page t = start(Transaction_page.class, waitForNext(screen));
        // "Processing" is shown until the server answers, so the loop waits for any other status.
        waitFor(() -> !root(t, R.id.tv_r_status).startsWith("Processing"));
        return t;
    }

    static String status(Activity a) {
        // Joins status and note as "status / note" so a test can compare both in one assertion.
        return root(a, R.id.tv_r_status) + " / " + root(a, R.id.tv_note);
    }

    @Test
    public void prepaidRechargeOfAContactsNumberIsConfirmedAndPaid() throws Exception {
        loggedIn();
        // Every query on the contacts authority returns one row whose number has a country code, a
        // space and a hyphen.
        ShadowContentResolver.registerProviderInternal("com.android.contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
                c.addRow(new Object[]{"+91 98765-43210"});
                return c;
            }
            public String getType(Uri u) { return Phone.CONTENT_ITEM_TYPE; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Mobile m = start(Mobile.class);
        waitFor(() -> root(m, R.id.tv_wallet_amount).equals("₹ 5000"));
        click(m, R.id.iv_pick_contact);
        Intent pick = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(Phone.CONTENT_TYPE, pick.getType());
        // Feeding the pick result back makes Mobile query the provider for the chosen contact's
        // number.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // The number is cleaned to ten digits: "+91 98765-43210" becomes 9876543210.
        assertEquals("9876543210", root(m, R.id.et_mobile_no));
        // Filling the number also starts operator detection for its series.
        waitFor(() -> root(m, R.id.et_operator).equals("AIRTEL"));

        type(m, R.id.et_amount, "199");
        click(m, R.id.btn_next);
        View confirm = popup().getContentView();
        assertEquals("AIRTEL", text(confirm, R.id.tv_operator_title));
        assertEquals("9876543210", text(confirm, R.id.tv_mobile_no_1));
        assertEquals("199", text(confirm, R.id.tv_amount_1));
        Transaction_page t = payFromPopup(m);
        assertEquals("Transaction Successful / MOBILE payment of Rs 199 for 9876543210 successful", status(t));

        click(t, R.id.btn_again1);
        Intent again = next(t);
        assertEquals(Mobile.class.getName(), again.getComponent().getClassName());
        Mobile m2 = start(Mobile.class, again);
        // The new screen fetches the balance again: 5000 minus the 199 just paid is 4801.
        waitFor(() -> root(m2, R.id.tv_wallet_amount).equals("₹ 4801"));
        // left alone, the result page goes home after 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), next(t).getComponent().getClassName());
    }

    @Test
    public void postpaidNumbersAndUnknownNumbersGetTheirOperator() throws Exception {
        loggedIn();
        fillOperators();
        Mobile m = start(Mobile.class);
        type(m, R.id.et_mobile_no, "98765");
        click(m, R.id.btn_next);
        // Five digits are rejected before any operator lookup.
        assertEquals("Mobile No is Incorrect", error(m, R.id.til_mobile_no));
        type(m, R.id.et_mobile_no, "9988776655");
        // This series is known as postpaid, so the postpaid button is checked and plan browsing is
        // hidden, as plans apply to prepaid only.
        waitFor(() -> root(m, R.id.et_operator).equals("AIRTEL POSTPAID"));
        assertEquals(R.id.rb_rpostpaid, ((RadioGroup) m.findViewById(R.id.selection)).getCheckedRadioButtonId());
        assertEquals(View.GONE, m.findViewById(R.id.tv_browse_plan).getVisibility());

        // a number of no known series: the operator is picked from the postpaid list
        type(m, R.id.et_operator, "");
        type(m, R.id.et_mobile_no, "9000012345");
        // An unknown series makes the screen toast and open the operator list for a result on its
        // own.
        Intent pick = waitForNext(m);
        assertEquals("Please Select operator", ShadowToast.getTextOfLatestToast());
        assertEquals("4", pick.getStringExtra("operator_list_id"));
        click(m, R.id.btn_next);
        assertEquals("please select the operator", error(m, R.id.til_operator));
        Select_operator s = start(Select_operator.class, pick);
        clickRow(s.findViewById(R.id.rv_operator), "JIO POSTPAID");
        assertTrue(s.isFinishing());
        // The list's result is handed back to Mobile by hand, with the code and intent the list
        // set before finishing.
        shadowOf(m).receiveResult(pick, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals("JIO POSTPAID", root(m, R.id.et_operator));

        type(m, R.id.et_amount, "5000");
        click(m, R.id.btn_next);
        // 5000 is rejected by the amount's range check; 450 below passes.
        assertEquals("Amount is more than Rs 10 less than 5000", error(m, R.id.til_amount));
        type(m, R.id.et_amount, "450");
        click(m, R.id.btn_next);
        Transaction_page t = payFromPopup(m);
        assertEquals("Transaction Successful / POSTPAID payment of Rs 450 for 9000012345 successful", status(t));
        click(t, R.id.btn_home);
        assertEquals(MainActivity.class.getName(), next(t).getComponent().getClassName());
    }

    @Test
    public void plansAreListedDearestFirstAndATapFillsTheAmount() throws Exception {
        loggedIn();
        Mobile m = start(Mobile.class);
        type(m, R.id.et_mobile_no, "98765");
        click(m, R.id.tv_browse_plan);
        assertEquals("Fill the mobile no. first", error(m, R.id.til_mobile_no));

        type(m, R.id.et_mobile_no, "9876543210");
        waitFor(() -> root(m, R.id.et_operator).equals("AIRTEL"));
        click(m, R.id.tv_browse_plan);
        Intent browse = shadowOf(m).getNextStartedActivityForResult().intent;
        // The plans request uses the detected operator's short id, not its display name.
        assertEquals("AT", browse.getStringExtra("s_operator_id"));
        Get_Plan g = start(Get_Plan.class, browse);
        RecyclerView rv = g.findViewById(R.id.rv_plan);
        // The server's plans arrive as three rows, the dearest first: 719 above 299.
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("₹ 719", text(rv.getChildAt(0), R.id.tv_plan_rs));
        assertEquals("₹ 299", text(rv.getChildAt(1), R.id.tv_plan_rs));
        assertEquals("2 GB/day, unlimited calls, 28 days", text(rv.getChildAt(1), R.id.tv_plan_desc));
        // Tapping a plan finishes Get_Plan with its price as the result, which is then handed to
        // Mobile.
        rv.getChildAt(1).performClick();
        assertTrue(g.isFinishing());
        shadowOf(m).receiveResult(browse, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals("299", root(m, R.id.et_amount));
    }

    @Test
    public void eachDashboardBillerTileListsItsOperatorsAndOpensItsScreen() throws Exception {
        // the banner Verify_PIN stores from the profile
        loggedIn().setImage(server.url() + "img/banner.png");
        MainActivity main = start(MainActivity.class);
        // the Dashboard fills the operator table from the server
        DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The loop below only needs the table non-empty, filled by the Dashboard's own download.
        waitFor(() -> !Operator_DAO.getInstance().geFromDB(db.getDBObject(0)).isEmpty());
        // Each entry holds a tile id, the operator to tap in its list, and the screen that
        // operator must open.
        Object[][] tiles = {{R.id.ll_landline, "BSNL LANDLINE", Landline.class}, {R.id.ll_dth, "DISH TV", DTH.class},
                {R.id.ll_electricity, "STATE ELECTRICITY BOARD", Electricity.class}, {R.id.ll_gas, "CITY GAS", Gas.class},
                {R.id.ll_water, "CITY WATER BOARD", Water_bill.class}};
        for (Object[] tile : tiles) {
            click(main, (Integer) tile[0]);
            Select_single_operator s = start(Select_single_operator.class, next(main));
            clickRow(s.findViewById(R.id.rv_operator_single), (String) tile[1]);
            Intent open = next(s);
            assertEquals(((Class<?>) tile[2]).getName(), open.getComponent().getClassName());
            assertEquals(tile[1], open.getStringExtra("operator_name"));
            // The operator's picture travels as a parcelable extra along with its name.
            assertNotNull(open.getParcelableExtra("operator_image"));
            Activity screen = start((Class<? extends Activity>) tile[2], open);
            // The opened screen shows the operator name it received.
            assertEquals(tile[1], root(screen, R.id.tv_operator_title));
        }
        // an operator whose image field is the bare URL, with no "|" before it
        Datamodel_provider bare = new Datamodel_provider();
        bare.setS_provider_name("CITY FIBRE");
        bare.setS_provider_alias("CF");
        bare.setS_provider_image(server.url() + "img/cf.png");
        bare.setS_service_id("5");
        // Service id "5" is the landline category, so the row appears under the landline tile.
        Operator_DAO.getInstance().insert(bare, db.getDBObject(1));
        click(main, R.id.ll_landline);
        Select_single_operator s = start(Select_single_operator.class, next(main));
        clickRow(s.findViewById(R.id.rv_operator_single), "CITY FIBRE");
        assertEquals("CITY FIBRE", next(s).getStringExtra("operator_name"));
    }

    @Test
    public void dthSubscriberLookupFillsTheAmountAndPaysOrFails() throws Exception {
        loggedIn();
        // "3" and "dth" are the select_id and option_name the Dashboard's DTH tile sends.
        DTH d = start(DTH.class, pickOperator("dth", "3", "TATA SKY"));
        assertEquals("DTH Recharge", root(d, R.id.tv_activity_name));
        // Four digits are rejected before the lookup is sent.
        type(d, R.id.et_consumer_no, "1234");
        click(d, R.id.tv_fetch_plan);
        assertEquals("Consumer No is Incorrect", error(d, R.id.til_consumer_no));

        type(d, R.id.et_consumer_no, "1234567890");
        click(d, R.id.tv_fetch_plan);
        View found = popup().getContentView();
        assertEquals("User Found (Active)", text(found, R.id.tv_header_name));
        assertEquals("Anil Mehta", text(found, R.id.tv_usr_name));
        assertEquals("Family Pack", text(found, R.id.tv_note));
        // Proceed copies the subscriber's amount, 350, into the amount field.
        found.findViewById(R.id.tv_proceed).performClick();
        assertEquals("350", root(d, R.id.et_amount));

        // This number has no subscriber on the server, so the lookup answers with the no-plan
        // popup.
        type(d, R.id.et_consumer_no, "9999999");
        click(d, R.id.tv_fetch_plan);
        waitFor(() -> popup().getContentView() != found);
        assertEquals("No plan Found ", text(popup().getContentView(), R.id.tv_header_name));
        popup().getContentView().findViewById(R.id.iv_close).performClick();

        // 99 is below the DTH minimum of 100.
        type(d, R.id.et_amount, "99");
        click(d, R.id.btn_next);
        assertEquals("Amount should be more than Rs 100 and less than 49999", error(d, R.id.til_amount));

        type(d, R.id.et_consumer_no, "1234567890");
        // 6000 is more than the 5000 wallet, so the server refuses the recharge.
        type(d, R.id.et_amount, "6000");
        click(d, R.id.btn_next);
        Transaction_page t = payFromPopup(d);
        assertEquals("Recharge Failed / Insufficient wallet balance", status(t));
        click(t, R.id.btn_again1);
        Intent again = next(t);
        assertEquals(Select_single_operator.class.getName(), again.getComponent().getClassName());
        // For DTH, trying again returns to the operator list of the same category.
        assertEquals("dth", again.getStringExtra("option_name"));
    }

    @Test
    public void balancePlansAndDthLookupAnsweredWithHttp500LeaveTheScreensUsable() throws Exception {
        // The stored wallet is 750 while the balance call fails, so 750 is what must stay shown.
        loggedIn().setWALLET_AMOUNT("750");
        server.failing.addAll(List.of("getbalance", "getPlanNew"));
        Mobile m = start(Mobile.class);
        click(m, R.id.ll_wallet_amount);
        // A failed refresh still hides the refresh icon, so waiting on it waits for the failure to
        // be handled.
        waitFor(() -> m.findViewById(R.id.iv_refresh).getVisibility() == View.GONE);
        assertEquals("₹ 750", root(m, R.id.tv_wallet_amount));
        Get_Plan g = start(Get_Plan.class, new Intent().putExtra("s_mobile", "9876543210").putExtra("s_operator_id", "AT"));
        // The plans call fails; the screen must close its progress dialog and list nothing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) g.findViewById(R.id.rv_plan)).getChildCount());

        DTH d = start(DTH.class, pickOperator("dth", "3", "TATA SKY"));
        click(d, R.id.ll_wallet_amount);
        waitFor(() -> d.findViewById(R.id.iv_refresh).getVisibility() == View.GONE);
        assertEquals("₹ 750", root(d, R.id.tv_wallet_amount));
        type(d, R.id.et_consumer_no, "1234567890");
        click(d, R.id.tv_fetch_plan);
        // The lookup still works because only the balance and plan calls fail here.
        View found = popup().getContentView();
        assertEquals("Anil Mehta", text(found, R.id.tv_usr_name));
        found.findViewById(R.id.iv_close).performClick();
        // the same lookup again, answered with no body: no plan, not the subscriber found before
        server.failing.add("getdthPlan");
        click(d, R.id.tv_fetch_plan);
        waitFor(() -> popup().getContentView() != found);
        assertEquals("No plan Found ", text(popup().getContentView(), R.id.tv_header_name));
    }

    @Test
    public void resultPageAnsweredWithHttp500OrOpenedOfflineClosesItsSpinner() throws Exception {
        loggedIn();
        Intent recharge = new Intent().putExtra("mobile_no", "9876543210").putExtra("operator_id", "AT")
                .putExtra("amount", "10").putExtra("s_service_name", "MOBILE");
        // With the recharge call failing, the spinner must stop while the status stays at
        // "Processing".
        server.failing.add("recharge");
        Transaction_page t = start(Transaction_page.class, recharge);
        waitFor(() -> !spinning());
        assertEquals("Processing…", root(t, R.id.tv_r_status));
        // Offline, the result page shows the connection alert and does not start its spinner.
        network(null);
        start(Transaction_page.class, recharge);
        assertEquals("Please check your internet connection and try again.", alertMessage(waitForAlert()));
        assertFalse(spinning());
    }

    @Test
    public void metroCardPaymentEndsOnTheReceipt() throws Exception {
        // Metro is started directly with a name and an 8x8 bitmap, the two extras an operator list
        // would pass.
        Metro m = start(Metro.class, new Intent().putExtra("operator_name", "CITY METRO")
                .putExtra("operator_image", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        type(m, R.id.et_card_no, "12345");
        click(m, R.id.btn_next);
        // The card number is checked for length like a mobile number, with that field's message.
        assertEquals("Mobile No is Incorrect", error(m, R.id.til_card_no));
        type(m, R.id.et_card_no, "1234567890");
        type(m, R.id.et_amount, "5");
        click(m, R.id.btn_next);
        // 5 is below the minimum of 10; 200 passes.
        assertEquals("Amount is more than Rs 10", error(m, R.id.til_amount));
        type(m, R.id.et_amount, "200");
        click(m, R.id.btn_next);
        View confirm = popup().getContentView();
        assertEquals("CITY METRO", text(confirm, R.id.tv_operator_title));
        assertEquals("200", text(confirm, R.id.tv_amount_1));
        confirm.findViewById(R.id.btn_pay).performClick();
        // Paying opens the receipt straight away, which toasts "Success" and shows its celebration
        // view.
        Reciept r = start(Reciept.class, next(m));
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, r.findViewById(R.id.view_celebration).getVisibility());
    }

    @Test
    public void layoutOnlyScreensShowTheirLayouts() {
        // Each entry pairs a screen with the title its layout shows; null marks a screen whose
        // root is empty.
        Object[][] screens = {{SignUp.class, "Sign Up"}, {Broadband.class, "Broadband"}, {DataCard.class, "Data Card"},
                {Show_Beneficiary.class, "Beneficiaries"}, {Fund_Report.class, "Fund Report"}, {Base.class, null}};
        for (Object[] s : screens) {
            Activity a = start((Class<? extends Activity>) s[0]);
            ViewGroup content = a.findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            if (s[1] == null) {
                assertEquals(0, ((ViewGroup) root).getChildCount());
            } else {
                // The title is taken from the first child of the root's first child.
                assertEquals(s[1], ((TextView) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0)).getText().toString());
            }
        }
    }
}
