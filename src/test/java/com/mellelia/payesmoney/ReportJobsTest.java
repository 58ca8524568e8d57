/*
 * Drives the signed-in app under Robolectric through the fund report and transaction report tabs
 * of MainActivity and through the Transaction_list activity, plus one direct check of the
 * transaction adapter. Dates are set the way a user sets them: the field is touched, and the
 * DatePickerDialog it opens is confirmed with OK. After each action the test idles the main looper
 * or waits on a condition before it reads any view. The shared date-check helper reads only the
 * dialogs shown after it starts, so alerts raised earlier in a test do not get into its result.
 */
package com.mellelia.payesmoney;

import static com.mellelia.payesmoney.HomeJobsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Transaction_list;
import com.mellelia.payesmoney.Activity.aeps.AEPS;
import com.mellelia.payesmoney.Activity.dmt.DMT;
import com.mellelia.payesmoney.Adapter.Adapter_transaction;
import com.mellelia.payesmoney.Model.Datamodel_transaction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The fund report, the transaction history with its receipt, and the transaction lists. */
public class ReportJobsTest extends AppTest {

    /** Touches a date field and sets the date in the picker it opens. */
    static DatePickerDialog touch(View field) {
        // Down time and event time are both the current uptime, and the touch lands at (1,1)
        // inside the field; only ACTION_DOWN is sent, with no ACTION_UP after it.
        long t = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The newest shown dialog is cast, so if the touch opened no picker and the newest dialog
        // is some other kind, this throws ClassCastException instead of returning null.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    static void pick(View field, int year, int month, int day) {
        DatePickerDialog picker = touch(field);
        // The month is zero-based, as in DatePicker: (2020, 0, 2) is 2 January 2020, which the
        // fund report test then reads back from the field as 2020-01-02.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the OK click posted to the main looper, so the field's new text can
        // be read as soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(View screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Both parts must hold: an adapter alone is not enough, because the rows are read only
        // once at least one child is laid out, and a list that stays empty never meets this
        // condition.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The messages of the alerts that tv_go shows for a reversed range, then for an empty From date. */
    static List<String> dateChecks(View screen) {
        List<String> shown = new ArrayList<>();
        // Month 1 is February, so From becomes 1 February 2020 and To, set next, becomes 31
        // January 2020, which puts From after To.
        pick(screen.findViewById(R.id.et_from_date), 2020, 1, 1);
        pick(screen.findViewById(R.id.et_to_date), 2020, 0, 31);
        // Counting the dialogs already shown lets the loop below read only the ones that appear
        // from here on.
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.tv_go).performClick();
        // The From picker is opened and then closed without OK, so no date is confirmed through it
        // this time.
        touch(screen.findViewById(R.id.et_from_date)).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.tv_go).performClick();
        // The pickers opened here are also in the shown list, and DatePickerDialog is a subclass
        // of AlertDialog, so only the second check keeps them out of the messages.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
            if (d instanceof AlertDialog && !(d instanceof DatePickerDialog)) {
                shown.add(shadowOf((AlertDialog) d).getMessage().toString());
            }
        }
        return shown;
    }

    @Test
    public void fundReportListsTheWeekAndAnyRangeAndChecksTheDates() throws Exception {
        loggedIn();
        MainActivity home = start(MainActivity.class);
        tab(home, 2);
        View screen = home.getWindow().getDecorView();
        // The expected header ends with a space, so the title text must keep that trailing space.
        assertEquals("FUND REPORT ", text(screen, R.id.tv_header_name));
        RecyclerView rows = list(screen, R.id.rv_fund_report);
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        // LocalDate prints as yyyy-MM-dd, and the first row must be dated six days before the day
        // of the run at 10:30:00, so this check moves with the calendar.
        assertEquals(LocalDate.now().minusDays(6) + " 10:30:00", text(row, R.id.tv_f_date));
        // The four texts are joined with single spaces and nothing is put in front, so the leading
        // space and the rupee sign must be part of the amount text itself.
        assertEquals(" \u20b9 3000 CREDIT Fund added by distributor " + USER,
                text(row, R.id.tv_f_amount) + " " + text(row, R.id.tv_status) + " " + text(row, R.id.tv_f_remark) + " " + text(row, R.id.tv_user_id));

        // The range 2 to 31 January 2020 has no fund rows, so Go must show no_data_found and hide
        // the list.
        pick(screen.findViewById(R.id.et_from_date), 2020, 0, 2);
        pick(screen.findViewById(R.id.et_to_date), 2020, 0, 31);
        assertEquals("2020-01-02", text(screen, R.id.et_from_date));
        click(home, R.id.tv_go);
        waitFor(() -> home.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rows.getVisibility());

        // The three messages are expected in this order, and the leading space in the last two is
        // part of the message text.
        assertEquals(List.of("From date cannot be bigger than To date..!!", " Please select the proper date..!!",
                " Please select the proper date..!!"), dateChecks(screen));
    }

    @Test
    public void transactionHistoryShowsReceiptsAndSharesThemAsImages() throws Exception {
        loggedIn();
        MainActivity home = start(MainActivity.class);
        tab(home, 3);
        View screen = home.getWindow().getDecorView();
        assertEquals("TRANSACTION REPORT ", text(screen, R.id.tv_header_name));
        RecyclerView rows = list(screen, R.id.rv_fund_report);
        // There are three rows: position 1 is a money transfer with a sender, and position 2 is a
        // recharge.
        assertEquals(3, rows.getAdapter().getItemCount());

        // A RecyclerView has a holder only for a position it has laid out, so the row is scrolled
        // to and awaited before findViewHolderForAdapterPosition can be relied on not to return
        // null.
        rows.scrollToPosition(1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        View receipt = popup().getContentView();
        // A width above zero means the popup's content has been measured and laid out before its
        // texts are read.
        waitFor(() -> receipt.getWidth() > 0);
        // The fields are joined with | in a fixed order, and the total is the amount plus the
        // charge: 1000 + 10.0 = 1010.0.
        assertEquals("Success|Txn ID : TX902|Ravi Kumar|9555512345|PRIYA VERMA|State Bank of India|123456789012|1000|10.0|1010.0",
                String.join("|", text(receipt, R.id.tv_txn_status), text(receipt, R.id.tv_txn_id), text(receipt, R.id.tv_s_name),
                        text(receipt, R.id.tv_s_mobile_no), text(receipt, R.id.tv_dmt_r_name), text(receipt, R.id.tv_dmt_r_bank_name),
                        text(receipt, R.id.tv_dmt_r_account_no), text(receipt, R.id.tv_dmt_amount_transfer),
                        text(receipt, R.id.tv_dmt_txn_charge), text(receipt, R.id.tv_dmt_total_amount)));
        receipt.findViewById(R.id.tv_share).performClick();
        // Share opens a chooser, and the intent it wraps carries a PNG as EXTRA_STREAM under the
        // app's provider authority and its external_cache path.
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mellelia.payesmoney.provider/external_cache/txn_img_dmt.png", image.toString());
        // The file must be in the external cache and not be empty, which shows that an image was
        // actually written and not just a Uri built.
        assertTrue(new File(home.getExternalCacheDir(), "txn_img_dmt.png").length() > 0);

        // a recharge row: no sender or charges, the amount as the total
        rows.scrollToPosition(2);
        waitFor(() -> rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        View recharge = popup().getContentView();
        // For a recharge, the operator goes in the bank-name field and the number in the account
        // field, and the total equals the 199.0 amount.
        assertEquals("Txn ID : TX901 AIRTEL 9876543210 199.0", text(recharge, R.id.tv_txn_id) + " " + text(recharge, R.id.tv_dmt_r_bank_name)
                + " " + text(recharge, R.id.tv_dmt_r_account_no) + " " + text(recharge, R.id.tv_dmt_total_amount));
        assertEquals(View.GONE, recharge.findViewById(R.id.ll_charges).getVisibility());
        // The receipt popup is closed before the date fields are touched.
        popup().dismiss();

        pick(screen.findViewById(R.id.et_from_date), 2020, 0, 2);
        pick(screen.findViewById(R.id.et_to_date), 2020, 0, 31);
        click(home, R.id.tv_go);
        waitFor(() -> home.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(List.of("From date cannot be bigger than To date..!!", " Please select the proper date..!!",
                " Please select the proper date..!!"), dateChecks(screen));

        click(home, R.id.tv_more_filter);
        Intent more = next(home);
        // More filter moves to Transaction_list and passes s_method payestransaction, the same
        // value the list test starts with.
        assertEquals(Transaction_list.class.getName(), more.getComponent().getClassName());
        assertEquals("payestransaction", more.getStringExtra("s_method"));
    }

    @Test
    public void transactionListsShowEachKindAndFilterByText() throws Exception {
        loggedIn();
        // s_method payestransaction opens the list of every kind, with the text filter shown.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), Transaction_list.class).putExtra("s_method", "payestransaction");
        Transaction_list screen = start(Transaction_list.class, all);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.et_filter_text).getVisibility());
        // ids adds no separators, so each space comes from the start of a row's provider text.
        assertEquals(" TX903 TX902 TX901", ids(screen));
        // The lower-case text airtel leaves only TX901, the AIRTEL recharge from the history test.
        type(screen, R.id.et_filter_text, "airtel");
        click(screen, R.id.tv_go);
        RecyclerView rows = screen.findViewById(R.id.rv_transaction);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(" TX901", ids(screen));
        type(screen, R.id.et_filter_text, "nothing like this");
        click(screen, R.id.tv_go);
        // A text that matches no row empties the list and shows no_data_found.
        waitFor(() -> screen.findViewById(R.id.no_data_found).getVisibility() == View.VISIBLE);
        click(screen, R.id.tv_hide_filter);
        assertEquals(View.GONE, screen.findViewById(R.id.et_filter_text).getVisibility());
        // the hidden text no longer filters: Go lists the whole range again
        click(screen, R.id.tv_go);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(" TX903 TX902 TX901", ids(screen));
        assertEquals(List.of("From date cannot be bigger than To date..!!", " Please select the proper date..!!",
                " Please select the proper date..!!"), dateChecks(screen.getWindow().getDecorView()));

        // DMT's and AEPS's transaction links
        Class<?>[] from = {DMT.class, AEPS.class};
        String[] shown = {" TX902", " TX903"};
        // DMT's link lists only TX902 and AEPS's link lists only TX903, and both open
        // Transaction_list with the text filter hidden.
        for (int i = 0; i < 2; i++) {
            // from holds Class<?>, so asSubclass narrows each entry to an Activity class, and it
            // would throw ClassCastException for any other class.
            Activity caller = start(from[i].asSubclass(Activity.class));
            click(caller, R.id.tv_transaction);
            // The intent that DMT or AEPS started is used to launch the list screen itself.
            Transaction_list kind = start(Transaction_list.class, next(caller));
            assertEquals(View.GONE, kind.findViewById(R.id.et_filter_text).getVisibility());
            assertEquals(shown[i], ids(kind));
        }
    }

    @Test
    public void aRowReboundToAStatusOutsideTheFourShowsThatStatus() {
        ArrayList<Datamodel_transaction> list = new ArrayList<>();
        for (String status : new String[]{"Success", "Processing"}) {
            Datamodel_transaction t = new Datamodel_transaction();
            t.setStatus(status);
            list.add(t);
        }
        // A bare Activity is enough to serve as the adapter's context and as the context of the
        // FrameLayout parent.
        Activity host = start(Activity.class);
        Adapter_transaction adapter = new Adapter_transaction(host, list);
        // One holder is created and bound twice, first to a Success row and then to a Processing
        // row, as happens when a row is recycled; the status text must follow the second bind and
        // not stay at Success.
        Adapter_transaction.My_View_Holder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Processing", text(row.itemView, R.id.tv_status));
    }

    /** The transaction ids of the rows shown, after the list has loaded. */
    static String ids(Activity screen) {
        RecyclerView rows = list(screen.getWindow().getDecorView(), R.id.rv_transaction);
        StringBuilder ids = new StringBuilder();
        // Rows are read one at a time, each scrolled into view first, so rows that lie beyond the
        // screen are included too.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // at is a copy of i because the lambda can capture only an effectively final variable.
            int at = i;
            waitFor(() -> rows.findViewHolderForAdapterPosition(at) != null);
            ids.append(text(rows.findViewHolderForAdapterPosition(i).itemView, R.id.tv_provider));
        }
        return ids.toString();
    }
}
