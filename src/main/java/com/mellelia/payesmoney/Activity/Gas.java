/*
 * Lets the user look up and pay a gas bill for an operator passed in through the launching intent.
 * On create it shows the cached wallet balance and refreshes it from the server, and tapping the
 * balance box refreshes it again. The consumer number drives a two-state flow held in
 * tv_bill_amount: while that view is empty btn_next fetches the bill, and once a fetch fills it
 * btn_next opens a confirm popup. A fetch runs either from the button after Validate or
 * automatically when the number reaches 10 characters, and its reply sets s_amount and the due
 * date. Confirming hands the consumer number, operator, amount and service name to
 * Transaction_page.
 */
package com.mellelia.payesmoney.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_transaction_result;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the operator, consumer number, amount and due date in fields, so the asynchronous
 * callbacks and the confirm popup read whatever the last fetch or edit left behind.
 */
public class Gas extends Activity {

    /**
     * Retrofit client. It is replaced with a fresh service before each bill fetch, while the
     * balance calls use whichever instance is current.
     */
    MyApiEndpointInterface client;
    AppPrefs appPrefs;
    /**
     * Progress dialog shown during a bill fetch. Its visibility also signals that a reply is still
     * wanted, because the fetch callbacks only act while it is showing.
     */
    CustomProgressDialog dialog1;
    /**
     * Shake effect played on the consumer number field when Validate rejects it.
     */
    Animation shake;

    //Database
    public DBHelper dbHelper;

    /**
     * s_service_name is fixed to GAS in onCreate. s_consumer_no is refreshed on every edit and in
     * Validate. s_amount and s_due_date come only from a fetch reply.
     */
    String s_operator_id, s_operator_title, s_consumer_no, s_service_name,s_amount, s_due_date;

    Button btn_next;
    /**
     * Extras of the launching intent, which must carry operator_id, operator_name and the
     * operator_image bitmap.
     */
    Bundle getBundle = null;
    /**
     * Operator image from the intent, shown on this screen and again in the confirm popup.
     */
    Bitmap bitmap;
    private CircleImageView civ_operator_image;
    private TextView tv_operator_title;
    TextView tv_due_date, tv_bill_amount, tv_amount_note, tv_amount_paid;
    FrameLayout frame_gas;

    private TextInputLayout til_consumer_no;
    private EditText
                     et_consumer_no;

    LinearLayout ll_due_date;

    /**
     * Held in a field so the popup's own back icon, whose listener is created inside the click
     * handler, can dismiss it.
     */
    PopupWindow pw;
    ImageView iv_back;


    TextView tv_header_name, tv_wallet_amount;
    ImageView iv_refresh;
    LinearLayout ll_wallet_refresh;
    Operator_DAO operator_dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);

        // Sent as the service parameter of every bill fetch and passed on to Transaction_page.
        s_service_name = "GAS";

        frame_gas = findViewById(R.id.frame_gas);
        ll_due_date = findViewById(R.id.ll_due_date);

        civ_operator_image = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);

        tv_due_date = findViewById(R.id.tv_due_date);
        tv_bill_amount = findViewById(R.id.tv_bill_amount);
        tv_amount_note = findViewById(R.id.tv_amount_note);
        tv_amount_paid = findViewById(R.id.tv_amount_paid);

        // Cancelable, so the user can back out of a slow fetch. A reply that arrives afterwards is
        // then ignored by the isShowing checks.
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        btn_next = findViewById(R.id.btn_e_next);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // The header back icon falls back to normal back navigation.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        til_consumer_no = findViewById(R.id.til_consumer_no);
        et_consumer_no = findViewById(R.id.et_consumer_no);

        // getExtras returns null when the intent has no extras, so this screen must be launched
        // with them.
        getBundle = this.getIntent().getExtras();

        s_operator_id = getBundle.getString("operator_id");
        s_operator_title = getBundle.getString("operator_name");
        // The bitmap arrives as a Parcelable extra under the key operator_image.
        bitmap = getIntent().getExtras().getParcelable("operator_image");
        civ_operator_image.setImageBitmap(bitmap);

        tv_operator_title.setText(s_operator_title);

        appPrefs = AppPrefs.getInstance(this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        operator_dao = Operator_DAO.getInstance();

        //Database
        dbHelper = DBHelper.getInstance(getApplicationContext());

        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        iv_back = findViewById(R.id.iv_back);
        // Shows the stored balance at once. The network calls below overwrite the stored value
        // only when a reply has a body.
        tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
        tv_header_name.setText("GAS Bill ");
        // The refresh icon stays hidden until the balance box is tapped. A balance response, even
        // an error status, hides it again.
        iv_refresh.setVisibility(View.GONE);

        // Manual balance refresh: it spins the icon and repeats the same getbalance request that
        // runs on create.
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_refresh.setVisibility(View.VISIBLE);
                // One full turn over 2000 ms. The icon stays visible if no response arrives.
                ObjectAnimator anim = ObjectAnimator.ofFloat(iv_refresh, "rotation", 0f, 360f);
                anim.setDuration(2000);
                anim.start();
                // Without a connection the icon is shown and spun but no request goes out, so the
                // icon stays visible.
                if (HelperMethods.isConnectingToInternet(Gas.this)) {
                    client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                            Datamodel_wallet dm = response.body();
                            //Update Balance
                            // null for a non-2xx reply: the cached balance stays
                            if (dm != null) {
                                appPrefs.setWALLET_AMOUNT(dm.getWalletBalance());
                            }
                            tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                            // A network failure is only logged, and the icon is not hidden.
                            Log.e("TAG", "" + t.getMessage());
                        }
                    });
                }

            }
        });


        // Initial balance refresh on create. A failed call is dropped silently, leaving the cached
        // balance on screen.
        if (HelperMethods.isConnectingToInternet(this)) {
            client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                    Datamodel_wallet dm = response.body();
                    //Update Balance
                    // null for a non-2xx reply: the cached balance stays
                    if (dm != null) {
                        appPrefs.setWALLET_AMOUNT(dm.getWalletBalance());
                    }
                    tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                    iv_refresh.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                }
            });
        }

        // The zoom plays once when the screen opens. The repeat count is set after the animation
        // has already started.
        final Animation animationZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        civ_operator_image.startAnimation(animationZoomIn);
        animationZoomIn.setRepeatCount(0);

        // btn_next has two modes, chosen by whether tv_bill_amount holds text: empty means fetch
        // the bill, and filled means confirm payment of s_amount.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(tv_bill_amount.getText().toString().isEmpty()) {

                    // Validate also copies the field into s_consumer_no, which the request then
                    // sends.
                    if (Validate()) {
                        if (HelperMethods.isConnectingToInternet(Gas.this)) {
                            dialog1.show();
                            // A new client is built before each fetch. The request passes the
                            // token, the user id, the consumer number, the operator id, the fixed
                            // TPP and GAS parameters and an amount of 0.
                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            client.get_Transaction(appPrefs.getAppToken(), "billfetch", appPrefs.getUserID(), s_consumer_no, s_operator_id, "TPP", s_service_name, "0").enqueue(new Callback<Datamodel_transaction_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                    // The reply is handled only while the progress dialog is still
                                    // showing. If the user cancelled the dialog, the reply is
                                    // dropped.
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Datamodel_transaction_result dm = response.body();

                                        // A reply with an error status has no body: the same error as an "N" reply.
                                        String s_id = dm == null ? "N" : dm.getId().toString();
                                        String s_result = dm == null ? null : dm.getResult();

                                        // The id N marks a failed fetch, and the comparison
                                        // ignores case.
                                        if (s_id.equalsIgnoreCase("N")) {

                                            // Error dialog that cannot be cancelled: Ok closes
                                            // this screen and opens MainActivity, while Cancel
                                            // stays here so the number can be edited.
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Gas.this);
                                            alertDialogBuilder.setCancelable(false);
                                            alertDialogBuilder.setTitle("Bill fetch Error");
                                            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    finish();
                                                    startActivity(new Intent(Gas.this, MainActivity.class));
                                                }
                                            });
                                            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // create alert dialog
                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            // show it
                                            alertDialog.show();

                                        } else {
                                            // Result is "amount|due date"
                                            String delims = "\\|";
                                            // split takes a regex, so the pipe is escaped. For
                                            // example, 450 followed by a pipe and the date text
                                            // splits into 450 and the date text.
                                            String[] arrey_transaction_result = s_result.split(delims);
                                            s_amount = arrey_transaction_result[0];

                                            // An amount of exactly 0 means nothing to pay. The due
                                            // date row and the button are hidden, and NO BILL
                                            // FETCH is shown instead.
                                            if(s_amount.equalsIgnoreCase("0")){
                                                ll_due_date.setVisibility(View.GONE);
                                                tv_bill_amount.setText(s_amount);
                                                btn_next.setVisibility(View.GONE);
                                                tv_amount_paid.setVisibility(View.VISIBLE);
                                                tv_amount_paid.setText("NO BILL FETCH");
                                            }else {
                                                // Only a non-zero amount reads the second part as
                                                // the due date.
                                                s_due_date = arrey_transaction_result[1];
                                                formatdate(s_due_date);
                                                tv_amount_paid.setVisibility(View.GONE);
                                            }

                                            // Filling tv_bill_amount switches btn_next into
                                            // confirm mode for the next tap. The button label is
                                            // left as it was on this path.
                                            tv_bill_amount.setText(s_amount);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {
                                    // A failed call only dismisses the dialog and logs.
                                    // tv_bill_amount stays empty, so the button keeps fetching.
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Log.e("TAG", "" + t.getMessage());
                                    }
                                }
                            });
                        } else {
                            HelperMethods.showNoConnDialog(Gas.this);
                        }
                    }

                }else {

                    // Confirm mode checks connectivity first, then revalidates the current field
                    // text.
                    if (HelperMethods.isConnectingToInternet(Gas.this)) {

                        if (Validate()) {

                            // The popup is inflated fresh on each tap. Its local views shadow the
                            // activity fields of the same names.
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.pop_up_confirm, null);

                            CircleImageView civ_operator_image = customView.findViewById(R.id.civ_operator_image);
                            TextView tv_operator_title = customView.findViewById(R.id.tv_operator_title);
                            TextView tv_mobile_no_1 = customView.findViewById(R.id.tv_mobile_no_1);
                            TextView tv_amount_1 = customView.findViewById(R.id.tv_amount_1);

                            Button btn_confirm = customView.findViewById(R.id.btn_pay);

                            ImageView iv_back = customView.findViewById(R.id.iv_back_btn);

                            iv_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pw.dismiss();
                                }
                            });

                            civ_operator_image.setImageBitmap(bitmap);
                            tv_operator_title.setText(s_operator_title);
                            tv_mobile_no_1.setText(s_consumer_no);
                            // Shows the amount from the last fetch reply, not anything the user
                            // typed.
                            tv_amount_1.setText(s_amount);


                            // Confirm launches Transaction_page with the consumer number under the
                            // key mobile_no. The popup and this screen are left open.
                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent next = new Intent(Gas.this, Transaction_page.class);
                                    next.putExtra("mobile_no", s_consumer_no);
                                    next.putExtra("operator_id", s_operator_id);
                                    next.putExtra("amount", s_amount);
                                    next.putExtra("s_service_name", s_service_name);
                                    startActivity(next);
                                }
                            });

                            // The popup is full width and content height, centred over frame_gas,
                            // and the window behind it is dimmed after it is shown.
                            pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw.showAtLocation(frame_gas, Gravity.CENTER, 0, 0);
                            dimBehind(pw);

                        }
                    } else {
                        HelperMethods.showNoConnDialog(Gas.this);
                    }
                }

            }
        });

        // Typing drives the fetch state. Any edit clears the field error and resets the bill to
        // fetch mode. Exactly 10 characters fetch the bill automatically.
        et_consumer_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clears any error that Validate set.
                til_consumer_no.setErrorEnabled(false);
                s_consumer_no = et_consumer_no.getText().toString();

                // The bill on screen belongs to the number before this edit. Clearing
                // tv_bill_amount is what puts btn_next back into fetch mode. Lengths 6 to 9, or
                // above 10, can still fetch by button through Validate.
                tv_due_date.setText("");
                tv_bill_amount.setText("");
                btn_next.setText("FETCH BILL");
                // The button is shown again because a zero-amount fetch hides it.
                btn_next.setVisibility(View.VISIBLE);

                // Only an edit that leaves the length at exactly 10 fetches. Typing an 11th
                // character resets the bill without fetching, and deleting back to 10 fetches
                // again.
                if(et_consumer_no.getText().length() == 10) {
                    if (HelperMethods.isConnectingToInternet(Gas.this)) {
                        dialog1.show();
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                        client.get_Transaction(appPrefs.getAppToken(), "billfetch", appPrefs.getUserID(), s_consumer_no, s_operator_id, "TPP", s_service_name, "0").enqueue(new Callback<Datamodel_transaction_result>() {
                            @Override
                            public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                // Same dialog guard as the button path: a cancelled fetch drops
                                // the reply.
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    Datamodel_transaction_result dm = response.body();

                                    // A reply with an error status has no body: the same error as an "N" reply.
                                    String s_id = dm == null ? "N" : dm.getId().toString();
                                    String s_result = dm == null ? null : dm.getResult();

                                    if (s_id.equalsIgnoreCase("N")) {

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Gas.this);
                                        alertDialogBuilder.setCancelable(false);
                                        alertDialogBuilder.setTitle("Bill fetch Error");
                                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                finish();
                                                startActivity(new Intent(Gas.this, MainActivity.class));
                                            }
                                        });
                                        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // create alert dialog
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // show it
                                        alertDialog.show();

                                } else {
                                        // Result is "amount|due date"
                                        String delims = "\\|";
                                        String[] arrey_transaction_result = s_result.split(delims);
                                        s_amount = arrey_transaction_result[0];

                                        if(s_amount.equalsIgnoreCase("0")){
                                            ll_due_date.setVisibility(View.GONE);
                                            tv_bill_amount.setText(s_amount);
                                            btn_next.setVisibility(View.GONE);
                                            tv_amount_paid.setVisibility(View.VISIBLE);
                                            tv_amount_paid.setText("NO BILL FETCH");
                                        }else {
                                            s_due_date = arrey_transaction_result[1];
                                            // formatdate writes the due date into tv_due_date
                                            // itself, and its return value is not used here.
                                            formatdate(s_due_date);
                                        }

                                        tv_bill_amount.setText(s_amount);

                                        // Labels the button with the amount. For example, an
                                        // s_amount of 450 gives Pay Bill : followed by the rs
                                        // string and 450.
                                        btn_next.setText("Pay Bill : " + getString(R.string.rs) + s_amount);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    Log.e("TAG", "" + t.getMessage());
                                }
                            }
                        });
                    } else {
                        HelperMethods.showNoConnDialog(Gas.this);
                    }
                }
            }
        });
    }

    /**
     * Dims the activity behind the popup by changing the layout params of the popup's top window
     * view. Without a background, that view is the content view's parent on M and later, and the
     * content view itself before M. With a background there is one more wrapper level in each
     * case. It must run after showAtLocation so the parents exist. flags is assigned rather than
     * combined, so only FLAG_DIM_BEHIND stays set, and a dimAmount of 0.9 darkens the background
     * by 90 percent.
     */
    private void dimBehind(PopupWindow popupWindow) {
        View container;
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
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Accepts any consumer number of at least 6 characters, with no upper bound. For example, 5
     * characters fail with the error and the shake, while 6 pass. It also stores the text in
     * s_consumer_no as a side effect.
     */
    private boolean Validate() {

        s_consumer_no = et_consumer_no.getText().toString();

        if (s_consumer_no.length() < 6) {
            til_consumer_no.setError("Consumer No is Incorrect");
            til_consumer_no.setErrorEnabled(true);
            et_consumer_no.requestFocus();
            til_consumer_no.startAnimation(shake);
            return false;
        }

        return true;
    }

    /**
     * Converts yyyy-MM-dd text to dd-MMM-yyyy, with the month abbreviation taken from the default
     * locale, and puts the result in tv_due_date. It returns the new string, or null when parsing
     * fails. SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
     * failing.
     */
    public String formatdate(String time) {

        final String OLD_FORMAT = "yyyy-MM-dd";
        final String NEW_FORMAT = "dd-MMM-yyyy";
        String newDateString = null;

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        SimpleDateFormat output = new SimpleDateFormat(NEW_FORMAT);

        try {
            Date d = sdf.parse(time);
            newDateString = output.format(d);

            tv_due_date.setText(newDateString);

        } catch (ParseException e) {
            // Unparseable date leaves the due date unchanged
        }
        return newDateString;
    }

}
