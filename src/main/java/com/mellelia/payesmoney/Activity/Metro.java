/*
 * Runs the metro payment form: the operator name and image arrive as intent extras, and the user
 * enters a card or mobile number and an amount. Next checks connectivity, then Validate, which
 * also copies both inputs into fields that the confirm popup displays. The popup shows the same
 * operator details, dims the screen behind it through dimBehind, and its Pay button opens Reciept.
 * Text watchers clear each field's error as soon as its text changes, so a failed validation
 * message disappears once the user edits that field.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.R;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class Metro extends Activity {
    FrameLayout fram_layout_metro;
    private CircleImageView civ_operator;
    Bitmap bitmap;
    TextView tv_operator_title;
    String s_operator_title;

   Button btn_next;
    Animation shake;

    EditText et_card_no, et_amount;
    String s_amount, s_mobile_no;
    Button btn_pay;
    TextInputLayout til_amount, til_card_no;
    /**
     * Holds the intent extras read in onCreate; both the operator name and the bitmap are read
     * from them.
     */
    public Bundle getBundle = null;
    /**
     * Kept as a field because the popup's exit listener is created before the window exists; it
     * reads pw at click time, after it has been assigned.
     */
    PopupWindow pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro);

        til_card_no = findViewById(R.id.til_card_no);
        til_amount = findViewById(R.id.til_amount);
        et_card_no = findViewById(R.id.et_card_no);
        et_amount = findViewById(R.id.et_amount);
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        fram_layout_metro = findViewById(R.id.fram_layout_metro);
        civ_operator = findViewById(R.id.civ_operator_image);
        tv_operator_title = findViewById(R.id.tv_operator_title);
        btn_next = findViewById(R.id.btn_next);
        getBundle = this.getIntent().getExtras();
        s_operator_title = getBundle.getString("operator_name");
        // The image is read as a Parcelable bitmap and reused in the confirm popup.
        bitmap = getIntent().getExtras().getParcelable("operator_image");

        civ_operator.setImageBitmap(bitmap);
        tv_operator_title.setText(s_operator_title);

        Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        civ_operator.startAnimation(bounce);
        bounce.setRepeatCount(0);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelperMethods.isConnectingToInternet(Metro.this)) {
                    // Validate must pass first because it sets s_mobile_no and s_amount, which the
                    // popup shows.
                    if (Validate()) {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.pop_up_confirm, null);

                        CircleImageView civ_operator_image = layout.findViewById(R.id.civ_operator_image);
                        TextView tv_operator_title = layout.findViewById(R.id.tv_operator_title);
                        TextView tv_operator_mobile_1 = layout.findViewById(R.id.tv_mobile_no_1);
                        TextView tv_operator_amount_1 = layout.findViewById(R.id.tv_amount_1);
                        Button btn_pay = layout.findViewById(R.id.btn_pay);
                        ImageView iv_exit = layout.findViewById(R.id.iv_back_btn);

                        iv_exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });
                        civ_operator_image.setImageBitmap(bitmap);
                        tv_operator_title.setText(s_operator_title);
                        tv_operator_mobile_1.setText(s_mobile_no);
                        tv_operator_amount_1.setText(s_amount);

                        btn_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Metro.this, Reciept.class));
                            }
                        });
                        // The popup spans the full width with wrapped height and is centred over
                        // the metro frame layout.
                        pw = new PopupWindow(
                                layout, RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        pw.showAtLocation(fram_layout_metro, Gravity.CENTER, 0, 0);
                        // Must follow showAtLocation, since dimBehind walks the parents of the
                        // popup content view, which only exist once the popup is shown.
                        dimBehind(pw);
                    }
                } else {
                    HelperMethods.showNoConnDialog(Metro.this);

                }
            }
        });
        et_card_no.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Clearing the error on every edit removes the message that Validate set for this
                // field.
                til_card_no.setErrorEnabled(false);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                til_amount.setErrorEnabled(false);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

    }

    /**
     * Finds the popup's window root view: with no background the content's parent on API 23 and
     * above (the content itself below that), and with a background one level further up. It then
     * sets FLAG_DIM_BEHIND with a dim of 0.9 and pushes the new params through the WindowManager.
     */
    private void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                container = (View) popupWindow.getContentView().getParent().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        WindowManager windowManager = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.updateViewLayout(container, p);
    }

    /**
     * Checks the number first and then the amount, returning at the first failure so that only one
     * field shows an error and shakes.
     */
    private boolean Validate() {
        s_mobile_no = et_card_no.getText().toString();
        s_amount = et_amount.getText().toString();
        boolean valid = true;

        // Only length is checked: 9 characters fail and 10 pass, whatever the characters are.
        if (s_mobile_no.length() < 10 ) {
            til_card_no.setError("Mobile No is Incorrect");
            til_card_no.setErrorEnabled(true);
            et_card_no.requestFocus();
            til_card_no.startAnimation(shake);
            valid = false;
            return valid;
        }
        else if (s_amount.length() < 2 ) {
            til_amount.setError("Amount is more than Rs 10");
            til_amount.setErrorEnabled(true);
            et_amount.requestFocus();
            til_amount.startAnimation(shake);
            valid = false;
            return valid;
        }
        return true;
    }
}
