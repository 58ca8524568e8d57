/*
 * Runs the landline bill payment screen: it shows the operator passed in the launching intent,
 * keeps the wallet balance label current, fetches the bill for the entered consumer number, and
 * then hands off to Transaction_page for payment. The screen has two modes, and tv_bill_amount is
 * the switch. While that label is empty, the button or a 10-character entry fetches the bill. Once
 * a fetch fills it, the button opens a confirmation popup. Every edit of the number clears the
 * label and returns to fetch mode. Bill fetch replies are pipe-separated text whose first field is
 * the amount and whose second field is the due date.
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

public class Landline extends Activity {

    Animation shake;
    /**
     * Progress dialog shown during bill fetches; both fetch callbacks use its isShowing state to
     * decide whether a reply is still wanted.
     */
    CustomProgressDialog dialog1;
    /**
     * s_service_name is fixed to "LANDLINE" and is sent with every bill fetch and passed on to
     * Transaction_page; s_amount and s_due_date hold the fields of the most recent successful
     * fetch.
     */
    String s_consumer_no,s_amount,s_operator_id,s_operator_title,s_service_name = "LANDLINE",s_due_date;
    /**
     * Operator image from the launching intent, reused in the confirmation popup.
     */
    Bitmap bitmap;
    AppPrefs appPrefs;
    Operator_DAO operator_dao;
    MyApiEndpointInterface client;
    public DBHelper dbHelper;
    private CircleImageView civ_operator_image;
    private TextInputLayout til_consumer_no;
    private EditText et_consumer_no;
    private TextView tv_operator_title,tv_wallet_amount,tv_bill_amount,tv_amount_paid;
    TextView tv_header_name,tv_due_date,tv_amount_note;
    ImageView iv_refresh;
    ImageView iv_back;
    Button btn_next;
    Bundle getBundle = null;
    FrameLayout frame_landline;
    LinearLayout ll_wallet_refresh,ll_due_date;
    /**
     * The confirmation popup that is currently open; the popup's own back button dismisses it
     * through this field.
     */
    PopupWindow pw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landline);

        frame_landline = findViewById(R.id.frame_landline);
        ll_due_date = findViewById(R.id.ll_due_date);
        civ_operator_image = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);
        tv_due_date = findViewById(R.id.tv_due_date);
        tv_bill_amount = findViewById(R.id.tv_bill_amount);
        tv_amount_note = findViewById(R.id.tv_amount_note);
        tv_amount_paid = findViewById(R.id.tv_amount_paid);

        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // Cancelable, so the user can dismiss it with back; the fetch callbacks then skip the
        // reply because isShowing is false.
        dialog1.setCancelable(true);

        btn_next = findViewById(R.id.btn_e_next);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        til_consumer_no = findViewById(R.id.til_consumer_no);
        et_consumer_no = findViewById(R.id.et_consumer_no);

        // The launching intent must carry extras: getBundle is dereferenced right away, so
        // launching without them fails here.
        getBundle = getIntent().getExtras();


        s_operator_id = getBundle.getString("operator_id");
        s_operator_title = getBundle.getString("operator_name");
        // The same extras read again for the image; the bitmap is kept in a field so the popup can
        // show it later.
        bitmap = getIntent().getExtras().getParcelable("operator_image");
        civ_operator_image.setImageBitmap(bitmap);

        tv_operator_title.setText(s_operator_title);


        appPrefs = AppPrefs.getInstance(this); //created object of AppPrefs class
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        operator_dao = Operator_DAO.getInstance();
        dbHelper = DBHelper.getInstance(this.getApplicationContext());


        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);


        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        iv_back = findViewById(R.id.iv_back);
        // Shows the cached balance at once, before the network refresh below has a chance to
        // replace it.
        tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());

        tv_header_name.setText("Landline Bill ");

        // Hidden at start; only a tap on the wallet area shows it.
        iv_refresh.setVisibility(View.GONE);

        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is shown only while a refresh is in progress and is hidden again when a
                // response arrives. If none arrives, it stays visible.
                iv_refresh.setVisibility(View.VISIBLE);
                // One full turn over 2000 ms, started once; it does not repeat while the request
                // is pending.
                ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f).setDuration(2000).start();

                // With no connection nothing is requested, so nothing hides the icon again.
                if (HelperMethods.isConnectingToInternet(Landline.this)) {
                    client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet data = response.body();
                            // The balance is saved to preferences first, and the label then reads
                            // it back, so the label always matches the stored value.
                            // null for a non-2xx reply: the cached balance stays
                            if (data != null) {
                                appPrefs.setWALLET_AMOUNT(data.getWalletBalance());
                            }
                            tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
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

        // Initial balance refresh on screen creation. A failed call is ignored, which leaves the
        // cached value from preferences on screen.
        if (HelperMethods.isConnectingToInternet(this)) {
            client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                    Datamodel_wallet data = response.body();
                    // null for a non-2xx reply: the cached balance stays
                    if (data != null) {
                        appPrefs.setWALLET_AMOUNT(data.getWalletBalance());
                    }
                    tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                    iv_refresh.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                }
            });
        }

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        civ_operator_image.startAnimation(anim);
        // Called after startAnimation, on an animation that is already running.
        anim.setRepeatCount(0);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty amount label means no bill has been fetched for the current number, so
                // this tap fetches one; otherwise a bill is already shown and the tap opens the
                // confirmation popup.
                if (tv_bill_amount.getText().toString().isEmpty()) {
                    // Validate also copies the entered number into s_consumer_no, which the
                    // request below sends.
                    if (Validate()) {
                        if (HelperMethods.isConnectingToInternet(Landline.this)) {
                            dialog1.show();

                            // A fresh client is built for each fetch and replaces the one created
                            // in onCreate.
                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            // Same request as the automatic fetch in the text watcher: the
                            // "billfetch" action with the consumer number, operator id and service
                            // name, plus the fixed "TPP" and "0" arguments.
                            client.get_Transaction(appPrefs.getAppToken(), "billfetch", appPrefs.getUserID(),
                                    s_consumer_no, s_operator_id, "TPP", s_service_name, "0").enqueue(new Callback<Datamodel_transaction_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                    // The reply is used only while the progress dialog is still
                                    // up; if the user cancelled it, the result is dropped and the
                                    // screen stays in fetch mode.
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Datamodel_transaction_result data = response.body();

                                        // A reply with an error status has no body: the same error as an "N" reply.
                                        String s_error_str = data == null ? "N" : data.getId().toString();
                                        // Stays null only when s_error_str is "N", so the split in
                                        // the else branch never sees a null result.
                                        String s_str_split = data == null ? null : data.getResult();


                                        if (s_error_str.equalsIgnoreCase("N")) {

                                            AlertDialog.Builder builder = new AlertDialog.Builder(Landline.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Bill fetch Error");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Closes this screen and opens MainActivity; Cancel
                                                    // instead keeps the user here to correct the number.
                                                    finish();
                                                    startActivity(new Intent(Landline.this, MainActivity.class));
                                                }
                                            });
                                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                            AlertDialog dialog_ = builder.create();
                                            dialog_.show();
                                        } else {


                                            // The pipe is escaped because String.split takes a
                                            // regex, and a bare "|" would split between every
                                            // character. Example: "450|" followed by a due date
                                            // gives split[0] = "450" and the date in split[1].
                                            String[] split = s_str_split.split("\\|");
                                            s_amount = split[0];

                                            // An amount of "0" means no bill is due: the due date
                                            // row and the button are hidden and a "NO BILL FETCH"
                                            // note is shown instead, so there is no route to the
                                            // popup.
                                            if (s_amount.equalsIgnoreCase("0")){
                                                ll_due_date.setVisibility(View.GONE);
                                                tv_bill_amount.setText(s_amount);
                                                btn_next.setVisibility(View.GONE);
                                                tv_amount_paid.setVisibility(View.VISIBLE);
                                                tv_amount_paid.setText("NO BILL FETCH");
                                            }
                                            else {
                                                // Only a nonzero amount reads the second field;
                                                // formatdate writes the formatted date straight into
                                                // tv_due_date.
                                                s_due_date = split[1];
                                                formatdate(s_due_date);
                                                tv_amount_paid.setVisibility(View.GONE);
                                            }
                                            // Filling this label switches the screen to pay mode,
                                            // so the next button tap takes the popup branch. This
                                            // path leaves the button text unchanged, unlike the
                                            // text watcher's fetch.
                                            tv_bill_amount.setText(s_amount);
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
                            HelperMethods.showNoConnDialog(Landline.this);
                        }
                    }

                }
                else  {
                // In pay mode the connection is checked before Validate, the reverse of the fetch
                // branch. Validate also re-reads the number, but any edit would already have
                // cleared the amount and left pay mode.
                if (HelperMethods.isConnectingToInternet(Landline.this)) {
                    if (Validate()) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflate the custom layout/view
                        @SuppressLint("InflateParams") View customView = null;

                        // Inflated with no parent, since a PopupWindow supplies its own container;
                        // this is why the lint warning is suppressed above.
                        customView = inflater.inflate(R.layout.pop_up_confirm, null);

                        final CircleImageView civ_operator_img = customView.findViewById(R.id.civ_operator_image);
                        final TextView tv_operator = customView.findViewById(R.id.tv_operator_title);
                        final TextView tv_mobile = customView.findViewById(R.id.tv_mobile_no_1);
                        final TextView tv_amount = customView.findViewById(R.id.tv_amount_1);
                        final Button btn_payNow = customView.findViewById(R.id.btn_pay);
                        final ImageView iv_backbtn = customView.findViewById(R.id.iv_back_btn);

                        iv_backbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // pw is assigned below before the popup is shown, so it is set by
                                // the time this button can be tapped.
                                pw.dismiss();
                            }
                        });
                        civ_operator_img.setImageBitmap(bitmap);
                        tv_operator.setText(s_operator_title);
                        tv_mobile.setText(s_consumer_no);
                        tv_amount.setText(s_amount);

                        // Payment is handed to Transaction_page, which gets the consumer number
                        // under the "mobile_no" key together with the operator id, the fetched
                        // amount and the service name.
                        btn_payNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(Landline.this, Transaction_page.class);
                                i.putExtra("mobile_no", s_consumer_no);
                                i.putExtra("operator_id", s_operator_id);
                                i.putExtra("amount", s_amount);
                                i.putExtra("s_service_name", s_service_name);
                                startActivity(i);
                            }
                        });


                        // Full screen width, with height sized to the popup's content.
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        pw = new PopupWindow(customView, width, height);
                        // frame_landline serves only as the anchor whose window the popup attaches
                        // to; Gravity.CENTER with zero offsets centres it on screen.
                        pw.showAtLocation(frame_landline, Gravity.CENTER, 0, 0);
                        // Must run after showAtLocation, because the popup's container view and
                        // its window layout params exist only once it is shown.
                        dimBehind(pw);

                    }
                } else {
                    HelperMethods.showNoConnDialog(Landline.this);
                }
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
                // Clears any error left by a failed Validate as soon as the user types.
                til_consumer_no.setErrorEnabled(false);

                // Kept in sync on every edit so the automatic fetch below sends the current text.
                s_consumer_no = et_consumer_no.getText().toString();
                // Any edit drops the screen back to fetch mode by clearing the amount and due
                // date, which belong to the number before the edit.
                tv_due_date.setText("");
                tv_bill_amount.setText("");
                btn_next.setText("FETCH BILL");
                btn_next.setVisibility(View.VISIBLE);

                // Fires only when the length becomes exactly 10, by typing or by pasting. Going on
                // to 11 characters clears the bill but does not fetch, and shorter numbers need
                // the button.
                if (et_consumer_no.getText().length() == 10) {
                    if (HelperMethods.isConnectingToInternet(Landline.this)) {
                        dialog1.show();

                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                        client.get_Transaction(appPrefs.getAppToken(), "billfetch", appPrefs.getUserID(),
                                s_consumer_no, s_operator_id, "TPP", s_service_name, "0").enqueue(new Callback<Datamodel_transaction_result>() {
                            @Override
                            public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    Datamodel_transaction_result data = response.body();

                                    // A reply with an error status has no body: the same error as an "N" reply.
                                    String s_error_str = data == null ? "N" : data.getId().toString();
                                    String s_str_split = data == null ? null : data.getResult();


                                    if (s_error_str.equalsIgnoreCase("N")) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Landline.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Bill fetch Error");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                                startActivity(new Intent(Landline.this, MainActivity.class));
                                            }
                                        });
                                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        AlertDialog dialog_ = builder.create();
                                        dialog_.show();
                                    } else {


                                        String[] split = s_str_split.split("\\|");
                                         // Same parsing as the button's fetch; see the comments
                                         // there.
                                         s_amount = split[0];

                                        // The zero case hides the button, so the "Pay Bill" text
                                        // set below is not seen.
                                        if (s_amount.equalsIgnoreCase("0")){
                                            ll_due_date.setVisibility(View.GONE);
                                            tv_bill_amount.setText(s_amount);
                                            btn_next.setVisibility(View.GONE);
                                            tv_amount_paid.setVisibility(View.VISIBLE);
                                            tv_amount_paid.setText("NO BILL FETCH");
                                        }
                                        else {
                                            s_due_date = split[1];
                                            formatdate(s_due_date);
                                        }

                                        tv_bill_amount.setText(s_amount);
                                        // Shows the amount on the button, prefixed by the rs
                                        // string resource. The text watcher resets this label to
                                        // "FETCH BILL" on the next edit.
                                        btn_next.setText("Pay Bill : " + getString(R.string.rs)  + s_amount);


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
                        HelperMethods.showNoConnDialog(Landline.this);
                    }

                }

            }
        });

    }
    /**
     * Dims the activity behind an open popup by changing the window layout params of the popup's
     * outermost view. That view sits a different number of levels above the content view: one
     * level more when a background is set, since the background wraps the content, and one more
     * from API 23 (M) onward. Each branch walks up accordingly.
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
        // The cast needs container to be the view attached to the window manager; a wrong level
        // would give layout params of another type.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigns the flags instead of adding to them, so the window keeps only the dim flag.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Darkens the content behind the popup to 90%.
        p.dimAmount = 0.9f;
        // Applies the changed params to the popup window that is already showing.
        wm.updateViewLayout(container, p);
    }
    /**
     * Checks the entered consumer number and copies it into s_consumer_no as a side effect. Only
     * the length is checked: 6 or more characters passes, so "123456" is accepted and "12345" is
     * rejected.
     */
    private boolean Validate() {

        s_consumer_no = et_consumer_no.getText().toString();


        if (s_consumer_no.length() < 6) {

            til_consumer_no.setError("Consumer No is Incorrect");
            til_consumer_no.setErrorEnabled(true);
            et_consumer_no.requestFocus();
            // On failure the field shows its error, takes focus and shakes. The error stays until
            // the next edit clears it.
            til_consumer_no.startAnimation(shake);
            return false;

        } else {
            return true;
        }
    }
    /**
     * Reformats a due date from year-month-day with digits to day, short month name and year, and
     * puts it in tv_due_date. It returns the formatted string, or null when the input does not
     * parse.
     */
    public String formatdate(String date) {
        String output = null;
        // Both formats use the default locale, so the month abbreviation follows the device
        // language.
        DateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            // Parsing is lenient by default, so out-of-range fields roll over into a valid date
            // rather than failing.
            Date date11 = sdfInput.parse(date);
            output = sdfOutput.format(date11);
            // On a parse failure this line is skipped and tv_due_date keeps its previous text; the
            // text watcher has already cleared it before each automatic fetch.
            tv_due_date.setText(output);

        } catch (ParseException e) {
        }


        return output;


    }
}
