/*
 * Runs a screen where a logged-in user changes their transaction PIN by entering the old T-PIN, a
 * new T-PIN and their M-PIN. onCreate binds the views and builds the API client, progress dialog
 * and shake animation. The submit listener checks connectivity, then calls Validate, which copies
 * the three inputs into fields and checks their minimum lengths. Only after that does it send the
 * change request with Retrofit. The callback branches on the response id: "Y" shows the message,
 * clears preferences and returns to Login; "N" shows the message and stays on this screen; any
 * other reply or a network failure offers only to close the whole task.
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

public class Change_TPin extends Activity {
    /**
     * These are filled by Validate just before the request is built, so the request always carries
     * the text as it was at the moment of the last submit.
     */
    String s_old_password, s_new_password, s_m_pin;
    Animation shake;
    EditText et_password, et_c_password, et_dmt_m_pin;
    TextInputLayout til_password, til_c_password, til_dmt_t_pin;
    TextView tv_header_name;
    ImageView iv_back;
    Button btn_submit;
    AppPrefs appPrefs;
    /**
     * This dialog is shown while the request is pending, and its visibility also decides whether a
     * late response is handled at all.
     */
    CustomProgressDialog dialog1;
    MyApiEndpointInterface client;
    /**
     * This holds the last response body, which is read by the branches in onResponse.
     */
    Datamodel_forgot datamodel_forgot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_tpin);
        // Prevent screenshots and screen recording of the PIN screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_header_name.setText("Change T PIN ");
        iv_back = findViewById(R.id.iv_back);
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
        et_dmt_m_pin = findViewById(R.id.et_dmt_m_pin);

        btn_submit = findViewById(R.id.btn_submit);
        // This animation is played on whichever input layout fails validation.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        appPrefs = AppPrefs.getInstance(this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // Because the dialog is cancelable, a user can dismiss it. If they do, the isShowing check
        // in onResponse is false and the server's reply is silently dropped.
        dialog1.setCancelable(true);

        // Each of these watchers clears its layout's error as soon as the text changes, so a stale
        // message from Validate disappears on the first keystroke.
        et_password.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                til_password.setErrorEnabled(false);
            }
        });

        et_c_password.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                til_c_password.setErrorEnabled(false);
            }
        });

        et_dmt_m_pin.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                til_dmt_t_pin.setErrorEnabled(false);
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check comes first, so an offline user sees the no-connection
                // dialog and no field errors.
                if (HelperMethods.isConnectingToInternet(Change_TPin.this)) {
                    if (Validate()) {
                        dialog1.show();
                        // The arguments are passed in this order: token, the literal "cpass", user
                        // id, new PIN, old PIN, M-PIN and the literal "T". The values come from
                        // the fields Validate just set, so Validate must run before this line.
                        Call<Datamodel_forgot> call = client.change_PassPin(appPrefs.getAppToken(), "cpass", appPrefs.getUserID(), s_new_password, s_old_password, s_m_pin, "T");
                        call.enqueue(new Callback<Datamodel_forgot>() {
                            @Override
                            public void onResponse(Call<Datamodel_forgot> call, Response<Datamodel_forgot> response) {

                                // A response is handled only if the progress dialog is still up. A
                                // cancelled dialog means nothing is shown and the reply is
                                // discarded.
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    datamodel_forgot = response.body();
                                    // The comparison ignores case, so "y" also counts as success.
                                    // The null check covers an error HTTP status, where Retrofit
                                    // gives no body.
                                    if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("Y")) {

                                        final AlertDialog.Builder builder = new AlertDialog.Builder(Change_TPin.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Successful");
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage(datamodel_forgot.getResult());
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Login is started before the preferences are
                                                // cleared and this screen is finished, so the user
                                                // must sign in again with a fresh session after the
                                                // PIN change.
                                                startActivity(new Intent(Change_TPin.this, Login.class));
                                                appPrefs.clearPref();
                                                finish();
                                            }
                                        });
                                        builder.create().show();
                                    } else if (datamodel_forgot != null && datamodel_forgot.getId().equalsIgnoreCase("N")) {
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(Change_TPin.this);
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
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(Change_TPin.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Something wrong !!");
                                        builder.setIcon(R.drawable.icon_user_primary);
                                        builder.setMessage("Please restart your application");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // finishAffinity closes this activity and all
                                                // activities below it in the same task, which
                                                // effectively exits the app.
                                                finishAffinity();

                                            }
                                        });
                                        builder.create().show();
                                    }
                                }


                            }

                            @Override
                            public void onFailure(Call<Datamodel_forgot> call, Throwable t) {
                                // A transport failure, such as a timeout or no route to the
                                // server, ends the same way as an unknown reply. Its message is
                                // logged before the dialog is shown.
                                dialog1.dismiss();
                                Log.e("Tag", "" + t.getLocalizedMessage());
                                final AlertDialog.Builder builder = new AlertDialog.Builder(Change_TPin.this);
                                builder.setCancelable(false);
                                builder.setTitle("Something wrong !!");
                                builder.setIcon(R.drawable.icon_user_primary);
                                builder.setMessage("Please restart your application");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAffinity();

                                    }
                                });
                                builder.create().show();
                            }
                        });
                    }
                } else {
                    HelperMethods.showNoConnDialog(Change_TPin.this);
                }
            }
        });

    }


    /**
     * Validate returns false at the first failing field, so at most one error shows at a time, and
     * it focuses and shakes that field. Only minimum lengths are checked: for example, an old PIN
     * of "12345" (length 5) fails, while "1234567" passes. The new PIN is taken from
     * et_c_password.
     */
    private boolean Validate() {
        s_old_password = et_password.getText().toString();
        s_new_password = et_c_password.getText().toString();
        s_m_pin = et_dmt_m_pin.getText().toString();


        // The old T-PIN needs at least 6 characters and the new one the same. The M-PIN only needs
        // at least 4.
        if (s_old_password.length() < 6) {
            til_password.setError("enter old 6 digit T PIN correct");
            et_password.requestFocus();
            til_password.startAnimation(shake);
            til_password.setErrorEnabled(true);
            return false;
        } else if (s_new_password.length() < 6) {
            til_c_password.setError(" enter new 6 digit T-PIN ");
            et_c_password.requestFocus();
            til_c_password.startAnimation(shake);
            til_c_password.setErrorEnabled(true);
            return false;
        } else if (s_m_pin.length() < 4) {
            til_dmt_t_pin.setError("M-PIN is incorrect");
            til_dmt_t_pin.setErrorEnabled(true);
            et_dmt_m_pin.requestFocus();
            til_dmt_t_pin.startAnimation(shake);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The body is empty, so a system back press never leaves this screen. The iv_back arrow is the
     * only way out besides the dialogs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * For the back key a toast is shown. Returning false for every key reports the event as not
     * consumed, and super is never called here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), "back button not working", Toast.LENGTH_LONG).show();
        }
        return false;
    }
}
