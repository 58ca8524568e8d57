/*
 * Splash screen that shows two HTML-formatted strings, waits 4 seconds and then routes the user.
 * With a network connection it opens Verify_PIN when AppPrefs holds a non-empty user ID and Login
 * otherwise, finishing itself either way. Without a connection it waits a further 4 seconds, shows
 * a no-connection dialog and finishes only when that dialog is dismissed.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.R;

public class Splash extends Activity {
    TextView tv_splash_text,tv_company_name;
    AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tv_splash_text = findViewById(R.id.tv_splash_text);
        tv_company_name = findViewById(R.id.tv_company_name);

        String terms = getString(R.string.s_splash_text);
        // fromHtml turns any markup in the string resource into styled text rather than showing
        // raw tags.
        tv_splash_text.setText(Html.fromHtml(terms));
        String company_name= getString(R.string.s_splash_company_name);
        tv_company_name.setText(Html.fromHtml(company_name));
        appPrefs= AppPrefs.getInstance(Splash.this);

        // The no-argument Handler posts to the UI thread's looper; nothing removes the callback,
        // so it still fires if the user leaves before the 4000 ms pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ContinueToApp();
                // Runs right after ContinueToApp has started the next activity so the slide
                // animation applies to that change; the offline path starts none.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        }, 4000);

    }

    /**
     * Picks the next screen from connectivity and the stored user ID; an empty or null user ID
     * counts as no user.
     */
    private void ContinueToApp() {
        boolean isConnected = HelperMethods.isConnectingToInternet(getApplicationContext());
        if (isConnected) {
            if(!TextUtils.isEmpty(appPrefs.getUserID())){
                startActivity(new Intent(Splash.this, Verify_PIN.class));
                finish();
            }else {
                startActivity(new Intent(Splash.this, Login.class));
                finish();
            }
        } else {
            // When offline, the no-connection dialog is posted to appear 4 seconds later with this
            // activity as its context, so the splash finishes only once the dialog is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                 HelperMethods.showNoConnDialog(Splash.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialog) {
                         finish();
                     }
                 });
                }
            }, 4000);
        }

    }
}
