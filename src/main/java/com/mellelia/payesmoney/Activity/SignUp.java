/*
 * Shows the sign-up layout with no logic of its own; back handling just defers to the default
 * Activity behaviour.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellelia.payesmoney.R;

public class SignUp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
