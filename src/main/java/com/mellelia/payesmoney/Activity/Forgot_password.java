/*
 * Lets a user recover a password or PIN. The screen reads a page type from its launching intent,
 * checks the login ID and T-PIN fields, and, when online, sends them with the page type to the
 * forgot endpoint through Retrofit. The submit handler shows a progress dialog that also gates the
 * response callback, then turns the server's Y/N id into an alert whose Ok button either moves on
 * to Verify_PIN or Login, or just closes. Validate must run before the request, since it fills the
 * username and PIN fields that the call reads. Transport failures and unexpected replies end the
 * task through finishAffinity.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Helper.MD5_Encryption;
import com.mellelia.payesmoney.Model.Datamodel_forgot;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Forgot_password extends Activity {

    EditText et_username,et_dmt_t_pin;
    AppPrefs appPrefs;
    Datamodel_forgot datamodel_forgot;
    TextView tv_header_name;
    MyApiEndpointInterface client;
    /**
     * Cancelable progress dialog shown during the request; whether it is still showing also
     * decides if a reply is still wanted.
     */
    CustomProgressDialog dialog1;
    TextInputLayout til_username,til_dmt_t_pin;
    /**
     * Shake animation played on the layout of whichever field fails validation.
     */
    Animation shake;
    /**
     * Filled by Validate from the two inputs and read when the request is built, so they hold the
     * text as it was at the last submit.
     */
    String s_username,s_t_pin;
    Button btn_submit;
    ImageView iv_back;
    /**
     * Page type comes from the "s_page_type" intent extra. P selects the password wording, and M
     * sends a successful reset on to Verify_PIN instead of Login. s_aksom receives the hash
     * computed on submit.
     */
    String s_page_type="",s_aksom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        appPrefs = AppPrefs.getInstance(this);

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        dialog1 = new CustomProgressDialog(Forgot_password.this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        // The launching intent must carry this extra, since the next check calls equalsIgnoreCase
        // on it; any value other than P, in either case, gets the PIN header.
        s_page_type = getIntent().getStringExtra("s_page_type");
        tv_header_name = findViewById(R.id.tv_header_name);
        iv_back = findViewById(R.id.iv_back);
        if (s_page_type.equalsIgnoreCase("P")){
            tv_header_name.setText("Forgot Password ");
        }
        else {
            tv_header_name.setText("Forgot PIN ");
        }
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        til_username = findViewById(R.id.til_username);
        et_username = findViewById(R.id.et_username);
        til_dmt_t_pin = findViewById(R.id.til_dmt_t_pin);
        et_dmt_t_pin = findViewById(R.id.et_dmt_t_pin);
        btn_submit = findViewById(R.id.btn_submit);

        et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the login ID turns off the error display on its layout, so an earlier
                // validation message goes away as soon as the user types.
                til_username.setErrorEnabled(false);
            }
        });
        et_dmt_t_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same for the PIN: typing clears the layout's error state set by Validate.
                til_dmt_t_pin.setErrorEnabled(false);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; with no connection the no-connection dialog is
                // shown and neither validation nor the request runs.
                if (HelperMethods.isConnectingToInternet(Forgot_password.this)) {
                    if (Validate()) {
                        dialog1.show();
                        // s_aksom = MD5(username + "|" + MD5(pin))
                        try {
                            // Inside this block s_t_pin is a local holding the PIN's MD5; it
                            // shadows the field of the same name, which keeps the typed PIN.
                            MD5_Encryption t_pin_md5 = new MD5_Encryption(et_dmt_t_pin.getText().toString());
                            String  s_t_pin = t_pin_md5.getEncryption();
                            MD5_Encryption md5 = new MD5_Encryption(et_username.getText().toString()+"|"+s_t_pin);
                            s_aksom = md5.getEncryption();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                        // Sends the login ID and PIN as captured by Validate (the field, not the
                        // hashed local above) plus the page type. enqueue runs the request off the
                        // main thread and Retrofit delivers the callback back on it.
                        final Call<Datamodel_forgot> call = client.forgot_Password_PIN("YOUR_API_KEY","forgot",s_username,s_t_pin,s_page_type);
                        call.enqueue(new Callback<Datamodel_forgot>() {
                            @Override
                            public void onResponse(Call<Datamodel_forgot> call, Response<Datamodel_forgot> response) {
                                // A reply is handled only while the progress dialog is still up;
                                // if the user cancelled it with back, the reply is dropped
                                // silently.
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    datamodel_forgot = response.body();
                                    // An id of Y means the reset went through: the server's result
                                    // becomes the title and its SMS text the message, and the
                                    // non-cancelable alert forces the user through Ok.
                                    if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("Y")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Forgot_password.this);
                                        builder.setCancelable(false);
                                        builder.setTitle(datamodel_forgot.getResult());
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage(datamodel_forgot.getSMS());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // Example: page type M goes on to Verify_PIN, while
                                                // P or any other value returns to Login; finish
                                                // removes this screen from the back stack either
                                                // way.
                                                if (s_page_type.equalsIgnoreCase("M")) {
                                                    startActivity(new Intent(Forgot_password.this, Verify_PIN.class));
                                                    finish();
                                                }
                                                else {
                                                    startActivity(new Intent(Forgot_password.this, Login.class));
                                                    finish();
                                                }
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();

                                    }
                                    else if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("N")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Forgot_password.this);
                                        builder.setCancelable(false);
                                        builder.setTitle(datamodel_forgot.getResult());
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage(datamodel_forgot.getSMS());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                    else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Forgot_password.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Something wrong !!");
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage("Please restart your application");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // finishAffinity closes this activity and the
                                                // activities below it in the task that share its
                                                // affinity, ending the app's visible flow.
                                                finishAffinity();
                                            }
                                        });
                                        AlertDialog dialog = builder.create();
                                        dialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Datamodel_forgot> call, Throwable t) {
                                // Network or conversion failures land here. Unlike onResponse, the
                                // dialog is dismissed without checking whether it is showing, so
                                // even a cancelled request still shows the restart alert.
                                dialog1.dismiss();
                                Log.e("Tag", "" + t.getLocalizedMessage());
                                AlertDialog.Builder builder = new AlertDialog.Builder(Forgot_password.this);
                                builder.setCancelable(false);
                                builder.setTitle("Something wrong !!");
                                builder.setIcon(R.drawable.icon_user_primary);
                                builder.setMessage("Please restart your application");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        finishAffinity();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });

                    }
                } else {
                    HelperMethods.showNoConnDialog(Forgot_password.this);
                }

            }
        });

    }

    /**
     * Reads both inputs into the fields and checks only their lengths, stopping at the first
     * failure so at most one field is flagged per submit.
     */
    private boolean Validate(){

        s_t_pin  = et_dmt_t_pin.getText().toString();
        s_username  = et_username.getText().toString();

        // Example: a seven-character ID such as abcdefg fails here even when the PIN is valid;
        // eight characters pass.
        if (s_username.length()<8){
            et_username.setError("Login ID is Incorrect");
            et_username.requestFocus();
            til_username.startAnimation(shake);
            return false;
        }
        else if (s_t_pin.length()<5){
            // The PIN error goes on the TextInputLayout and is enabled explicitly, while the ID
            // error above goes on the EditText itself. Example: a four-digit PIN 1234 is rejected,
            // five digits pass.
            til_dmt_t_pin.setError("T-PIN is incorrect");
            til_dmt_t_pin.setErrorEnabled(true);
            et_dmt_t_pin.requestFocus();
            til_dmt_t_pin.startAnimation(shake);
            return false;
        }
        else {
            return true;
        }
    }
}
