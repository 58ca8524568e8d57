/*
 * A screen with a back arrow and a Next button, both sent to this class's onClick, which routes by
 * view id. Next starts KYC with a slide transition and keeps this screen on the back stack, and
 * the back arrow finishes it.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mellelia.payesmoney.R;

/**
 * Profile step after Create_PIN (and from Profile's KYC entry). Next opens KYC, which takes
 * no "BitmapImage" extra from here.
 */
public class Create_Profile extends Activity implements View.OnClickListener {

    ImageView iv_back;
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        iv_back = findViewById(R.id.iv_back);
        btn_next = findViewById(R.id.btn_next);

        iv_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            startActivity(new Intent(Create_Profile.this, KYC.class));
            // This has to follow startActivity so that the transition applies to the KYC launch.
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        } else if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
