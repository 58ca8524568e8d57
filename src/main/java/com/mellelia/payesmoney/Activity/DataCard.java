/*
 * Shows the data card layout as a plain Activity, with no views bound and no behaviour added.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellelia.payesmoney.R;

public class DataCard extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_data_card);

    }
}
