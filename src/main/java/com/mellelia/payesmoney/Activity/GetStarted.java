/*
 * Shows a get-started label that, when tapped, starts sliding off to the right and then opens
 * MainActivity.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mellelia.payesmoney.R;

public class GetStarted extends Activity {

    TextView tv_get_started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        tv_get_started = findViewById(R.id.tv_get_started);

        tv_get_started.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the label 1500 px to the right over 2000 ms. Because fill-after is false,
                // the label returns to its place if the animation finishes.
                TranslateAnimation transAnim = new TranslateAnimation(0.0f, 1500.0f, 0.0f, 0.0f);
                transAnim.setDuration(2000);
                transAnim.setFillAfter(false);
                tv_get_started.startAnimation(transAnim);

                // Navigation runs after 1000 ms, halfway through the slide. This screen is then
                // finished so back does not return here, and the custom transition is applied
                // right after finish.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Intent i = new Intent(GetStarted.this, MainActivity.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 1000);
            }
        });
    }
}
