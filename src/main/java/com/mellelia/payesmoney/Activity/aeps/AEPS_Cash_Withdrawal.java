/*
 * Reuses the balance enquiry's flow: its constructor sets the base layout, page id and title
 * before onCreate reads them. onClick fills the amount from shortcut views, check() adds an amount
 * test after the base checks, and request() calls the withdrawal endpoint with the amount.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellelia.payesmoney.Model.Datmodel_bank_response;
import com.mellelia.payesmoney.R;

import retrofit2.Call;

/**
 * AEPS cash withdrawal: the balance enquiry's form plus an amount (typed or one of the shortcuts),
 * sent with Withdrawl_money_AEPS.
 */
public class AEPS_Cash_Withdrawal extends AEPS_Balance_Check {

    EditText et_amount;
    String s_amount;

    public AEPS_Cash_Withdrawal() {
        layout = R.layout.activity_aeps_cash_withdrawal;
        // the page id Select_bank_operator answers with this class
        s_page_id = "withdrawl";
        s_title = "Cash Withdrawal";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up here because the base onCreate has already set the layout.
        et_amount = findViewById(R.id.et_amount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rs_600:
            case R.id.tv_rs_1000:
            case R.id.tv_rs_2500:
            case R.id.tv_rs_3500:
            case R.id.tv_rs_5000:
                // Copies the shortcut's visible text as the amount, so that text must be digits
                // only for parseInt in check().
                et_amount.setText(((TextView) view).getText());
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    String check() {
        s_amount = et_amount.getText().toString();
        String error = super.check();
        // The base message wins, and only a form that passes it gets the amount test; "0" or an
        // empty box gives the amount message. Text that is not a whole number makes parseInt
        // throw.
        return error == null && (s_amount.isEmpty() || Integer.parseInt(s_amount) < 1) ? "Please enter the amount" : error;
    }

    @Override
    Call<Datmodel_bank_response> request() {
        return client.Withdrawl_money_AEPS(appPrefs.getAppToken(), s_bank_id, s_mobile_no, s_adhaar_no, s_pid_data,
                s_amount, appPrefs.getUserID(), "", "", "", "");
    }
}
