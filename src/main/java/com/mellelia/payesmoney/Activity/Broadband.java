/*
 * Shows the broadband layout only; onCreate sets the content view and attaches no handlers or
 * data.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellelia.payesmoney.R;

public class Broadband extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);


    }
}
