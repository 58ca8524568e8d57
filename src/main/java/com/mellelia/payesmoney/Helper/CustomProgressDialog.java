/*
 * Builds a title-less Dialog on a transparent window so that only the layout's content is visible,
 * and sets the caller's drawable resource as the top compound drawable of progress_tv.
 */
package com.mellelia.payesmoney.Helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.mellelia.payesmoney.R;

/**
 * The loading dialog: layout custom_dialog_progress with the given drawable above its text.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int drawableRes) {
        super(context);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_progress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView progress_tv = findViewById(R.id.progress_tv);
        progress_tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }
}
