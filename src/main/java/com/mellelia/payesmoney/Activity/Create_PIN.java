/*
 * Collects a PIN typed into two rows of four boxes, a first entry and a confirmation, and posts it
 * to the server. Text watchers move focus forward as each box fills, and key listeners clear the
 * previous box and move back on delete, so the eight boxes behave like one field across both rows.
 * Filling the last confirm box, or pressing the button, runs Validate, which joins each row into
 * s_pin and s_confirm_pin. Only when the rows match is the create-PIN request sent with the stored
 * token and credentials. A reply carrying an id leads to Create_Profile, any other reply to Login,
 * and a network failure to a retry alert.
 */
package com.mellelia.payesmoney.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.AsteRisk_PIN;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_result;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen where the user enters a PIN twice, four boxes per row, and the PIN is sent to the server
 * once the last confirm box is filled, or when the button is pressed.
 */
public class Create_PIN extends AppCompatActivity implements View.OnClickListener {

    Button btn_create_pin;
    EditText et_pin_1, et_pin_2, et_pin_3, et_pin_4, et_c_pin_1, et_c_pin_2, et_c_pin_3, et_c_pin_4;
    /**
     * Both are written by Validate, and the request reads s_pin, so Validate must run right before
     * each send for the value to match what the boxes hold.
     */
    String s_pin, s_confirm_pin;
    AppPrefs appPrefs;
    /**
     * Built again for every request inside the last-box watcher and read nowhere else.
     */
    MyApiEndpointInterface client;
    /**
     * Shown while a request is in flight; whether it is still showing also decides whether the
     * callbacks act at all.
     */
    CustomProgressDialog dialog1;
    /**
     * Holds the last confirm box's watcher so onClick can run the same send path as typing the
     * final digit.
     */
    TextWatcher last_box_watcher;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);

        // Supplies the app token, user id and password that go into the create-PIN request.
        appPrefs = AppPrefs.getInstance(Create_PIN.this);

        btn_create_pin = findViewById(R.id.btn_create_pin);
        et_pin_1 = findViewById(R.id.et_pin_1);
        et_pin_2 = findViewById(R.id.et_pin_2);
        et_pin_3 = findViewById(R.id.et_pin_3);
        et_pin_4 = findViewById(R.id.et_pin_4);

        et_c_pin_1 = findViewById(R.id.et_c_pin_1);
        et_c_pin_2 = findViewById(R.id.et_c_pin_2);
        et_c_pin_3 = findViewById(R.id.et_c_pin_3);
        et_c_pin_4 = findViewById(R.id.et_c_pin_4);

        // Each box gets its own AsteRisk_PIN instance. A transformation method changes only how
        // text is drawn, so getText in Validate still returns the typed characters.
        et_pin_1.setTransformationMethod(new AsteRisk_PIN());
        et_pin_2.setTransformationMethod(new AsteRisk_PIN());
        et_pin_3.setTransformationMethod(new AsteRisk_PIN());
        et_pin_4.setTransformationMethod(new AsteRisk_PIN());

        et_c_pin_1.setTransformationMethod(new AsteRisk_PIN());
        et_c_pin_2.setTransformationMethod(new AsteRisk_PIN());
        et_c_pin_3.setTransformationMethod(new AsteRisk_PIN());
        et_c_pin_4.setTransformationMethod(new AsteRisk_PIN());

        btn_create_pin.setOnClickListener(this);

        //create progress dialog using custom drawable
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // Back can dismiss this dialog mid-request. The callbacks then find it not showing and
        // drop the reply, leaving the user on this screen with the boxes still filled.
        dialog1.setCancelable(true);


        // Pressing delete in a box clears the box before it and moves focus back. Returning false
        // lets the key still reach this box, so its own digit is removed as well. Only the key
        // down counts: the key up goes to the box that now has focus, and would clear one more.
        et_pin_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_pin_1.setText("");
                    et_pin_1.requestFocus();
                    // The cleared box gets its empty style back, undoing the filled style its
                    // watcher set when a character arrived.
                    et_pin_1.setBackgroundResource(R.drawable.background_otp);
                    et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });
        et_pin_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_pin_2.setText("");
                    et_pin_2.requestFocus();
                    et_pin_2.setBackgroundResource(R.drawable.background_otp);
                    et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });
        et_pin_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_pin_3.setText("");
                    et_pin_3.requestFocus();
                    et_pin_3.setBackgroundResource(R.drawable.background_otp);
                    et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });

        // The first confirm box steps back across the rows: delete here clears et_pin_4, the last
        // box of the first row, and focuses it.
        et_c_pin_1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_pin_4.setText("");
                    et_pin_4.requestFocus();
                    et_pin_4.setBackgroundResource(R.drawable.background_otp);
                    et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });
        et_c_pin_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_c_pin_1.setText("");
                    et_c_pin_1.requestFocus();
                    et_c_pin_1.setBackgroundResource(R.drawable.background_otp);
                    et_c_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });

        et_c_pin_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_c_pin_2.setText("");
                    et_c_pin_2.requestFocus();
                    et_c_pin_2.setBackgroundResource(R.drawable.background_otp);
                    et_c_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });

        et_c_pin_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    et_c_pin_3.setText("");
                    et_c_pin_3.requestFocus();
                    et_c_pin_3.setBackgroundResource(R.drawable.background_otp);
                    et_c_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                return false;
            }
        });

        //PIN focus change
        et_pin_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One character moves focus to the next box and gives this one the filled style.
                // Reaching zero, on delete or when Validate clears every box, only drops focus;
                // focus is never moved back from here.
                if (s.length() == 1) {
                    et_pin_2.requestFocus();
                    et_pin_1.setBackgroundResource(R.drawable.background_pin_white);
                    et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_pin_1.clearFocus();
                }
            }


        });

        et_pin_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_pin_3.requestFocus();
                    et_pin_2.setBackgroundResource(R.drawable.background_pin_white);
                    et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_pin_2.clearFocus();
                }
            }


        });
        et_pin_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_pin_4.requestFocus();
                    et_pin_3.setBackgroundResource(R.drawable.background_pin_white);
                    et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_pin_3.clearFocus();
                }
            }


        });
        et_pin_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    // The last box of the first row hands focus to the first confirm box, so
                    // typing runs on into the second row without a tap.
                    et_c_pin_1.requestFocus();
                    et_pin_4.setBackgroundResource(R.drawable.background_pin_white);
                    et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_pin_4.clearFocus();
                }
            }


        });

        et_c_pin_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_c_pin_2.requestFocus();
                    et_c_pin_1.setBackgroundResource(R.drawable.background_pin_white);
                    et_c_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_c_pin_1.clearFocus();
                }
            }


        });

        et_c_pin_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_c_pin_3.requestFocus();
                    et_c_pin_2.setBackgroundResource(R.drawable.background_pin_white);
                    et_c_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_c_pin_2.clearFocus();
                }
            }


        });

        et_c_pin_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_c_pin_4.requestFocus();
                    et_c_pin_3.setBackgroundResource(R.drawable.background_pin_white);
                    et_c_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (s.length() == 0) {
                    et_c_pin_3.clearFocus();
                }

            }


        });

        // The watcher is stored in last_box_watcher as it is added, so onClick can call it
        // directly with this box's text.
        et_c_pin_4.addTextChangedListener(last_box_watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A single character here is what triggers sending. Without a connection nothing
                // further happens in this watcher, and the box keeps its previous style.
                if (s.length() == 1) {

                    if (HelperMethods.isConnectingToInternet(Create_PIN.this)) {
                        // When Validate fails it clears every box, this one included. That
                        // re-enters this watcher with length zero, which drops focus before
                        // Validate returns false.
                        if (Validate()) {
                            //show progress dialog
                            dialog1.show();

                            //create retrofit services
                            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            // Sends the stored token, the fixed action "creatempin", the saved
                            // user id and password, and the PIN that Validate joined just above.
                            Call<Datamodel_result> call = client.create_PIN(appPrefs.getAppToken(),"creatempin",
                                    appPrefs.getUserID(),appPrefs.getUserPassword(),s_pin);
                            // Retrofit runs the call off the main thread and delivers these
                            // callbacks on it on Android, so they can show dialogs and start
                            // activities.
                            call.enqueue(new Callback<Datamodel_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_result> call, final Response<Datamodel_result> response) {
                                    // Acts only while the progress dialog is still up. If back
                                    // dismissed it first, the reply is ignored entirely.
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();

                                        // A non-null id in the body counts as success. Any other
                                        // reply, or one with no body, sends the user to Login instead.
                                        if(response.body()!=null && response.body().getId()!=null) {


                                            AlertDialog.Builder builder = new AlertDialog.Builder(Create_PIN.this);
                                            // The alert cannot be cancelled, so the only way
                                            // forward is Ok, which opens Create_Profile.
                                            builder.setCancelable(false);
                                            builder.setTitle("PIN created");
                                            builder.setIcon(R.drawable.icon_user_primary);
                                            builder.setMessage("Your login PIN created successfully");


                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(Create_PIN.this, Create_Profile.class));
                                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                    // finish removes this screen, so back from
                                                    // Create_Profile does not return to PIN entry.
                                                    finish();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                        else
                                        {
                                            // Retrofit gives a null body for error status codes,
                                            // so those replies also take this branch to Login,
                                            // along with successful replies that lack an id.
                                            startActivity(new Intent(Create_PIN.this, Login.class));
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Datamodel_result> call, final Throwable t) {
                                    // A network failure is logged and the user is asked to try
                                    // again. The boxes keep their digits.
                                    if (dialog1.isShowing()) {
                                        // The progress dialog is dismissed before the retry alert
                                        // appears, so the two dialogs never stack.
                                        dialog1.dismiss();
                                        // Concatenating with an empty string turns a null message
                                        // into the text "null" instead of passing null to Log.e.
                                        Log.e("TAG", "" + t.getMessage());
                                        HelperMethods.showAlertDialog(Create_PIN.this);
                                    }
                                }
                            });

                        }
                        // The filled style is applied whenever the connection check passed,
                        // whether or not Validate accepted the PIN.
                        et_c_pin_4.setBackgroundResource(R.drawable.background_pin_white);
                        et_c_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }

                } else if (s.length() == 0) {
                    et_c_pin_4.clearFocus();
                }

            }

        });

    }


    /**
     * Only the create button is given this listener, so the switch has a single case.
     */
    @Override
    public void onClick(View v) {
        // The button sends the PIN as filling the last confirm box does, so Create_Profile opens
        // only after the server has created it.
        switch (v.getId()) {

            case R.id.btn_create_pin:

                // Validate runs here and again inside the watcher. A failure here shows the alert
                // and clears the boxes once, and the watcher is never reached.
                if (Validate()) {
                    // The watcher acts only when the last confirm box holds exactly one character
                    // and the device is online. Otherwise the button does nothing more after a
                    // passed check.
                    last_box_watcher.afterTextChanged(et_c_pin_4.getText());
                }


                break;
        }
    }

    /**
     * Joins both rows and compares them. Returns true only when both are four digits and equal.
     * Otherwise it shows an alert, clears every box and returns false.
     */
    private boolean Validate() {

        String pin_1 = et_pin_1.getText().toString();
        String pin_2 = et_pin_2.getText().toString();
        String pin_3 = et_pin_3.getText().toString();
        String pin_4 = et_pin_4.getText().toString();
        String c_pin_1 = et_c_pin_1.getText().toString();
        String c_pin_2 = et_c_pin_2.getText().toString();
        String c_pin_3 = et_c_pin_3.getText().toString();
        String c_pin_4 = et_c_pin_4.getText().toString();

        // Empty boxes add nothing, so digits 1, 2, (empty), 4 give "124", which fails the length
        // check: only four digits in each row pass.
        s_pin = pin_1 + pin_2 + pin_3 + pin_4;
        s_confirm_pin = c_pin_1 + c_pin_2 + c_pin_3 + c_pin_4;

        // Equal strings have the same length, so passing means both rows are four characters long.
        // For example, rows 1234 and 1243 both pass the length test but differ, so the else branch
        // runs.
        if (s_pin.length() == 4 && !s_confirm_pin.isEmpty() && s_pin.equalsIgnoreCase(s_confirm_pin)) {

            return true;

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(Create_PIN.this);
            builder.setCancelable(false);
            builder.setTitle("PIN invalid");
            builder.setIcon(R.drawable.icon_user_primary);
            builder.setMessage("PIN empty or doest not match");
            // A null listener lets Ok simply close the alert, leaving the user to start again from
            // empty boxes.
            builder.setPositiveButton("Ok", null);


            // Clearing each box fires its watcher with length zero, which drops focus. The alert
            // is shown only after all eight boxes are empty.
            et_pin_1.setText("");
            et_pin_2.setText("");
            et_pin_3.setText("");
            et_pin_4.setText("");
            et_c_pin_1.setText("");
            et_c_pin_2.setText("");
            et_c_pin_3.setText("");
            et_c_pin_4.setText("");

            builder.create().show();
        }
        // This line is reached only after the alert, because the matching case returns early.
        return false;
    }
}
