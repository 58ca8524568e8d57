/*
 * Collects a bank, an Aadhaar number, a mobile number and a fingerprint PID block, checks them in
 * check(), and posts them through the Retrofit client; a success reply opens the transaction
 * screen and closes this one. The bank comes either from the picker's result (request OPERATOR) or
 * from setBank on a quick pick, and the fingerprint comes from the capture result (request
 * CAPTURE), kept only when its Resp errCode is "0". layout, s_page_id, s_title, check() and
 * request() are the hooks a subclass overrides so the same flow can drive another form and API
 * call.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Mantra.global.Verhoeff;
import com.mellelia.payesmoney.Mantra.maskedittext.MaskedEditText;
import com.mellelia.payesmoney.Model.Datmodel_bank_response;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AEPS balance enquiry. The bank comes from Select_bank_operator or a quick pick, the customer's
 * fingerprint from the RD service app (capture intent, PID_DATA back); Check_Balance then leads to
 * AEPS_Transaction_page. AEPS_Cash_Withdrawal is this screen with an amount.
 */
public class AEPS_Balance_Check extends Activity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell the bank picker's reply apart from the
     * fingerprint capture's reply.
     */
    private static final int OPERATOR = 3, CAPTURE = 4;
    /** One fingerprint, FMR, PID 2.0, 10 s timeout. */
    private static final String PID_OPTIONS = "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\""
            + " format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /></PidOptions>";

    // bound by AEPS_Balance_Check_ViewBinding / AEPS_Cash_Withdrawal_ViewBinding
    EditText tv_select_bank_list, et_mobile_no;
    MaskedEditText edtxAdharNo;
    TextView btnCapture, tv_data, tv_header_name;
    Button btn_check_bal;
    LinearLayout activityMain;

    /**
     * onCreate passes this to setContentView, so a subclass must assign it in its constructor,
     * which runs before onCreate.
     */
    int layout = R.layout.activity_aeps_balance_check;
    /**
     * s_page_id is sent to the bank picker as the "page_id" extra, and s_title fills the header.
     */
    String s_page_id = "balance", s_title = "Balance Enquiry";
    /**
     * s_bank_id and s_pid_data start empty so check() rejects the form until a bank is chosen and
     * a capture succeeds; check() fills s_adhaar_no and s_mobile_no, which request() and the
     * success handler then read.
     */
    String s_bank_id = "", s_bank_name = "", s_adhaar_no, s_mobile_no, s_pid_data = "";
    /**
     * Supplies the token and user id that go into every request.
     */
    AppPrefs appPrefs;
    CustomProgressDialog dialog1;
    MyApiEndpointInterface client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        ButterKnife.bind(this);
        appPrefs = AppPrefs.getInstance(this);
        client = ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // The user cannot dismiss it by hand, and the callbacks act only while it is showing.
        dialog1.setCancelable(false);
        tv_header_name.setText(s_title);
        tv_select_bank_list.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_operator:
                Intent i = new Intent(this, Select_bank_operator.class);
                i.putExtra("page_id", s_page_id);
                startActivityForResult(i, OPERATOR);
                break;
            // the same banks as Select_bank_operator's quick picks
            case R.id.tv_sbi:
                setBank("607094", "State Bank of India");
                break;
            case R.id.tv_pnb:
                setBank("607027", "Punjab National Bank");
                break;
            case R.id.tv_bob:
                setBank("606985", "Bank of Baroda");
                break;
            case R.id.tv_icici:
                setBank("508534", "ICICI Bank");
                break;
            case R.id.btnCapture:
                // An implicit intent for an installed fingerprint RD service; the PID_OPTIONS
                // extra carries the capture settings from the constant above.
                Intent capture = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                capture.putExtra("PID_OPTIONS", PID_OPTIONS);
                try {
                    startActivityForResult(capture, CAPTURE);
                } catch (ActivityNotFoundException e) {
                    tv_data.setText("No fingerprint device service installed");
                }
                break;
            // Both buttons share this path: validation runs first, then the connectivity test, and
            // the network call comes last.
            case R.id.btn_check_bal:
            case R.id.btn_send_bal:
                String error = check();
                if (error != null) {
                    Toasty.error(this, error, Toast.LENGTH_SHORT).show();
                } else if (HelperMethods.isConnectingToInternet(this)) {
                    send();
                } else {
                    HelperMethods.showNoConnDialog(this);
                }
                break;
        }
    }

    /**
     * Stores the bank id that is sent to the backend and the name that is passed to the result
     * screen. A picker result that lacks the extras stores null, which check() treats as no bank.
     */
    void setBank(String id, String name) {
        s_bank_id = id;
        s_bank_name = name;
        tv_select_bank_list.setText(name);
    }

    /** Reads the form; returns the first problem, or null. */
    String check() {
        // Strips the mask's separators, so "1234 5678 9012" becomes the 12 digits that the length
        // and Verhoeff tests see.
        s_adhaar_no = edtxAdharNo.getText().toString().replaceAll("[^0-9]", "");
        s_mobile_no = et_mobile_no.getText().toString();
        // The checks run in this order and stop at the first failure, so the user sees one message
        // at a time, with the bank first and the fingerprint last.
        if (s_bank_id == null || s_bank_id.isEmpty()) return "Please select the bank";
        if (s_adhaar_no.length() != 12 || !Verhoeff.validateVerhoeff(s_adhaar_no)) return "Please enter a valid Aadhaar number";
        // Only the length is tested here, not whether the characters are digits.
        if (s_mobile_no.length() != 10) return "Please enter a 10 digit mobile number";
        if (s_pid_data.isEmpty()) return "Please capture the fingerprint";
        return null;
    }

    /**
     * The withdrawal screen overrides this to call its own endpoint; the four trailing empty
     * strings are passed as they stand.
     */
    Call<Datmodel_bank_response> request() {
        return client.Check_Balance(appPrefs.getAppToken(), s_bank_id, s_mobile_no, s_adhaar_no, s_pid_data,
                appPrefs.getUserID(), "", "", "", "");
    }

    private void send() {
        // The dialog is shown before enqueue so that the callbacks' isShowing test can pass.
        dialog1.show();
        request().enqueue(new Callback<Datmodel_bank_response>() {
            @Override
            public void onResponse(Call<Datmodel_bank_response> call, Response<Datmodel_bank_response> response) {
                // A reply that arrives while the dialog is not showing is ignored entirely.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                    // Retrofit leaves the body null for a non-2xx response, which leads to the
                    // generic message below.
                    Datmodel_bank_response result = response.body();
                    // status "0" is success, as in the other replies of this backend
                    if (result != null && "0".equals(result.getStatus())) {
                        Intent intent = new Intent(AEPS_Balance_Check.this, AEPS_Transaction_page.class);
                        intent.putExtra("bank_name", s_bank_name);
                        intent.putExtra("txn_id", result.getAckno());
                        intent.putExtra("adhaar_id", s_adhaar_no);
                        intent.putExtra("withdrawal_amount", result.getAmount());
                        intent.putExtra("balance_amount", result.getBalanceamount());
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from the
                        // result screen does not return to it.
                        finish();
                    } else {
                        Toasty.error(AEPS_Balance_Check.this, result == null ? "Please try again later" : result.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Datmodel_bank_response> call, Throwable t) {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                    Toasty.error(AEPS_Balance_Check.this, "Please try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing, so an earlier bank or fingerprint stays.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == OPERATOR) {
            setBank(data.getStringExtra("operator_id"), data.getStringExtra("operator_name"));
        } else if (requestCode == CAPTURE) {
            String pid = data.getStringExtra("PID_DATA");
            // Cleared before parsing, so a capture that fails or carries no data also drops any
            // earlier fingerprint.
            s_pid_data = "";
            if (pid == null) {
                tv_data.setText("No fingerprint data");
            } else if (resp(pid, "errCode").equals("0")) {
                s_pid_data = pid;
                tv_data.setText("Fingerprint captured");
            } else {
                tv_data.setText(resp(pid, "errInfo"));
            }
        }
    }

    /** An attribute of the PID XML's Resp element, or "". */
    private static String resp(String pid, String name) {
        // Matches the Resp tag and captures the quoted value of the named attribute; the word
        // boundary before the name stops errCode from matching inside a name such as xerrCode. For
        // <Resp errCode="0" errInfo="ok"/>, errCode yields "0". The name goes into the pattern
        // unescaped, so it must be a plain attribute name.
        Matcher m = Pattern.compile("<Resp\\b[^>]*\\b" + name + "=\"([^\"]*)\"").matcher(pid);
        return m.find() ? m.group(1) : "";
    }
}
