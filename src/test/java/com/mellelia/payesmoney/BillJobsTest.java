/*
 * Drives the bill screens (electricity, gas, landline, water), the UPI QR code screen and the BBPS
 * flow under Robolectric, against the stub server that AppTest starts for each test. Each test
 * types into views, clicks, then lets the main looper run until the server's answer shows. Helpers
 * borrowed from RechargeJobsTest build the operator-pick intent, read view text, pay from the
 * confirmation popup and read the transaction status. Method names added to server.failing make
 * those server calls fail. record() puts a recording HttpServer in front of the stub, and
 * stopFront closes it after the test; AppTest's @After stops the stub and clears the base URL
 * property.
 */
package com.mellelia.payesmoney;

import static com.mellelia.payesmoney.RechargeJobsTest.clickRow;
import static com.mellelia.payesmoney.RechargeJobsTest.payFromPopup;
import static com.mellelia.payesmoney.RechargeJobsTest.pickOperator;
import static com.mellelia.payesmoney.RechargeJobsTest.root;
import static com.mellelia.payesmoney.RechargeJobsTest.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mellelia.payesmoney.Activity.Electricity;
import com.mellelia.payesmoney.Activity.Gas;
import com.mellelia.payesmoney.Activity.Landline;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.QR_Code;
import com.mellelia.payesmoney.Activity.Select_single_operator;
import com.mellelia.payesmoney.Activity.Transaction_page;
import com.mellelia.payesmoney.Activity.Water_bill;
import com.mellelia.payesmoney.Activity.bbps.BBPS;
import com.mellelia.payesmoney.Activity.bbps.BBPS_operator;

import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Bill fetch and pay, the UPI QR code, BBPS. */
public class BillJobsTest extends AppTest {
    /**
     * The recording front server, set only by record(); it stays null in tests that don't record,
     * which is why stopFront checks it.
     */
    private HttpServer front;

    /** A dialog button as a finger presses it (AlertDialog hands the click on through the main looper). */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dueIn(int days) {
        // Formats today plus the given days, at local midnight, as dd-MMM-yyyy in the default
        // locale and time zone, so the month abbreviation follows the JVM locale; dueIn(10) is the
        // date ten days from today, the due date the tests expect for the electricity consumer.
        return new SimpleDateFormat("dd-MMM-yyyy").format(Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /**
     * Walks one consumer through rejection, fetch, pay and a second fetch, which expects nothing
     * due once the bill is paid.
     */
    @Test
    public void electricityBillIsFetchedAndPaid() throws Exception {
        loggedIn();
        Electricity e = start(Electricity.class, pickOperator("electricity", "7", "CITY POWER"));
        // The expected header keeps its trailing space because the comparison is exact.
        assertEquals("Electricity Bill ", root(e, R.id.tv_header_name));
        type(e, R.id.et_consumer_no, "10020");
        click(e, R.id.btn_e_next);
        // A five-digit number is turned away by the screen's own check, and the error is shown on
        // the input layout before any request.
        assertEquals("Consumer No is Incorrect", error(e, R.id.til_consumer_no));

        // Nine digits don't fetch on typing, so the button press is what asks the server for the
        // bill.
        type(e, R.id.et_consumer_no, "100200300");
        click(e, R.id.btn_e_next);
        waitFor(() -> root(e, R.id.tv_bill_amount).equals("1250"));
        assertEquals(dueIn(10), root(e, R.id.tv_due_date));
        // With a bill shown, the same button opens the confirmation popup instead of fetching
        // again.
        click(e, R.id.btn_e_next);
        View confirm = popup().getContentView();
        assertEquals("CITY POWER", text(confirm, R.id.tv_operator_title));
        assertEquals("100200300", text(confirm, R.id.tv_mobile_no_1));
        Transaction_page t = payFromPopup(e);
        assertEquals("Transaction Successful / ELECTRICITY payment of Rs 1250 for 100200300 successful", status(t));
        assertEquals("Pay Other Bill", root(t, R.id.btn_again1));
        click(t, R.id.btn_again1);
        // next() idles the looper first, so the activity started by the button is recorded;
        // select_id carries the operator id "7" given to pickOperator.
        Intent again = next(t);
        assertEquals(Select_single_operator.class.getName(), again.getComponent().getClassName());
        assertEquals("7", again.getStringExtra("select_id"));

        // paid: the same consumer now has nothing due
        Electricity e2 = start(Electricity.class, pickOperator("electricity", "7", "CITY POWER"));
        type(e2, R.id.et_consumer_no, "100200300");
        click(e2, R.id.btn_e_next);
        waitFor(() -> root(e2, R.id.tv_amount_paid).equals("NO BILL FETCH"));
        assertEquals(View.GONE, e2.findViewById(R.id.btn_e_next).getVisibility());
    }

    @Test
    public void anUnknownConsumerGivesTheFetchError() throws Exception {
        loggedIn();
        Electricity e = start(Electricity.class, pickOperator("electricity", "7", "STATE ELECTRICITY BOARD"));
        // ten digits fetch at once
        type(e, R.id.et_consumer_no, "1234567890");
        AlertDialog alert = waitForAlert();
        assertEquals("Bill fetch Error", shadowOf(alert).getTitle().toString());
        // The negative button closes the alert and leaves the typed number and the screen as they
        // were.
        press(alert, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1234567890", root(e, R.id.et_consumer_no));
        type(e, R.id.et_consumer_no, "123456789");
        click(e, R.id.btn_e_next);
        // The positive button finishes the screen and opens MainActivity, checked by the two
        // asserts below.
        press(waitForAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        assertEquals(MainActivity.class.getName(), next(e).getComponent().getClassName());
    }

    @Test
    public void gasLandlineAndWaterBillsAreFetchedAndPaid() throws Exception {
        loggedIn();
        // Row columns: screen class, operator kind, operator id, operator name, consumer number,
        // expected amount, days until due, header text, status word, and the text of the pay-again
        // button.
        Object[][] bills = {
                {Gas.class, "gas", "8", "CITY GAS", "200300400", "640", 7, "GAS Bill ", "GAS", "Pay Other bill"},
                {Landline.class, "landline", "5", "BSNL LANDLINE", "02212345678", "899", 5, "Landline Bill ", "LANDLINE", "Pay Bill Again"},
                {Water_bill.class, "water", "10", "CITY WATER BOARD", "300400500", "450", 12, "WATER Bill ", "WATER", "Pay Other Bill"}};
        for (Object[] b : bills) {
            // The cast from Object is unchecked; each row's first entry is an Activity class.
            Activity a = start((Class<? extends Activity>) b[0], pickOperator((String) b[1], (String) b[2], (String) b[3]));
            assertEquals(b[7], root(a, R.id.tv_header_name));
            type(a, R.id.et_consumer_no, (String) b[4]);
            click(a, R.id.btn_e_next);
            waitFor(() -> root(a, R.id.tv_bill_amount).equals(b[5]));
            assertEquals(dueIn((Integer) b[6]), root(a, R.id.tv_due_date));
            click(a, R.id.btn_e_next);
            Transaction_page t = payFromPopup(a);
            assertEquals("Transaction Successful / " + b[8] + " payment of Rs " + b[5] + " for " + b[4] + " successful", status(t));
            assertEquals(b[9], root(t, R.id.btn_again1));
        }
    }

    @Test
    public void balanceAndBillFetchAnsweredWithHttp500KeepTheBalanceAndShowTheFetchError() throws Exception {
        loggedIn().setWALLET_AMOUNT("750");
        server.failing.addAll(List.of("getbalance", "billfetch"));
        Object[][] screens = {{Electricity.class, "electricity", "7", "CITY POWER"}, {Gas.class, "gas", "8", "CITY GAS"},
                {Landline.class, "landline", "5", "BSNL LANDLINE"}, {Water_bill.class, "water", "10", "CITY WATER BOARD"}};
        for (Object[] s : screens) {
            Activity a = start((Class<? extends Activity>) s[0], pickOperator((String) s[1], (String) s[2], (String) s[3]));
            // Tapping the wallet starts a balance refresh; iv_refresh going GONE marks the end of
            // the refresh even when the call fails.
            click(a, R.id.ll_wallet_amount);
            waitFor(() -> a.findViewById(R.id.iv_refresh).getVisibility() == View.GONE);
            assertEquals("₹ 750", root(a, R.id.tv_wallet_amount));
            // ten characters fetch at once, nine by the button
            for (String no : new String[]{"1002003001", "100200300"}) {
                type(a, R.id.et_consumer_no, no);
                // The ten-character number fetches as it is typed, so only the nine-character one
                // needs the button.
                if (no.length() < 10) {
                    click(a, R.id.btn_e_next);
                }
                AlertDialog alert = waitForAlert();
                assertEquals("Bill fetch Error", shadowOf(alert).getTitle().toString());
                press(alert, DialogInterface.BUTTON_NEGATIVE);
            }
            // After both failed fetches no amount has been filled in.
            assertEquals("", root(a, R.id.tv_bill_amount));
        }
    }

    @Test
    public void aLongerConsumerNumberDropsTheBillFetchedForTheShorterOne() throws Exception {
        loggedIn();
        Object[][] bills = {{Electricity.class, "electricity", "7", "CITY POWER", "100200300", "1250"},
                {Gas.class, "gas", "8", "CITY GAS", "200300400", "640"},
                {Landline.class, "landline", "5", "BSNL LANDLINE", "02212345678", "899"},
                {Water_bill.class, "water", "10", "CITY WATER BOARD", "300400500", "450"}};
        for (Object[] b : bills) {
            Activity a = start((Class<? extends Activity>) b[0], pickOperator((String) b[1], (String) b[2], (String) b[3]));
            type(a, R.id.et_consumer_no, (String) b[4]);
            click(a, R.id.btn_e_next);
            waitFor(() -> root(a, R.id.tv_bill_amount).equals(b[5]));
            // two more characters: the button fetches the new number's bill, it does not pay the old amount
            type(a, R.id.et_consumer_no, b[4] + "12");
            // Typing the longer number clears the amount at once, with no server call to wait for.
            assertEquals("", root(a, R.id.tv_bill_amount));
            click(a, R.id.btn_e_next);
            // The extended number has no bill, so the button's fetch ends in the fetch-error alert
            // rather than a payment.
            AlertDialog alert = waitForAlert();
            assertEquals("Bill fetch Error", shadowOf(alert).getTitle().toString());
            press(alert, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Test
    public void qrCodeCarriesTheStoredUpiIdAndIsSharedAsAPng() throws Exception {
        loggedIn().setUPI_ID("sharmashop@upi");
        QR_Code q = start(QR_Code.class);
        assertEquals("UPI ID : sharmashop@upi", root(q, R.id.tv_upid));
        // Reads the bitmap straight off the ImageView's drawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Copies the ARGB pixels so ZXing can binarize and decode them; the payload expected is
        // built from the stored UPI id and the seed user id, with an empty aid.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("upi://pay?pa=sharmashop@upi&pn=PM100001&aid=", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        click(q, R.id.tv_share_qr_code);
        // Sharing starts a chooser wrapping a send intent whose stream is a content URI from the
        // app's FileProvider authority.
        Intent chooser = next(q);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mellelia.payesmoney.provider", png.getAuthority());
        // (left open: closing it needs java.io opened to Robolectric on this JDK)
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(png);
        // A positive width shows the provider served bytes that decode as an image.
        assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
    }

    @Test
    public void withoutAnUpiIdTheKycMessageShows() throws Exception {
        // Both an empty id and "N" count as no UPI id; loggedIn() hands back the prefs, so each
        // pass overwrites the id before a fresh screen starts.
        for (String upi : new String[]{"", "N"}) {
            loggedIn().setUPI_ID(upi);
            QR_Code q = start(QR_Code.class);
            assertEquals("Please contact to admin to approve your kYC", root(q, R.id.tv_upid));
            assertEquals(View.GONE, q.findViewById(R.id.iv_qr_code).getVisibility());
            assertEquals(View.GONE, q.findViewById(R.id.tv_share_qr_code).getVisibility());
        }
    }

    @Test
    public void bbpsBillIsFetchedFromAListedProviderAndPaidOnce() throws Exception {
        loggedIn();
        BBPS b = start(BBPS.class);
        assertEquals("BBPS PAY", root(b, R.id.tv_activity_name));
        Spinner types = b.findViewById(R.id.spnr_select_bbps);
        waitFor(() -> types.getAdapter() != null);
        // The spinner is filled once the provider types arrive, hence the wait; three entries are
        // expected.
        assertEquals(3, types.getAdapter().getCount());
        click(b, R.id.btn_next);
        assertEquals("Please Select Type", ShadowToast.getTextOfLatestToast());

        // Choosing position 1 starts the operator list with service_id "Electricity".
        types.setSelection(1);
        Intent list = waitForNext(b);
        assertEquals("Electricity", list.getStringExtra("service_id"));
        // Robolectric records the started intent but doesn't run it, so the operator screen is
        // started from that intent by hand.
        BBPS_operator o = start(BBPS_operator.class, list);
        RecyclerView rv = o.findViewById(R.id.rv_operator);
        waitFor(() -> rv.getChildCount() == 1);
        type(o, R.id.et_search_box, "water");
        // The search filters the adapter: "water" leaves no row, and "metro" keeps METRO
        // ELECTRICITY despite the case difference.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        type(o, R.id.et_search_box, "metro");
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        clickRow(rv, "METRO ELECTRICITY");
        // Hands the operator screen's result back to BBPS, as Android would after that screen
        // finishes.
        shadowOf(b).receiveResult(list, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
        assertEquals("METRO ELECTRICITY", root(b, R.id.et_bbps_operator));
        // The hint comes from the biller's first field name.
        assertEquals("Consumer Number", ((TextInputLayout) b.findViewById(R.id.til_consumer_no)).getHint().toString());

        type(b, R.id.et_consumer_no, "111");
        click(b, R.id.btn_next);
        assertEquals("No Bill !! please try again", alertMessage(waitForAlert()));
        press(waitForAlert(), DialogInterface.BUTTON_POSITIVE);

        type(b, R.id.et_consumer_no, "700800900");
        click(b, R.id.btn_next);
        View bill = popup().getContentView();
        assertEquals("Meena Iyer", text(bill, R.id.tv_username));
        assertEquals("1530", text(bill, R.id.tv_total_amount));
        // Proceeding pays the fetched bill and shows the success alert.
        bill.findViewById(R.id.tv_proceed).performClick();
        AlertDialog paid = waitForAlert();
        assertEquals("BBPS payment of Rs 1530 for 700800900 successful", alertMessage(paid));
        // a second tap on the still open popup: the bill is paid already
        bill.findViewById(R.id.tv_proceed).performClick();
        // waitForAlert() returns the newest alert, so this waits until one other than the success
        // alert appears.
        waitFor(() -> waitForAlert() != paid);
        assertEquals(" Failed", shadowOf(waitForAlert()).getTitle().toString());
        assertEquals("No bill of Rs 1530 is due for 700800900", alertMessage(waitForAlert()));
        // Pressing OK on the earlier success alert returns to MainActivity.
        press(paid, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
    }

    @Test
    public void bbpsWithNoProvidersSaysSo() throws Exception {
        loggedIn();
        BBPS b = start(BBPS.class, new Intent().putExtra("select_id", "Gas").putExtra("option_name", "YES"));
        AlertDialog off = waitForAlert();
        assertEquals("Please Use alternative option from home page", alertMessage(off));
        press(off, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        BBPS_operator o = start(BBPS_operator.class, new Intent().putExtra("service_id", "Gas").putExtra("option_name", "YES"));
        AlertDialog none = waitForAlert();
        assertEquals("Please Use alternative option", alertMessage(none));
        press(none, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(o).getComponent().getClassName());
    }

    @Test
    public void bbpsAnsweredWithHttp500ShowsTheScreensErrors() throws Exception {
        loggedIn();
        // A failing provider list gives the same alert as a service with no providers.
        server.failing.add("getbbpsproviders");
        start(BBPS.class);
        AlertDialog off = waitForAlert();
        assertEquals("Please Use alternative option from home page", alertMessage(off));
        press(off, DialogInterface.BUTTON_POSITIVE);
        server.failing.clear();
        // With failures cleared, the providers load and the biller is handed back with no second
        // field ("N").
        BBPS b = bbpsWithBiller("N");
        // A failed fetch shows the same "No Bill" alert as an unknown number; a failed balance
        // call leaves the screen usable.
        server.failing.addAll(List.of("getbalance", "fetchbillapp"));
        click(b, R.id.ll_wallet_amount);
        waitFor(() -> b.findViewById(R.id.iv_refresh).getVisibility() == View.GONE);
        type(b, R.id.et_consumer_no, "700800900");
        click(b, R.id.btn_next);
        AlertDialog noBill = waitForAlert();
        assertEquals("No Bill !! please try again", alertMessage(noBill));
        press(noBill, DialogInterface.BUTTON_POSITIVE);
        server.failing.clear();
        server.failing.add("rechargeBBPS");
        // The fetch now works, so the popup opens, and only the payment call fails, giving the
        // refund message and then MainActivity.
        click(b, R.id.btn_next);
        popup().getContentView().findViewById(R.id.tv_proceed).performClick();
        AlertDialog error = waitForAlert();
        assertEquals("If Money deduct from wallet will be refund within 48 hrs.", alertMessage(error));
        press(error, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
    }

    @Test
    public void bbpsSendsTheSecondFieldTypedAndTheModeShown() throws Exception {
        loggedIn();
        // record() runs before the screen is created, so the base URL already points at the
        // recording front.
        List<String> sent = record();
        BBPS b = bbpsWithBiller("Registered Mobile");
        type(b, R.id.et_consumer_no, "700800900");
        click(b, R.id.btn_next);
        View first = popup().getContentView();
        // Choosing online and closing the popup is undone by the next fetch, whose popup shows
        // offline checked again.
        first.findViewById(R.id.rb_online).performClick();
        first.findViewById(R.id.iv_close).performClick();
        type(b, R.id.et_et_2, "9876543210");
        click(b, R.id.btn_next);
        View second = popup().getContentView();
        assertTrue(((RadioButton) second.findViewById(R.id.rb_offline)).isChecked());
        second.findViewById(R.id.tv_proceed).performClick();
        assertEquals("BBPS payment of Rs 1530 for 700800900 successful", alertMessage(waitForAlert()));
        // The last two recorded requests are the second fetch and the payment, in that order.
        String fetch = sent.get(sent.size() - 2), pay = sent.get(sent.size() - 1);
        // The second field's typed value goes out as mobile on the fetch and again on the payment,
        // which is expected to carry apitype=1 while offline is shown.
        assertTrue(fetch, fetch.startsWith("method=fetchbillapp&AccountId=700800900&id=301&mobile=9876543210"));
        assertTrue(pay, pay.endsWith("&apitype=1&mobile=9876543210"));
    }

    /** BBPS with METRO ELECTRICITY handed back by its operator list, the biller's second field named et2 ("N": none). */
    private static BBPS bbpsWithBiller(String et2) {
        BBPS b = start(BBPS.class);
        Spinner types = b.findViewById(R.id.spnr_select_bbps);
        waitFor(() -> types.getAdapter() != null);
        types.setSelection(1);
        Intent list = waitForNext(b);
        // The result is made up here rather than taken from the operator screen; et2 sets the
        // biller's second field name.
        shadowOf(b).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("operator_name", "METRO ELECTRICITY")
                .putExtra("operator_id", "301").putExtra("et1", "Consumer Number").putExtra("et2", et2));
        return b;
    }

    /** Points the app at a front to the stand-in server that keeps each request's query and form body, in order. */
    private List<String> record() throws IOException {
        // Synchronized because the server's handler thread adds while the test thread reads.
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The stub itself serves as the handler, and the filter runs before it on each request.
        front.createContext("/", server).getFilters().add(new Filter() {
            @Override
            public void doFilter(HttpExchange x, Chain chain) throws IOException {
                // Reading the body uses up the request stream, so a copy of the bytes is set back
                // for the stub to read; the null leaves the response stream unchanged.
                byte[] body = x.getRequestBody().readAllBytes();
                // Each entry is the raw query, a space, then the body; a request with no query
                // string starts with "null".
                sent.add(x.getRequestURI().getRawQuery() + " " + new String(body, StandardCharsets.UTF_8));
                x.setStreams(new ByteArrayInputStream(body), null);
                chain.doFilter(x);
            }

            @Override
            public String description() {
                return "keeps each request";
            }
        });
        front.start();
        // Replaces the stub's base URL for the rest of the test; AppTest's @After clears the
        // property.
        System.setProperty("payes.api.base", "http://127.0.0.1:" + front.getAddress().getPort() + "/");
        return sent;
    }

    @After
    public void stopFront() {
        // Zero means stop without waiting for exchanges still running.
        if (front != null) front.stop(0);
    }
}
