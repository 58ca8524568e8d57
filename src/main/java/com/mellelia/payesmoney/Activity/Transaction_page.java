/*
 * Shows the result page for a recharge or bill payment. It reads the mobile number, operator id,
 * amount and service name from the launching intent, blocks the screen with a progress dialog and
 * sends one transaction request through Retrofit. The service name sets the label and target of
 * the "again" button. The reply's status code picks a success view (tick, sound, confetti) or a
 * failure view (cross); both clear the request fields and return to MainActivity after two
 * seconds. The back key is blocked, so the user leaves through the two buttons or the automatic
 * redirect.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_transaction_result;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.telnerex.ticketview.TicketView;

import es.dmoral.toasty.Toasty;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Transaction_page extends Activity {
    Bundle bundle;
    MyApiEndpointInterface client;
    CustomProgressDialog dialog1;
    Dialog progressDialog;
    FrameLayout frame_layout_transaction;
    TextView tv_note;
    Datamodel_transaction_result result;
    TextView tv_r_status;
    TicketView tv_transaction;
    ImageView iv_status;
    String s_mobile, s_operator_id, s_amount, s_service_name;
    /**
     * Starts empty. After a reply it briefly holds the result text, then becomes "N" on either
     * outcome and again in onPause.
     */
    String s_status = "";
    Button btn_again,btn_home;
    public AppPrefs appPrefs;
    KonfettiView view_celebration;
    MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_page);
        btn_home = findViewById(R.id.btn_home);
        btn_again = findViewById(R.id.btn_again1);
        appPrefs = AppPrefs.getInstance(Transaction_page.this);
        tv_note = findViewById(R.id.tv_note);
        tv_r_status = findViewById(R.id.tv_r_status);
        iv_status = findViewById(R.id.iv_status);

        // Callers must supply extras with these keys. A missing bundle, or a missing service name,
        // makes the code below throw a NullPointerException.
        bundle = getIntent().getExtras();
        s_mobile = bundle.getString("mobile_no");
        s_operator_id = bundle.getString("operator_id");
        s_amount = bundle.getString("amount");
        s_service_name = bundle.getString("s_service_name");

        // The dialog cannot be cancelled, so it stays up until a callback or the no-connection
        // branch dismisses it. The callbacks use its visibility to decide whether to act.
        dialog1 = new CustomProgressDialog(Transaction_page.this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(false);
        dialog1.show();

        // Matching ignores case, so "postpaid" sends the user to the Mobile screen just as
        // "MOBILE" does. Every branch calls finishAffinity, which clears this task so the user
        // cannot navigate back to this result.
        if (s_service_name.toUpperCase().equalsIgnoreCase("MOBILE") || s_service_name.toUpperCase().equalsIgnoreCase("POSTPAID")) {
            btn_again.setText("Recharge Again");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Transaction_page.this, Mobile.class));
                    finishAffinity();
                }
            });
        } else if (s_service_name.toUpperCase().equalsIgnoreCase("LANDLINE")) {
            btn_again.setText("Pay Bill Again");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The operator selector gets a category id and name per service: landline 5,
                    // DTH 3, electricity 7, gas 8, water 10.
                    Intent intent = new Intent(Transaction_page.this, Select_single_operator.class);
                    intent.putExtra("select_id","5");
                    intent.putExtra("option_name","landline");
                    startActivity(intent);
                    finishAffinity();
                }
            });
        } else if (s_service_name.toUpperCase().equalsIgnoreCase("DTH")) {
            btn_again.setText("Recharge Again");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Transaction_page.this, Select_single_operator.class);
                    intent.putExtra("option_name", "dth");
                    intent.putExtra("select_id","3");
                    startActivity(intent);
                    finishAffinity();
                }
            });
        } else if(s_service_name.toUpperCase().equalsIgnoreCase("ELECTRICITY")){
            btn_again.setText("Pay Other Bill");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Transaction_page.this, Select_single_operator.class);
                    intent.putExtra("option_name", "electricity");
                    intent.putExtra("select_id","7");
                    startActivity(intent);
                    finishAffinity();
                }
            });
        }else if(s_service_name.toUpperCase().equalsIgnoreCase("GAS")){
            btn_again.setText("Pay Other bill");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Transaction_page.this, Select_single_operator.class);
                    intent.putExtra("option_name", "gas");
                    intent.putExtra("select_id","8");
                    startActivity(intent);
                    finishAffinity();
                }
            });
        }else if(s_service_name.toUpperCase().equalsIgnoreCase("WATER")){
            btn_again.setText("Pay Other Bill");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Transaction_page.this, Select_single_operator.class);
                    intent.putExtra("option_name", "water");
                    intent.putExtra("select_id","10");
                    startActivity(intent);
                    finishAffinity();
                }
            });
        } else {
            btn_again.setText("Recharge again");
            btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Transaction_page.this, MainActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            });
        }
        view_celebration = findViewById(R.id.view_celebration);
        mMediaPlayer = MediaPlayer.create(Transaction_page.this,R.raw.success_sound);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);
        if(s_status.equalsIgnoreCase("N")){
            startActivity(new Intent(Transaction_page.this,MainActivity.class));
            finishAffinity();
        }else {
            // Without a connection no request is sent. The progress dialog is dismissed, a
            // no-connection dialog appears, and the status views keep their layout defaults.
            if (HelperMethods.isConnectingToInternet(Transaction_page.this)) {
                client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                // The token and user id come from AppPrefs and the "recharge" and "TPP" values are
                // fixed. The rest are the intent extras, read into the call here, so later changes
                // to the fields do not alter this request.
                Call<Datamodel_transaction_result> call1 = client.get_Transaction(appPrefs.getAppToken(), "recharge", appPrefs.getUserID(), s_mobile,
                        s_operator_id, "TPP", s_service_name, s_amount);
                // The call runs asynchronously, and Retrofit on Android delivers these callbacks
                // on the main thread, so they can touch views directly.
                call1.enqueue(new Callback<Datamodel_transaction_result>() {
                    @Override
                    public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                        // The reply is handled only while the progress dialog is still showing.
                        // Once one callback has dismissed it, a later path finds it hidden and
                        // does nothing.
                        if (dialog1.isShowing()) {
                            dialog1.dismiss();
                            result = response.body();
                            // An error status carries no body: as on a failure, the status views
                            // keep their layout defaults.
                            if (result == null) {
                                return;
                            }
                            // The reply's id field is the status code and its result field is the
                            // message shown in tv_note. A null id would throw on the comparison
                            // below.
                            String code =  result.getId();
                            s_status = result.getResult();
                            // "Y" or "P", in any case, counts as success, so "p" is treated as
                            // successful. Every other code, including an empty one, takes the
                            // failure branch.
                            if((code.equalsIgnoreCase("Y") || code.equalsIgnoreCase("P"))){
                                tv_note.setTextColor(Color.RED);
                                tv_note.setText(result.getResult());
                                tv_r_status.setText("Transaction Successful");
                                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.tick_green));
                                MediaPlayer mp = MediaPlayer.create(Transaction_page.this,R.raw.transaction_successfull);
                                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                mp.setLooping(false);
                                mp.start();
                                // Confetti is emitted from a strip that runs from 50 px left of
                                // the view to 50 px past its right edge, just above the top, in
                                // every direction. Emission runs for 2000 ms and each particle
                                // lives 2000 ms.
                                view_celebration.build()
                                        .addColors(Color.YELLOW, Color.GREEN, Color.MAGENTA)
                                        .setDirection(0.0, 359.0)
                                        .setSpeed(1f, 5f)
                                        .setFadeOutEnabled(true)
                                        .setTimeToLive(2000L)
                                        .addShapes(Shape.RECT, Shape.CIRCLE)
                                        .addSizes(new Size(12, 5f))
                                        .setPosition(-50f, view_celebration.getWidth() + 50f, -50f, -50f)
                                        .streamFor(300, 2000L);
                                Toasty.success(Transaction_page.this, "Success", Toast.LENGTH_SHORT);
                                // The request values are cleared and the status is set to "N"
                                // straight away, so the fields no longer describe this transaction
                                // once its result is shown.
                                s_mobile = "";
                                s_amount = "0";
                                s_status = "N";
                                s_service_name = "";
                                s_operator_id = "";

                                // The 2000 ms delay gives the sound and confetti time to play
                                // before the app returns home. finishAffinity stops the user from
                                // navigating back to this page.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(Transaction_page.this, MainActivity.class));
                                        finishAffinity();
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    }
                                }, 2000);
                            }else{
                                // The failure view shows the same message and redirect as success,
                                // but with a cross icon and no sound or confetti.
                                tv_note.setTextColor(Color.RED);
                                tv_note.setText(result.getResult());
                                tv_r_status.setText("Recharge Failed");
                                iv_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
                                Toasty.success(Transaction_page.this, "Fail", Toast.LENGTH_SHORT);
                                s_mobile = "";
                                s_amount = "0";
                                s_status = "N";
                                s_service_name = "";
                                s_operator_id = "";
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(Transaction_page.this, MainActivity.class));
                                        finishAffinity();
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    }
                                }, 2000);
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
            }else{
                dialog1.dismiss();
                HelperMethods.showNoConnDialog(Transaction_page.this);
            }
        }
        // The home button is wired on every path, including the no-connection one. Like the other
        // exits, it clears the task with finishAffinity.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Transaction_page.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });
    }

    /**
     * The back key is consumed and a hint is shown instead, so this page cannot be left
     * mid-request by pressing back. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
           Toasty.info(this, "Please press the button on page", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * This runs whenever the page leaves the foreground, such as during the redirect or a button's
     * navigation. The request was built from the earlier values, so clearing the fields here does
     * not affect a call already in flight.
     */
    @Override
    protected void onPause() {
        s_mobile = "";
        s_amount = "0";
        s_status = "N";
        s_service_name = "";
        s_operator_id = "";
        super.onPause();
    }
}
