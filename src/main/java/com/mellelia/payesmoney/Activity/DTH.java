/*
 * Runs a DTH recharge screen. It shows the operator passed in by the launching intent, keeps the
 * wallet balance label in step with a balance API, and validates a consumer number and amount
 * before handing them to Transaction_page. A "fetch plan" link queries the plan API for the
 * consumer number and shows the subscriber's details in a popup, from which the monthly recharge
 * can be copied into the amount field. The popup field pw, the last plan reply and the validated
 * strings are shared between click handlers, so each handler reads whatever the latest popup,
 * reply or validation left there.
 */
package com.mellelia.payesmoney.Activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_dth_details;
import com.mellelia.payesmoney.Model.Datamodel_dth_user;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DTH extends Base {

    private EditText et_consumer_no, et_amount;
    TextView tv_fetch_plan;
    private TextInputLayout til_consumer_no, til_amount;
    /**
     * Filled by Validate, and the consumer number also by the fetch-plan click; the pay button
     * reads these, so they hold whatever was last validated.
     */
    String s_consumer_no, s_amount;
    Animation shake;
    private CircleImageView civ_operator_image;
    private TextView tv_operator_title;
    /**
     * Both come from the launching intent; the operator id is sent to the plan lookup and passed
     * on to Transaction_page.
     */
    String s_operator_title, s_operator_id;
    Bundle getBundle = null;
    Button btn_next;
    ImageView iv_back;
    Bitmap bitmap;
    CustomProgressDialog dialog1;
    MyApiEndpointInterface client;
    MyApiEndpointInterface client_1;

    LinearLayout ll_wallet_refresh;
    ImageView iv_refresh;
    TextView tv_activity_name, tv_wallet_amount;
    FrameLayout frame_layout_dth;
    TextView tv_header_name, tv_usr_name, tv_usr_pack, tv_usr_avail_b, tv_note;
    TextView tv_proceed;
    Datamodel_dth_user datamodel_dth_user;
    /**
     * Records from the latest plan reply; set to null at the start of each reply so the proceed
     * link never reads an earlier subscriber's data.
     */
    Datamodel_dth_details[] datamodel_dth_details;
    String s_avail_bal;
    String s_plan_info;
    LayoutInflater layoutInflater;
    /**
     * Holds whichever popup was created last, either the pay confirmation or the plan details; the
     * close, pay and proceed handlers all dismiss through this field.
     */
    PopupWindow pw;
    /**
     * Status text of the first plan record, reset to "" for each reply; an empty value is treated
     * as no plan found.
     */
    String s_status = "";
    String s_pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dth);
        frame_layout_dth = findViewById(R.id.frame_layout_dth);

        civ_operator_image = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);
        btn_next = findViewById(R.id.btn_next);
        shake = AnimationUtils.loadAnimation(DTH.this, R.anim.shake);
        iv_back = findViewById(R.id.iv_back);

        til_consumer_no = findViewById(R.id.til_consumer_no);
        til_amount = findViewById(R.id.til_amount);
        et_consumer_no = findViewById(R.id.et_consumer_no);
        et_amount = findViewById(R.id.et_amount);
        tv_fetch_plan = findViewById(R.id.tv_fetch_plan);
        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        tv_activity_name = findViewById(R.id.tv_activity_name);

        iv_back = findViewById(R.id.iv_back);
        // Shows the cached balance at once; the request further down replaces it when a reply
        // arrives.
        tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());
        tv_activity_name.setText("DTH Recharge");

        tv_header_name = findViewById(R.id.tv_header_name);


        tv_usr_avail_b = findViewById(R.id.tv_usr_name);
        tv_usr_pack = findViewById(R.id.tv_usr_pack);
        tv_usr_name = findViewById(R.id.tv_usr_bal);

        tv_note = findViewById(R.id.tv_note);
        tv_proceed = findViewById(R.id.tv_proceed);

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        // Shared with the plan lookup, whose callbacks check whether it is still showing to decide
        // if a reply is still wanted.
        dialog1 = new CustomProgressDialog(DTH.this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        iv_refresh.setVisibility(View.GONE);

        // Tapping the wallet area spins the refresh icon for two seconds, refetches the balance
        // and hides the icon again once a reply comes back.
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_refresh.setVisibility(View.VISIBLE);
                ObjectAnimator anime = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f);
                anime.setDuration(2000);
                anime.start();

                if (HelperMethods.isConnectingToInternet(DTH.this)) {

                    // The token, the "getbalance" action and the user id form the request; the
                    // reply's balance is written to the preferences so later reads of the cached
                    // value see it.
                    Call<Datamodel_wallet> call_wallet = client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID());
                    call_wallet.enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet = response.body();
                            // null for a non-2xx reply: the cached balance stays
                            if (datamodel_wallet != null) {
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                            }

                            tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                        }
                    });

                }

            }
        });

        // The same balance fetch runs once on startup, only when a connection is available; with
        // none, the cached amount stays on screen.
        if (HelperMethods.isConnectingToInternet(DTH.this)) {

            Call<Datamodel_wallet> call_wallet = client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID());
            call_wallet.enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                    Datamodel_wallet datamodel_wallet = response.body();
                    // null for a non-2xx reply: the cached balance stays
                    if (datamodel_wallet != null) {
                        appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                    }
                    tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());

                    iv_refresh.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                }
            });

        }

        // The launching intent must carry operator_name, operator_id and an operator_image Bitmap;
        // with no extras at all, getExtras() returns null and the next line throws.
        getBundle = this.getIntent().getExtras();
        s_operator_title = getBundle.getString("operator_name");
        s_operator_id = getBundle.getString("operator_id");
        bitmap = getIntent().getExtras().getParcelable("operator_image");
        civ_operator_image.setImageBitmap(bitmap);

        tv_operator_title.setText(s_operator_title);

        Animation zoom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        civ_operator_image.startAnimation(zoom_in);
        zoom_in.setRepeatCount(0);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection a no-connection dialog is shown and nothing is validated.
                if (HelperMethods.isConnectingToInternet(DTH.this)) {

                    // Only after Validate passes is the confirmation popup built, showing the
                    // operator, consumer number and amount that Validate has just stored.
                    if (Validate()) {

                        LayoutInflater layoutInflater
                                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View popupView = layoutInflater.inflate(R.layout.pop_up_confirm, null);

                        final CircleImageView civ_operator_img = popupView.findViewById(R.id.civ_operator_image);
                        final TextView tv_operator_title = popupView.findViewById(R.id.tv_operator_title);
                        final TextView tv_dth_no = popupView.findViewById(R.id.tv_mobile_no_1);
                        final TextView tv_amount = popupView.findViewById(R.id.tv_amount_1);
                        final Button bt_pay = popupView.findViewById(R.id.btn_pay);
                        final ImageView img_close = popupView.findViewById(R.id.iv_back_btn);

                        civ_operator_img.setImageBitmap(bitmap);
                        tv_operator_title.setText(s_operator_title);
                        tv_dth_no.setText(s_consumer_no);
                        tv_amount.setText(s_amount);


                        pw = new PopupWindow(
                                popupView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The popup is centred over the root frame layout; dimBehind must come
                        // after this, since only a shown popup's views carry window layout params
                        // to change.
                        pw.showAtLocation(frame_layout_dth, Gravity.CENTER, 0, 0);

                        dimBehind(pw);

                        bt_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The consumer number travels under the "mobile_no" key, together
                                // with the operator id, the amount string and the service name
                                // "DTH".
                                Intent intent = new Intent(DTH.this, Transaction_page.class);
                                intent.putExtra("mobile_no", s_consumer_no);
                                intent.putExtra("operator_id", s_operator_id);
                                intent.putExtra("amount", s_amount);
                                intent.putExtra("s_service_name", "DTH");
                                startActivity(intent);


                                // Dismissing after startActivity closes the confirmation so it is
                                // gone when the user comes back to this screen.
                                pw.dismiss();

                            }
                        });

                        img_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });

                    }

                } else {
                    HelperMethods.showNoConnDialog(DTH.this);
                }

            }
        });

        et_consumer_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the error set by Validate or the fetch-plan check, so the
                // message disappears as soon as the user starts correcting the field.
                til_consumer_no.setErrorEnabled(false);
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                til_amount.setErrorEnabled(false);
            }
        });

        tv_fetch_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fetch link applies only the consumer number rule from Validate, 5 to 11
                // characters: "12345" passes and "1234" fails.
                s_consumer_no = et_consumer_no.getText().toString();


                if (s_consumer_no.length() < 5 || s_consumer_no.length() > 11) {
                    til_consumer_no.setError("Consumer No is Incorrect");
                    til_consumer_no.setErrorEnabled(true);
                    et_consumer_no.requestFocus();
                    til_consumer_no.startAnimation(shake);

                } else {

                    if (HelperMethods.isConnectingToInternet(DTH.this)) {
                        LayoutInflater layoutInflater
                                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        // The plan popup is built before the request but shown only from the reply
                        // callback, so a failed request never displays it.
                        final View popupView = layoutInflater.inflate(R.layout.pop_up_dth_details, null);

                        LinearLayout ll_dth_plan_details = popupView.findViewById(R.id.ll_dth_plan_details);
                        TextView tv_header_name = popupView.findViewById(R.id.tv_header_name);
                        TextView tv_usr_name = popupView.findViewById(R.id.tv_usr_name);
                        TextView tv_usr_pack = popupView.findViewById(R.id.tv_usr_pack);
                        TextView tv_usr_bal = popupView.findViewById(R.id.tv_usr_bal);
                        TextView tv_due_date = popupView.findViewById(R.id.tv_due_date);
                        TextView tv_last_recharge_date = popupView.findViewById(R.id.tv_last_recharge_date);
                        TextView tv_note = popupView.findViewById(R.id.tv_note);
                        TextView tv_proceed = popupView.findViewById(R.id.tv_proceed);
                        ImageView iv_back_btn = popupView.findViewById(R.id.iv_close);

                        pw = new PopupWindow(
                                popupView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);


                        // The progress dialog is cancelable; the callbacks below act only while it
                        // is still showing, so a reply that arrives after the user cancelled it is
                        // ignored.
                        dialog1.show();
                        try {
                            // The consumer number fills two parameters of the plan request,
                            // alongside the "getdthPlan" action and the operator id.
                            Call<Datamodel_dth_user> call = client.get_dth_plan_details(appPrefs.getAppToken(), "getdthPlan", s_consumer_no, s_consumer_no, s_operator_id);
                            call.enqueue(new Callback<Datamodel_dth_user>() {
                                @Override
                                public void onResponse(Call<Datamodel_dth_user> call, Response<Datamodel_dth_user> response) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();

                                        try {
                                            datamodel_dth_user = response.body();
                                            // No records from an earlier fetch are kept: a reply
                                            // without any (or an error status, with no body) is "no plan".
                                            datamodel_dth_details = null;
                                            if (datamodel_dth_user == null) {
                                                tv_header_name.setTextColor(Color.RED);
                                                tv_header_name.setText("No plan Found ");
                                                ll_dth_plan_details.setVisibility(View.GONE);
                                            } else {
                                                // If getDthPlans() or getRecords() throws, the catch
                                                // leaves datamodel_dth_details null, which the
                                                // status step below then turns into "No plan Found".
                                                datamodel_dth_details = datamodel_dth_user.getDthPlans().getRecords();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Shown whatever the outcome, so the user sees either the
                                        // subscriber details or a red not-found header.
                                        pw.showAtLocation(frame_layout_dth, Gravity.CENTER, 0, 0);
                                        iv_back_btn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                pw.dismiss();
                                            }
                                        });

                                        dimBehind(pw);

                                        // Any failure here (no records, empty array, null status)
                                        // leaves s_status "".
                                        s_status = "";
                                        try {
                                            s_status = datamodel_dth_details[0].getStatus().toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
                                        Matcher matcherObj = pattern.matcher(s_status);

                                        if (s_status.equalsIgnoreCase("") || s_status.isEmpty()) {
                                            tv_header_name.setTextColor(Color.RED);
                                            tv_header_name.setText("No plan Found ");
                                            ll_dth_plan_details.setVisibility(View.GONE);

                                        } else if (s_status.contains("Active") || !matcherObj.matches()) {

                                            tv_header_name.setTextColor(Color.GREEN);
                                            tv_header_name.setText("User Found (Active)");

                                            // Only the first record fills the popup; any further
                                            // records in the array are not shown.
                                            tv_usr_name.setText(datamodel_dth_details[0].getCustomerName());
                                            tv_usr_pack.setText(datamodel_dth_details[0].getMonthlyRecharge());
                                            tv_usr_bal.setText(datamodel_dth_details[0].getBalance());
                                            tv_due_date.setText(datamodel_dth_details[0].getNextRechargeDate());
                                            tv_last_recharge_date.setText(datamodel_dth_details[0].getLastrechargedate());
                                            tv_note.setText(datamodel_dth_details[0].getPlanname());


                                            tv_proceed.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    pw.dismiss();

                                                    // The monthly recharge string must parse as a
                                                    // number; "299.5" rounds to 300 and "249" stays 249,
                                                    // and the result replaces the amount field's text.
                                                    int s_pack = round(Double.parseDouble(datamodel_dth_details[0].getMonthlyRecharge()));

                                                    // Setting the text also fires the amount watcher,
                                                    // which clears any earlier amount error.
                                                    et_amount.setText(String.valueOf(s_pack));

                                                }
                                            });

                                        } else {
                                            tv_header_name.setTextColor(Color.RED);
                                            tv_header_name.setText("No Record Found ");
                                            ll_dth_plan_details.setVisibility(View.GONE);

                                        }

                                    }

                                }

                                @Override
                                public void onFailure(Call<Datamodel_dth_user> call, Throwable t) {
                                    if (dialog1.isShowing()) {

                                        dialog1.dismiss();
                                        // Closes the plan popup created for this request and logs
                                        // the failure message.
                                        pw.dismiss();
                                        Log.e("tag", "" + t.getLocalizedMessage());

                                    }

                                }
                            });

                        } catch (Exception e) {
                            // If building or enqueuing the request throws, the progress dialog is
                            // closed so the screen is not left covered.
                            e.printStackTrace();
                            dialog1.dismiss();
                        }
                    } else {
                        HelperMethods.showNoConnDialog(DTH.this);
                    }

                }

            }

        });
    }

    // Dims the window behind the given popup.
    private void dimBehind(PopupWindow popupWindow) {
        View container;
        // The walk climbs zero, one or two parents to reach the popup's window root: with a
        // background the content sits inside one extra wrapper, and from API 23 (M) the content
        // has one more parent again.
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
        // Only FLAG_DIM_BEHIND is left set in the flags; a dimAmount of 0.9 on the 0 to 1 scale
        // darkens the window behind almost fully, and updateViewLayout applies it to the shown
        // popup.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Reads both fields into s_consumer_no and s_amount, then checks the consumer number length (5
     * to 11) before the amount (100 to 49999); the first failure sets its error, focuses and
     * shakes its field and returns false.
     */
    private boolean Validate() {

        s_consumer_no = et_consumer_no.getText().toString();
        s_amount = et_amount.getText().toString();

        if (s_consumer_no.length() < 5 || s_consumer_no.length() > 11) {
            til_consumer_no.setError("Consumer No is Incorrect");
            til_consumer_no.setErrorEnabled(true);
            et_consumer_no.requestFocus();
            til_consumer_no.startAnimation(shake);
            return false;
        } else if (s_amount.length() < 2 || Integer.parseInt(s_amount) > 49999 || Integer.parseInt(s_amount) < 100) {
            til_amount.setError("Amount should be more than Rs 100 and less than 49999");

            til_amount.setErrorEnabled(true);
            et_amount.requestFocus();

            til_amount.startAnimation(shake);
            return false;
        }

        return true;
    }

    // Rounds half away from zero.
    private int round(double v) {
        // Rounds the absolute value and restores the sign, so 2.5 gives 3, -2.5 gives -3 and 2.49
        // gives 2.
        double posVal = Math.abs(v);
        int posRoundedVal = (int) posVal;
        int rounded = posVal - posRoundedVal < 0.5 ? posRoundedVal : posRoundedVal + 1;
        if (v < 0) {
            return -rounded;
        }
        return rounded;
    }


}
