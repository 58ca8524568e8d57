/*
 * Displays the fund report layout; no data is loaded or bound here.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellelia.payesmoney.R;

public class Fund_Report extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_report);
    }
}
