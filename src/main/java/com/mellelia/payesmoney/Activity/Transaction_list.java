/*
 * Shows a user's transactions fetched from a server for a date range, with an optional text
 * filter. onCreate wires the views, fills the two date fields with a default range from seven days
 * ago to today, and sends one request at once. Touching either date field opens a picker, and the
 * shared listener writes the picked date into whichever field s_get_date_click names. Pressing go
 * checks the range with CheckDates and sends the request again with the filter text. The s_method
 * extra from the launching intent goes with every request, and results land in
 * transactionArrayList, which backs the adapter.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_transaction_normal;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_transaction;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Only tv_go is registered with this class as its click listener, so onClick handles that one
 * view. The other views use their own anonymous listeners.
 */
public class Transaction_list extends Activity implements View.OnClickListener {


    RecyclerView rv_transaction;
    Adapter_transaction_normal adapter_transaction;
    RecyclerView.LayoutManager mLayoutManager;
    ImageView iv_back;
    TextView tv_header_name;
    MyApiEndpointInterface client;
    AppPrefs appPrefs;
    CustomProgressDialog dialog1;
    LayoutAnimationController controller;
    TextView no_data_found;

    /**
     * Set to "from_date" or "to_date" by the touch listeners before a picker opens. The date
     * listener writes to the from field only on "from_date" and to the to field on any other
     * value.
     */
    String s_get_date_click;
    String s_from_date;
    String s_to_date;
    EditText et_from_date;
    EditText et_to_date;
    TextView tv_go;
    /**
     * Read from the intent in onCreate and compared with equalsIgnoreCase right away, so the
     * launching intent must supply it.
     */
    String s_method;
    /**
     * Rows shown by the adapter. After a filtered search it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<Datamodel_transaction> transactionArrayList = new ArrayList<>();
    /**
     * Receives each filtered response body before its rows are copied into transactionArrayList.
     */
    ArrayList<Datamodel_transaction> newList = new ArrayList<>();
    /**
     * The last date picked, stored exactly as DatePicker reports it, so selected_month is
     * zero-based. All three stay 0 until a date is picked.
     */
    int selected_day;
    int selected_month;
    int selected_year;

    TextView tv_more_filter;
    TextView tv_hide_filter;
    EditText et_filter_text;
    /**
     * Sent as the filter argument. The initial request in onCreate passes an empty string directly
     * instead.
     */
    String s_filter_Text ="";
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;


            try {


                String months;
                String day;
                // DatePicker months are zero-based, so one is added before padding. Month index 2
                // and day 5 become "03" and "05".
                int monthint = selected_month + 1;
                if (monthint < 10) {
                    months = "0" + monthint;
                } else {
                    months = String.valueOf(monthint);
                }

                int dayint = selected_day;
                if (dayint < 10) {
                    day = "0" + dayint;
                } else {
                    day = String.valueOf(dayint);
                }


                // Same yyyy-MM-dd shape that onCreate formats and CheckDates parses, so a picked
                // date always passes parsing there.
                String finaldates = selected_year + "-" + months + "-" + day;


                // The touch listener sets this flag before showing a picker, so it is not null by
                // the time a date is set.
                if (s_get_date_click.equalsIgnoreCase("from_date")) {
                    et_from_date.setText(finaldates.trim());
                } else {
                    et_to_date.setText(finaldates.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);

        rv_transaction = findViewById(R.id.rv_transaction);
        et_from_date = findViewById(R.id.et_from_date);
        et_to_date = findViewById(R.id.et_to_date);
        no_data_found = findViewById(R.id.no_data_found);
        tv_go = findViewById(R.id.tv_go);
        tv_more_filter = findViewById(R.id.tv_more_filter);
        tv_hide_filter = findViewById(R.id.tv_hide_filter);
        et_filter_text = findViewById(R.id.et_filter_text);
        // The filter box starts hidden behind the "more filter" link unless s_method turns it on
        // below.
        tv_more_filter.setVisibility(View.VISIBLE);
        tv_hide_filter.setVisibility(View.GONE);
        et_filter_text.setVisibility(View.GONE);
        tv_more_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more_filter.setVisibility(View.GONE);
                tv_hide_filter.setVisibility(View.VISIBLE);
                et_filter_text.setVisibility(View.VISIBLE);
            }
        });

        tv_hide_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_more_filter.setVisibility(View.VISIBLE);
                tv_hide_filter.setVisibility(View.GONE);
                et_filter_text.setVisibility(View.GONE);
                // Hiding the filter clears its text, so the next go press sends an empty filter.
                et_filter_text.setText("");
            }
        });

        tv_header_name = findViewById(R.id.tv_header_name);
        iv_back = findViewById(R.id.iv_back);
        tv_header_name.setText("Transaction list ");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        appPrefs = AppPrefs.getInstance(this);
        // The dialog can be cancelled. Every callback below updates the UI only while the dialog
        // is still showing, so cancelling it makes the pending result be ignored.
        dialog1 = new CustomProgressDialog(Transaction_list.this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        s_method = getIntent().getStringExtra("s_method");

        // For this method the filter box opens at start and the "more filter" link is hidden.
        if (s_method.equalsIgnoreCase("payestransaction")) {

            tv_more_filter.setVisibility(View.GONE);
            tv_hide_filter.setVisibility(View.VISIBLE);
            et_filter_text.setVisibility(View.VISIBLE);
        }

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        // The to date is today, formatted yyyy-MM-dd.
        s_to_date = dateformat.format(date);
        et_to_date.setText(s_to_date);

        Calendar calendar = Calendar.getInstance();
        // The from date is seven days back. If today is the 10th, the field shows the 3rd, and the
        // month rolls back when needed.
        calendar.add(Calendar.DATE, -7);
        s_from_date = dateformat.format(calendar.getTime());
        et_from_date.setText(s_from_date);


        // With no connection no request is sent, and nothing in this method changes the list or
        // the no-data label.
        if (HelperMethods.isConnectingToInternet(Transaction_list.this)){
            dialog1.show();
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
            try {
                Call<ArrayList<Datamodel_transaction>> call;

                // The first load uses the default seven-day range and an empty filter.
                call = client.get_Transaction_Date_Filter(appPrefs.getAppToken(), s_method, appPrefs.getUserID(),s_from_date,s_to_date,"");


                call.enqueue(new Callback<ArrayList<Datamodel_transaction>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Datamodel_transaction>> call, Response<ArrayList<Datamodel_transaction>> response) {
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            // An unsuccessful response only dismisses the dialog and leaves the
                            // list as it was.
                            if(response.isSuccessful()) {
                                transactionArrayList = response.body();
                                // An empty body hides the list and shows the no-data label
                                // instead.
                                if (transactionArrayList.isEmpty()){
                                    rv_transaction.setVisibility(View.GONE);
                                    no_data_found.setVisibility(View.VISIBLE);
                                }else {
                                    rv_transaction.setVisibility(View.VISIBLE);
                                    no_data_found.setVisibility(View.GONE);
                                    // The adapter, layout manager and fall-down animation are
                                    // created on each successful load. The animation is scheduled
                                    // before the adapter is set so the new rows animate in.
                                    adapter_transaction = new Adapter_transaction_normal(Transaction_list.this, transactionArrayList);
                                    mLayoutManager = new LinearLayoutManager(Transaction_list.this);
                                    controller = AnimationUtils.loadLayoutAnimation(Transaction_list.this, R.anim.layout_animation_fall_down);
                                    rv_transaction.setLayoutAnimation(controller);
                                    rv_transaction.scheduleLayoutAnimation();
                                    rv_transaction.setLayoutManager(mLayoutManager);
                                    rv_transaction.setAdapter(adapter_transaction);
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ArrayList<Datamodel_transaction>> call, Throwable t) {
                        // A failure is only logged after the dialog is dismissed, and the user
                        // sees no message.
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


        // Touching the field clears it and marks the from field as the picker's target. The fixed
        // lower bound in cal becomes the picker's earliest selectable day.
        et_from_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is cleared on every touch event, so the isEmpty check below is always
                // true here.
                et_from_date.setText("");
                s_get_date_click = "from_date";
                DatePickerDialog fromDatePickerDialog;
                Calendar cal = Calendar.getInstance();
                cal.set(2020, Calendar.JANUARY, 1, 0, 0, 0);

                // The picker opens only on ACTION_DOWN, so one tap shows one dialog. Returning
                // false lets the EditText still receive the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(et_from_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        // The picker starts on the day before today's day of month.
                        int day = c.get(Calendar.DAY_OF_MONTH) - 1;

                        // Launch Date Picker Dialog
                        fromDatePickerDialog = new DatePickerDialog(Transaction_list.this,
                                datePickerListener, year, month, day);
                        // disabling dates before 1 Jan 2020
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // The earliest selectable day is guarded by an SDK check. The maximum
                            // set afterwards is not guarded.
                            fromDatePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        }
                    } else {
                        fromDatePickerDialog = new DatePickerDialog(Transaction_list.this,
                                datePickerListener, selected_year, selected_month, selected_day);
                        // disabling dates before 1 Jan 2020
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            fromDatePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        }
                    }

                    // No day after today can be picked for the from date.
                    fromDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    fromDatePickerDialog.show();
                }
                return false;
            }
        });


        // Same flow as the from field, but the target flag becomes "to_date" and the picker starts
        // on today.
        et_to_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                et_to_date.setText("");
                DatePickerDialog Dialog;
                Calendar cal = Calendar.getInstance();
                cal.set(2020, Calendar.JANUARY, 1, 0, 0, 0);

                s_get_date_click = "to_date";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(et_to_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        c.set(year, month, day);

                        // Launch Date Picker Dialog
                        Dialog = new DatePickerDialog(Transaction_list.this,
                                datePickerListener, year, month, day);
                        // disabling dates after today
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            // This branch caps the picker at today and sets no minimum, unlike the
                            // from picker.
                            Dialog.getDatePicker().setMaxDate(new Date().getTime());
                        }
                    } else {
                        Dialog = new DatePickerDialog(Transaction_list.this,
                                datePickerListener, selected_year, selected_month, selected_day);
                        // disabling dates before 1 Jan 2020
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            Dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        }
                    }

                    // Today is the latest selectable day in both branches.
                    Dialog.getDatePicker().setMaxDate(new Date().getTime());
                    Dialog.show();
                }
                return false;
            }
        });

        // tv_go is routed to this activity's onClick.
        tv_go.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.tv_go){
            // The current text of both fields is used, so dates picked since the last search are
            // what gets sent.
            s_from_date = et_from_date.getText().toString();
            s_to_date = et_to_date.getText().toString();
            s_filter_Text = et_filter_text.getText().toString();
            if (s_filter_Text.equalsIgnoreCase("") || s_filter_Text.isEmpty()){
                s_filter_Text = "";
            }
            // CheckDates returns false either when the from date is later than the to date or when
            // a field cannot be parsed, such as an empty one. The alert in the else branch below
            // appears in both cases, so a reversed range shows this alert and the one from
            // CheckDates.
            if (CheckDates(s_from_date,s_to_date)) {
                if (HelperMethods.isConnectingToInternet(Transaction_list.this)){
                    dialog1.show();
                    client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    try {
                        Call<ArrayList<Datamodel_transaction>> call;

                        // This call matches the one in onCreate except that it sends the user's
                        // filter text.
                        call = client.get_Transaction_Date_Filter(appPrefs.getAppToken(), s_method, appPrefs.getUserID(),s_from_date,s_to_date,s_filter_Text);


                        call.enqueue(new Callback<ArrayList<Datamodel_transaction>>() {
                            @Override
                            public void onResponse(Call<ArrayList<Datamodel_transaction>> call, Response<ArrayList<Datamodel_transaction>> response) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    if(response.isSuccessful()) {
                                        newList = response.body();

                                        // An empty result only swaps visibility.
                                        // transactionArrayList keeps the earlier rows.
                                        if (newList.isEmpty()){
                                            rv_transaction.setVisibility(View.GONE);
                                            no_data_found.setVisibility(View.VISIBLE);
                                        }else {
                                            rv_transaction.setVisibility(View.VISIBLE);
                                            no_data_found.setVisibility(View.GONE);
                                            // Rows are copied into the existing list object rather
                                            // than reassigned.
                                            transactionArrayList.clear();
                                            transactionArrayList.addAll(newList);
                                            // A fresh adapter is built around the refilled list
                                            // and attached. notifyDataSetChanged then asks it to
                                            // redraw every row.
                                            adapter_transaction = new Adapter_transaction_normal(Transaction_list.this, transactionArrayList);
                                            mLayoutManager = new LinearLayoutManager(Transaction_list.this);
                                            controller = AnimationUtils.loadLayoutAnimation(Transaction_list.this, R.anim.layout_animation_fall_down);
                                            rv_transaction.setLayoutAnimation(controller);
                                            rv_transaction.scheduleLayoutAnimation();
                                            rv_transaction.setLayoutManager(mLayoutManager);
                                            rv_transaction.setAdapter(adapter_transaction);
                                            adapter_transaction.notifyDataSetChanged();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Call<ArrayList<Datamodel_transaction>> call, Throwable t) {
                                // Same behaviour as the initial load: it dismisses the dialog and
                                // logs the message only.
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


            } else{
                // Not cancellable by touching outside; only Ok closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(Transaction_list.this);
                builder.setCancelable(false);
                builder.setTitle("Date Empty or Invalid Date");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setCancelable(false);
                builder.setMessage(" Please select the proper date..!!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        }

    }

    /**
     * A click callback type taking eleven string values for one transaction row. It is nested in
     * this activity, and no method here implements or calls it.
     */
    public interface OnItem_transaction_Click {

        void onClick(String Id, String payeId, String country, String acces_Username, String ac_currency, String ac_balance, String ac_holdingbalance, String basecurrency,
                     String createdAt, String basetocurreny_rate, String transaction_status);

    }

    /**
     * Returns true when the first yyyy-MM-dd date is the same as or earlier than the second. For
     * example, a from day of the 5th against a to day of the 4th in the same month gives false and
     * shows the "change start date" alert. If either string fails to parse, the ParseException is
     * printed and false is returned without that alert.
     */
    public boolean CheckDates(String s_edates, String s_todate) {
        boolean b = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // Each string is parsed twice, once for the before test and once for the equality
            // test. Equal dates pass, so a one-day range is accepted.
            if (sdf.parse(s_edates).before(sdf.parse(s_todate))|| sdf.parse(s_edates).equals(sdf.parse(s_todate)))
            {
                b = true;
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(Transaction_list.this);
                builder.setCancelable(false);
                builder.setTitle("change start date");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setCancelable(false);
                builder.setMessage("From date cannot be bigger than To date..!!");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return b;
    }
    /**
     * Draws a view into a new ARGB_8888 bitmap of the view's current width and height. The
     * background is painted first, or white when the view has none, and then the view draws itself
     * on top. The view must already be laid out, because Bitmap.createBitmap rejects a zero width
     * or height.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
}
