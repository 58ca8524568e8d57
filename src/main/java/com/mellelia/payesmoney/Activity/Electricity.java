/*
 * Lets the user look up and start paying an electricity bill for one operator picked on an earlier
 * screen. onCreate reads the operator id, name and image from the launching Intent, shows the
 * cached wallet balance and refreshes it from the server, then wires up the consumer-number field
 * and one button. Typing exactly ten characters, or pressing the button while no bill amount is
 * shown, sends a bill-fetch request whose pipe-separated result fills in the amount and due date.
 * Once an amount is shown, the same button opens a confirmation popup whose pay button passes the
 * consumer number, operator, amount and service name to Transaction_page.
 */
package com.mellelia.payesmoney.Activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in fields shared by the anonymous listeners. The text of tv_bill_amount
 * decides which mode the button is in, and s_consumer_no and s_amount carry the last typed number
 * and the fetched amount into the popup and the next screen.
 */
public class Electricity extends Activity {

    private TextView tv_operator_title;
    private EditText et_consumer_no;
    private TextInputLayout til_consumer_no;
    private CircleImageView civ_operator_image;

    AppPrefs appPrefs;

    Bitmap bitmap;

    /**
     * Set by the text watcher on every edit and again by Validate, so it always matches the field
     * when a request or popup is built.
     */
    String s_consumer_no;
    String s_operator_id;
    String s_operator_title;
    /**
     * First pipe-separated field of the bill-fetch result. It is shown in the popup and sent to
     * Transaction_page as "amount".
     */
    String s_amount;
    String s_due_date;

    MyApiEndpointInterface client;

    public DBHelper dbHelper;
    Operator_DAO operator_dao;

    Animation shake;

    Button btn_next;

    Bundle getBundle = null;

    LinearLayout ll_wallet_refresh,ll_due_date;
    ImageView iv_back,iv_refresh;
    TextView tv_wallet_amount,tv_header_name,tv_amount_note,tv_due_date,tv_bill_amount,tv_amount_paid;

    /**
     * Sent with every bill-fetch request and passed on unchanged to Transaction_page.
     */
    String s_service_name = "ELECTRICITY";

    /**
     * Kept as a field so the popup's back arrow, created in a separate listener, can dismiss it.
     */
    PopupWindow pw;
    FrameLayout frame_electricity;

    /**
     * One progress dialog shared by both bill-fetch paths. Its showing state also decides whether
     * a reply is used.
     */
    CustomProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electricity);

        frame_electricity = findViewById(R.id.frame_electricity);
        ll_due_date = findViewById(R.id.ll_due_date);
        civ_operator_image = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_bill_amount = findViewById(R.id.tv_bill_amount);
        tv_amount_note = findViewById(R.id.tv_amount_note);
        tv_amount_paid = findViewById(R.id.tv_amount_paid);

        dialog1 = new CustomProgressDialog(this,R.drawable.custom_progress_bar_layout);
        // The user may cancel the spinner. Both fetch callbacks then find it not showing and drop
        // the late reply without touching the screen.
        dialog1.setCancelable(true);

        btn_next = findViewById(R.id.btn_e_next);
        shake = AnimationUtils.loadAnimation(this,R.anim.shake);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        til_consumer_no = findViewById(R.id.til_consumer_no);
        et_consumer_no = findViewById(R.id.et_consumer_no);


        // The caller must supply extras holding "operator_id", "operator_name" and a parcelable
        // "operator_image" bitmap. Without any extras, getBundle is null and the next line throws.
        getBundle = this.getIntent().getExtras();
        s_operator_id = getBundle.getString("operator_id");
        s_operator_title = getBundle.getString("operator_name");

        bitmap = getIntent().getExtras().getParcelable("operator_image");
        civ_operator_image.setImageBitmap(bitmap);

        tv_operator_title.setText(s_operator_title);

        appPrefs = AppPrefs.getInstance(this);

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        operator_dao = Operator_DAO.getInstance();

        dbHelper = DBHelper.getInstance(getApplicationContext());


        //fetch wallet data

        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        iv_back = findViewById(R.id.iv_back);
        // Shows the balance cached in AppPrefs at once, before the network refresh below replaces
        // it.
        tv_wallet_amount.setText(getString(R.string.rs)+" " +appPrefs.getWALLET_AMOUNT());
        tv_header_name.setText("Electricity Bill ");
        // The refresh icon is shown only while a user-started refresh runs. It is spun once for
        // two seconds and hidden again when a reply arrives.
        iv_refresh.setVisibility(View.GONE);

        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_refresh.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(iv_refresh, View.ROTATION,0f, 360f)
                        .setDuration(2000)
                        .start();
                // With no connection, the tap only shows and spins the icon. No request is sent
                // and nothing hides the icon again.
                if (HelperMethods.isConnectingToInternet(Electricity.this)){
                    client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet output = response.body();

                            // The balance is stored in AppPrefs before display, and the text is
                            // read back from there. The screen always shows the stored value.
                            // null for a non-2xx reply: the cached balance stays
                            if (output != null) {
                                appPrefs.setWALLET_AMOUNT(output.getWalletBalance());
                            }
                            tv_wallet_amount.setText(getString(R.string.rs)+" " +appPrefs.getWALLET_AMOUNT());

                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                            // On a network failure, the old balance and the visible icon stay as
                            // they are.
                            Log.e("TAG","" + t.getMessage());
                        }
                    });
                }

            }
        });

        // Automatic refresh on open, using the same request as the tap handler. A failure is
        // ignored and the cached balance stays on screen.
        if (HelperMethods.isConnectingToInternet(Electricity.this)){
            client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                    Datamodel_wallet output = response.body();

                    // null for a non-2xx reply: the cached balance stays
                    if (output != null) {
                        appPrefs.setWALLET_AMOUNT(output.getWalletBalance());
                    }
                    tv_wallet_amount.setText(getString(R.string.rs)+" " +appPrefs.getWALLET_AMOUNT());

                    iv_refresh.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                }
            });
        }


        Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.zoom_in);
        civ_operator_image.startAnimation(animFadein);
        // Called after startAnimation has already begun; the zoom-in plays once either way.
        animFadein.setRepeatCount(0);

        et_consumer_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                    til_consumer_no.setErrorEnabled(false);
                    s_consumer_no = et_consumer_no.getText().toString();

                    // Any edit clears the old due date and amount, which belong to the number as it
                    // was. That puts the button back into fetch mode, since its click handler
                    // checks for an empty bill amount.
                    tv_due_date.setText("");
                    tv_bill_amount.setText("");
                    btn_next.setText("FETCH BILL");
                    btn_next.setVisibility(View.VISIBLE);

                    // The fetch fires only on the edit that brings the length to exactly ten.
                    // Numbers of six to nine characters, or longer than ten, are fetched only
                    // through the button, which asks for at least six.
                    if (et_consumer_no.getText().length() == 10 ){

                        if (HelperMethods.isConnectingToInternet(Electricity.this)) {
                            dialog1.show();
                            // A new client is built for every fetch, replacing the one built in
                            // onCreate.
                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            client.get_Transaction(appPrefs.getAppToken(),"billfetch",appPrefs.getUserID(),s_consumer_no,s_operator_id,"TPP",s_service_name,"0").enqueue(new Callback<Datamodel_transaction_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Datamodel_transaction_result output = response.body();

                                        // A reply with an error status has no body: the same error as an "N" reply.
                                        String id = output == null ? "N" : output.getId().toString();
                                        String result = output == null ? null : output.getResult();

                                        // An "N" id, or a missing body, opens a dialog that cannot
                                        // be dismissed from outside. Ok closes this screen and
                                        // opens MainActivity; Cancel only closes the dialog and
                                        // leaves the cleared fields for another try.
                                        if (id.equalsIgnoreCase("N")) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(Electricity.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Bill fetch Error");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                    startActivity(new Intent(Electricity.this,MainActivity.class));
                                                }
                                            });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();

                                        } else {

                                            // The result is read as amount, then "|", then a
                                            // yyyy-MM-dd due date. For example, "450|" followed by
                                            // a date gives s_amount "450" and a due date that
                                            // formatdate shows as dd-MMM-yyyy.
                                            String[] parts = result.split("\\|");
                                            s_amount = parts[0];
                                            // Only the exact text "0" counts as no bill. A value
                                            // such as "0.00" takes the other branch and reads a
                                            // due date.
                                            if (s_amount.equalsIgnoreCase("0")){
                                                // For a zero bill, the due-date row and the button
                                                // are hidden, and a notice replaces them. The lines
                                                // after this branch still set the amount and a "Pay
                                                // Bill" label on the hidden button.
                                                ll_due_date.setVisibility(View.GONE);
                                                tv_bill_amount.setText(s_amount);
                                                btn_next.setVisibility(View.GONE);
                                                tv_amount_paid.setVisibility(View.VISIBLE);
                                                tv_amount_paid.setText("NO BILL FETCH");

                                            }else {
                                                // Needs a second field. A non-zero amount with no
                                                // "|" in the result throws here.
                                                s_due_date = parts[1];
                                                formatdate(s_due_date);
                                            }


                                            tv_bill_amount.setText(s_amount);
                                            // Fetching through the watcher also relabels the
                                            // button with the amount; the button path below leaves
                                            // the label as it was.
                                            btn_next.setText("Pay Bill : " + getString(R.string.rs) + s_amount);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        // A network failure leaves the fields cleared and the
                                        // button in fetch mode, so pressing it again retries.
                                        Log.e("TAG","" + t.getMessage());
                                    }
                                }
                            });
                        }else {
                            HelperMethods.showNoConnDialog(Electricity.this);
                        }

                    }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty bill amount means nothing has been fetched for the current number, so
                // the button fetches. Otherwise it opens the payment confirmation.
                if (tv_bill_amount.getText().toString().isEmpty()){
                    // Validate refreshes s_consumer_no and rejects anything shorter than six
                    // characters before any request is sent.
                    if (Validate()) {

                        if (HelperMethods.isConnectingToInternet(Electricity.this)) {
                            dialog1.show();
                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            // Same request and reply handling as the watcher's ten-character
                            // fetch.
                            client.get_Transaction(appPrefs.getAppToken(),"billfetch",appPrefs.getUserID(),s_consumer_no,s_operator_id,"TPP",s_service_name,"0").enqueue(new Callback<Datamodel_transaction_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Datamodel_transaction_result output = response.body();

                                        // A reply with an error status has no body: the same error as an "N" reply.
                                        String id = output == null ? "N" : output.getId().toString();
                                        String result = output == null ? null : output.getResult();

                                        if (id.equalsIgnoreCase("N")) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(Electricity.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Bill fetch Error");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                    startActivity(new Intent(Electricity.this,MainActivity.class));
                                                }
                                            });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.create().show();

                                        } else {

                                            String[] parts = result.split("\\|");
                                            s_amount = parts[0];
                                            if (s_amount.equalsIgnoreCase("0")){
                                                ll_due_date.setVisibility(View.GONE);
                                                tv_bill_amount.setText(s_amount);
                                                btn_next.setVisibility(View.GONE);
                                                tv_amount_paid.setVisibility(View.VISIBLE);
                                                tv_amount_paid.setText("NO BILL FETCH");

                                            }else {
                                                s_due_date = parts[1];
                                                formatdate(s_due_date);
                                                // Unlike the watcher path, a non-zero result here
                                                // also hides a "NO BILL FETCH" notice left over from
                                                // an earlier zero result.
                                                tv_amount_paid.setVisibility(View.GONE);
                                            }


                                            tv_bill_amount.setText(s_amount);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Log.e("TAG","" + t.getMessage());
                                    }
                                }
                            });
                        }else {
                            HelperMethods.showNoConnDialog(Electricity.this);
                        }

                    }
                }else {
                    // Connection is checked before Validate here, while the fetch branch checks
                    // Validate first. Without a connection, the no-connection dialog is shown and
                    // no popup opens.
                    if (HelperMethods.isConnectingToInternet(Electricity.this)){
                        if (Validate()) {

                            // The confirmation popup is inflated without a parent and filled from
                            // the bitmap and the fields set by onCreate and the last fetch.
                            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            @SuppressLint("InflateParams") View view1 = inflater.inflate(R.layout.pop_up_confirm, null);
                            CircleImageView mobile_operator_image = view1.findViewById(R.id.civ_operator_image);
                            TextView operator_title = view1.findViewById(R.id.tv_operator_title);
                            // The layout's mobile-number view is reused to show the consumer
                            // number.
                            TextView mobile_no = view1.findViewById(R.id.tv_mobile_no_1);
                            TextView amount = view1.findViewById(R.id.tv_amount_1);
                            Button btn_pay = view1.findViewById(R.id.btn_pay);
                            ImageView iv_back = view1.findViewById(R.id.iv_back_btn);

                            mobile_operator_image.setImageBitmap(bitmap);
                            operator_title.setText(s_operator_title);
                            mobile_no.setText(s_consumer_no);
                            amount.setText(s_amount);

                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The consumer number travels under the "mobile_no" key.
                                    // Transaction_page receives it there alongside operator_id,
                                    // amount and s_service_name.
                                    Intent intent = new Intent(Electricity.this, Transaction_page.class);
                                    intent.putExtra("mobile_no", s_consumer_no);
                                    intent.putExtra("operator_id", s_operator_id);
                                    intent.putExtra("amount", s_amount);
                                    intent.putExtra("s_service_name", s_service_name);
                                    // The popup is not dismissed here, so it is still open when
                                    // the user returns from Transaction_page.
                                    startActivity(intent);
                                }
                            });

                            // The popup is anchored to the root frame in the middle of the screen.
                            // dimBehind must run after showAtLocation, because the popup's window
                            // views exist only once it is shown.
                            pw = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw.showAtLocation(frame_electricity, Gravity.CENTER, 0, 0);
                            dimBehind(pw);

                            iv_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw.dismiss();
                                }
                            });
                        }
                    }else {
                        HelperMethods.showNoConnDialog(Electricity.this);
                    }
                }


            }
        });

    }

    /**
     * Darkens the activity behind a popup that is already showing, by changing the layout params
     * of the popup's top-level window view. It climbs one or two parents above the content view,
     * depending on whether the popup has a background and on the API level, to reach the view that
     * holds WindowManager.LayoutParams. The cast on the params fails if a different view is
     * reached.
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
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigning the flag replaces all other window flags instead of adding to them.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.9 darkens the content behind the popup almost fully; 0 would leave it undimmed and 1
        // would make it fully dark.
        p.dimAmount = 0.9f;
        // The new params take effect only when passed back to the WindowManager.
        wm.updateViewLayout(container, p);
    }


    /**
     * Returns true for any consumer number of six or more characters; content is not checked. It
     * also stores the field's text in s_consumer_no, which both button branches then use.
     */
    private boolean Validate(){
        s_consumer_no = et_consumer_no.getText().toString();

        if (s_consumer_no.length() < 6){
            til_consumer_no.setError("Consumer No is Incorrect");
            til_consumer_no.setErrorEnabled(true);
            et_consumer_no.requestFocus();
            // Shakes the input layout to draw attention to the error set just above.
            til_consumer_no.startAnimation(shake);
            return false;
        }
        return true;
    }


    /**
     * Turns a yyyy-MM-dd due date into dd-MMM-yyyy and shows it in tv_due_date. Both formatters
     * use the default locale, so the month abbreviation follows the device language.
     */
    public String formatdate(String date){

        DateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String str = null;

        try {
            // A text that cannot be parsed throws ParseException. It is swallowed, tv_due_date
            // keeps the empty text the watcher set, and the method returns null. Callers ignore
            // the return value.
            Date date1 = sdfSource.parse(date);
            str = sdf.format(date1);
            tv_due_date.setText(str);
        } catch (ParseException e) {
        }
        return str;
    }
}
