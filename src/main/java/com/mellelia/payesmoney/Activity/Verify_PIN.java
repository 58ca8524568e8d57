/*
 * Shows a four-box PIN screen for a user who is already signed in and moves focus from box to box
 * as digits are typed. When the fourth box gets a character, the four digits are joined and posted
 * with the stored token, user ID, password and the last known coordinates. A reply whose id is
 * "N", or a reply with no body, shows an error and empties the boxes. Any other id copies the
 * returned profile fields into AppPrefs and opens MainActivity. The coordinates come from a
 * GoogleApiClient that is connected in onStart and disconnected in onStop, and its onConnected
 * callback fills s_latitude and s_longitude; these stay null until a location is read. Logout
 * clears the prefs and returns to Login, and "forgot PIN" opens Forgot_password with page type
 * "M".
 */
package com.mellelia.payesmoney.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.AsteRisk_PIN;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_result;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also its own connection and connection-failure listener for the location client,
 * so Google Play services reports back to onConnected, onConnectionSuspended and
 * onConnectionFailed in this class.
 */
public class Verify_PIN extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds the token, user ID and password that are sent with the PIN, and receives every profile
     * field written after a successful check.
     */
    AppPrefs appPrefs;
    TextView tv_logout;
    /**
     * Retrofit service, created in onCreate and created again right before each verify call.
     */
    MyApiEndpointInterface client;
    public DBHelper dbHelper;
    Operator_DAO operator_dao;
    TextView tv_forgot_pin, tv_company_name;
    TextView tv_username;
    /**
     * Only Validate_pin writes these fields. Validate declares local variables with the same
     * names, which hide them.
     */
    String s_pin_1 = "", s_pin_2 = "", s_pin_3 = "", s_pin_4 = "";
    /**
     * Progress dialog shown while the verify request runs. Both callbacks act only while it is
     * still showing.
     */
    CustomProgressDialog dialog1;
    EditText et_pin_1, et_pin_2, et_pin_3, et_pin_4;
    /**
     * The four box texts joined in order by Validate, for example "1","2","3","4" gives "1234".
     * The verify call reads it.
     */
    String s_pin;
    /**
     * Both are null until getMyLocation reads a non-null last location. They are passed to the
     * verify call as they are at that moment.
     */
    String s_latitude, s_longitude;
    /**
     * Request code for the location permission prompt. onRequestPermissionsResult matches on this
     * value.
     */
    static final int MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    Location mLastLocation;
    /**
     * Built once in onCreate. onStart, onStop and onDestroy all use it directly, so it has to
     * exist before onStart runs.
     */
    GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pin);
        // Opens the soft keyboard as the screen appears, so digits can be typed without tapping a
        // box first.
        showKeyboard(Verify_PIN.this);
        appPrefs = AppPrefs.getInstance(Verify_PIN.this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        operator_dao = Operator_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        tv_username = findViewById(R.id.tv_username);
        // The header shows the stored user ID. After a successful check, that value is replaced by
        // the refer ID from the reply.
        tv_username.setText(appPrefs.getUserID());
        tv_forgot_pin = findViewById(R.id.tv_forgot_pin);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_logout = findViewById(R.id.tv_logout);
        // The company name string resource may hold HTML markup, and Html.fromHtml renders it as
        // styled text.
        tv_company_name.setText(Html.fromHtml(Verify_PIN.this.getString(R.string.s_splash_company_name)));
        // The null check keeps an existing client from being rebuilt. The builder adds the
        // location API and registers this activity for both callback types.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        try {
            View.OnClickListener oclBtnOpenPopup = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        getMyLocation();
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_pin_1 = findViewById(R.id.et_pin_1);
        et_pin_2 = findViewById(R.id.et_pin_2);
        et_pin_3 = findViewById(R.id.et_pin_3);
        et_pin_4 = findViewById(R.id.et_pin_4);
        // Each box draws its text through an AsteRisk_PIN transformation method. This changes only
        // what is displayed; getText, which Validate reads, still returns the typed characters.
        et_pin_1.setTransformationMethod(new AsteRisk_PIN());
        et_pin_2.setTransformationMethod(new AsteRisk_PIN());
        et_pin_3.setTransformationMethod(new AsteRisk_PIN());
        et_pin_4.setTransformationMethod(new AsteRisk_PIN());
        et_pin_2.setClickable(false);
        et_pin_3.setClickable(false);
        et_pin_4.setClickable(false);
        // Logout first toggles the soft keyboard, which hides it if it is showing, and then asks
        // for confirmation in a dialog that can't be dismissed by tapping outside it.
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) Verify_PIN.this.getSystemService(Verify_PIN.this.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                final AlertDialog.Builder builder = new AlertDialog.Builder(Verify_PIN.this);
                builder.setCancelable(false);
                builder.setTitle("Log Out");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setMessage("want to logout the application..!!!");
                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The prefs are cleared before Login starts, so Login sees no stored user,
                        // password or token.
                        appPrefs.clearPref();
                        startActivity(new Intent(Verify_PIN.this, Login.class));
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back from Login can't return to a signed-in screen.
                        finishAffinity();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Create the Alert dialog
                AlertDialog alertDialog = builder.create();
                // Show the Alert Dialog box
                alertDialog.show();
            }
        });
        // A tap on box 1 empties all four boxes and gives them back the outline background and
        // primary text color. Setting each box to "" also runs its TextWatcher with a length of 0.
        et_pin_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_pin_1.requestFocus();
                et_pin_1.setText("");
                et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_2.setText("");
                et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_3.setText("");
                et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_4.setText("");
                et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Box 2 repeats the same full reset as box 1, so a tap on any box restarts the entry from
        // an empty PIN.
        et_pin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_pin_1.requestFocus();
                et_pin_1.setText("");
                et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_2.setText("");
                et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_3.setText("");
                et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_4.setText("");
                et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Box 3 runs the same reset of all four boxes.
        et_pin_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_pin_1.requestFocus();
                et_pin_1.setText("");
                et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_2.setText("");
                et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_3.setText("");
                et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_4.setText("");
                et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Box 4 runs the same reset of all four boxes.
        et_pin_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_pin_1.requestFocus();
                et_pin_1.setText("");
                et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_2.setText("");
                et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_3.setText("");
                et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
                et_pin_4.setText("");
                et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        dialog1 = new CustomProgressDialog(Verify_PIN.this, R.drawable.custom_progress_bar_layout);
        // The dialog is cancelable. If the user cancels it, isShowing is false when the reply
        // arrives, and both callbacks skip all of their work.
        dialog1.setCancelable(true);
        tv_forgot_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Verify_PIN.this, Forgot_password.class);
                // Page type "M" is passed to Forgot_password, which decides how to use it.
                intent.putExtra("s_page_type", "M");
                startActivity(intent);
            }
        });
        // Box 1 watcher: when exactly one character is present, for example after typing "5",
        // focus moves to box 2 and box 1 gets the filled background with white text. When the box
        // is emptied, box 1 loses focus.
        et_pin_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    et_pin_2.requestFocus();
                    et_pin_1.setBackgroundResource(R.drawable.background_pin_fill);
                    et_pin_1.setTextColor(getResources().getColor(R.color.color_white));
                } else if (s.length() == 0) {
                    et_pin_1.clearFocus();
                }
            }
        });
        // Box 2 works the same way: one character moves focus to box 3 and fills box 2's
        // background.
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
                    et_pin_2.setBackgroundResource(R.drawable.background_pin_fill);
                    et_pin_2.setTextColor(getResources().getColor(R.color.color_white));
                } else if (s.length() == 0) {
                    et_pin_2.clearFocus();
                }
            }
        });
        // Box 3 works the same way: one character moves focus to box 4.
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
                    et_pin_3.setBackgroundResource(R.drawable.background_pin_fill);
                    et_pin_3.setTextColor(getResources().getColor(R.color.color_white));
                } else if (s.length() == 0) {
                    et_pin_3.clearFocus();
                }
            }
        });
        // Box 4 is where the chain ends. When it gets one character, the PIN check and the network
        // request start from here.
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
                    // Validate joins the four boxes into s_pin and returns false if any box is
                    // empty. For example, "1","","3","4" shows the "PIN invalid" dialog, and
                    // nothing is sent.
                    if (Validate()) {
                        et_pin_4.setBackgroundResource(R.drawable.background_pin_fill);
                        et_pin_4.setTextColor(getResources().getColor(R.color.color_white));
                        // Without a connection, the request is not built and a no-connection
                        // dialog is shown instead.
                        if (HelperMethods.isConnectingToInternet(Verify_PIN.this)) {
                            // Keeps the soft keyboard hidden while the request is running.
                            Verify_PIN.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                            dialog1.show();
                            Verify_PIN.this.client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                            // Sends the token, the fixed action "verifypins", the stored user ID
                            // and password, the joined PIN and the coordinates. The coordinates
                            // are still null if no location has been read yet.
                            Call<Datamodel_result> call = client.verify_PIN(appPrefs.getAppToken(),
                                    "verifypins", appPrefs.getUserID(), appPrefs.getUserPassword(), s_pin, s_latitude, s_longitude);
                            // enqueue runs the request in the background. Retrofit on Android
                            // delivers onResponse and onFailure on the main thread, so these
                            // callbacks can touch views directly.
                            call.enqueue(new Callback<Datamodel_result>() {
                                @Override
                                public void onResponse(Call<Datamodel_result> call, final Response<Datamodel_result> response) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Datamodel_result datamodel_result = response.body();
                                        // an empty or failed response is treated like a wrong PIN
                                        String s_id = datamodel_result != null ? datamodel_result.getId() : null;
                                        if (s_id != null) {
                                            // The server marks a wrong PIN with an id of "N",
                                            // compared without regard to case.
                                            if (s_id.equalsIgnoreCase("N")) {
                                                final AlertDialog.Builder builder = new AlertDialog.Builder(Verify_PIN.this);
                                                builder.setCancelable(false);
                                                builder.setTitle("PIN Error");
                                                builder.setIcon(R.drawable.ic_logo_rs_50);
                                                builder.setMessage("PIN Credentials wrong ");
                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // Dismisses the error and empties all four boxes, so
                                                        // the user can type the PIN again from the start.
                                                        dialogInterface.dismiss();
                                                        et_pin_1.requestFocus();
                                                        et_pin_1.setText("");
                                                        et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                        et_pin_1.setTextColor(getResources().getColor(R.color.color_white));
                                                        et_pin_2.setText("");
                                                        et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                        et_pin_2.setTextColor(getResources().getColor(R.color.color_white));
                                                        et_pin_3.setText("");
                                                        et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                        et_pin_3.setTextColor(getResources().getColor(R.color.color_white));
                                                        et_pin_4.setText("");
                                                        et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                        et_pin_4.setTextColor(getResources().getColor(R.color.color_white));
                                                        // Box 1 is made focusable in touch mode before focus
                                                        // is requested, so it can take focus while the user
                                                        // is touching the screen.
                                                        et_pin_1.setFocusableInTouchMode(true);
                                                        et_pin_1.requestFocus();
                                                    }
                                                });
                                                builder.create().show();
                                            } else {
                                                try {
                                                    // Any id other than "N" counts as success. From here
                                                    // on, getUserID returns the refer ID, including for
                                                    // the header and the next PIN check.
                                                    appPrefs.setUserID(datamodel_result.getReferId());
                                                    appPrefs.setWALLET_AMOUNT(datamodel_result.getWalletBalance());
                                                    appPrefs.setEMAIL_ID(datamodel_result.getEmail());
                                                    appPrefs.setISUSER_ACTIVE(datamodel_result.getIsUserActive());
                                                    appPrefs.setIsPASS_CHANGE(datamodel_result.getIsPassChange());
                                                    appPrefs.setDISTRIBUTOR_ID(datamodel_result.getDistributorID());
                                                    appPrefs.setDISTRIBUTOR_NAME(datamodel_result.getDistributorName());
                                                    appPrefs.setAEPS_WALLET_AMOUNT(datamodel_result.getAEPSBalance());
                                                    appPrefs.setMOBILE_No(datamodel_result.getMobile());
                                                    appPrefs.setCOMPANY_NAME(datamodel_result.getCompany());
                                                    appPrefs.setSHOP_NAME(datamodel_result.getShopName());
                                                    appPrefs.setPAN_CARD(datamodel_result.getPanCard());
                                                    appPrefs.setADHAAR_CARD(datamodel_result.getAdhaarCard());
                                                    appPrefs.setIsDmtActive(datamodel_result.getIsDmtActive());
                                                    appPrefs.setIsAepsActive(datamodel_result.getIsAepsActive());
                                                    appPrefs.setDmtMessage(datamodel_result.getDmtMessage());
                                                    appPrefs.setAepsMessage(datamodel_result.getAepsMessage());
                                                    appPrefs.setMessage(datamodel_result.getMessage());
                                                    appPrefs.setImage(datamodel_result.getImage());
                                                    appPrefs.setTICKER(datamodel_result.getTicker());
                                                    appPrefs.setUPI_ID(datamodel_result.getUpiid());
                                                    final AlertDialog.Builder builder = new AlertDialog.Builder(Verify_PIN.this);
                                                    builder.setCancelable(false);
                                                    builder.setTitle("PIN Verified");
                                                    builder.setIcon(R.drawable.ic_logo_rs_50);
                                                    builder.setMessage("PIN verified successfully");
                                                    // Opens the main screen with a slide animation.
                                                    // finish removes this screen, so Back from
                                                    // MainActivity does not return to the PIN entry.
                                                    startActivity(new Intent(Verify_PIN.this, MainActivity.class));
                                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                    finish();
                                                    builder.create().show();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            // A null id, which comes from a missing body or an
                                            // unsuccessful HTTP status, is handled exactly like an
                                            // "N" reply.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(Verify_PIN.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("PIN Error");
                                            builder.setIcon(R.drawable.ic_logo_rs_50);
                                            builder.setMessage("PIN Credentials wrong ");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    et_pin_1.requestFocus();
                                                    et_pin_1.setText("");
                                                    et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                    et_pin_1.setTextColor(getResources().getColor(R.color.color_white));
                                                    et_pin_2.setText("");
                                                    et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                    et_pin_2.setTextColor(getResources().getColor(R.color.color_white));
                                                    et_pin_3.setText("");
                                                    et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                    et_pin_3.setTextColor(getResources().getColor(R.color.color_white));
                                                    et_pin_4.setText("");
                                                    et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
                                                    et_pin_4.setTextColor(getResources().getColor(R.color.color_white));
                                                    et_pin_1.setFocusableInTouchMode(true);
                                                    et_pin_1.requestFocus();
                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Datamodel_result> call, Throwable t) {
                                    if (dialog1.isShowing()) {
                                        dialog1.dismiss();
                                        Log.e("TAG", "" + t.getMessage());
                                        HelperMethods.showAlertDialog(Verify_PIN.this);
                                    }
                                }
                            });
                        } else {
                            HelperMethods.showNoConnDialog(Verify_PIN.this);
                        }
                    } else if (s.length() == 0) {
                        // When box 4 is emptied, for example by a reset, it loses focus.
                        et_pin_4.clearFocus();
                    }
                }
            }
        });
        // DEL pressed in box 2 empties box 1 and moves focus back to it. Returning false lets box
        // 2 handle the key as well. The listener runs on both the down and up events of a press,
        // and running it a second time leaves the same state.
        et_pin_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    et_pin_1.setText("");
                    et_pin_1.requestFocus();
                    et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
                    et_pin_1.setTextColor(getResources().getColor(R.color.color_white));
                }
                return false;
            }
        });
        // DEL pressed in box 3 empties box 2 and moves focus back to it, in the same way.
        et_pin_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    et_pin_2.setText("");
                    et_pin_2.requestFocus();
                    et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
                    et_pin_2.setTextColor(getResources().getColor(R.color.color_white));
                }
                return false;
            }
        });
        // DEL pressed in box 4 empties box 3 and moves focus back to it, in the same way.
        et_pin_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    et_pin_3.setText("");
                    et_pin_3.requestFocus();
                    et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
                    et_pin_3.setTextColor(getResources().getColor(R.color.color_white));
                }
                return false;
            }
        });
    }

    /**
     * Called from box 4's watcher, so box 4 is never empty here. A false result therefore means
     * one of boxes 1 to 3 is empty.
     */
    private boolean Validate() {
        String s_pin_1 = et_pin_1.getText().toString();
        String s_pin_2 = et_pin_2.getText().toString();
        String s_pin_3 = et_pin_3.getText().toString();
        String s_pin_4 = et_pin_4.getText().toString();
        // s_pin is set before the empty check, so after a false result it holds the partial value,
        // for example "1" + "" + "3" + "4" = "134".
        s_pin = s_pin_1 + s_pin_2 + s_pin_3 + s_pin_4;
        if (s_pin_1.isEmpty() || s_pin_2.isEmpty() || s_pin_3.isEmpty() || s_pin_4.isEmpty()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(Verify_PIN.this);
            builder.setCancelable(false);
            builder.setTitle("PIN invalid");
            builder.setIcon(R.drawable.icon_user_primary);
            builder.setMessage("PIN empty or doest not match");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    et_pin_1.requestFocus();
                }
            });
            // Each setText("") runs that box's watcher with a length of 0, which clears the box's
            // focus. The dialog's OK button then moves focus back to box 1.
            et_pin_1.setText("");
            et_pin_2.setText("");
            et_pin_3.setText("");
            et_pin_4.setText("");
            builder.create().show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * toggleSoftInput flips the keyboard state. It shows the keyboard (forced) when it is hidden
     * and hides it when it is showing.
     */
    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, for example after returning from
        // Forgot_password, so typing starts in box 1.
        et_pin_1.setFocusableInTouchMode(true);
        et_pin_1.requestFocus();
    }

    /**
     * Checks the boxes in order and stops at the first empty one. It focuses that box and empties
     * it and every box after it, then returns false. For example, "1","","3","4" empties boxes 2
     * to 4 and focuses box 2. It returns true only when all four boxes hold text.
     */
    private boolean Validate_pin() {
        s_pin_1 = et_pin_1.getText().toString();
        s_pin_2 = et_pin_2.getText().toString();
        s_pin_3 = et_pin_3.getText().toString();
        s_pin_4 = et_pin_4.getText().toString();
        if (s_pin_1.isEmpty() || s_pin_1.equalsIgnoreCase("")) {
            et_pin_1.requestFocus();
            et_pin_1.setText("");
            et_pin_1.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_1.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_2.setText("");
            et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_3.setText("");
            et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_4.setText("");
            et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            return false;
        } else if (s_pin_2.isEmpty() || s_pin_2.equalsIgnoreCase("")) {
            et_pin_2.requestFocus();
            et_pin_2.setText("");
            et_pin_2.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_2.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_3.setText("");
            et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_4.setText("");
            et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            return false;
        } else if (s_pin_3.isEmpty() || s_pin_3.equalsIgnoreCase("")) {
            et_pin_3.requestFocus();
            et_pin_3.setText("");
            et_pin_3.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_3.setTextColor(getResources().getColor(R.color.colorPrimary));
            et_pin_4.setText("");
            et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            return false;
        } else if (s_pin_4.isEmpty() || s_pin_4.equalsIgnoreCase("")) {
            et_pin_4.requestFocus();
            et_pin_4.setText("");
            et_pin_4.setBackgroundResource(R.drawable.stroke_primary_dmt);
            et_pin_4.setTextColor(getResources().getColor(R.color.colorPrimary));
            return false;
        } else {
            return true;
        }
    }

    private void getMyLocation() {
        // Asks for permission only when neither fine nor coarse location is granted. If only
        // coarse is granted, it reads the location without asking. The prompt asks for fine
        // location only.
        if (ActivityCompat.checkSelfPermission(Verify_PIN.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Verify_PIN.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // if not, then request for permission
            ActivityCompat.requestPermissions(Verify_PIN.this, new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            // Returns without reading a location. onRequestPermissionsResult calls this method
            // again if the user grants the permission.
            return;
        } else {
            // if we have the permisions, then get the location
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    mGoogleApiClient);
            // getLastLocation can return null, for example when the device has no recent fix. In
            // that case the coordinates keep whatever values they had.
            if (mLastLocation != null) {
                try {
                    this.s_latitude = String.valueOf(mLastLocation.getLatitude());
                    this.s_longitude = String.valueOf(mLastLocation.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logs any exception thrown while turning the coordinates into strings.
                    Log.e("taG", e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the location request code is handled. Any other code falls through and nothing
        // happens.
        switch (requestCode) {
            case Verify_PIN.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // we have the permission
                    Toast.makeText(Verify_PIN.this, "permission was granted, :)", Toast.LENGTH_LONG).show();
                    // After the permission is granted, the location read is tried again. Without
                    // this, the coordinates stay null until the next onConnected.
                    getMyLocation();
                } else {
                    // permission denied
                    Toast.makeText(Verify_PIN.this, "permission denied, ...:(",  Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onStart() {
        // connect starts an asynchronous connection. onConnected, or onConnectionFailed, is called
        // later.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnects while the screen is not visible. Coordinates that were already read are
        // kept.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // This is the usual path that fills the coordinates, and it can also open the permission
        // prompt.
        getMyLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Shows the suspension cause code from Play services as a toast.
        Toast.makeText(Verify_PIN.this, "onConnectionSuspended: " + String.valueOf(i),
                Toast.LENGTH_LONG).show();
    }

    /**
     * A failed connection does nothing. The coordinates keep their current values, which may be
     * null.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onDestroy() {
        Log.i("Constraints", "Service destroyed!");
        // Disconnects again as the activity is destroyed. The log tag and message are fixed text.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }
}
