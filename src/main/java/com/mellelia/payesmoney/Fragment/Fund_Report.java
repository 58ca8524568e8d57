/*
 * Lists fund report entries for the stored user between two dates, with a from-date and a to-date
 * field. When the view is created, the fields are filled with the date seven days ago and today,
 * and that range is requested at once. Touching either field opens a date picker; one shared
 * listener writes the picked date into whichever field s_get_date_click names. Tapping Go checks
 * the range with CheckDates and repeats the request. Each successful non-empty response builds a
 * new adapter on the RecyclerView; an empty one shows the no-data text instead.
 */
package com.mellelia.payesmoney.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_fund_report;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_fund;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fund_Report extends Fragment implements View.OnClickListener {

    CustomProgressDialog dialog1;
    RecyclerView rv_fund_report;
    Adapter_fund_report adapter_fund_report;
    /**
     * Backs the adapter. The first load replaces it with the response body; a Go request clears it
     * and copies newList into it.
     */
    ArrayList<Datamodel_fund> datamodel_fundArrayList = new ArrayList<>();
    /**
     * Holds the raw body of the latest Go response before its rows are copied into
     * datamodel_fundArrayList.
     */
    ArrayList<Datamodel_fund> newList = new ArrayList<>();
    AppPrefs appPrefs;

    MyApiEndpointInterface client;
    /**
     * The last date chosen in either picker, with the month zero-based as DatePicker gives it; it
     * seeds a picker only when its field is not empty.
     */
    int selected_day, selected_month, selected_year;
    EditText et_from_date, et_to_date;
    /**
     * s_get_date_click is "from_date" or "to_date" and tells the shared picker listener which
     * field to fill.
     */
    String s_from_date, s_to_date, s_get_date_click;
    TextView no_data_found;
    TextView tv_go;
    TextView tv_header_name;
    ImageView iv_back;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_report, container, false);

        rv_fund_report = view.findViewById(R.id.rv_fund_report);
        et_from_date = view.findViewById(R.id.et_from_date);
        et_to_date = view.findViewById(R.id.et_to_date);
        no_data_found = view.findViewById(R.id.no_data_found);
        tv_go = view.findViewById(R.id.tv_go);
        tv_header_name = view.findViewById(R.id.tv_header_name);

        tv_header_name.setText("FUND REPORT ");

        appPrefs = AppPrefs.getInstance(getActivity());

        dialog1 = new CustomProgressDialog(getActivity(), R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);

        // Uses the same yyyy-MM-dd pattern as onDateSet and CheckDates, so the text in both fields
        // always parses the same way. Calendar.add with -7 rolls back across month and year ends
        // as needed.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        s_to_date = dateFormat.format(new Date());
        et_to_date.setText(s_to_date);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -7);
        s_from_date = dateFormat.format(calendar.getTime());
        et_from_date.setText(s_from_date);


        // When offline, a no-connection dialog appears and no request is made, so the list stays
        // empty until Go is tapped.
        if (HelperMethods.isConnectingToInternet(getActivity())) {
            dialog1.show();

            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
            try {
                // Arguments in order: the stored app token, the report name "fundreport", the user
                // ID, the from date, the to date and an empty last value.
                Call<ArrayList<Datamodel_fund>> call = client.get_fund_Date_Filter(appPrefs.getAppToken(), "fundreport", appPrefs.getUserID(), s_from_date, s_to_date, "");
                call.enqueue(new Callback<ArrayList<Datamodel_fund>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Datamodel_fund>> call, Response<ArrayList<Datamodel_fund>> response) {
                        // The dialog is cancelable, so if the user dismissed it before the reply
                        // arrived, the reply is dropped and the views stay as they were.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            if (response.isSuccessful()) {
                                datamodel_fundArrayList = response.body();
                                if (datamodel_fundArrayList.isEmpty()) {
                                    rv_fund_report.setVisibility(View.GONE);
                                    no_data_found.setVisibility(View.VISIBLE);
                                } else {
                                    rv_fund_report.setVisibility(View.VISIBLE);
                                    no_data_found.setVisibility(View.GONE);
                                    // A new adapter and layout manager are made for each response;
                                    // the fall-down animation is scheduled before the adapter is
                                    // set, so the new rows animate in.
                                    adapter_fund_report = new Adapter_fund_report(getActivity(), datamodel_fundArrayList);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    rv_fund_report.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down));
                                    rv_fund_report.scheduleLayoutAnimation();
                                    rv_fund_report.setLayoutManager(layoutManager);
                                    rv_fund_report.setAdapter(adapter_fund_report);
                                }

                            }
                        }
                    }

                    // A failed request is only logged, and only while the dialog is still showing;
                    // the user sees no message.
                    @Override
                    public void onFailure(Call<ArrayList<Datamodel_fund>> call, Throwable t) {
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            Log.e("TAG", "" + t.getMessage());
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        } else {
            HelperMethods.showNoConnDialog(getActivity());
        }

        et_from_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is cleared on every touch event before the action is checked, so the
                // isEmpty test below is true when ACTION_DOWN arrives and the picker opens from
                // the current date.
                et_from_date.setText("");
                s_get_date_click = "from_date";
                Calendar calendar = Calendar.getInstance();
                // This calendar is a fixed lower bound for the picker's minimum date, not the date
                // the dialog opens on.
                calendar.set(2020, Calendar.JANUARY, 1, 00, 00, 00);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    DatePickerDialog dialog;
                    if (TextUtils.isEmpty(et_from_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        // Subtracting 1 from the day of the month makes the picker open on the day
                        // before today in the current month and year.
                        int day = c.get(Calendar.DAY_OF_MONTH) - 1;

                        dialog = new DatePickerDialog(getContext(), datePickerListener, year, month, day);
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        }
                    } else {
                        dialog = new DatePickerDialog(getContext(), datePickerListener, selected_year, selected_month, selected_day);
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        }
                    }


                    // Capping the picker at the current moment keeps any future date from being
                    // chosen.
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();

                }
                // Returning false lets the EditText handle the touch as well, so focus and the
                // cursor still behave normally.
                return false;
            }
        });

        et_to_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_to_date.setText("");
                Calendar calendar = Calendar.getInstance();
                calendar.set(2020, Calendar.JANUARY, 1, 00, 00, 00);
                s_get_date_click = "to_date";
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    DatePickerDialog dialog;
                    if (TextUtils.isEmpty(et_to_date.getText().toString())) {
                        final Calendar calendar1 = Calendar.getInstance();
                        int year = calendar1.get(Calendar.YEAR);
                        int month = calendar1.get(Calendar.MONTH);
                        // The to-date picker opens on today, which is also its maximum date.
                        int day = calendar1.get(Calendar.DATE);
                        calendar1.set(year, month, day);
                        dialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMaxDate(new Date().getTime());
                        }
                    } else {
                        dialog = new DatePickerDialog(getActivity(), datePickerListener, selected_year, selected_month, selected_day);
                        if (Build.VERSION.SDK_INT > 10) {
                            dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                        }
                    }
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();

                }
                return false;
            }
        });

        tv_go.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go) {
            // Both strings come from the fields, which hold yyyy-MM-dd text from the initial setup
            // or from onDateSet; a field left empty after a touch fails to parse in CheckDates.
            s_from_date = et_from_date.getText().toString();
            s_to_date = et_to_date.getText().toString();
            // CheckDates returns false both for text that does not parse and for a reversed range.
            // In the reversed case it has already shown its own alert before the one in the else
            // branch below.
            if (CheckDates(s_from_date, s_to_date)) {
                if (HelperMethods.isConnectingToInternet(getActivity())) {
                    dialog1.show();
                    client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    try {
                        Call<ArrayList<Datamodel_fund>> call = client.get_fund_Date_Filter(appPrefs.getAppToken(), "fundreport", appPrefs.getUserID(), s_from_date, s_to_date, "");
                        call.enqueue(new Callback<ArrayList<Datamodel_fund>>() {
                            @Override
                            public void onResponse(Call<ArrayList<Datamodel_fund>> call, Response<ArrayList<Datamodel_fund>> response) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    if (response.isSuccessful()) {
                                        newList = response.body();
                                        // On an empty result, the list is hidden but
                                        // datamodel_fundArrayList keeps its earlier rows.
                                        if (newList.isEmpty()) {
                                            rv_fund_report.setVisibility(View.GONE);
                                            no_data_found.setVisibility(View.VISIBLE);
                                        } else {
                                            rv_fund_report.setVisibility(View.VISIBLE);
                                            no_data_found.setVisibility(View.GONE);
                                            // Clearing and then adding fills the existing list
                                            // object in place; a new adapter is still built over
                                            // it.
                                            datamodel_fundArrayList.clear();
                                            datamodel_fundArrayList.addAll(newList);
                                            adapter_fund_report = new Adapter_fund_report(getActivity(), datamodel_fundArrayList);
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                            rv_fund_report.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down));
                                            rv_fund_report.scheduleLayoutAnimation();
                                            rv_fund_report.setLayoutManager(layoutManager);
                                            rv_fund_report.setAdapter(adapter_fund_report);
                                            adapter_fund_report.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<Datamodel_fund>> call, Throwable t) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    Log.e("TAG", "" + t.getMessage());
                                }
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            } else {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Date Empty or Invalid Date");
                alertDialog.setIcon(R.drawable.ic_logo_r);
                alertDialog.setCancelable(false);
                // Setting Dialog Message
                alertDialog.setMessage(" Please select the proper date..!!");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.create().show();
            }
        }

    }

    /**
     * Shared by both pickers. Month comes zero-based, so it is raised by 1, and month and day are
     * zero-padded to two digits. For example, month index 2 and day 5 in year Y give "Y-03-05".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when a date is set in the dialog, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            selected_year = selectedYear;
            selected_month = selectedMonth;
            selected_day = selectedDay;
            try {
                String day = String.valueOf(selected_day);
                String month = String.valueOf(selected_month + 1);
                if ((selected_month + 1) < 10) {
                    month = "0" + month;
                }
                if ((selected_day < 10)) {
                    day = "0" + selected_day;
                }
                String s = selected_year + "-" + month + "-" + day;
                // Any value other than "from_date" writes into the to-date field.
                if (s_get_date_click.equalsIgnoreCase("from_date")) {
                    et_from_date.setText(s.trim());
                } else {
                    et_to_date.setText(s.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Returns true when the start date is earlier than the end date or the same day. A reversed
     * pair shows an alert and returns false. Text that fails to parse returns false with no alert
     * from here.
     */
    public boolean CheckDates(String startDate, String endDate) {
        boolean b = false;
        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (dates.parse(startDate).before(dates.parse(endDate))
                    || dates.parse(startDate).equals(dates.parse(endDate))) {
                b = true;//If start date is before end date or equal to end date
            } else {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                alertDialog.setCancelable(false);
                alertDialog.setTitle("change start date");
                alertDialog.setIcon(R.drawable.ic_logo_r);
                alertDialog.setCancelable(false);
                // Setting Dialog Message
                alertDialog.setMessage("From date cannot be bigger than To date..!!");
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing Alert Message
                alertDialog.create().show();
                b = false;//If start date is after end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }
}
