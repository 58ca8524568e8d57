/*
 * Lets a signed-in user change the M PIN by checking three fields on the device and then sending
 * one change_PassPin request with the token and user id from AppPrefs. The submit handler checks
 * connectivity first and then calls Validate. Validate stores the field texts into the s_ fields
 * that the request uses, so it must run before the call is built. The reply's id selects a
 * success, refusal or restart dialog, and success moves on to Verify_PIN. The back key is
 * consumed, so only the header arrow or a dialog leaves the screen.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_forgot;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Change_MPin extends Activity {

    TextView tv_header_name;
    ImageView iv_back;
    TextInputLayout til_c_password, til_password, til_dmt_t_pin;
    EditText et_password, et_c_password, et_dmt_t_pin;
    Animation shake;
    Button btn_submit;
    Datamodel_forgot datamodel_forgot;
    /**
     * These are set only by Validate: the old PIN from et_password, the new PIN from et_c_password
     * and the T-PIN from et_dmt_t_pin. The password-style names are reused for PIN values.
     */
    String s_old_password, s_new_password, s_t_pin;
    AppPrefs appPrefs;
    MyApiEndpointInterface client;
    CustomProgressDialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mpin);
        // FLAG_SECURE blocks screenshots and blanks this window in the recent-apps list while PINs
        // are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_header_name.setText("Change M PIN ");

        iv_back = findViewById(R.id.iv_back);
        // The arrow finishes the activity directly. The back-key overrides at the end do not close
        // the screen, so this is the ordinary way out.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        til_password = findViewById(R.id.til_password);
        til_c_password = findViewById(R.id.til_c_password);
        til_dmt_t_pin = findViewById(R.id.til_dmt_t_pin);

        et_password = findViewById(R.id.et_password);
        et_c_password = findViewById(R.id.et_c_password);
        et_dmt_t_pin = findViewById(R.id.et_dmt_t_pin);

        btn_submit = findViewById(R.id.btn_submit);

        shake = AnimationUtils.loadAnimation(Change_MPin.this, R.anim.shake);

        appPrefs = AppPrefs.getInstance(Change_MPin.this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        dialog1 = new CustomProgressDialog(Change_MPin.this, R.drawable.custom_progress_bar_layout);
        // The progress dialog is cancelable; if the user dismisses it early, onResponse sees it is
        // not showing and discards the reply.
        dialog1.setCancelable(true);

        // Each watcher clears only its own field's error after any edit, so the message Validate
        // set disappears once the user starts correcting that field.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_password.setErrorEnabled(false);
            }
        });
        et_c_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_c_password.setErrorEnabled(false);
            }
        });
        et_dmt_t_pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                til_dmt_t_pin.setErrorEnabled(false);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no connection, the no-connection dialog is shown and Validate is not
                // called, so stale error messages stay as they were.
                if (HelperMethods.isConnectingToInternet(Change_MPin.this)) {
                    if (Validate()) {

                        dialog1.show();

                        // The arguments are token, "cpass", user id, new PIN, old PIN, T-PIN and
                        // "M". ChangePassword builds the same call and differs only in sending "P"
                        // last.
                        Call<Datamodel_forgot> changePin = client.change_PassPin(appPrefs.getAppToken(), "cpass", appPrefs.getUserID(), s_new_password, s_old_password, s_t_pin, "M");
                        changePin.enqueue(new Callback<Datamodel_forgot>() {
                            @Override
                            public void onResponse(Call<Datamodel_forgot> call, Response<Datamodel_forgot> response) {

                                // A reply that arrives after the progress dialog was cancelled is
                                // dropped entirely, so no alert reports what the server did.
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    datamodel_forgot = response.body();

                                    // "Y" and "N" are matched ignoring case; a missing body or any
                                    // other id goes to the restart dialog.
                                    if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("Y")) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(Change_MPin.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Successful");
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage(datamodel_forgot.getResult());
                                        // On success, Ok opens Verify_PIN and finishes this
                                        // screen. Unlike the password change, stored preferences
                                        // are left untouched, so the session stays signed in.
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startActivity(new Intent(Change_MPin.this, Verify_PIN.class));
                                                finish();
                                            }
                                        });
                                        builder.create().show();

                                    } else if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("N")) {

                                        // On a refusal, the fixed title "Failed to change" is
                                        // shown with the server's result text as the message. Ok
                                        // just closes the alert, and the fields keep their values
                                        // for retrying.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(Change_MPin.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Failed to change");
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage(datamodel_forgot.getResult());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();

                                    } else {

                                        // A null body or any other id lands here. Ok calls
                                        // finishAffinity, closing this activity and the ones below
                                        // it in the task with the same affinity.
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(Change_MPin.this);
                                        builder1.setCancelable(false);
                                        builder1.setTitle("Something wrong !!");
                                        builder1.setIcon(R.drawable.icon_user_primary);
                                        builder1.setMessage("Please restart your application");
                                        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finishAffinity();
                                            }
                                        });
                                        builder1.create().show();
                                    }

                                }

                            }

                            @Override
                            public void onFailure(Call<Datamodel_forgot> call, Throwable t) {

                                // Failures from the network or from converting the reply land
                                // here. The progress dialog is dismissed with no isShowing check,
                                // so this alert shows even if the user had cancelled the progress
                                // dialog.
                                dialog1.dismiss();

                                // The empty-string prefix makes a null message log as "null"
                                // rather than passing null to Log.e.
                                Log.e("Tag", "" + t.getLocalizedMessage());
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(Change_MPin.this);
                                builder1.setCancelable(false);
                                builder1.setTitle("Something wrong !!");
                                builder1.setIcon(R.drawable.icon_user_primary);
                                builder1.setMessage("Please restart your application");
                                builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();
                                    }
                                });
                                builder1.create().show();

                            }
                        });

                    }
                }else {
                    HelperMethods.showNoConnDialog(Change_MPin.this);
                }

            }
        });

    }

    /**
     * Copies the three fields into the s_ fields, then checks lengths in order and reports only
     * the first failure: old PIN at least 4, new PIN at least 4, T-PIN at least 6. Only minimum
     * lengths are tested, so a new PIN of "12345" passes despite the "4 digit" hint, while "123"
     * fails with focus and a shake on that field. No check rejects a new PIN equal to the old one.
     */
    private boolean Validate() {

        s_old_password = et_password.getText().toString();
        s_new_password = et_c_password.getText().toString();
        s_t_pin = et_dmt_t_pin.getText().toString();

        if (s_old_password.length() < 4) {
            til_password.setError("enter old PIN correct");
            et_password.requestFocus();
            til_password.startAnimation(shake);
            til_password.setErrorEnabled(true);
            return false;
        }
        if (s_new_password.length() < 4) {
            til_c_password.setError(" enter new 4 digit pin");
            et_c_password.requestFocus();
            til_c_password.startAnimation(shake);
            til_c_password.setErrorEnabled(true);
            return false;
        }
        if (s_t_pin.length() < 6) {
            til_dmt_t_pin.setError("T-PIN is incorrect");
            til_dmt_t_pin.setErrorEnabled(true);
            et_dmt_t_pin.requestFocus();
            til_dmt_t_pin.startAnimation(shake);
            return false;
        }
        return true;
    }

    /**
     * Pressing back shows a toast and nothing more. The method returns false for every key, and
     * with the empty onBackPressed below, back does not finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Toast.makeText(getApplicationContext(), "back button not working", Toast.LENGTH_LONG).show();
        }
        return false;
    }
    /**
     * This empty override replaces the default finish on back, so leaving requires the header
     * arrow or a reply dialog.
     */
    @Override
    public void onBackPressed() {
        return;
    }

}
