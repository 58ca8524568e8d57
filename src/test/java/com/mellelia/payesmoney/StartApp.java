/*
 * Walks the app from its launcher activity through Login, the M-PIN, home and an AEPS balance
 * enquiry, printing the visible text of each screen it reaches. Each step opens the activity that
 * the previous one started, so the steps only work in this order.
 */
package com.mellelia.payesmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellelia.payesmoney.Activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start command (README): launches the launcher activity Splash as a phone would, lets its
 * time pass, and prints each screen that shows as the stand-in server's seed user goes through it:
 * Login, the M-PIN, home, and an AEPS balance enquiry whose fingerprint the stand-in device gives.
 */
public class StartApp extends AppTest {

    @Test
    public void run() {
        Activity screen = show(Robolectric.buildActivity(Splash.class).setup().get());
        // The main looper is paused, so time has to be advanced: four seconds of posted and
        // delayed work run here before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = show(open(shadowOf(screen).getNextStartedActivity()));
        type(screen, R.id.et_username, USER);
        type(screen, R.id.et_password, PASSWORD);
        click(screen, R.id.btn_login);
        screen = show(open(waitForNext(screen)));
        int[] boxes = {R.id.et_pin_1, R.id.et_pin_2, R.id.et_pin_3, R.id.et_pin_4};
        for (int i = 0; i < boxes.length; i++) {
            // Each box gets one character: the first four characters of MPIN go to the four boxes
            // in order, and an MPIN shorter than four characters throws.
            type(screen, boxes[i], MPIN.substring(i, i + 1));
        }
        screen = show(open(waitForNext(screen)));
        click(screen, R.id.ll_aeps);
        screen = show(open(next(screen)));
        click(screen, R.id.tv_balance_enquiry);
        screen = open(next(screen));
        click(screen, R.id.tv_sbi);
        type(screen, R.id.edtxAdharNo, "345678901238");
        type(screen, R.id.et_mobile_no, "9876543210");
        fingerprint(screen, false);
        // The filled form is printed before the check button is pressed.
        click(show(screen), R.id.btn_check_bal);
        show(open(waitForNext(screen)));
    }

    private static Activity show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // Both INVISIBLE and GONE views are skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, so blank inputs still show what they ask
            // for; a view with neither text nor hint prints nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append("\n   ").append(shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
