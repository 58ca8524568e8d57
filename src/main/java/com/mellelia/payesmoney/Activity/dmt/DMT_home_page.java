/*
 * Looks up a money-transfer remitter by a ten-digit mobile number and then shows that remitter's
 * routes, each with its own OTP step, before the user moves on to beneficiaries. A typed or picked
 * number reaches the number field, and once the field holds exactly ten characters the text
 * watcher calls Check_remitter. Check_remitter posts a checkremitter request and, by the returned
 * status, either asks for a name to register or shows a welcome card and the route list. The
 * OnItem_DMT_route instance handed to Adapter_route_otp handles verify, resend, route and popup
 * events, and the verify path reruns the lookup afterwards. The shared progress dialog dialog1
 * must be showing before a lookup answer arrives, because Check_remitter ignores any answer that
 * lands while it is hidden; the field s_all_otp_Enable decides whether a route click opens the
 * beneficiary list.
 */
package com.mellelia.payesmoney.Activity.dmt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_route_otp;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_check_remitter;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_resend_OTP;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_routes;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all screen state in fields shared by the text watchers, the Retrofit callbacks and the
 * route interface. Retrofit's enqueue delivers callbacks on the Android main thread, so every read
 * and write of these fields happens on that one thread and no locking is used.
 */
public class DMT_home_page extends Activity implements View.OnClickListener {
    LinearLayout activity_bank_dmt;
    /**
     * Serves both as the busy indicator and as the switch that decides whether a lookup answer is
     * used: Check_remitter acts only while it is showing, so dismissing it early drops any answer
     * still in flight.
     */
    CustomProgressDialog dialog1;
    AppPrefs appPrefs;
    MediaPlayer mMediaPlayer;
    ImageView iv_pick_contact, iv_back, iv_r_new_back;
    TextView tv_header_name, tv_wallet, tv_add_beneficiary, tv_remitter_mobile, tv_r_new_name, tv_new_r_mobile, tv_r_name;
    CardView cv_r_new;
    TextInputLayout til_remitter_no, til_remitter_name;
    EditText et_remitter_no, et_remitter_name;
    Button btn_send_otp, btn_create_remitter;
    /**
     * client carries every request sent from this screen (checkremitter, verifyremitter and
     * resendotp) and is rebuilt in onClick before a name registration.
     */
    MyApiEndpointInterface client_dmt_payes, client;
    /**
     * Number of the current remitter, set when the field reaches ten characters and again on
     * registration; the resend mask and both beneficiary screens read it, and the mask takes its
     * first ten characters.
     */
    String s_mobile_no;
    Datamodel_dmt_check_remitter datamodel_dmt_check_remitter;
    Datamodel_dmt_resend_OTP datamodel_dmt_resend_otp;
    String s_name_status_id;
    String s_isuserexists;
    /**
     * Request code for the contact picker, matched again in onActivityResult.
     */
    public final int PICK_CONTACT = 1;
    /**
     * The letter N marks that no name is known yet: a lookup for a freshly typed number sends it,
     * registration replaces it with the entered name, and a successful lookup replaces it with the
     * server's name.
     */
    String s_remitter_name = "N";
    /**
     * Routes of the most recent lookup answer; each answer swaps in a new list instead of editing
     * this one, the newest adapter is built on it, and On_show_popup scans it.
     */
    ArrayList<Datamodel_dmt_routes> datamodel_dmt_routesArrayList = new ArrayList<>();

    /**
     * Created near the end of onCreate and passed to every new Adapter_route_otp; adapters are
     * only built inside lookup callbacks, which come after onCreate, so it is set by then.
     */
    OnItem_DMT_route onItem_dmt_route;
    /**
     * Shake animation played on a text input layout whose content fails validation.
     */
    Animation shake;
    Adapter_route_otp adapter_route_otp;
    RecyclerView rv_dmt_route_otp;


    Handler handler = new Handler();

    Runnable runnable;
    int delay = 3000;
    boolean is_limit_complete = false;
    /**
     * s_all_otp_Enable starts as "D", so route clicks show the mandatory-OTP alert until a lookup
     * has set it to "E". Each lookup answer sets it afresh.
     */
    String s_all_otp_Enable = "D", s_dmt_code = "";


    /**
     * Receives local broadcasts whose action is otp; it is registered in onResume and removed in
     * onPause, so it only hears them while the screen is in front.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                try {
                    final String message = intent.getStringExtra("message");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Binds views, creates both service clients and wires every listener; no request goes out
     * here, because the first lookup waits until the number field holds ten characters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_home_page);
        tv_add_beneficiary = findViewById(R.id.tv_add_beneficiary);
        appPrefs = AppPrefs.getInstance(DMT_home_page.this);
        activity_bank_dmt = findViewById(R.id.activity_bank_dmt);

        appPrefs = AppPrefs.getInstance(this);
        dialog1 = new CustomProgressDialog(this,R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(false);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        client = ServiceGenerator.createService_DMT(MyApiEndpointInterface.class);
        client_dmt_payes = ServiceGenerator.createService_DMT_Payes(MyApiEndpointInterface.class);

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet = findViewById(R.id.tv_wallet);
        // Shows the wallet amount cached in AppPrefs, prefixed by the currency string; it is not
        // refreshed anywhere on this screen.
        tv_wallet.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
        iv_back = findViewById(R.id.iv_back);

        tv_header_name.setText(" DMT " );
        iv_back = findViewById(R.id.iv_back);
        // finishAffinity closes this task's activities before DMT is started, so going back lands
        // on a fresh DMT screen rather than on an older stack.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMT_home_page.this.finishAffinity();
                startActivity(new Intent(DMT_home_page.this, DMT.class));
                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
            }
        });

        // Passes the current number and name on; before any lookup has run, the number extra is
        // null and the name extra is the N marker.
        tv_add_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DMT_home_page.this, DMT_Add_Beneficiary.class)
                        .putExtra("mobile_no", s_mobile_no).putExtra("s_remitter_name", s_remitter_name));
            }
        });

        iv_pick_contact = findViewById(R.id.iv_pick_contact);
        til_remitter_no = findViewById(R.id.til_remitter_no);
        til_remitter_name = findViewById(R.id.til_remitter_name);
        et_remitter_no = findViewById(R.id.et_remitter_no);
        et_remitter_name = findViewById(R.id.et_remitter_name);
        // The name field stays hidden until a lookup answer reports no known name for the number.
        til_remitter_name.setVisibility(View.GONE);
        // The field named btn_send_otp is bound to the view with id btn_create_remitter, so its
        // clicks reach the case for that id in this activity's onClick.
        btn_send_otp = findViewById(R.id.btn_create_remitter);
        btn_send_otp.setOnClickListener(this);

        tv_r_name = findViewById(R.id.tv_r_name);
        tv_new_r_mobile = findViewById(R.id.tv_new_r_mobile);
        tv_r_new_name = findViewById(R.id.tv_r_new_name);
        iv_r_new_back = findViewById(R.id.iv_r_new_back);
        cv_r_new = findViewById(R.id.cv_r_new);

        rv_dmt_route_otp = findViewById(R.id.rv_dmt_route_otp);


        // Opens the system picker for phone contacts; the chosen number comes back through
        // onActivityResult under PICK_CONTACT.
        iv_pick_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                i.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(i, PICK_CONTACT);
            }
        });

        // Resets the screen to empty entry. Clearing the number also fires the number watcher,
        // whose length check then finds zero characters and sends nothing.
        iv_r_new_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cv_r_new.setVisibility(View.GONE);
                et_remitter_no.setText("");
                et_remitter_name.setText("");
                s_remitter_name = "N";
                til_remitter_no.setVisibility(View.VISIBLE);
                til_remitter_name.setVisibility(View.GONE);
                btn_send_otp.setVisibility(View.GONE);
                rv_dmt_route_otp.setVisibility(View.GONE);

            }
        });

        // Drives the lookup: every edit first resets the screen, then a field of exactly ten
        // characters starts Check_remitter.
        et_remitter_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android calls onTextChanged before afterTextChanged for the same edit, so the
                // reset here, which puts the name back to N, is in place before the lookup below
                // reads it.
                cv_r_new.setVisibility(View.GONE);
                til_remitter_no.setVisibility(View.VISIBLE);
                til_remitter_name.setVisibility(View.GONE);
                til_remitter_name.setVisibility(View.GONE);
                btn_send_otp.setVisibility(View.GONE);
                et_remitter_name.setText("");
                s_remitter_name = "N";
                rv_dmt_route_otp.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly ten starts a lookup; for example, typing the tenth
                // digit sends the request, and nine characters send nothing.
                if (et_remitter_no.getText().length() == 10) {
                    // The dialog is shown before the call because Check_remitter's answer is only
                    // used while dialog1 is showing.
                    dialog1.show();
                    til_remitter_no.setVisibility(View.GONE);
                    s_mobile_no = et_remitter_no.getText().toString();
                    Check_remitter(s_mobile_no);
                } else {
                    // Reached only while a lookup is still pending, for example when a
                    // ten-character number is cut to nine before the answer lands: dismissing
                    // dialog1 makes Check_remitter drop that answer, and the snackbar tells the
                    // user why.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        cv_r_new.setVisibility(View.GONE);
                        til_remitter_no.setVisibility(View.VISIBLE);
                        til_remitter_name.setVisibility(View.GONE);
                        til_remitter_name.setVisibility(View.GONE);
                        Snackbar.make(activity_bank_dmt, "Please enter the correct remitter no !!", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        });

        et_remitter_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                 // Any edit clears the error set by Validate_name, so the message does not stay
                 // after the user starts fixing the name.
                 til_remitter_name.setErrorEnabled(false);
            }
        });



        // Handles the four route events; the verify and resend paths call the server for the route
        // id they are given, and the other two only read the gate and the route list.
        onItem_dmt_route = new OnItem_DMT_route() {
            @Override
            public void On_otp_verify(String otp, String route_id) {
                // dialog1 is shown here and deliberately left up by onResponse, so the follow-up
                // lookup started from the result dialog still finds it showing and processes its
                // answer.
                if (HelperMethods.isConnectingToInternet(DMT_home_page.this)) {
                    dialog1.show();
                    // Sends the current number and name together with the entered OTP, the route
                    // it belongs to and the signed-in user's id.
                    Call<Datamodel_dmt_check_remitter> call = client.Verify_Remitter("verifyremitter",
                            s_mobile_no,
                            s_remitter_name,
                            otp,
                            route_id,
                            appPrefs.getUserID());

                    call.enqueue(new Callback<Datamodel_dmt_check_remitter>() {
                        @Override
                        public void onResponse(Call<Datamodel_dmt_check_remitter> call, Response<Datamodel_dmt_check_remitter> response) {
                            // A missing body, for example after an HTTP error status, is handled
                            // like a network failure, which dismisses dialog1 and shows the
                            // technical error.
                            if (response.body() == null) {
                                onFailure(call, new Exception("HTTP " + response.code()));
                                return;
                            }
                            datamodel_dmt_check_remitter = response.body();
                            s_name_status_id = datamodel_dmt_check_remitter.getStatus();

                            // Status 0 means the OTP was accepted; pressing Ok reruns the lookup,
                            // which rebuilds the route list and recomputes the gate from the fresh
                            // answer.
                            if (s_name_status_id.equalsIgnoreCase("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                                builder.setCancelable(false);
                                builder.setTitle("OTP Verified");
                                builder.setIcon(R.drawable.tick_green);
                                builder.setMessage(datamodel_dmt_check_remitter.getMessage());
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Check_remitter(s_mobile_no);
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                            }
                            // Status 1 means the OTP was rejected; Ok also reruns the lookup, so
                            // the route list returns to the server's current state.
                            if (s_name_status_id.equalsIgnoreCase("1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                                builder.setCancelable(false);
                                builder.setTitle("Invalid OTP");
                                builder.setIcon(R.drawable.ic_cross);
                                builder.setMessage(datamodel_dmt_check_remitter.getMessage());
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Check_remitter(s_mobile_no);
                                    }
                                });
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_dmt_check_remitter> call, Throwable t) {
                            // No refresh follows a failed verify, so dialog1 is dismissed here.
                            dialog1.dismiss();
                            Log.e("TAG", "" + t.getLocalizedMessage());
                            AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                            builder.setCancelable(false);
                            builder.setTitle("Technical Error !!");
                            builder.setIcon(R.drawable.ic_logo_r);
                            builder.setMessage("Please try again later");
                            builder.setPositiveButton("Ok", null);
                            builder.create().show();
                        }
                    });
                } else {
                    HelperMethods.showNoConnDialog(DMT_home_page.this);
                }
            }

            @Override
            public void On_Resend_otp(String route_id) {
                // Asks the server to send a new OTP for one route to the current number; no lookup
                // follows, so the route list is not refreshed afterwards.
                if (HelperMethods.isConnectingToInternet(DMT_home_page.this)) {
                    dialog1.show();
                    Call<Datamodel_dmt_resend_OTP> call = client.Resend_OTP(
                            "resendotp",
                            s_mobile_no,
                            route_id
                    );
                    call.enqueue(new Callback<Datamodel_dmt_resend_OTP>() {
                        @Override
                        public void onResponse(Call<Datamodel_dmt_resend_OTP> call, Response<Datamodel_dmt_resend_OTP> response) {
                            // The answer is used only while dialog1 is still up; if it was
                            // dismissed meanwhile, the result is silently dropped.
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();

                                datamodel_dmt_resend_otp = response.body();
                                // No body (an HTTP error) counts as a failed send.
                                String s_otp_id = datamodel_dmt_resend_otp == null ? "" : datamodel_dmt_resend_otp.getId();
                                // Mask the first six digits of the mobile number
                                String last4 = s_mobile_no.substring(6, 10);
                                String first6 = s_mobile_no.substring(0,6);
                                // first6 always equals itself, so this replace swaps the whole
                                // string for the constant, leaving xxxxxx- whatever the digits
                                // were.
                                first6 = first6.replace(first6, "xxxxxx-");
                                // Worked example: for the number 1234567890, last4 is 7890 and the
                                // text shown becomes xxxxxx-7890.
                                last4 = first6 + last4;
                                // An id of 0 counts as sent; any other id, including the empty
                                // string used for a missing body, shows the failure dialog.
                                if (s_otp_id.equalsIgnoreCase("0")) {


                                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                                    builder.setCancelable(false);
                                    builder.setTitle("Successfully Sent");
                                    builder.setIcon(R.drawable.ic_logo_r);
                                    builder.setMessage("OTP Successfully sent to " + last4);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                                    builder.setCancelable(false);
                                    builder.setTitle("OTP failed to send");
                                    builder.setIcon(R.drawable.ic_logo_r);
                                    // The failure text still carries the masked number so the user
                                    // can see which number the resend was for.
                                    builder.setMessage("Unspecified Error " + last4);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    final AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<Datamodel_dmt_resend_OTP> call, Throwable t) {
                            // A network failure only closes the busy dialog; no message is shown
                            // to the user.
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                        }
                    });
                } else {
                    // This path never showed dialog1, so the check only matters if a previous
                    // request left it up.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                    }
                    HelperMethods.showNoConnDialog(DMT_home_page.this);
                }
            }

            @Override
            public void On_click_route(String route_limut, String route_id) {
                // The gate holds only D or E in this class; D, the starting value and the value
                // kept after status 1, shows the mandatory-OTP alert with its voice clip instead
                // of opening the list.
                if (s_all_otp_Enable.contains("D")) {
                    mMediaPlayer = MediaPlayer.create(DMT_home_page.this, R.raw.otp_voice);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                    builder.setCancelable(false);
                    builder.setTitle(" ALERT  !!");
                    builder.setIcon(R.drawable.ic_logo_r);
                    builder.setMessage(Html.fromHtml("<font color='#ef5350'>ALL OTP ARE MANDATORY TO TRANSFER FUND</font>"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    // With the gate open, the chosen route's limit and id travel to the
                    // beneficiary list together with the number, the name and the code held in
                    // s_dmt_code.
                    Intent intent = new Intent(DMT_home_page.this, DMT_Beneficiary_list.class);
                    intent.putExtra("mobile_no", s_mobile_no);
                    intent.putExtra("limit", route_limut);
                    intent.putExtra("s_remitter_name", s_remitter_name);
                    intent.putExtra("s_route_id", route_id);
                    intent.putExtra("dmt_code", s_dmt_code);
                    startActivity(intent);
                }
            }

            @Override
            public void On_show_popup(String botton_tittle) {
                // Uses the same substring test as the gate: if any route still reports 0, the
                // mandatory-OTP alert wins over the title-specific messages below.
                if (contains_user(datamodel_dmt_routesArrayList, "0")) {
                    mMediaPlayer = MediaPlayer.create(DMT_home_page.this, R.raw.otp_voice);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(false);
                    mMediaPlayer.start();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                    builder.setCancelable(false);
                    builder.setTitle(" ALERT  !!");
                    builder.setIcon(R.drawable.ic_logo_r);
                    builder.setMessage(Html.fromHtml("<font color='#ef5350'>ALL OTP ARE MANDATORY TO TRANSFER FUND</font>"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else if (botton_tittle.equalsIgnoreCase("limit_null")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                    builder.setCancelable(false);
                    builder.setTitle("please activate all Route..");
                    builder.setIcon(R.drawable.ic_cross);
                    builder.setMessage("please activate all route to use this. route");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                    builder.setCancelable(false);
                    builder.setTitle("Use above Route..");
                    builder.setIcon(R.drawable.ic_cross);
                    builder.setMessage("please complete above route limit to enable this");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }


        };

    }

    /**
     * Returns true as soon as one route's isuserexists text contains the given value as a
     * substring, so for 0 both 0 and 10 match; an empty list returns false.
     */
    public static boolean contains_user(ArrayList<Datamodel_dmt_routes> routes, String isuserexists) {
        for (Datamodel_dmt_routes route : routes) {
            if (route.getIsuserexists().contains(isuserexists)) {
                return true;
            }
        }
        return false;
    }


    public boolean Validate() {
        s_mobile_no = et_remitter_no.getText().toString();
        if ((s_mobile_no.length() < 10)) {
            til_remitter_no.setError("Remitter No is Incorrect");
            til_remitter_no.setErrorEnabled(true);
            et_remitter_no.requestFocus();
            til_remitter_no.startAnimation(shake);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies both fields into s_remitter_name and s_mobile_no even when it fails, so a rejected
     * name still replaces the N marker. Names shorter than three characters are rejected: Al
     * fails, Ali passes.
     */
    public boolean Validate_name() {
        s_remitter_name = et_remitter_name.getText().toString();
        s_mobile_no = et_remitter_no.getText().toString();
        if (s_remitter_name.isEmpty() || s_remitter_name.length() < 3) {
            til_remitter_name.setError("Remitter name should not be empty");
            til_remitter_name.setErrorEnabled(true);
            et_remitter_name.requestFocus();
            til_remitter_name.startAnimation(shake);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onPause() {
        // Unregisters the OTP receiver registered in onResume, keeping each registration paired
        // with one removal.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the OTP receiver for the otp action each time the screen returns to the front.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

    /**
     * Handles the registration button: after the name passes validation, the entered name is sent
     * through the same checkremitter lookup in place of the N marker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_create_remitter:
                if (Validate_name()) {
                    try {
                        // A fresh client is built before registering; if building it throws, the
                        // trace is logged and the client from onCreate is kept.
                        client = ServiceGenerator.createService_DMT(MyApiEndpointInterface.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    cv_r_new.setVisibility(View.GONE);
                    btn_send_otp.setVisibility(View.GONE);
                    // The welcome card is filled from the entered name straight away, before the
                    // server answers; the lookup answer later overwrites it or switches the screen
                    // back to the form.
                    tv_r_new_name.setText(" Welcome  " + s_remitter_name);
                    tv_new_r_mobile.setText(s_mobile_no);
                    tv_r_new_name.setVisibility(View.VISIBLE);
                    tv_new_r_mobile.setVisibility(View.VISIBLE);
                    til_remitter_no.setVisibility(View.GONE);
                    til_remitter_name.setVisibility(View.GONE);
                    cv_r_new.setVisibility(View.VISIBLE);
                    s_mobile_no = et_remitter_no.getText().toString();
                    rv_dmt_route_otp.setVisibility(View.VISIBLE);
                    // dialog1 must be showing before Check_remitter so that the registration
                    // answer is processed rather than dropped.
                    dialog1.show();
                    Check_remitter(s_mobile_no);
                }
                break;

        }

    }

    /**
     * The parameter shadows the field of the same name, so the request uses the value passed in
     * even if the field changes while the call is in flight.
     */
    public void Check_remitter(final String s_mobile_no) {

        try {
            if (HelperMethods.isConnectingToInternet(this)) {
                // Because the test ignores case, a lowercase n is normalised to N here; any real
                // name passes through unchanged.
                if (s_remitter_name.equalsIgnoreCase("N")) {
                    s_remitter_name = "N";
                }
                appPrefs.getAppToken();
                // Sends the user id, the number and either the N marker or the name entered for
                // registration.
                Call<Datamodel_dmt_check_remitter> call = client.check_Remitter_(
                        "checkremitter",
                        appPrefs.getUserID(),
                        s_mobile_no,
                        s_remitter_name);

                call.enqueue(new Callback<Datamodel_dmt_check_remitter>() {
                    @Override
                    public void onResponse(Call<Datamodel_dmt_check_remitter> call, Response<Datamodel_dmt_check_remitter> response) {
                        // A missing body goes through onFailure, which shows the technical error
                        // only if dialog1 is still up.
                        if (response.body() == null) {
                            onFailure(call, new Exception("HTTP " + response.code()));
                            return;
                        }
                        // If dialog1 is no longer showing, for example because the number was
                        // edited, this whole answer is ignored and the screen keeps its reset
                        // state.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            // The gate of the previous answer (or number) never carries over: it
                            // stays "D" unless this answer's routes open it below.
                            s_all_otp_Enable = "D";

                            datamodel_dmt_check_remitter = response.body();
                            s_name_status_id = datamodel_dmt_check_remitter.getStatus();
                            // The list is shown before the status is examined; statuses 1 and 2
                            // with an empty name hide it again below.
                            rv_dmt_route_otp.setVisibility(View.VISIBLE);
                            // Status 0 builds the route list whether or not a name came back, and
                            // sets the gate from it.
                            if (s_name_status_id.equalsIgnoreCase("0")) {
                                Datamodel_dmt_routes[] datamodel_dmt_routes = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                // Picks the second route when there are two or more, else the
                                // first: with three routes Math.min(1, 2) gives index 1, with one
                                // route Math.min(1, 0) gives index 0.
                                s_isuserexists = datamodel_dmt_routes[Math.min(1, datamodel_dmt_routes.length - 1)].getIsuserexists();
                                try {
                                    String temp_name = datamodel_dmt_check_remitter.getName();
                                    // An empty name brings back the number field together with the
                                    // name field and the registration button, so the user can
                                    // register this number.
                                    if (temp_name.equalsIgnoreCase("") && temp_name.isEmpty() && TextUtils.isEmpty(temp_name)) {
                                        cv_r_new.setVisibility(View.GONE);
                                        til_remitter_no.setVisibility(View.VISIBLE);
                                        til_remitter_name.setVisibility(View.VISIBLE);
                                        btn_send_otp.setVisibility(View.VISIBLE);
                                    } else {
                                        // A known name shows the welcome card and replaces
                                        // s_remitter_name, so later verify calls and the
                                        // beneficiary screens use the server's name.
                                        tv_r_new_name.setText(" Welcome  " + datamodel_dmt_check_remitter.getName());
                                        tv_new_r_mobile.setText(" " + datamodel_dmt_check_remitter.getMobile());
                                        s_remitter_name = datamodel_dmt_check_remitter.getName();
                                        cv_r_new.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }

                                Datamodel_dmt_routes[] datamodel_dmt_routes1 = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                datamodel_dmt_routesArrayList = new ArrayList<>(Arrays.asList(datamodel_dmt_routes1));
                                // The order is reversed before display, so routes arriving as A,
                                // B, C appear as C, B, A.
                                Collections.reverse(datamodel_dmt_routesArrayList);
                                // A new adapter is built for every answer, each wired to the same
                                // route event handler.
                                adapter_route_otp = new Adapter_route_otp(DMT_home_page.this, datamodel_dmt_routesArrayList, onItem_dmt_route);
                                // A grid with one span lays the routes out as a single column.
                                final GridLayoutManager gridLayoutManager = new GridLayoutManager(DMT_home_page.this, 1);
                                final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(DMT_home_page.this, R.anim.layout_animation_fall_down);
                                rv_dmt_route_otp.setLayoutAnimation(controller);
                                rv_dmt_route_otp.scheduleLayoutAnimation();
                                rv_dmt_route_otp.setLayoutManager(gridLayoutManager);
                                rv_dmt_route_otp.setAdapter(adapter_route_otp);
                                rv_dmt_route_otp.setVisibility(View.VISIBLE);

                                // The gate opens only when no route reports 0 in isuserexists; a
                                // single such route keeps it at D.
                                if (contains_user(datamodel_dmt_routesArrayList, "0")) {
                                    s_all_otp_Enable = "D";
                                } else {
                                    s_all_otp_Enable = "E";
                                }

                            } else if (s_name_status_id.equalsIgnoreCase("1")) {
                                // Status "1" does not open the gate, so it stays "D".
                                s_remitter_name = datamodel_dmt_check_remitter.getName();
                                // Status 1 with no name shows the registration form and hides the
                                // list, though the reversed list is still built and attached for
                                // later.
                                if (s_remitter_name.equalsIgnoreCase("")) {
                                    try {
                                        cv_r_new.setVisibility(View.GONE);
                                        til_remitter_no.setVisibility(View.VISIBLE);
                                        til_remitter_name.setVisibility(View.VISIBLE);
                                        btn_send_otp.setVisibility(View.VISIBLE);
                                        rv_dmt_route_otp.setVisibility(View.GONE);
                                        Datamodel_dmt_routes[] datamodel_dmt_route_otp = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                        datamodel_dmt_routesArrayList = new ArrayList<>(Arrays.asList(datamodel_dmt_route_otp));
                                        Collections.reverse(datamodel_dmt_routesArrayList);
                                        adapter_route_otp = new Adapter_route_otp(DMT_home_page.this, datamodel_dmt_routesArrayList, onItem_dmt_route);
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(DMT_home_page.this, 1);
                                        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(DMT_home_page.this, R.anim.layout_animation_fall_down);
                                        rv_dmt_route_otp.setLayoutAnimation(controller);
                                        rv_dmt_route_otp.scheduleLayoutAnimation();
                                        rv_dmt_route_otp.setLayoutManager(gridLayoutManager);
                                        rv_dmt_route_otp.setAdapter(adapter_route_otp);
                                    } catch (Resources.NotFoundException exception) {
                                        exception.printStackTrace();
                                    }

                                } else {
                                    // Status 1 with a known name shows the welcome card and the
                                    // reversed list, while the gate stays at D as the comment
                                    // above says.
                                    Datamodel_dmt_routes[] datamodel_dmt_route_otp = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                    datamodel_dmt_routesArrayList = new ArrayList<>(Arrays.asList(datamodel_dmt_route_otp));
                                    Collections.reverse(datamodel_dmt_routesArrayList);
                                    try {
                                        tv_r_new_name.setText(" Welcome  " + datamodel_dmt_check_remitter.getName());
                                        tv_new_r_mobile.setText(" " + datamodel_dmt_check_remitter.getMobile());
                                        s_remitter_name = datamodel_dmt_check_remitter.getName();
                                        cv_r_new.setVisibility(View.VISIBLE);
                                        rv_dmt_route_otp.setVisibility(View.VISIBLE);
                                        adapter_route_otp = new Adapter_route_otp(DMT_home_page.this, datamodel_dmt_routesArrayList, onItem_dmt_route);
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(DMT_home_page.this, 1);
                                        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(DMT_home_page.this, R.anim.layout_animation_fall_down);
                                        rv_dmt_route_otp.setLayoutAnimation(controller);
                                        rv_dmt_route_otp.scheduleLayoutAnimation();
                                        rv_dmt_route_otp.setLayoutManager(gridLayoutManager);
                                        rv_dmt_route_otp.setAdapter(adapter_route_otp);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            } else if (s_name_status_id.equalsIgnoreCase("2")) {
                                s_remitter_name = datamodel_dmt_check_remitter.getName();
                                if (s_remitter_name.equalsIgnoreCase("")) {
                                    try {
                                        cv_r_new.setVisibility(View.GONE);
                                        til_remitter_no.setVisibility(View.VISIBLE);
                                        til_remitter_name.setVisibility(View.VISIBLE);
                                        btn_send_otp.setVisibility(View.VISIBLE);
                                        rv_dmt_route_otp.setVisibility(View.GONE);
                                        Datamodel_dmt_routes[] datamodel_dmt_route_otp = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                        datamodel_dmt_routesArrayList = new ArrayList<>(Arrays.asList(datamodel_dmt_route_otp));
                                        adapter_route_otp = new Adapter_route_otp(DMT_home_page.this, datamodel_dmt_routesArrayList, onItem_dmt_route);
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(DMT_home_page.this, 1);
                                        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(DMT_home_page.this, R.anim.layout_animation_fall_down);
                                        rv_dmt_route_otp.setLayoutAnimation(controller);
                                        rv_dmt_route_otp.scheduleLayoutAnimation();
                                        rv_dmt_route_otp.setLayoutManager(gridLayoutManager);
                                        rv_dmt_route_otp.setAdapter(adapter_route_otp);
                                    } catch (Resources.NotFoundException exception) {
                                        exception.printStackTrace();
                                    }
                                } else {
                                    Datamodel_dmt_routes[] datamodel_dmt_route_otp = datamodel_dmt_check_remitter.getDatamodel_dmt_routes();
                                    datamodel_dmt_routesArrayList = new ArrayList<>(Arrays.asList(datamodel_dmt_route_otp));
                                    // Only the named case of status 2 opens the gate, by the same
                                    // rule as status 0; with an empty name it stays at D.
                                    if (contains_user(datamodel_dmt_routesArrayList, "0")) {
                                        s_all_otp_Enable = "D";
                                    } else {
                                        s_all_otp_Enable = "E";
                                    }
                                    try {
                                        tv_r_new_name.setText(" Welcome  " + datamodel_dmt_check_remitter.getName());
                                        tv_new_r_mobile.setText(" " + datamodel_dmt_check_remitter.getMobile());
                                        s_remitter_name = datamodel_dmt_check_remitter.getName();
                                        cv_r_new.setVisibility(View.VISIBLE);
                                        rv_dmt_route_otp.setVisibility(View.VISIBLE);
                                        adapter_route_otp = new Adapter_route_otp(DMT_home_page.this, datamodel_dmt_routesArrayList, onItem_dmt_route);
                                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(DMT_home_page.this, 1);
                                        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(DMT_home_page.this, R.anim.layout_animation_fall_down);
                                        rv_dmt_route_otp.setLayoutAnimation(controller);
                                        rv_dmt_route_otp.scheduleLayoutAnimation();
                                        rv_dmt_route_otp.setLayoutManager(gridLayoutManager);
                                        rv_dmt_route_otp.setAdapter(adapter_route_otp);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                            } else {
                                // Any status other than 0, 1 or 2 shows the service-down dialog;
                                // its Ok resets the fields and then closes this task's activities.
                                AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                                builder.setCancelable(false);
                                builder.setTitle("DMT is down");
                                builder.setIcon(R.drawable.ic_cross);
                                builder.setMessage("Currently DMT service is down please try after sometime...");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        cv_r_new.setVisibility(View.GONE);
                                        // Clearing the number fires the number watcher, which
                                        // finds zero characters and sends no new lookup.
                                        et_remitter_no.setText("");
                                        til_remitter_no.setVisibility(View.VISIBLE);
                                        til_remitter_name.setVisibility(View.GONE);
                                        DMT_home_page.this.finishAffinity();
                                    }
                                });
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Datamodel_dmt_check_remitter> call, Throwable t) {
                        // The error dialog appears only while dialog1 is showing, so a failure for
                        // an answer that was already abandoned stays silent apart from nothing
                        // being logged.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            Log.e("TAG", "" + t.getMessage());
                            AlertDialog.Builder builder = new AlertDialog.Builder(DMT_home_page.this);
                            builder.setCancelable(false);
                            builder.setTitle("Technical Error !!");
                            builder.setIcon(R.drawable.ic_logo_r);
                            builder.setMessage("Please try again later");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    cv_r_new.setVisibility(View.GONE);
                                    // Clearing the number after Ok returns the user to empty entry
                                    // so a new ten-digit number starts a fresh lookup.
                                    et_remitter_no.setText("");
                                    til_remitter_no.setVisibility(View.VISIBLE);
                                    til_remitter_name.setVisibility(View.GONE);
                                }
                            });
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                });
            } else {
                // Offline: no answer will come to dismiss the dialog that the caller showed.
                dialog1.dismiss();
                // The number field is shown again here because the caller, the number watcher, had
                // hidden it before calling.
                til_remitter_no.setVisibility(View.VISIBLE);
                HelperMethods.showNoConnDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles only a successful pick; a cancelled picker leaves the number field as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case PICK_CONTACT:
                    Uri contactData = data.getData();
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

                    // Queries only the phone number column of the picked contact row, and reads it
                    // from the first row.
                    Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
                    cursor.moveToFirst();

                    int column = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String number = cursor.getString(column);

                    // Spaces are removed first and then every non-digit, so +91 12345 67890
                    // becomes 911234567890 after the next step.
                    number = number.replace(" ", "");

                    Log.d("Number", "" + number.length());

                    number = number.replaceAll("[^0-9]+", "");

                    // Keep only the last ten digits; shorter numbers are kept whole
                    String last10Digits = number.substring(Math.max(0, number.length() - 10), number.length());
                    // Setting the text fires the number watcher: in the example, 911234567890
                    // keeps 1234567890, whose ten characters start a lookup at once, while a
                    // shorter number just waits for more digits.
                    et_remitter_no.setText(last10Digits);

                    break;
            }
        }
    }

    /**
     * Event callbacks given to Adapter_route_otp together with the route list; the implementation
     * built in onCreate decides what each event does.
     */
    public interface OnItem_DMT_route {
        /**
         * Verifies the OTP typed for one route, then reruns the lookup from the result dialog.
         */
        public void On_otp_verify(String route_otp, String route_id);

        /**
         * Requests a fresh OTP for one route and reports whether it was sent.
         */
        public void On_Resend_otp(String route_id);

        /**
         * Opens the beneficiary list with the route's limit and id, or shows the mandatory-OTP
         * alert while the gate is D.
         */
        public void On_click_route(String route_limut, String route_id);

        /**
         * Shows one of three alerts, chosen by the route list first and then by the given title.
         */
        public void On_show_popup(String botton_tittle);
    }
}
