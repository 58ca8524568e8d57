/*
 * Shows a profile image handed over by the caller, if any, on a hexagon view, and opens GetStarted
 * when submit is tapped. The activity itself is the click listener, and onClick tells views apart
 * by id.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mellelia.payesmoney.R;
import com.github.siyamed.shapeimageview.HexagonImageView;

public class KYC extends Activity implements View.OnClickListener {



    private Button btn_submit;
    private HexagonImageView hiv_profile;
    Bitmap bitmap=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc);

        btn_submit=findViewById(R.id.btn_submit);
        hiv_profile=findViewById(R.id.hiv_profile_image);

        // This is null when the caller passed no "BitmapImage" extra; the layout's image stays.
        bitmap = getIntent().getParcelableExtra("BitmapImage");
        if (bitmap != null) {
            hiv_profile.setImageBitmap(bitmap);
        }

        btn_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Only the submit button is registered, so other ids never reach here.
        if (v.getId()==R.id.btn_submit){
            startActivity(new Intent(KYC.this,GetStarted.class));
            // Slide animation for the switch; this activity is not finished, so back returns to
            // it.
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }
}
