/*
 * Shows the activity_show_beneficiary layout and sets the window's soft-input mode to always
 * hidden each time the screen resumes or pauses, so the keyboard stays hidden whenever the window
 * regains focus.
 */
package com.mellelia.payesmoney.Activity.dmt;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.mellelia.payesmoney.R;

public class Show_Beneficiary extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_beneficiary);
    }

    @Override
    protected void onPause() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onPause();
    }

    @Override
    protected void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }
}
