/*
 * Collects a beneficiary's name, bank, account number and IFSC for the remitter named in the
 * launching intent, and registers that beneficiary through the DMT service client. A bank is
 * chosen either through Select_bank_operator, whose result arrives in onActivityResult, or through
 * four quick-pick labels. Both paths fill the bank codes that the add request sends, and
 * quickPickCodes looks those codes up in the locally stored DMT bank list. Each of the two buttons
 * runs Validate and then shows a confirmation popup: the verify button's submit calls
 * get_Verify_details first and may replace the typed name with the recipient name before calling
 * add_Beneficiary_details, while the other submit calls add_Beneficiary_details directly. The
 * click handlers, the result handler and the Retrofit callbacks all read and write the activity's
 * fields, so the last value written wins.
 */
package com.mellelia.payesmoney.Activity.dmt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.aeps.Select_bank_operator;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.DMT_Bank_list_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_verify_details_response;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DMT_Add_Beneficiary extends Activity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for the bank picker, and the only code
     * onActivityResult acts on.
     */
    private static final int OPERATOR = 3;
    /**
     * Elapsed-realtime stamp of the last submit accepted on the verify path. Starting at 0 lets
     * the first tap through once the device has been up for more than two seconds.
     */
    private long lastClickTime = 0;
    LinearLayout frame_layout_dmt_add_beneficiary;
    /**
     * Shared state for the whole page. Validate fills s_dmt_b_name, s_dmt_b_ifsc, s_bank_name and
     * s_b_account_no from the inputs. The bank pick fills s_bank_id, s_b_BankEkoID and
     * s_b_BankCode, and the network calls send those values. The three remitter strings and
     * s_mobile_no come from the intent and are forwarded to the next screen.
     */
    String s_b_BankEkoID, s_b_BankCode, s_dmt_b_name, s_dmt_b_ifsc, s_b_account_no, s_bank_id, s_bank_name,
            s_bank_image, s_dmt_b_txn_type, s_remitter_name, s_remitter_limit, s_mobile_no, s_route_id,s_BankIfsc;
    /**
     * Flags taken from a list pick in the picker result, compared with "true" ignoring case. Only
     * s_IsVerifyAllowed decides anything here, and it decides whether the verify button shows.
     */
    String s_IsNeftAllowed,s_IsImpsAllowed,s_IsVerifyAllowed;
    TextView tv_header_name;
    /**
     * Assigned again by findViewById in onCreate. It and et_operator refer to the same
     * R.id.et_operator view, so setting its text also fires the et_operator watcher and clears
     * til_operator's error.
     */
    @BindView(R.id.et_operator)
    EditText et_select_bank_list;
    ImageView iv_operator_image, iv_back;
    TextInputLayout til_dmt_b_name, til_dmt_ifsc, til_dmt_account_no, til_operator;
    EditText et_dmt_b_name, et_dmt_ifsc, et_dmt_account_no, et_operator;
    Button btn_verify_add, btn_without_verify, btn_submit, btn_no;
    TextView tv_sbi, tv_pnb, tv_bob, tv_icici;
    AppPrefs appPrefs;
    /**
     * Holds the body of the most recent verify response. It is written only in the verify
     * callback.
     */
    Datamodel_dmt_verify_details_response datamodel_dmt_verify_details_response;
    /**
     * Progress spinner shared by both submit paths. The add callbacks act only while it is
     * showing, so the spinner's state decides whether a response produces an alert.
     */
    CustomProgressDialog dialog1;
    /**
     * The confirmation popup most recently opened. Its dismiss listeners read this field, so a
     * second press of either button replaces the popup they close.
     */
    PopupWindow pw;
    TextView tv_dmt_popup_note;
    Animation shake;
    /**
     * Logo shown in the confirmation popup. A list pick sets it from the picker result, and each
     * button press sets it again from iv_operator_image.
     */
    Bitmap bitmap;
    /**
     * Retrofit client created once in onCreate. Both the verify call and the add call go through
     * it.
     */
    MyApiEndpointInterface client;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_add_beneficiary);

        appPrefs = AppPrefs.getInstance(this);
        // createService_DMT builds the service interface that both requests use.
        client = ServiceGenerator.createService_DMT(MyApiEndpointInterface.class);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // The spinner can be cancelled by the user. When it has been cancelled, the add callbacks
        // skip their alerts because isShowing is then false.
        dialog1.setCancelable(true);
        frame_layout_dmt_add_beneficiary = findViewById(R.id.frame_layout_dmt_add_beneficiary);
        tv_header_name = findViewById(R.id.tv_header_name);
        iv_operator_image = findViewById(R.id.iv_operator_image);
        et_select_bank_list = findViewById(R.id.et_operator);
        iv_back = findViewById(R.id.iv_back);
        tv_header_name.setText(" DMT PAY ");
        iv_back = findViewById(R.id.iv_back);
        // getStringExtra returns null for a missing key, so a missing extra reaches the requests
        // and DMT_Beneficiary_list as null rather than failing here.
        try {
            s_mobile_no = getIntent().getStringExtra("mobile_no");
            s_remitter_name = getIntent().getStringExtra("s_remitter_name");
            s_remitter_limit = getIntent().getStringExtra("limit");
            s_route_id= getIntent().getStringExtra("s_route_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears this task's activities first and then opens the DMT home page. The new
                // activity still starts because this context is alive until the finish completes.
                finishAffinity();
                startActivity(new Intent(DMT_Add_Beneficiary.this, DMT_home_page.class));
                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
            }
        });
        // Tapping the bank field opens the picker instead of the keyboard path, and the result
        // comes back under OPERATOR.
        et_select_bank_list.setOnClickListener(this);
        til_dmt_b_name = findViewById(R.id.til_dmt_b_name);
        til_operator = findViewById(R.id.til_operator);
        til_dmt_ifsc = findViewById(R.id.til_dmt_ifsc);
        til_dmt_account_no = findViewById(R.id.til_dmt_account_no);

        et_dmt_b_name = findViewById(R.id.et_dmt_b_name);
        et_operator = findViewById(R.id.et_operator);
        et_dmt_ifsc = findViewById(R.id.et_dmt_ifsc);
        et_dmt_account_no = findViewById(R.id.et_dmt_account_no);
        btn_verify_add = findViewById(R.id.btn_verify_add);
        btn_without_verify = findViewById(R.id.btn_without_verify);
        btn_verify_add.setOnClickListener(this);
        btn_without_verify.setOnClickListener(this);
        tv_sbi = findViewById(R.id.tv_sbi);
        tv_pnb = findViewById(R.id.tv_pnb);
        tv_bob = findViewById(R.id.tv_bob);
        tv_icici = findViewById(R.id.tv_icici);
        tv_sbi.setOnClickListener(this);
        tv_pnb.setOnClickListener(this);
        tv_bob.setOnClickListener(this);
        tv_icici.setOnClickListener(this);
        // Each watcher removes the error that Validate set on its layout as soon as the user edits
        // that field, so a stale message never sits over corrected input.
        et_dmt_b_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_dmt_b_name.setErrorEnabled(false);
            }
        });
        et_operator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_operator.setErrorEnabled(false);
            }
        });

        et_dmt_account_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_dmt_account_no.setErrorEnabled(false);
            }
        });

        // A second watcher on the beneficiary name field with the same effect as the first. Both
        // of them run on every edit.
        et_dmt_b_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_dmt_b_name.setErrorEnabled(false);
            }
        });

        // Clears the IFSC error on any text change, including the setText calls made by
        // quickPickCodes and by onActivityResult.
        et_dmt_ifsc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_dmt_ifsc.setErrorEnabled(false);
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.et_operator:
                 Intent i =new Intent(DMT_Add_Beneficiary.this, Select_bank_operator.class);
                 i.putExtra("page_id", "DMT_add_beneficiary");
                // The page_id extra tells the picker which screen is asking. Validate repeats this
                // same launch when no bank is chosen.
                startActivityForResult(i, OPERATOR);

                break;

            case R.id.tv_sbi:
                // The quick-pick labels set the display name, id and logo for a fixed bank;
                // quickPickCodes() then sets its codes and IFSC.
                s_bank_name = "";
                s_bank_id = "";
                s_bank_image = "";
                s_bank_id = "607094";
                // Must run after s_bank_id is set, because quickPickCodes matches stored rows on
                // that id and also fills the IFSC field and the verify button's visibility.
                quickPickCodes();
                s_bank_name = "State Bank of India";
                s_bank_image = "http://cdn.example/assets/images/bank_images/IMG_20181013_204711.jpg";
                try {
                    // Picasso loads the logo asynchronously, showing the bank placeholder until
                    // the image arrives and the same drawable if loading fails.
                    Picasso.with(this).load(s_bank_image).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).into(iv_operator_image);
                    iv_operator_image.setVisibility(View.VISIBLE);
                    // Putting the name in the bank field is what Validate later reads as
                    // s_bank_name.
                    et_select_bank_list.setText(s_bank_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same sequence as the first label, with a different fixed id, name and logo.
            case R.id.tv_pnb:


                s_bank_name = "";
                s_bank_id = "";
                s_bank_image = "";
                s_bank_id = "607027";
                // Called after the id assignment, for the same reason as in the first label's
                // case.
                quickPickCodes();
                s_bank_name = "Punjab National Bank";
                s_bank_image = "http://cdn.example/assets/images/bank_images/656.png";
                try {
                    Picasso.with(this).load(s_bank_image).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).into(iv_operator_image);
                    iv_operator_image.setVisibility(View.VISIBLE);
                    et_select_bank_list.setText(s_bank_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Same sequence as the first label, with a different fixed id, name and logo.
            case R.id.tv_bob:


                s_bank_name = "";
                s_bank_id = "";
                s_bank_image = "";
                s_bank_id = "606985";
                // Looks up the codes and IFSC for the id set just above.
                quickPickCodes();
                s_bank_name = "Bank of Baroda";
                s_bank_image = "http://cdn.example/assets/images/bank_images/IMG_20181007_043853.jpg";
                try {
                    Picasso.with(this).load(s_bank_image).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).into(iv_operator_image);
                    iv_operator_image.setVisibility(View.VISIBLE);
                    et_select_bank_list.setText(s_bank_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Same sequence as the first label, with a different fixed id, name and logo.
            case R.id.tv_icici:


                s_bank_name = "";
                s_bank_id = "";
                s_bank_image = "";
                s_bank_id = "508534";
                // Looks up the codes and IFSC for the id set just above.
                quickPickCodes();
                s_bank_name = "ICICI Bank";
                s_bank_image = "http://cdn.example/assets/images/bank_images/IMG_20181017_191128.jpg";
                try {
                    Picasso.with(this).load(s_bank_image).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).into(iv_operator_image);
                    iv_operator_image.setVisibility(View.VISIBLE);
                    et_select_bank_list.setText(s_bank_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Verify-then-add path: confirm in a popup, verify the account with the service, then
            // add the beneficiary.
            case R.id.btn_verify_add:
                // Connectivity is checked before validation, so an offline device gets
                // showNoConnDialog and no field errors.
                if (HelperMethods.isConnectingToInternet(this)) {
                    // Validate also copies the inputs into the shared strings, and the popup and
                    // the requests read those copies.
                    if (Validate()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard so that it does not cover the centred popup.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent because the PopupWindow, not this activity's
                        // layout, hosts the view.
                        View customView = inflater.inflate(R.layout.pop_up_dmt, null);
                        CircleImageView civ_dmt_operator_image = customView.findViewById(R.id.civ_operator_image);
                        TextView tv_heading = customView.findViewById(R.id.tv_operator_title);
                        TextView tv_beneficiary_name = customView.findViewById(R.id.tv_beneficiary_name);
                        TextView tv_acc_no = customView.findViewById(R.id.tv_acc_no);
                        Button btn_submit = customView.findViewById(R.id.btn_submit);
                        Button btn_no = customView.findViewById(R.id.btn_no);

                        tv_dmt_popup_note = customView.findViewById(R.id.tv_dmt_popup_note);
                        // The note is shown only on this path. The without-verify path hides it.
                        tv_dmt_popup_note.setVisibility(View.VISIBLE);
                        ImageView iv_back_btn = customView.findViewById(R.id.iv_back_btn);
                        iv_operator_image.invalidate();
                        // Copies whatever bitmap iv_operator_image holds right now, so the popup
                        // repeats the displayed logo, or the placeholder if Picasso has not
                        // finished.
                        bitmap = ((BitmapDrawable) iv_operator_image.getDrawable()).getBitmap();
                        civ_dmt_operator_image.setImageBitmap(bitmap);
                        tv_heading.setText(s_bank_name);
                        tv_beneficiary_name.setText(s_dmt_b_name);
                        tv_acc_no.setText(s_b_account_no);
                        // Full width and content height, centred over the page's root layout.
                        pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        pw.showAtLocation(frame_layout_dmt_add_beneficiary, Gravity.CENTER, 0, 0);
                        // Runs after showAtLocation because dimBehind reads the layout params of
                        // the popup's window container, which exist only once the popup is
                        // showing.
                        dimBehind(pw);
                        //back button listener for popup window
                        iv_back_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pw.dismiss();

                            }
                        });

                        //submit button clicklistener
                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Two-second debounce on submit. For example, a tap at 10,000 ms
                                // is accepted; a tap at 11,500 ms is refused because 1,500 is less
                                // than 2,000; a tap at 12,100 ms is accepted. Only accepted taps
                                // move lastClickTime.
                                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                                    Toast.makeText(DMT_Add_Beneficiary.this , "Please try after some time", Toast.LENGTH_SHORT).show();
                                    return;
                                }else {
                                    // The spinner appears before the connectivity check and stays
                                    // up until a callback dismisses it.
                                    dialog1.show();
                                    lastClickTime = SystemClock.elapsedRealtime();
                                    try {


                                        //HERE USED LAST CLICK TIME SO THAT IT WILL AVOID MULTIPLE CALL DUE TO MULTIPLE CLICK UNTIL RESPONSE FROM SERVICE...

                                        if (HelperMethods.isConnectingToInternet(DMT_Add_Beneficiary.this)) {

                                            // Sends the action name, account number, bank code,
                                            // remitter mobile, s_b_BankEkoID and the stored user
                                            // id. The result arrives asynchronously on the main
                                            // thread.
                                            client.get_Verify_details("verifydetails", s_b_account_no, s_b_BankCode, s_mobile_no, s_b_BankEkoID, appPrefs.getUserID()).enqueue(new Callback<Datamodel_dmt_verify_details_response>() {
                                                @Override
                                                public void onResponse(Call<Datamodel_dmt_verify_details_response> call, Response<Datamodel_dmt_verify_details_response> response) {
                                                    // A missing body, as with an error status, is passed
                                                    // to this callback's own onFailure, so the user sees
                                                    // the same "Something wrong" alert.
                                                    if (response.body() == null) {
                                                        onFailure(call, new Exception("HTTP " + response.code()));
                                                        return;
                                                    }

                                                    datamodel_dmt_verify_details_response = response.body();

                                                    String s_message = datamodel_dmt_verify_details_response.getMessage();
                                                    // Case-sensitive substring test, so any message
                                                    // containing "Success" counts as a successful
                                                    // verify.
                                                    if (s_message.contains("Success")){

                                                        try {


                                                            // Takes the recipient name returned by verification.
                                                            // It replaces the typed name unless it is empty or
                                                            // equals "unknown" in any case, and an exception
                                                            // here keeps the typed name.
                                                            String s_bank_account_name = datamodel_dmt_verify_details_response.getDatamodel_data().getRecipient_name();

                                                            if (s_bank_account_name.isEmpty() || s_bank_account_name.toUpperCase().equalsIgnoreCase("unknown")) {
                                                            } else {
                                                                s_dmt_b_name = s_bank_account_name;
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Nested so that the add starts only after a
                                                        // successful verify. It sends "IMPS" as the transfer
                                                        // type and passes s_mobile_no in two argument
                                                        // positions.
                                                        client.add_Beneficiary_details("addbeneficiary", "IMPS",
                                                                s_mobile_no, s_dmt_b_name,
                                                                s_mobile_no, s_b_BankCode, s_b_account_no, s_b_BankEkoID, appPrefs.getUserID())
                                                                .enqueue(new Callback<Datamodel_dmt_verify_details_response>() {
                                                                    @Override
                                                                    public void onResponse(Call<Datamodel_dmt_verify_details_response> call, Response<Datamodel_dmt_verify_details_response> response) {

                                                                        // If the user cancelled the spinner while the
                                                                        // request was in flight, this response is dropped
                                                                        // with no alert.
                                                                        if (dialog1.isShowing()) {
                                                                            dialog1.dismiss();

                                                                            // A status of "0" is the only value treated as a
                                                                            // successful add. Any other status, or no body,
                                                                            // gets the failure alert.
                                                                            if (response.body() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                                                builder.setCancelable(false);
                                                                                // The title names the account number that was
                                                                                // validated.
                                                                                builder.setTitle("Successfully Added " + s_b_account_no);
                                                                                builder.setIcon(R.drawable.tick_green);
                                                                                builder.setMessage("Your account is successfully added in beneficiary list");
                                                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                        // Ok opens the beneficiary list for the same
                                                                                        // remitter by forwarding the four remitter extras,
                                                                                        // and finishAffinity then clears this task's
                                                                                        // activities.
                                                                                        Intent i = new Intent(DMT_Add_Beneficiary.this, DMT_Beneficiary_list.class);
                                                                                        i.putExtra("mobile_no", s_mobile_no);
                                                                                        i.putExtra("s_remitter_name", s_remitter_name);
                                                                                        i.putExtra("limit", s_remitter_limit);
                                                                                        i.putExtra("s_route_id", s_route_id);
                                                                                        startActivity(i);
                                                                                        overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                                                        finishAffinity();

                                                                                    }
                                                                                });
                                                                                builder.create().show();

                                                                            } else {
                                                                                // A failed add still leads to the beneficiary list
                                                                                // through the same navigation as a success.
                                                                                AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                                                builder.setCancelable(false);
                                                                                builder.setTitle("Failed to verify !!");
                                                                                builder.setIcon(R.drawable.ic_cross);
                                                                                builder.setMessage("Please try again after few minutes");
                                                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                                        dialog.dismiss();
                                                                                        Intent i = new Intent(DMT_Add_Beneficiary.this, DMT_Beneficiary_list.class);
                                                                                        i.putExtra("mobile_no", s_mobile_no);
                                                                                        i.putExtra("s_remitter_name", s_remitter_name);
                                                                                        i.putExtra("limit", s_remitter_limit);
                                                                                        i.putExtra("s_route_id", s_route_id);
                                                                                        startActivity(i);
                                                                                        overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                                                        finishAffinity();
                                                                                    }
                                                                                });
                                                                                builder.create().show();
                                                                            }

                                                                          }

                                                                    }

                                                                    @Override
                                                                    public void onFailure(Call<Datamodel_dmt_verify_details_response> call, Throwable t) {

                                                                        if (dialog1.isShowing()) {
                                                                            dialog1.dismiss();
                                                                            Log.e("tag", "" + t.getLocalizedMessage());
                                                                        }

                                                                    }
                                                                });

                                                    }
                                                    else {
                                                        // The verify reported no success. Its message
                                                        // becomes the alert title, and Ok moves on to the
                                                        // beneficiary list without adding anything.
                                                        dialog1.dismiss();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                        builder.setCancelable(false);
                                                        builder.setTitle(s_message);
                                                        builder.setIcon(R.drawable.ic_cross);
                                                        builder.setMessage("Please try again after few minutes");
                                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent i = new Intent(DMT_Add_Beneficiary.this, DMT_Beneficiary_list.class);
                                                                i.putExtra("mobile_no", s_mobile_no);
                                                                i.putExtra("s_remitter_name", s_remitter_name);
                                                                i.putExtra("limit", s_remitter_limit);
                                                                i.putExtra("s_route_id", s_route_id);
                                                                startActivity(i);
                                                                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                                finishAffinity();
                                                            }
                                                        });
                                                        builder.create().show();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<Datamodel_dmt_verify_details_response> call, Throwable t) {

                                                    if (dialog1.isShowing()) {
                                                        dialog1.dismiss();
                                                        Log.d("tag", "" + t.getLocalizedMessage());
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                        builder.setCancelable(false);
                                                        builder.setTitle("Something wrong !!");
                                                        builder.setIcon(R.drawable.ic_cross);
                                                        builder.setMessage("Please try again after few minutes");
                                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                // This Ok opens MainActivity without finishing this
                                                                // page, so Back returns here.
                                                                startActivity(new Intent(DMT_Add_Beneficiary.this, MainActivity.class));
                                                            }
                                                        });
                                                        builder.create().show();
                                                    }
                                                }
                                            });
                                        } else {
                                            // Offline at submit time: this shows HelperMethods'
                                            // alert instead of sending the request.
                                            HelperMethods.showAlertDialog(DMT_Add_Beneficiary.this);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });


                        // Closes only the popup. The inputs and the chosen bank stay as they were.
                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pw.dismiss();
                            }
                        });


                    }
                } else {

                    HelperMethods.showNoConnDialog(DMT_Add_Beneficiary.this);
                }

                break;


            // Add without verification: the typed name is sent unchanged.
            case R.id.btn_without_verify:
                if (HelperMethods.isConnectingToInternet(this)) {
                    if (Validate()) {
                        //Hide the keyboard
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //Layout inflater using layout pop_up_dmt
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View customView = inflater.inflate(R.layout.pop_up_dmt, null);
                        //intialization of view
                        CircleImageView civ_dmt_operator_image = customView.findViewById(R.id.civ_operator_image);
                        TextView tv_heading = customView.findViewById(R.id.tv_operator_title);
                        TextView tv_beneficiary_name = customView.findViewById(R.id.tv_beneficiary_name);
                        TextView tv_acc_no = customView.findViewById(R.id.tv_acc_no);
                        Button btn_submit = customView.findViewById(R.id.btn_submit);
                        Button btn_no = customView.findViewById(R.id.btn_no);

                        tv_dmt_popup_note = customView.findViewById(R.id.tv_dmt_popup_note);
                        // Hides the verification note that the verify path shows.
                        tv_dmt_popup_note.setVisibility(View.GONE);
                        ImageView iv_back_btn = customView.findViewById(R.id.iv_back_btn);
                        iv_operator_image.invalidate();
                        // Same logo copy as on the verify path, so the displayed image, or the
                        // placeholder, is what appears.
                        bitmap = ((BitmapDrawable) iv_operator_image.getDrawable()).getBitmap();
                        civ_dmt_operator_image.setImageBitmap(bitmap);
                        tv_heading.setText(s_bank_name);
                        tv_beneficiary_name.setText(s_dmt_b_name);
                        tv_acc_no.setText(s_b_account_no);
                        pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        pw.showAtLocation(frame_layout_dmt_add_beneficiary, Gravity.CENTER, 0, 0);
                        dimBehind(pw);
                        //back button listener for popup window
                        iv_back_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pw.dismiss();

                            }
                        });

                        //submit button clicklistener
                        btn_submit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    if(HelperMethods.isConnectingToInternet(DMT_Add_Beneficiary.this)){

                                        // Shown only after the connectivity check passes on this
                                        // path.
                                        dialog1.show();

                                        // Same arguments as the nested add on the verify path, but
                                        // with the name exactly as typed.
                                        client.add_Beneficiary_details("addbeneficiary", "IMPS",
                                                s_mobile_no, s_dmt_b_name,
                                                s_mobile_no, s_b_BankCode, s_b_account_no, s_b_BankEkoID, appPrefs.getUserID()).enqueue(new Callback<Datamodel_dmt_verify_details_response>() {
                                            @Override
                                            public void onResponse(Call<Datamodel_dmt_verify_details_response> call, Response<Datamodel_dmt_verify_details_response> response) {

                                                if (dialog1.isShowing()) {
                                                    dialog1.dismiss();
                                                    // On this path a non-"0" status, or no body, shows
                                                    // the failure, and the confirmation popup stays
                                                    // open.
                                                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("0")) {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                        builder.setCancelable(false);
                                                        builder.setTitle("Successfully Added " + s_b_account_no);
                                                        builder.setIcon(R.drawable.tick_green);
                                                        builder.setMessage("Your account is successfully added in beneficiary list");
                                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                                Intent i = new Intent(DMT_Add_Beneficiary.this, DMT_Beneficiary_list.class);
                                                                i.putExtra("mobile_no", s_mobile_no);
                                                                i.putExtra("s_remitter_name", s_remitter_name);
                                                                i.putExtra("limit", s_remitter_limit);
                                                                i.putExtra("s_route_id", s_route_id);
                                                                startActivity(i);
                                                                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                                finishAffinity();
                                                            }
                                                        });
                                                        builder.create().show();

                                                    } else {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Add_Beneficiary.this);
                                                        builder.setCancelable(false);
                                                        // Uses the server's message as the title when a body
                                                        // exists, and a fixed text otherwise.
                                                        builder.setTitle(response.body() == null ? "Something wrong !!" : response.body().getMessage());
                                                        builder.setIcon(R.drawable.ic_cross);
                                                        builder.setMessage("Please try again after few minutes");
                                                        // A null listener means Ok only closes the alert,
                                                        // leaving the user on this page with the popup still
                                                        // showing so they can retry.
                                                        builder.setPositiveButton("Ok", null);
                                                        builder.create().show();
                                                    }
                                                    }

                                            }

                                            @Override
                                            public void onFailure(Call<Datamodel_dmt_verify_details_response> call, Throwable t) {

                                                if (dialog1.isShowing()) {
                                                    dialog1.dismiss();
                                                    Log.e("tag", "" + t.getLocalizedMessage());
                                                }

                                            }
                                        });

                                    }
                                    else{
                                        HelperMethods.showAlertDialog(DMT_Add_Beneficiary.this);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }


                            }
                        });


                        btn_no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pw.dismiss();
                            }
                        });


                    }
                } else{
                    HelperMethods.showNoConnDialog(DMT_Add_Beneficiary.this);
                }

                break;
        }

    }

    /**
     * A quick pick (a label here, or a shortcut of Select_bank_operator) knows only the bank's id,
     * name and logo. Its codes, which both requests send, its IFSC and its verify flag come from
     * the DMT bank list that DMT keeps, as a list pick brings them. A bank missing there leaves
     * no codes of an earlier pick behind.
     */
    private void quickPickCodes() {
        // Clearing the codes first is what keeps an earlier pick's codes from surviving an id that
        // is not in the stored list.
        s_b_BankEkoID = null;
        s_b_BankCode = null;
        // Reads the stored list again on every call and scans all of it, so with duplicate ids the
        // last matching row wins.
        for (Datamodel_bank_list bank : DMT_Bank_list_DAO.getInstance().geFromDB_dmt(DBHelper.getInstance(this).readDBObject(1))) {
            if (bank.getBank_id().equals(s_bank_id)) {
                s_b_BankEkoID = bank.getBankEkoID();
                s_b_BankCode = bank.getBankCode();
                // Filling the IFSC field satisfies Validate's IFSC check without the user typing
                // it, and fires the IFSC watcher.
                et_dmt_ifsc.setText(bank.getBankIfsc());
                // The verify button shows only when the stored flag equals "true" ignoring case.
                // Any other value hides it.
                btn_verify_add.setVisibility(bank.getIsVerifyAllowed().equalsIgnoreCase("true") ? View.VISIBLE : View.GONE);
            }
        }
    }

    //method to dimming background
    private void dimBehind(PopupWindow popupWindow) {
        // Finds the view that is attached to the window manager for this popup. How deep it sits
        // depends on whether the popup has a background and on the API level, and the code picks
        // the parent level for each of those four cases.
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
        // Any context works here because the window manager is only used to update the popup's own
        // container view.
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Plain assignment replaces every flag the popup window had with FLAG_DIM_BEHIND alone,
        // rather than adding it to the existing flags.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.9 dims the activity behind almost to black. The range runs from 0 for no dim to 1 for
        // fully dark.
        p.dimAmount = 0.9f;
        // Reapplies the changed params to the popup's container so the dim takes effect while the
        // popup is showing.
        wm.updateViewLayout(container, p);
    }

    //OnActivity Result Listener For Retrieving Data From Another Activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the bank picker's result, with RESULT_OK and an intent, is handled. Every other
        // result goes straight to super.
        if (requestCode == OPERATOR) {
            if (resultCode == RESULT_OK && data!=null) {

               try {

                   String s_via = "";
                   // The result must carry s_shortcut_bank_image. A missing extra leaves s_via
                   // null, the comparison throws, and the catch below drops the whole result.
                   s_via= data.getStringExtra("s_shortcut_bank_image");

                   // Shortcut shape: the picker sends only a name, an id and an image URL, so the
                   // codes, the IFSC and the verify flag come from quickPickCodes.
                   if (s_via.equalsIgnoreCase("shortcut_bank_image")){

                       s_bank_name = data.getStringExtra("operator_name");
                       s_bank_id = data.getStringExtra("operator_id");
                       s_bank_image = data.getStringExtra("operator_image_url");
                       // Called after s_bank_id is set, since the lookup matches on it.
                       quickPickCodes();

                       Picasso.with(DMT_Add_Beneficiary.this).load(s_bank_image).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).into(iv_operator_image);
                       iv_operator_image.setVisibility(View.VISIBLE);
                       et_select_bank_list.setText(s_bank_name);

                   }
                   else {

                       // List shape: the bank's name is written into s_dmt_b_name. Validate
                       // reloads that field from the beneficiary name input, so here the value
                       // only reaches the bank field below.
                       s_dmt_b_name = data.getStringExtra("operator_name");
                       s_bank_id = data.getStringExtra("operator_id");
                       // The logo arrives as a Parcelable bitmap instead of a URL, so it is set
                       // directly with no Picasso load.
                       bitmap = data.getExtras().getParcelable("operator_image");
                       // s_b_BankEkoID and s_b_BankCode are the values both requests send. The
                       // shortcut shape and the quick-pick labels get them from quickPickCodes().
                       s_b_BankEkoID= data.getStringExtra("s_b_BankEkoID");
                       s_b_BankCode = data.getStringExtra("s_b_BankCode");
                       // The IFSC from the picker is written into the IFSC field below, which
                       // clears its error through the watcher.
                       s_dmt_b_ifsc = data.getStringExtra("s_BankIfsc");

                       s_IsNeftAllowed = data.getStringExtra("s_IsNeftAllowed");
                       s_IsImpsAllowed = data.getStringExtra("s_IsImpsAllowed");
                       s_IsVerifyAllowed = data.getStringExtra("s_IsVerifyAllowed");


                       iv_operator_image.setImageBitmap(bitmap);
                       iv_operator_image.setVisibility(View.VISIBLE);
                       et_select_bank_list.setText(s_dmt_b_name);
                       et_dmt_ifsc.setText(s_dmt_b_ifsc);

                       // Only "true", ignoring case, shows the verify button. A null flag throws,
                       // and the catch leaves the fields already set in place.
                       if(s_IsVerifyAllowed.equalsIgnoreCase("true"))
                           btn_verify_add.setVisibility(View.VISIBLE);
                       else
                           btn_verify_add.setVisibility(View.GONE);

                   }

               }
               catch (Exception e){
                   e.printStackTrace();
               }
            }
        }

        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the four inputs into the shared strings and checks them in order: name, bank, account
     * number, IFSC. The first failure sets its error, focuses and shakes that field, and returns
     * false, so at most one error is raised per call.
     */
    private boolean Validate() {


        s_dmt_b_name = et_dmt_b_name.getText().toString();
        s_dmt_b_ifsc = et_dmt_ifsc.getText().toString();
        // The bank name shown in the popup heading is the bank field's text at this moment, not
        // the name stored by the pick.
        s_bank_name = et_operator.getText().toString();
        s_b_account_no = et_dmt_account_no.getText().toString();


        // A name shorter than 2 characters fails. For example, "A" is rejected and "Al" passes.
        if (s_dmt_b_name.isEmpty() || s_dmt_b_name.length() < 2) {
            til_dmt_b_name.setError("Beneficiary name should not be empty");
            til_dmt_b_name.setErrorEnabled(true);
            et_dmt_b_name.requestFocus();
            til_dmt_b_name.startAnimation(shake);

            return false;

        } else if (s_bank_name.isEmpty()) {
            til_operator.setError("please select the operator");
            til_operator.setErrorEnabled(true);
            et_operator.requestFocus();
            til_operator.startAnimation(shake);

            // An empty bank field also reopens the picker, so the user lands straight on the bank
            // list.
            Intent i =new Intent(DMT_Add_Beneficiary.this, Select_bank_operator.class);
            i.putExtra("page_id", "DMT_add_beneficiary");
            startActivityForResult(i, OPERATOR);

            return false;

        } else if (s_b_account_no.length()<8 || s_b_account_no.length()>18) {
            til_dmt_account_no.setError("Account no should be in proper format");
            til_dmt_account_no.setErrorEnabled(true);
            et_dmt_account_no.requestFocus();
            til_dmt_account_no.startAnimation(shake);

            return false;

        } else if (s_dmt_b_ifsc.isEmpty() || s_dmt_b_ifsc.length() < 2) {
            til_dmt_ifsc.setError("IFSC Code cannot be empty");
            til_dmt_ifsc.setErrorEnabled(true);
            et_dmt_ifsc.requestFocus();
            til_dmt_ifsc.startAnimation(shake);

            return false;

        }
        // Reached only when all four checks pass, and the shared strings then hold the validated
        // input.
        return true;
    }

}
