/*
 * Shows the signed-in user's transaction report for a date range and lets the user open any row as
 * a receipt popup. On creation it fills the two date fields with the last seven days and fetches
 * that range straight away. After that, the user picks dates through pickers and presses Go to
 * validate the range and fetch again. Both fetches share the list that the adapter reads, and both
 * drop their result if the progress dialog is no longer showing. The two date fields share one
 * picker listener, which reads s_get_date_click to know which field to fill. Tapping a row
 * rebuilds the receipt popup from the row's values, and the receipt can be shared as a PNG image.
 */
package com.mellelia.payesmoney.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Transaction_list;
import com.mellelia.payesmoney.Adapter.Adapter_transaction;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_transaction;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_getCharges;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only for the Go button; every other view gets its own anonymous
 * listener inside onCreateView.
 */
public class Transaction_history extends Fragment implements View.OnClickListener {

    View view;
    MyApiEndpointInterface client;
    AppPrefs appPrefs;
    CustomProgressDialog dialog1;
    EditText et_from_date, et_to_date;
    RecyclerView rv_fund_report;

    Adapter_transaction adapter_fund_report;
    /**
     * Backing list handed to Adapter_transaction. The first load replaces the reference, and a Go
     * load clears it and refills it in place.
     */
    ArrayList<Datamodel_transaction> datamodel_fundArrayList = new ArrayList<>();
    LinearLayout ll_txn_list;
    /**
     * Current range as yyyy-MM-dd text, sent to the server. Go overwrites it from the date fields
     * before validating.
     */
    String s_from_date, s_to_date;
    TextView tv_more_filter;
    TextView tv_header_name;


    Context context;
    TextView tv_go;
    TextView no_data_found;
    View customView;
    /**
     * Receipt popup, created again on each row tap. This field and the popup view fields below
     * always point at the newest popup.
     */
    PopupWindow pw;
    LinearLayout ll_dmt_detransfer, ll_dmt_edit_details, ll_remitter_details, ll_dmt_confirm_details;
    TextView tv_s_mobile_no, tv_s_name, tv_dmt_company_name;
    EditText et_dmt_amount, et_dmt_t_pin;
    TextView tv_dmt_r_bank_name, tv_dmt_r_ifsc_code, tv_dmt_r_name, tv_dmt_r_account_no;
    TextView tv_dmt_amount_transfer, tv_dmt_txn_charge, tv_dmt_refund_name, tv_dmt_refund_amount, tv_dmt_total_amount;
    TextView tv_dmt_transfer, tv_dmt_confirm, tv_remitter_name, tv_reciever_header;
    TextView tv_txn_status, tv_txn_id, tv_share, tv_home, tv_dmt_max_limit, tv_dmt_date, tv_error_msg;
    CheckBox cb_imps, cb_neft;

    ImageView civ_r_operator_image, iv_success, iv_txn_type, iv_back;
    /**
     * Row-tap callback given to every adapter built here. It is assigned near the end of
     * onCreateView.
     */
    OnItem_transaction_Click onItem_transaction_click;
    LayoutInflater layoutInflater;
    TextInputLayout til_dmt_amount, til_dmt_t_pin;
    LinearLayout ll_tpin, ll_charges, ll_sender_details;
    CardView cv_charge_details;

    Datamodel_dmt_getCharges datamodel_dmt_getCharges;
    String s_filter_Text = "";
    /**
     * Holds the latest list returned by a Go fetch; its items are copied into
     * datamodel_fundArrayList.
     */
    ArrayList<Datamodel_transaction> newList = new ArrayList<>();
    int i_amount = 0;
    String s_txn_type = "";

    /**
     * Last date chosen in a picker; the month is 0-based, as Calendar and DatePicker give it.
     */
    int selected_year, selected_month, selected_day;
    /**
     * Holds "from_date" or "to_date", set by the touch listeners so that datePickerListener writes
     * into the field that was touched.
     */
    String s_get_date_click;
    Animation shake;

    /**
     * Binds the views and sets the default date range. It wires the date pickers and the Go
     * button, starts the first fetch, and creates the row-tap callback before returning the
     * inflated view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        ll_txn_list = view.findViewById(R.id.ll_txn_list);
        rv_fund_report = view.findViewById(R.id.rv_fund_report);
        et_from_date = view.findViewById(R.id.et_from_date);
        et_to_date = view.findViewById(R.id.et_to_date);
        no_data_found = view.findViewById(R.id.no_data_found);
        tv_go = view.findViewById(R.id.tv_go);
        tv_more_filter = view.findViewById(R.id.tv_more_filter);
        tv_more_filter.setVisibility(View.VISIBLE);
        tv_more_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Transaction_list with the same method string, "payestransaction", that
                // this fragment sends to the API.
                Intent intent = new Intent(getContext(), Transaction_list.class);
                intent.putExtra("s_method", "payestransaction");
                startActivity(intent);
            }
        });
        tv_header_name = view.findViewById(R.id.tv_header_name);
        tv_header_name.setText("TRANSACTION REPORT ");
        appPrefs = AppPrefs.getInstance(getActivity());
        dialog1 = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_bar_layout);
        // Being cancelable lets the user dismiss the progress dialog with back. A response that
        // arrives after that is ignored, because the callbacks check isShowing.
        dialog1.setCancelable(true);
        // The default range runs from seven days ago to today. Calendar.add rolls across month and
        // year borders, so today minus 7 days still gives a valid date.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        s_to_date = sdf.format(new Date());
        et_to_date.setText(s_to_date);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        s_from_date = sdf.format(c.getTime());
        et_from_date.setText(s_from_date);

        // Runs for every touch event on the from-date field, not just once per tap.
        et_from_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The field is cleared on every touch event before any date is chosen. It stays
                // empty until datePickerListener writes the picked date back.
                et_from_date.setText("");
                s_get_date_click = "from_date";

                Calendar mindate = Calendar.getInstance();
                // This floor stops the picker from going before the start of 2020 in local time.
                mindate.set(2020, Calendar.JANUARY, 1, 0, 0, 0);

                // Only ACTION_DOWN opens a picker, so one tap opens one dialog and not one per
                // move or up event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DatePickerDialog datePickerDialog;
                    if (TextUtils.isEmpty(et_from_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        // The picker first opens on the day before today.
                        day--;
                        datePickerDialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
                        // DatePicker.setMinDate exists from API 11 on, hence the version check.
                        if (Build.VERSION.SDK_INT > 10) {
                            datePickerDialog.getDatePicker().setMinDate(mindate.getTimeInMillis());
                        }
                    } else {
                        datePickerDialog = new DatePickerDialog(getContext(), datePickerListener, selected_year, selected_month, selected_day);
                        if (Build.VERSION.SDK_INT > 10) {
                            datePickerDialog.getDatePicker().setMinDate(mindate.getTimeInMillis());
                        }
                    }
                    // Caps the picker at the current moment, so no future day can be chosen.
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    datePickerDialog.show();
                }
                // Returning false leaves the touch unconsumed, so the EditText still gets its
                // normal handling.
                return false;
            }
        });
        // Same flow as the from-date listener, but it marks the to-date field as the target.
        et_to_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                et_to_date.setText("");
                Calendar mindate = Calendar.getInstance();
                mindate.set(2020, Calendar.JANUARY, 1, 0, 0, 0);
                s_get_date_click = "to_date";

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    DatePickerDialog datePickerDialog;
                    if (TextUtils.isEmpty(et_to_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        c.set(year, month, day);
                        // The to-date picker first opens on today.
                        datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
                        if (Build.VERSION.SDK_INT > 10) {
                            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                        }
                    } else {
                        datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, selected_year, selected_month, selected_day);
                        if (Build.VERSION.SDK_INT > 10) {
                            datePickerDialog.getDatePicker().setMinDate(mindate.getTimeInMillis());
                        }
                    }
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    datePickerDialog.show();
                }
                return false;
            }
        });

        tv_go.setOnClickListener(this);

        // First load for the default seven-day range. With no connection it shows the helper's
        // no-connection dialog and makes no request.
        if (HelperMethods.isConnectingToInternet(getContext())) {
            dialog1.show();
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);

            try {
                // Sends the app token, the "payestransaction" method, the user ID, both range ends
                // and an empty final argument.
                Call<ArrayList<Datamodel_transaction>> call = client.get_Transaction_Date_Filter(appPrefs.getAppToken(),
                        "payestransaction", appPrefs.getUserID(), s_from_date, s_to_date, "");
                call.enqueue(new Callback<ArrayList<Datamodel_transaction>>() {
                    @Override
                    public void onResponse(@NonNull Call<ArrayList<Datamodel_transaction>> call,
                                           @NonNull Response<ArrayList<Datamodel_transaction>> response) {
                        // The response is used only while the progress dialog is still up. If the
                        // user cancelled it, the result is dropped and the view stays as it was.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            if (response.isSuccessful()) {
                                // Replaces the list reference with the response body. The adapter
                                // below is built on this same object.
                                datamodel_fundArrayList = response.body();
                                // An empty list hides the RecyclerView and shows the no-data label
                                // instead.
                                if (datamodel_fundArrayList.isEmpty()) {
                                    rv_fund_report.setVisibility(View.GONE);
                                    no_data_found.setVisibility(View.VISIBLE);
                                } else {
                                    rv_fund_report.setVisibility(View.VISIBLE);
                                    no_data_found.setVisibility(View.GONE);
                                    // The adapter gets onItem_transaction_click as it stands when
                                    // the response is handled. That field is set near the end of
                                    // this method.
                                    adapter_fund_report = new Adapter_transaction(getActivity(), datamodel_fundArrayList, onItem_transaction_click);
                                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    // The layout animation is set and scheduled before the adapter
                                    // is attached, so the new rows animate in when they are first
                                    // laid out.
                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                                    rv_fund_report.setLayoutAnimation(controller);
                                    rv_fund_report.scheduleLayoutAnimation();
                                    rv_fund_report.setLayoutManager(layoutManager);
                                    rv_fund_report.setAdapter(adapter_fund_report);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ArrayList<Datamodel_transaction>> call, @NonNull Throwable t) {
                        // A failure only dismisses the dialog and logs the message. The list keeps
                        // whatever it showed before.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            Log.e("TAG", "" + t.getMessage());
                        }
                    }
                });
            } catch (Exception e) {
                // Errors while building or queuing the call are only printed.
                e.printStackTrace();
            }
        } else HelperMethods.showNoConnDialog(getActivity());


        // Builds a read-only receipt popup from one row's values each time a row is tapped.
        onItem_transaction_click = new OnItem_transaction_Click() {
            @Override
            public void onClick(String s_operator_image, String bankname,
                                String s_circles_code, String s_account_no,
                                String s_amount_1, String s_success,
                                String s_order_id, String s_date, String s_opr_id,
                                String txntype, String s_mobile, String s_ccf,
                                String cashbackamount, String s_name, String s_r_name) {

                // Inflates a new popup view on every tap and rebinds all popup fields to it.
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                customView = layoutInflater.inflate(R.layout.pop_up_dmt_enter_amount, null);

                ll_dmt_detransfer = customView.findViewById(R.id.ll_dmt_detransfer);
                ll_dmt_edit_details = customView.findViewById(R.id.ll_dmt_edit_details);
                // The edit and T-PIN sections are hidden, so the popup only shows details and
                // offers no input.
                ll_dmt_edit_details.setVisibility(View.GONE);
                ll_remitter_details = customView.findViewById(R.id.ll_remitter_details);
                ll_dmt_confirm_details = customView.findViewById(R.id.ll_dmt_confirm_details);
                tv_s_mobile_no = customView.findViewById(R.id.tv_s_mobile_no);
                tv_s_name = customView.findViewById(R.id.tv_s_name);

                tv_dmt_r_bank_name = customView.findViewById(R.id.tv_dmt_r_bank_name);
                tv_dmt_r_ifsc_code = customView.findViewById(R.id.tv_dmt_r_ifsc_code);
                tv_dmt_r_name = customView.findViewById(R.id.tv_dmt_r_name);
                tv_dmt_r_account_no = customView.findViewById(R.id.tv_dmt_r_account_no);
                tv_dmt_amount_transfer = customView.findViewById(R.id.tv_dmt_amount_transfer);
                tv_dmt_txn_charge = customView.findViewById(R.id.tv_dmt_txn_charge);
                tv_dmt_refund_name = customView.findViewById(R.id.tv_dmt_refund_name);
                tv_dmt_refund_amount = customView.findViewById(R.id.tv_dmt_refund_amount);
                tv_dmt_total_amount = customView.findViewById(R.id.tv_dmt_total_amount);
                tv_dmt_confirm = customView.findViewById(R.id.tv_dmt_confirm);
                civ_r_operator_image = customView.findViewById(R.id.civ_bank_image);

                til_dmt_t_pin = customView.findViewById(R.id.til_dmt_t_pin);
                et_dmt_t_pin = customView.findViewById(R.id.et_dmt_t_pin);
                ll_tpin = customView.findViewById(R.id.ll_tpin);
                tv_txn_status = customView.findViewById(R.id.tv_txn_status);
                tv_txn_id = customView.findViewById(R.id.tv_txn_id);
                tv_share = customView.findViewById(R.id.tv_share);
                tv_home = customView.findViewById(R.id.tv_home);

                iv_success = customView.findViewById(R.id.iv_success);
                iv_txn_type = customView.findViewById(R.id.iv_txn_type);
                tv_remitter_name = customView.findViewById(R.id.tv_remitter_name);
                tv_dmt_company_name = customView.findViewById(R.id.tv_dmt_company_name);
                tv_dmt_date = customView.findViewById(R.id.tv_dmt_date);
                tv_error_msg = customView.findViewById(R.id.tv_error_msg);

                cv_charge_details = customView.findViewById(R.id.cv_charge_details);
                ll_sender_details = customView.findViewById(R.id.ll_sender_details);
                ll_charges = customView.findViewById(R.id.ll_charges);
                tv_reciever_header = customView.findViewById(R.id.tv_reciever_header);

                tv_error_msg.setVisibility(View.GONE);
                tv_dmt_r_ifsc_code.setVisibility(View.GONE);

                // The remitter line shows the stored user ID, and the next line shows the stored
                // company name.
                tv_remitter_name.setText(appPrefs.getUserID());
                tv_dmt_company_name.setText(appPrefs.getCOMPANY_NAME());

                ll_tpin.setVisibility(View.GONE);
                ll_remitter_details.setVisibility(View.VISIBLE);

                // A status of "Success", in any letter case, gets green text and a tick. Any other
                // status gets red text and a cross.
                if (s_success.equalsIgnoreCase("Success")) {
                    tv_txn_status.setTextColor(Color.parseColor("#ff669900"));
                    tv_txn_status.setText(s_success);
                    iv_success.setImageDrawable(getResources().getDrawable(R.drawable.tick_green));

                } else {
                    tv_txn_status.setTextColor(Color.RED);
                    tv_txn_status.setText(s_success);
                    iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));

                }

                tv_txn_id.setText("Txn ID : " + s_order_id);
                tv_txn_id.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                tv_dmt_date.setText(s_date);

                // The type string picks the layout. IMPS and NEFT show sender details and charges,
                // and every other type shows a shorter view.
                s_txn_type = txntype;

                if (s_txn_type.equalsIgnoreCase("IMPS")) {

                    iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_imps));
                    ll_sender_details.setVisibility(View.VISIBLE);
                    ll_charges.setVisibility(View.VISIBLE);
                    tv_reciever_header.setText("Receiver's Details");
                    tv_s_name.setText(s_name);
                    tv_dmt_r_name.setText(s_r_name);
                    tv_s_name.setVisibility(View.VISIBLE);
                    tv_dmt_r_name.setVisibility(View.VISIBLE);

                    Picasso.with(getContext()).load(s_operator_image).
                            placeholder(R.drawable.ic_logo_rs_50).
                            error(R.drawable.ic_logo_rs_50).resize(70, 70).
                            into(civ_r_operator_image);

                    tv_dmt_r_bank_name.setText(bankname);
                    tv_s_mobile_no.setText(s_mobile);
                    tv_dmt_amount_transfer.setText(s_amount_1);
                    // The charge shown is ccf plus cashback. For example, amount "1000", ccf "10"
                    // and cashback "2.5" give a charge of 12.5 and a total of 1012.5. Each of
                    // these strings must parse as a double.
                    double d = Double.parseDouble(s_ccf) + Double.parseDouble(cashbackamount);
                    tv_dmt_txn_charge.setText(String.valueOf(d));

                    // Turning d into a string and parsing it back yields d again, so the total is
                    // just amount plus charge.
                    double total_amount = Double.parseDouble(s_amount_1) + Double.parseDouble(String.valueOf(d));
                    tv_dmt_total_amount.setText(String.valueOf(total_amount));


                } else if (s_txn_type.equalsIgnoreCase("NEFT")) {

                    // Same fill as IMPS; only the type icon differs.
                    iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_neft));
                    ll_sender_details.setVisibility(View.VISIBLE);
                    ll_charges.setVisibility(View.VISIBLE);
                    tv_reciever_header.setText("Receiver's Details");
                    tv_s_name.setText(s_name);
                    tv_dmt_r_name.setText(s_r_name);
                    tv_s_name.setVisibility(View.VISIBLE);
                    tv_dmt_r_name.setVisibility(View.VISIBLE);

                    Picasso.with(getContext()).load(s_operator_image).
                            placeholder(R.drawable.ic_logo_rs_50).
                            error(R.drawable.ic_logo_rs_50).resize(70, 70).
                            into(civ_r_operator_image);

                    tv_dmt_r_bank_name.setText(bankname);
                    tv_s_mobile_no.setText(s_mobile);
                    tv_dmt_amount_transfer.setText(s_amount_1);
                    double d = Double.parseDouble(s_ccf) + Double.parseDouble(cashbackamount);
                    tv_dmt_txn_charge.setText(String.valueOf(d));

                    double total_amount = Double.parseDouble(s_amount_1) + Double.parseDouble(String.valueOf(d));
                    tv_dmt_total_amount.setText(String.valueOf(total_amount));
                } else {

                    // Non-DMT types hide the sender and charge sections and the names, and relabel
                    // the header "Details".
                    iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.icon_mobile_primary));
                    ll_sender_details.setVisibility(View.GONE);
                    ll_charges.setVisibility(View.GONE);
                    tv_reciever_header.setText("Details");
                    tv_s_name.setVisibility(View.GONE);
                    tv_dmt_r_name.setVisibility(View.GONE);
                    Picasso.with(getContext()).load(s_operator_image).
                            placeholder(R.drawable.ic_logo_rs_50).
                            error(R.drawable.ic_logo_rs_50).resize(70, 70).
                            into(civ_r_operator_image);

                    tv_dmt_r_bank_name.setText(bankname);
                    tv_s_mobile_no.setText(s_mobile);

                    // With no charge section, the total is just the row amount. For example, "199"
                    // shows as 199.0.
                    double total_amount = Double.parseDouble(s_amount_1);
                    tv_dmt_total_amount.setText(String.valueOf(total_amount));

                }
                // The account number is set for every type, after the branch.
                tv_dmt_r_account_no.setText(s_account_no);
                ll_tpin.setVisibility(View.GONE);

                tv_dmt_refund_name.setVisibility(View.GONE);
                tv_dmt_refund_amount.setVisibility(View.GONE);
                tv_txn_id.setVisibility(View.VISIBLE);
                iv_txn_type.setVisibility(View.VISIBLE);
                tv_dmt_date.setVisibility(View.VISIBLE);
                iv_success.setVisibility(View.VISIBLE);
                tv_share.setVisibility(View.VISIBLE);
                tv_home.setVisibility(View.VISIBLE);

                // Saves the receipt panel as an image and opens the system share chooser for it.
                tv_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share button is hidden while the snapshot is taken. It is shown
                        // again after the try block, whether or not sharing worked.
                        tv_share.setVisibility(View.GONE);

                        Bitmap bitmap = getBitmapFromView(ll_dmt_confirm_details);
                        try {
                            // Always writes to the same file name in the external cache directory,
                            // so each share overwrites the last image.
                            File file = new File(getContext().getExternalCacheDir(), "txn_img_dmt.png");
                            FileOutputStream fOut = new FileOutputStream(file);
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                            fOut.flush();
                            fOut.close();
                            file.setReadable(true, false);
                            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // getUriForFile needs a FileProvider registered with this
                            // package-name-plus-".provider" authority and a path that covers the
                            // cache directory. If either is missing, it throws, and the error is
                            // caught below.
                            Uri photoURI = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
                            intent.setDataAndType(photoURI, "image/png");
                            // Gives the receiving app temporary read access to the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // Intent.setType clears the data URI set above, so the image reaches
                            // the receiver only through EXTRA_STREAM.
                            intent.setType("image/png");
                            startActivity(Intent.createChooser(intent, "Share image via"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        tv_share.setVisibility(View.VISIBLE);
                        ll_remitter_details.setVisibility(View.VISIBLE);
                    }
                });

                // The popup fills the width and wraps its content height, and is centred over the
                // list container.
                pw = new PopupWindow(customView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pw.showAtLocation(ll_txn_list, Gravity.CENTER, 0, 0);
                // Must run after showAtLocation, because the popup's window and its layout params
                // exist only once it is shown.
                dimBehind(pw);

            }
        };

        return view;
    }

    /**
     * Handles only the Go button. It re-reads both date fields, validates them, and reloads the
     * list for that range.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go:
                // The range is taken from the field text, which is either the default dates or the
                // text written by datePickerListener.
                s_from_date = et_from_date.getText().toString();
                s_to_date = et_to_date.getText().toString();
                // A false result from CheckDates, for a reversed or unparsable range, skips the
                // fetch and shows the alert below.
                if (CheckDates(s_from_date, s_to_date)) {
                    // With no connection, Go does nothing here.
                    if (HelperMethods.isConnectingToInternet(getActivity())) {
                        dialog1.show();
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

                        try {
                            Call<ArrayList<Datamodel_transaction>> call = client.get_Transaction_Date_Filter(appPrefs.getAppToken(),
                                    "payestransaction", appPrefs.getUserID(), s_from_date, s_to_date, "");
                            call.enqueue(new Callback<ArrayList<Datamodel_transaction>>() {
                                @Override
                                public void onResponse(@NonNull Call<ArrayList<Datamodel_transaction>> call,
                                                       @NonNull Response<ArrayList<Datamodel_transaction>> response) {

                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        if (response.isSuccessful()) {
                                            // Kept in a separate list so the adapter's list can be
                                            // refilled in place below.
                                            newList = response.body();
                                            if (newList.isEmpty()) {
                                                rv_fund_report.setVisibility(View.GONE);
                                                no_data_found.setVisibility(View.VISIBLE);
                                            } else {
                                                rv_fund_report.setVisibility(View.VISIBLE);
                                                no_data_found.setVisibility(View.GONE);
                                                // Clearing and refilling keeps
                                                // datamodel_fundArrayList as the same object while
                                                // its contents change to the new range.
                                                datamodel_fundArrayList.clear();
                                                datamodel_fundArrayList.addAll(newList);
                                                adapter_fund_report = new Adapter_transaction(getActivity(), datamodel_fundArrayList, onItem_transaction_click);
                                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
                                                rv_fund_report.setLayoutAnimation(controller);
                                                rv_fund_report.scheduleLayoutAnimation();
                                                rv_fund_report.setLayoutManager(layoutManager);
                                                rv_fund_report.setAdapter(adapter_fund_report);
                                                adapter_fund_report.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<ArrayList<Datamodel_transaction>> call, @NonNull Throwable t) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Log.e("TAG", "" + t.getMessage());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Shown on every false result from CheckDates, including an empty field that
                    // failed to parse.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Date Empty or Invalid Date");
                    alertDialog.setIcon(R.drawable.ic_logo_r);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage(" Please select the proper date..!!");
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                break;
        }
    }

    /**
     * Returns true when d1 is on or before d2. Both are parsed as yyyy-MM-dd, and "b" starts
     * false, so any other outcome returns false.
     */
    public boolean CheckDates(String d1, String d2) {
        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;
        try {
            // Because both sides use the same day-only format, equals is true for the same
            // calendar day. For example, an equal from and to date passes as a one-day range.
            if (dfDate.parse(d1).before(dfDate.parse(d2)) || dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;//If start date is before end date or Both dates are same
            } else {
                // A reversed range shows this alert here, and Go then shows its own alert as well.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setCancelable(false);
                alertDialog.setTitle("change start date");
                alertDialog.setIcon(R.drawable.ic_logo_r);
                alertDialog.setCancelable(false);
                alertDialog.setMessage("From date cannot be bigger than To date..!!");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        } catch (ParseException e) {
            // Unparsable text, such as the empty string left by a touch, lands here. No alert is
            // shown in this method, and false is returned.
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Row-tap contract implemented in onCreateView and passed to Adapter_transaction. Every value
     * arrives as a string, and the amount, ccf and cashback values are parsed as doubles in the
     * popup.
     */
    public interface OnItem_transaction_Click {
        void onClick(String s_operator_image, String bankname,
                     String s_circles_code, String s_account_no,
                     String s_amount_1, String s_success,
                     String s_order_id, String s_date, String s_opr_id,
                     String txntype, String s_mobile, String s_ccf,
                     String cashbackamount, String s_name, String s_r_name);
    }

    /**
     * Shared by both date fields. It stores the picked date and writes it in yyyy-MM-dd form into
     * the field named by s_get_date_click.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;
            try {
                String s_month_check, s_day_check;

                // The picker's month is 0-based, so it is shifted before padding. For example,
                // month 2 and day 5 become "03" and "05", matching the format that CheckDates
                // parses.
                int temp_month = selected_month + 1;
                s_month_check = temp_month < 10 ? "0" + temp_month : String.valueOf(temp_month);

                int temp_day = selected_day;
                s_day_check = temp_day < 10 ? "0" + temp_day : String.valueOf(temp_day);

                String s_date_click = selected_year + "-" + s_month_check + "-" + s_day_check;

                // Any value other than "from_date" writes to the to-date field.
                if (s_get_date_click.equalsIgnoreCase("from_date"))
                    et_from_date.setText(s_date_click.trim());
                else
                    et_to_date.setText(s_date_click.trim());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Darkens the screen behind a popup that is already shown. It does this by finding the view
     * the popup added to the window manager and updating that view's window flags.
     */
    private void dimBehind(PopupWindow popupWindow) {
        View container;
        // The root view sits a different number of parents above the content, depending on whether
        // the popup wraps its content in a background view and, from API 23 on, in an extra decor
        // view.
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Plain assignment sets FLAG_DIM_BEHIND as the only flag in these params.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // At 0.9 the area behind the popup is almost black; 0 would leave it undimmed.
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Draws a laid-out view into a new ARGB_8888 bitmap of the view's current size. The view must
     * already have a non-zero width and height from a layout pass.
     */
    private Bitmap getBitmapFromView(View view) {

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Painting the background first, or white when there is none, keeps the PNG from having
        // see-through areas where the view itself draws nothing.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }
}
