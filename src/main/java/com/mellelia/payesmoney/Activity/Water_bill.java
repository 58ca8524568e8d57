/*
 * Screen that looks up a water bill for a consumer number and passes it on to payment. It is
 * started with an operator id, name and image in its extras, and it shows the cached wallet
 * balance, which is refreshed from the server on open and when the balance area is tapped. A bill
 * fetch runs when the number reaches 10 characters, or from the button while no amount is shown.
 * The reply's result text is split on "|" into s_amount and s_due_date. The s_ fields are shared
 * state: the text watcher, Validate and the fetch callbacks write them, and the confirmation popup
 * reads them when it builds the Intent for Transaction_page.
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

public class Water_bill extends Activity {
    private CircleImageView civ_operator_image;
    private TextView tv_operator_title;
    /**
     * The text of tv_bill_amount decides what the main button does: empty means no bill is held
     * and a tap fetches one, non-empty means a tap opens the payment confirmation.
     */
    TextView tv_due_date,tv_bill_amount,tv_amount_note,tv_amount_paid;
    Button btn_next;
    private TextInputLayout til_consumer_no;
    private EditText et_consumer_no;
    /**
     * Sent as the service argument of every bill fetch, and passed to Transaction_page under the
     * key "s_service_name".
     */
    String s_service_name = "WATER";

    Animation shake;
    ImageView iv_back,iv_refresh;
    Bundle getBundle = null;
    /**
     * s_consumer_no is refreshed on every edit and in Validate, s_amount and s_due_date come only
     * from a fetch reply, and s_due_date keeps the raw yyyy-MM-dd text.
     */
    String s_operator_id,s_operator_title,s_consumer_no,s_amount,s_due_date;
    Bitmap bitmap;
    /**
     * Progress dialog shown before each bill fetch; the fetch callbacks act only while it is still
     * showing.
     */
    CustomProgressDialog dialog1;
    MyApiEndpointInterface client;
    Operator_DAO operator_dao;
    public DBHelper dbHelper;
    /**
     * Holds the most recent confirmation popup so that its back button can dismiss it; each
     * confirm tap replaces it with a new one.
     */
    PopupWindow pw;
    FrameLayout frame_water;
    AppPrefs appPrefs;
    LinearLayout ll_due_date,ll_wallet_refresh;

    TextView tv_header_name,tv_wallet_amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_bill);

        frame_water = findViewById(R.id.frame_water);

        ll_due_date = findViewById(R.id.ll_due_date);

        civ_operator_image = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_bill_amount = findViewById(R.id.tv_bill_amount);
        tv_amount_note = findViewById(R.id.tv_amount_note);
        tv_amount_paid = findViewById(R.id.tv_amount_paid);


        dialog1 = new CustomProgressDialog(Water_bill.this,R.drawable.custom_progress_bar_layout);
        // Because the dialog can be cancelled, a user who cancels it makes the pending fetch reply
        // be ignored by the isShowing checks.
        dialog1.setCancelable(true);
        btn_next = findViewById(R.id.btn_e_next);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        til_consumer_no = findViewById(R.id.til_consumer_no);
        et_consumer_no = findViewById(R.id.et_consumer_no);

        // The launching Intent must carry extras with "operator_id", "operator_name" and a
        // Parcelable "operator_image" bitmap, because getBundle is dereferenced here without a
        // check.
        getBundle = getIntent().getExtras();

        s_operator_id = getBundle.getString("operator_id");
        s_operator_title = getBundle.getString("operator_name");
        bitmap = getIntent().getExtras().getParcelable("operator_image");

        civ_operator_image.setImageBitmap(bitmap);
        tv_operator_title.setText(s_operator_title);

        appPrefs = AppPrefs.getInstance(this);
        // One Retrofit client serves the balance calls, and the bill fetches replace it with a
        // freshly created one.
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        operator_dao = Operator_DAO.getInstance();


        dbHelper = DBHelper.getInstance(getApplicationContext());

        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        iv_back = findViewById(R.id.iv_back);

        // The label is first filled from the cached AppPrefs value, as the rupee string, a space
        // and the amount, so something shows before the server replies.
        tv_wallet_amount.setText(""+getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());

        tv_header_name.setText("WATER Bill ");
        // The refresh icon stays hidden until the balance area is tapped.
        iv_refresh.setVisibility(View.GONE);
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon spins for 2 seconds. It is hidden again when a balance response
                // arrives, so if none arrives it stays visible.
                iv_refresh.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f);
                animator.setDuration(2000);
                animator.start();


                // With no connection the icon still spins but no request is sent.
                if(HelperMethods.isConnectingToInternet(Water_bill.this))
                {
                    // The balance request sends the app token, the action "getbalance" and the
                    // user id.
                    client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID())
                            .enqueue(new Callback<Datamodel_wallet>() {
                                @Override
                                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                                    Datamodel_wallet datamodel_wallet = response.body();
                                    // The fetched balance is cached in AppPrefs, and the label is
                                    // always read back from there.
                                    // null for a non-2xx reply: the cached balance stays
                                    if (datamodel_wallet != null) {
                                        appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                    }
                                    tv_wallet_amount.setText(""+getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());
                                    iv_refresh.setVisibility(View.GONE);

                                }

                                @Override
                                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                                    Log.e("TAG", "" + t.getMessage());
                                }
                            });
                }
            }
        });

        // The same balance request runs once when the screen is created, and a failure here is not
        // reported.
        if(HelperMethods.isConnectingToInternet(Water_bill.this))
        {
            client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID())
                    .enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet = response.body();
                            // null for a non-2xx reply: the cached balance stays
                            if (datamodel_wallet != null) {
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                            }
                            tv_wallet_amount.setText(""+getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());
                            iv_refresh.setVisibility(View.GONE);



                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                        }
                    });
        }

        Animation zoom_in = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
        // Plays the zoom-in animation once on the operator image at start-up.
        civ_operator_image.startAnimation(zoom_in);
        zoom_in.setRepeatCount(0);





        // The button works in two modes. While no amount is shown it validates and fetches the
        // bill; once an amount is shown it opens the payment confirmation popup.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (tv_bill_amount.getText().toString().isEmpty()) {
                    if (Validate()) {

                        // The number is validated before the connection is checked, so a short
                        // number shows its field error even offline.
                        if (HelperMethods.isConnectingToInternet(Water_bill.this)) {
                            dialog1.show();

                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);

                            // The fetch sends the token, the action "billfetch", the user id, the
                            // consumer number, the operator id, the fixed value "TPP", the service
                            // name and "0", in this order.
                            client.get_Transaction(appPrefs.getAppToken(),"billfetch",appPrefs.getUserID(),s_consumer_no,s_operator_id,"TPP"

                                    ,s_service_name,"0"
                            )
                                    .enqueue(new Callback<Datamodel_transaction_result>() {
                                        @Override
                                        public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {

                                            // A reply that arrives after the progress dialog was
                                            // cancelled is dropped entirely, and the screen stays
                                            // in fetch mode.
                                            if (dialog1.isShowing()) {
                                                dialog1.dismiss();

                                                Datamodel_transaction_result datamodel_transaction_result = response.body();

                                                // A reply with an error status has no body: the same error as an "N" reply.
                                                String s_id = datamodel_transaction_result == null ? "N" : datamodel_transaction_result.getId().toString();
                                                String s_result = datamodel_transaction_result == null ? null : datamodel_transaction_result.getResult();

                                                // The id is compared case-insensitively, so both "N"
                                                // and "n" count as a failed fetch.
                                                if (s_id.equalsIgnoreCase("N")) {
                                                    // No bill data fetched
                                                    final AlertDialog.Builder builder = new AlertDialog.Builder(Water_bill.this);
                                                    // The alert cannot be dismissed with Back. Ok leaves
                                                    // this screen for MainActivity, and Cancel closes
                                                    // only the alert so the number can be corrected.
                                                    builder.setCancelable(false);
                                                    builder.setTitle("Bill fetch Error");
                                                    builder.setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog,int which) {
                                                                    finish();
                                                                    startActivity(new Intent(Water_bill.this, MainActivity.class));
                                                                }
                                                            });

                                                    builder.setNegativeButton("Cancel",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                    AlertDialog alert = builder.create();
                                                    alert.show();
                                                } else {

                                                    // The result is amount, then "|", then due date. A
                                                    // result of "0" splits into one element, so s_amount
                                                    // is "0" and the no-bill branch is taken. "450|"
                                                    // followed by a yyyy-MM-dd date gives the amount
                                                    // "450" and the date as the second element.
                                                    String[] s_response = s_result.split("\\|");
                                                    s_amount = s_response[0];
                                                    // This is a string comparison, so only the text "0"
                                                    // counts as no bill. In that case the due-date row
                                                    // and the button are hidden, and only the next edit
                                                    // of the number makes the button visible again.
                                                    if (s_amount.equalsIgnoreCase("0")) {

                                                        ll_due_date.setVisibility(View.GONE);
                                                        tv_bill_amount.setText(s_amount);
                                                        btn_next.setVisibility(View.GONE);
                                                        tv_amount_paid.setVisibility(View.VISIBLE);
                                                        tv_amount_paid.setText("NO BILL FETCH");

                                                    } else {

                                                        // The second field is read only when the amount is
                                                        // not "0", and formatdate writes it to tv_due_date.
                                                        s_due_date = s_response[1];
                                                        formatdate(s_due_date);
                                                        tv_amount_paid.setVisibility(View.GONE);
                                                    }
                                                    // Setting a non-empty amount switches the next
                                                    // button tap into confirmation mode.
                                                    tv_bill_amount.setText(s_amount);


                                                }

                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {


                                            // On a network failure the screen stays in fetch mode,
                                            // because tv_bill_amount is still empty, so another
                                            // tap retries.
                                            if (dialog1.isShowing()) {
                                                dialog1.dismiss();
                                                Log.e("TAG", "" + t.getMessage());
                                            }

                                        }
                                    });

                        } else {

                            // Shows the shared no-connection dialog and sends no request.
                            HelperMethods.showNoConnDialog(Water_bill.this);
                        }

                    }
                }
                else {

                    // In this mode the connection is checked before validation. Validate re-reads
                    // s_consumer_no, and any edit clears the amount, so the number confirmed here
                    // is the one the bill was fetched for.
                    if (HelperMethods.isConnectingToInternet(Water_bill.this)) {

                        if (Validate()) {

                            LayoutInflater inflater = (LayoutInflater)
                                    getSystemService(LAYOUT_INFLATER_SERVICE);

                            // Inflate a custom view using layout inflater
                            View popupView = inflater.inflate(R.layout.pop_up_confirm,null);

                            CircleImageView civ_operator = popupView.findViewById(R.id.civ_operator_image);
                            // These locals are views inside the popup layout. This
                            // tv_operator_title hides the field of the same name, so the title set
                            // below goes to the popup and not to the screen.
                            TextView tv_operator_title = popupView.findViewById(R.id.tv_operator_title);
                            TextView tv_mobile_no = popupView.findViewById(R.id.tv_mobile_no_1);
                            TextView tv_amount = popupView.findViewById(R.id.tv_amount_1);
                            Button btn_pay = popupView.findViewById(R.id.btn_pay);
                            ImageView iv_back_btn = popupView.findViewById(R.id.iv_back_btn);
                            iv_back_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the popup is closed, and the fetched bill stays on
                                    // screen.
                                    pw.dismiss();
                                }
                            });

                            civ_operator.setImageBitmap(bitmap);
                            tv_operator_title.setText(s_operator_title);
                            // The consumer number fills the view meant for a mobile number in the
                            // shared confirmation layout.
                            tv_mobile_no.setText(s_consumer_no);
                            tv_amount.setText(s_amount);

                            btn_pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The consumer number goes under the key "mobile_no", next to
                                    // the operator id, the amount and the service name. The popup
                                    // and this screen stay open under the new activity.
                                    Intent intent = new Intent(Water_bill.this, Transaction_page.class);
                                    intent.putExtra("mobile_no",s_consumer_no);
                                    intent.putExtra("operator_id",s_operator_id);
                                    intent.putExtra("amount",s_amount);
                                    intent.putExtra("s_service_name",s_service_name);
                                    startActivity(intent);

                                }
                            });

                            // Initialize a new instance of popup window
                            pw = new PopupWindow(
                                    popupView,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            /*
                                public void showAtLocation (View parent, int gravity, int x, int y)
                                    Display the content view in a popup window at the specified location. If the
                                    popup window cannot fit on screen, it will be clipped.
                                    Learn WindowManager.LayoutParams for more information on how gravity and the x
                                    and y parameters are related. Specifying a gravity of NO_GRAVITY is similar to
                                    specifying Gravity.LEFT | Gravity.TOP.

                                Parameters
                                    parent : a parent view to get the PopupWindow's window token from
                                    gravity : the gravity which controls the placement of the popup window
                                    x : the popup's x location offset
                                    y : the popup's y location offset
                             */
                            // Finally, show the popup window at the center of the root layout
                            pw.showAtLocation(frame_water, Gravity.CENTER, 0, 0);

                            // This must come after showAtLocation, because the popup's window
                            // views and their WindowManager layout params exist only once the
                            // popup is shown.
                            dimBehind(pw);
                        }
                    } else {

                        HelperMethods.showNoConnDialog(Water_bill.this);
                    }

                }

            }
        });

        // Each edit resets the bill state, and reaching 10 characters starts a fetch without a
        // button tap.
        et_consumer_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any error Validate set on the field, as soon as the user types.
                til_consumer_no.setErrorEnabled(false);
                s_consumer_no = et_consumer_no.getText().toString();

                // Any edit clears the fetched bill, which belongs to the number before the edit.
                // The button then falls back to a fetch.
                tv_due_date.setText("");
                tv_bill_amount.setText("");
                btn_next.setText("FETCH BILL");
                btn_next.setVisibility(View.VISIBLE);

                // Fetch the bill automatically once the full consumer number is entered
                if (et_consumer_no.getText().length() == 10) {
                    // The fetch runs whenever an edit leaves exactly 10 characters. Typing the
                    // tenth digit starts one, and deleting a digit then retyping it starts
                    // another; an 11th character does not start one.
                    if (HelperMethods.isConnectingToInternet(Water_bill.this)) {

                        dialog1.show();

                        // As in the button path, a new client replaces the field before the
                        // request.
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

                        client.get_Transaction(appPrefs.getAppToken(),"billfetch",appPrefs.getUserID(),s_consumer_no,s_operator_id,"TPP"

                                ,s_service_name,"0"
                        )
                                .enqueue(new Callback<Datamodel_transaction_result>() {
                                    @Override
                                    public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {

                                        // As in the button path, a reply that arrives after the
                                        // dialog was cancelled is ignored.
                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();

                                            Datamodel_transaction_result datamodel_transaction_result = response.body();

                                            // A reply with an error status has no body: the same error as an "N" reply.
                                            String s_id = datamodel_transaction_result == null ? "N" : datamodel_transaction_result.getId().toString();
                                            String s_result = datamodel_transaction_result == null ? null : datamodel_transaction_result.getResult();

                                            // A failure shows the same blocking alert as the
                                            // button path.
                                            if (s_id.equalsIgnoreCase("N")) {
                                                // No bill data fetched
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(Water_bill.this);
                                                builder.setCancelable(false);
                                                builder.setTitle("Bill fetch Error");
                                                builder.setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog,int which) {

                                                                finish();
                                                                startActivity(new Intent(Water_bill.this, MainActivity.class));
                                                            }
                                                        });

                                                builder.setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                dialog.dismiss();
                                                            }
                                                        });

                                                AlertDialog alert = builder.create();
                                                alert.show();

                                            } else {

                                                // The reply is parsed the same way as in the button
                                                // path: the amount comes before "|" and the due date
                                                // after it.
                                                String[] s_response = s_result.split("\\|");
                                                s_amount = s_response[0];
                                                if (s_amount.equalsIgnoreCase("0")) {

                                                    ll_due_date.setVisibility(View.GONE);
                                                    tv_bill_amount.setText(s_amount);
                                                    btn_next.setVisibility(View.GONE);
                                                    tv_amount_paid.setVisibility(View.VISIBLE);
                                                    tv_amount_paid.setText("NO BILL FETCH");

                                                } else {

                                                    s_due_date = s_response[1];
                                                    formatdate(s_due_date);
                                                }
                                                tv_bill_amount.setText(s_amount);
                                                // Unlike the button path, this path puts the amount
                                                // on the button. An amount of "450" gives "Pay Bill
                                                // : " plus the rupee string plus "450". For an
                                                // amount of "0" the label is set too, but the button
                                                // is already hidden.
                                                btn_next.setText("Pay Bill : "+getString(R.string.rs)+s_amount);



                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {


                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();
                                            // The failure is only logged, and the fields stay
                                            // empty, so the button still offers a fetch.
                                            Log.e("TAG", "" + t.getMessage());
                                        }

                                    }
                                });

                    } else {

                        HelperMethods.showNoConnDialog(Water_bill.this);
                    }

                }

            }
        });
    }


    /**
     * Finds the view that holds the popup's window layout params and turns on dimming behind it.
     * With a background the content sits inside an extra wrapper view, and from Android M on the
     * window adds one more parent level, so the number of getParent steps depends on both.
     */
    private void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            }
            else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            }
            else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        // The WindowManager comes from the popup's own context, which is the one that attached the
        // popup window.
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // FLAG_DIM_BEHIND darkens everything under the popup. dimAmount ranges from 0 (no dimming)
        // to 1 (fully black), so 0.9 leaves the screen behind almost black.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        // updateViewLayout applies the changed params to the popup window, which is already
        // showing.
        wm.updateViewLayout(container, p);
    }

    /**
     * Returns true only when the consumer number has at least 6 characters. As a side effect it
     * stores the current text in s_consumer_no.
     */
    private boolean Validate() {

        boolean cancel = false;
        View focusView = null;

        s_consumer_no = et_consumer_no.getText().toString();

        // Check for a valid consumer number
        if (s_consumer_no.length() < 6) {
            til_consumer_no.setError("Consumer No is Incorrect");
            til_consumer_no.setErrorEnabled(true);
            focusView = et_consumer_no;
            cancel = true;
        }


        if (cancel) {

            // On failure the field gets focus and the input layout shakes. The error stays until
            // the next edit clears it in afterTextChanged.
            focusView.requestFocus();
            til_consumer_no.startAnimation(shake);
            return false;
        } else {

            return true;
        }
    }


    /**
     * Turns a yyyy-MM-dd date into dd-MMM-yyyy, writes it to tv_due_date and returns it. The month
     * becomes the default locale's short name, so "03" shows as something like "Mar".
     */
    public String formatdate(String stringDate)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat newSdf = new SimpleDateFormat("dd-MMM-yyyy");

        Date date = null;
        String newDateStr = null;
        try {
            // SimpleDateFormat parses leniently and from the start of the text, so trailing
            // characters after the date are ignored and out-of-range fields roll over.
            date = sdf.parse(stringDate);
            newDateStr = newSdf.format(date);

            tv_due_date.setText(newDateStr);

        } catch (ParseException e) {
        }
        // On a parse failure the label keeps the empty text set in afterTextChanged, and the
        // method returns null.
        return newDateStr;
    }
}
