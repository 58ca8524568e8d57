/*
 * Runs the sign-in screen: it checks the typed login ID and password, derives a hash from both,
 * and sends them to the login endpoint through Retrofit. A full-screen progress dialog stays up
 * while the request runs, and every response branch only acts if that dialog is still showing. A
 * missing or "N" id in the result shows a wrong-credentials alert. Any other id stores the
 * returned profile fields in AppPrefs, then opens Create_PIN or Verify_PIN depending on the active
 * flag. Validate must run before hashing because it fills s_username and s_password, which the
 * hash and the request read.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Helper.MD5_Encryption;
import com.mellelia.payesmoney.Model.Datamodel_result;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import java.security.MessageDigest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends Activity implements View.OnClickListener {

    Button btn_login;
    Datamodel_result datamodel_result;

    LinearLayout ll_bottom_login;
    MyApiEndpointInterface client;
    /**
     * s_username and s_password are filled by Validate on each login tap; s_aksom is the derived
     * hash that is sent as the first request argument and saved as the app token on success.
     */
    String s_username, s_password, s_aksom;
    EditText et_username, et_password;
    Animation shake;
    AppPrefs appPrefs;
    private TextView tv_aksom;

    TextView tv_forgot;
    MediaPlayer mMediaPlayer;
    /**
     * Shared by the click handler and both Retrofit callbacks; its showing state marks a request
     * as still pending.
     */
    Dialog progressDialog;
    TextInputLayout til_username, til_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appPrefs = AppPrefs.getInstance(Login.this);

        progressDialog = new Dialog(Login.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView progress_tv = progressDialog.findViewById(R.id.progress_tv);
        progress_tv.setText(getResources().getString(R.string.loading));
        progress_tv.setTextColor(ContextCompat.getColor(Login.this, R.color.color_white));
        progress_tv.setTextSize(19);
        // getWindow can return null, hence the check; the dialog is also made non-cancelable, so
        // only the response or failure handlers dismiss it.
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }     progressDialog.setCancelable(false);

        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        til_username = findViewById(R.id.til_username);
        til_password = findViewById(R.id.til_password);
        ll_bottom_login = findViewById(R.id.ll_bottom_login);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        tv_aksom = findViewById(R.id.tv_aksom);
        tv_forgot = findViewById(R.id.tv_forgot);
        btn_login = findViewById(R.id.btn_login);

        tv_aksom.setVisibility(View.VISIBLE);
        ll_bottom_login.setVisibility(View.VISIBLE);
        btn_login.setOnClickListener(this);

        // Created once per screen and played only after a successful login.
        mMediaPlayer = MediaPlayer.create(Login.this, R.raw.login_successfully);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        tv_forgot.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Connectivity is checked before validation, so with no connection the fields are
                // not validated and only the no-connection dialog appears.
                if (HelperMethods.isConnectingToInternet(Login.this)) {
                    if (Validate()) {
                        // Shown before hashing so that each callback's isShowing guard sees a
                        // pending request.
                        progressDialog.show();
                        try {
                            // Builds "|" plus the password digest, then prefixes the username; for
                            // ID "abcdefgh" the second digest is taken over "abcdefgh|" followed
                            // by the password digest. If hashing throws, the exception is only
                            // printed and s_aksom keeps whatever value it already had.
                            String key_hash = "|" + new MD5_Encryption(et_password.getText().toString()).getEncryption();
                            key_hash = s_username + key_hash;
                            MD5_Encryption encr_two = new MD5_Encryption(key_hash);
                            s_aksom = encr_two.getEncryption();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                         // The arguments are passed as the hash, the literal "rlogin", then the
                         // plain username and password captured by Validate.
                         Call<Datamodel_result> call = client.get_Login(s_aksom, "rlogin", s_username, s_password);
                        // The call runs asynchronously, and Retrofit on Android delivers these
                        // callbacks on the main thread, so they can touch views and dialogs
                        // directly.
                        call.enqueue(new Callback<Datamodel_result>() {
                            @Override
                            public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                                datamodel_result = response.body();
                                // an error status carries no body: handled as a failed call
                                if (datamodel_result == null) {
                                    onFailure(call, new Exception("HTTP " + response.code()));
                                    return;
                                }
                                // The id decides the outcome: null or "N" (any case) means
                                // rejected credentials, and any other value means success.
                                String s_id = datamodel_result.getId();
                                if (s_id == null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                                        alert.setCancelable(false);
                                        alert.setTitle("Wrong Credentials..!!");
                                        alert.setIcon(R.drawable.icon_user_primary);
                                        // The server's result text is shown as the alert message.
                                        alert.setMessage(datamodel_result.getResult());
                                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                                        AlertDialog dialog = alert.create();
                                        dialog.show();

                                    }
                                } else {
                                    // Treated the same as a null id: the progress dialog is
                                    // dismissed and the result text is shown in a non-cancelable
                                    // alert.
                                    if (s_id.equalsIgnoreCase("N")) {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                            AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                                            alert.setCancelable(false);
                                            alert.setTitle("Wrong Credentials..!!");
                                            alert.setIcon(R.drawable.icon_user_primary);
                                            alert.setMessage(datamodel_result.getResult());
                                            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            AlertDialog dialog = alert.create();
                                            dialog.show();

                                        }
                                    } else {
                                        if (progressDialog.isShowing()) {
                                            progressDialog.dismiss();

                                            try {
                                                // The profile is written to AppPrefs before the next
                                                // activity starts, so that screen can read these
                                                // values.
                                                appPrefs.setAppToken(s_aksom);

                                                appPrefs.setUserID(datamodel_result.getReferId());
                                                appPrefs.setUserPassword(s_password);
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

                                              // An active flag of "1" (any case) leads to
                                              // Create_PIN and any other value to Verify_PIN; both
                                              // branches hide the same views, show the same toast
                                              // and play the success sound.
                                              if (datamodel_result.getIsUserActive().equalsIgnoreCase("1")) {
                                                  startActivity(new Intent(Login.this, Create_PIN.class));
                                                  overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                  tv_aksom.setVisibility(View.GONE);
                                                  ll_bottom_login.setVisibility(View.GONE);
                                                  Toasty.success(Login.this, "SUCCESS!!", Toast.LENGTH_SHORT, true).show();
                                                  mMediaPlayer.start();}
                                              else{
                                                  startActivity(new Intent(Login.this, Verify_PIN.class));
                                                  overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                  tv_aksom.setVisibility(View.GONE);
                                                  ll_bottom_login.setVisibility(View.GONE);
                                                  Toasty.success(Login.this, "SUCCESS!!", Toast.LENGTH_SHORT, true).show();
                                                  mMediaPlayer.start();}
                                            } catch (IllegalStateException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<Datamodel_result> call, Throwable t) {
                                // Reached both for transport errors and, through the explicit call
                                // above, for responses without a body; the generic alert only
                                // appears if the progress dialog was still up.
                                Log.e("TAG", "" + t.getMessage());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    HelperMethods.showAlertDialog(Login.this);
                                }
                            }
                        });
                    }
                } else {
                    HelperMethods.showNoConnDialog(Login.this);
                }
                break;

            case R.id.tv_forgot:
                Intent i = new Intent(Login.this, Forgot_password.class);
                // Forgot_password receives "P" under the key "s_page_type".
                i.putExtra("s_page_type", "P");
                startActivity(i);

                break;
            default:
                break;

        }
    }

    /**
     * Hex-encodes the MD5 digest of the string's default-charset bytes; each byte becomes two
     * digits through %02X, so 16 bytes give 32 lowercase characters.
     */
    public final static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("md5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02X", messageDigest[i]));
            return hexString.toString().toLowerCase();

        } catch (Exception e) {
            // Any exception, including a NullPointerException from a null input, yields the empty
            // string rather than propagating.
            return "";
        }
    }


    /**
     * Reads both fields into the shared strings and checks them in order, stopping at the first
     * failure so that only one field shows an error at a time.
     */
    private boolean Validate() {
        s_username = et_username.getText().toString();
        s_password = et_password.getText().toString();

        boolean valid = true;
        // Only the length is checked: a 7-character ID fails and an 8-character one passes.
        if (s_username.length() < 8 ) {
            et_username.setError("Login ID is Incorrect");
            et_username.requestFocus();
            til_username.startAnimation(shake);
              valid = false;
            return valid;
        }
        else if(s_password.length()<2){
            // A password needs at least two characters, so a single character fails; the field is
            // flagged and the password layout shakes.
            et_password.setError("Password is Incorrect");
            et_password.requestFocus();
            til_password.startAnimation(shake);
              valid = false;
            return valid;
        }
        return true;
    }

}
