package com.mellelia.payesmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
 * time pass, and prints each screen that shows; on Login it signs in as -Dstart.user /
 * -Dstart.password (the stand-in server's seed user unless given).
 */
public class StartApp extends AppTest {

    @Test
    public void run() {
        Activity screen = show(Robolectric.buildActivity(Splash.class).setup().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        screen = show(open(shadowOf(screen).getNextStartedActivity()));
        type(screen, R.id.et_username, System.getProperty("start.user", USER));
        type(screen, R.id.et_password, System.getProperty("start.password", PASSWORD));
        click(screen, R.id.btn_login);
        show(open(waitForNext(screen)));
    }

    private static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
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
