/*
 * Runs the mobile recharge screen: the user enters a 10-digit number by typing or picking a
 * contact, the operator is looked up from the API or chosen in Select_operator, and the amount is
 * typed or taken from Get_Plan. The s_ fields and bitmap are shared state, written by the lookup
 * callback, the activity results and Validate, and read by the confirm popup and the outgoing
 * intents. Validate must run before the popup because it is what fills s_mobile_no and s_amount.
 * The wallet balance is fetched on open and on each tap of its row, and cached in AppPrefs.
 */
package com.mellelia.payesmoney.Activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelia.payesmoney.Constant.Constant;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_operator_result;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Mobile extends Base implements View.OnClickListener {

    // views..
    EditText et_mobile_no, et_operator,et_amount;
    ImageView iv_pick_contact,iv_operator_image;
    Button btn_pay, btn_next;
    Animation shake;
    FrameLayout fram_layout_mobile;
    PopupWindow pw;
    LinearLayout ll_wallet_refresh;
    ImageView iv_refresh;
    RadioGroup selection;

    // operator image returned by the operator picker
    Bitmap bitmap = null;
    TextView tv_activity_name , tv_wallet_amount,tv_browse_plan;
    /**
     * Shared between callbacks: s_operator_id and s_operator_image come from the operator lookup
     * or the picker, s_operator_list_id and s_service_name from the prepaid/postpaid selection,
     * and s_mobile_no and s_amount from Validate or a plan result.
     */
    String s_operator_id , s_amount ,  s_mobile_no , s_operator_name , s_operator_title, s_operator_image , s_service_name  , s_operator_list_id ;
    TextInputLayout til_mobile, til_amount, til_operator;
    ImageView iv_back;
    public Bundle getBundle = null;
    // constant varibales used to Identify what user will want to do
    public final int PICK_CONTACT = 1;
    AppPrefs appPrefs;
    MyApiEndpointInterface client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);

        // One client is built here and reused by both balance requests and the operator lookup.
        client= ServiceGenerator.createService(MyApiEndpointInterface.class);
        appPrefs=AppPrefs.getInstance(this);
        //findViewById variables ......
        til_mobile = findViewById(R.id.til_mobile_no);
        til_amount = findViewById(R.id.til_amount);
        til_operator = findViewById(R.id.til_operator);
        et_operator = findViewById(R.id.et_operator);
        et_mobile_no =  findViewById(R.id.et_mobile_no);
        et_amount = findViewById(R.id.et_amount);
        iv_operator_image = findViewById(R.id.iv_operator_image);
        iv_pick_contact = findViewById(R.id.iv_pick_contact);
        ll_wallet_refresh =findViewById(R.id.ll_wallet_amount);
        iv_refresh =findViewById(R.id.iv_refresh);
        tv_browse_plan  = findViewById(R.id.tv_browse_plan);
        tv_browse_plan.setOnClickListener(this);

        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        iv_back = findViewById(R.id.iv_back);

        // Shows the cached balance at once, so the label has a value before any network reply
        // arrives.
        tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getWALLET_AMOUNT());
        tv_activity_name.setText("Mobile Recharge");

        // The refresh icon stays hidden until the wallet row is tapped; onResponse hides it again.
        iv_refresh.setVisibility(View.GONE);

        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_refresh.setVisibility(View.VISIBLE);
                // Spins the icon through one full turn over 2000 ms as feedback while the balance
                // request is in flight.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f);
                animator.setDuration(2000);
                animator.start();

                if(HelperMethods.isConnectingToInternet(Mobile.this))
                {
                    // Asks the server for the balance with the stored token and user id; the reply
                    // updates both AppPrefs and the label.
                    client.get_Wallet_bal(appPrefs.getAppToken() ,"getbalance" ,appPrefs.getUserID() )
                            .enqueue(new Callback<Datamodel_wallet>() {
                                @Override
                                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                                    Datamodel_wallet walletdata=response.body();
                                    // response.body() is null for a non-2xx reply: the cached
                                    // balance then stays.
                                    if (walletdata != null) {
                                        appPrefs.setWALLET_AMOUNT(walletdata.getWalletBalance());
                                    }
                                    tv_wallet_amount.setText(getString(R.string.rs) +" "+appPrefs.getWALLET_AMOUNT());
                                    iv_refresh.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                                }
                            });
                }
            }
        });

        if(HelperMethods.isConnectingToInternet(Mobile.this))
        {
            // Same balance request as the tap handler, run once when the screen opens, with the
            // same null-body handling.
            client.get_Wallet_bal(appPrefs.getAppToken() ,"getbalance" ,appPrefs.getUserID() )
                    .enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet walletdata=response.body();
                            if (walletdata != null) {
                                appPrefs.setWALLET_AMOUNT(walletdata.getWalletBalance());
                            }
                            tv_wallet_amount.setText(getString(R.string.rs) +" "+appPrefs.getWALLET_AMOUNT());
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                        }
                    });
        }


        selection = findViewById(R.id.selection);
        // This check happens before the listener below is registered, so it does not fire it; that
        // is why the prepaid defaults are assigned by hand just after.
        selection.check(R.id.rb_rprepaid);

        // Prepaid defaults: list id "1" is what Select_operator receives, and "MOBILE" is the
        // service name passed on to Transaction_page.
        s_operator_list_id = "1";
        s_service_name = "MOBILE";

        // Also fires when the operator lookup calls selection.check, so a detected postpaid
        // operator switches the list id to "4" and the service name to "POSTPAID" as well.
        selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.rb_rprepaid) {
                    s_operator_list_id = "1";
                    s_service_name = "MOBILE";
                    tv_browse_plan.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_rpostpaid) {
                    s_operator_list_id = "4";
                    s_service_name = "POSTPAID";
                    tv_browse_plan.setVisibility(View.GONE);

                }

            }
        });

        // Shared shake used to draw attention to whichever field fails Validate or the browse-plan
        // check.
        shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        fram_layout_mobile = findViewById(R.id.fram_layout_mobile);

        btn_next = findViewById(R.id.btn_next);
        // The operator icon stays hidden until the lookup or the picker supplies an image.
        iv_operator_image.setVisibility(View.GONE);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        et_operator.setOnClickListener(this);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               if(HelperMethods.isConnectingToInternet(Mobile.this))
               {
                   // Validate also stores s_mobile_no and s_amount, which the popup and the pay
                   // intent below read.
                   if (Validate()) {

                       LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                       View popupView = inflater.inflate(R.layout.pop_up_confirm, null);

                       CircleImageView civ_operator_image = popupView.findViewById(R.id.civ_operator_image);
                       TextView tv_operator_title = popupView.findViewById(R.id.tv_operator_title);
                       TextView tv_mobile_no = popupView.findViewById(R.id.tv_mobile_no_1);
                       TextView tv_amount = popupView.findViewById(R.id.tv_amount_1);
                       Button btn_pay = popupView.findViewById(R.id.btn_pay);
                       ImageView iv_back = popupView.findViewById(R.id.iv_back_btn);

                       // A bitmap returned by the picker takes precedence; otherwise the image URL
                       // parsed from the lookup is loaded, with a random colour drawable on error.
                       if (bitmap!=null) {
                           civ_operator_image.setImageBitmap(bitmap);
                       } else {
                           Picasso.with(Mobile.this).load(s_operator_image).error(Constant.getRandomDrawbleColor()).resize(128,128).into(civ_operator_image);
                       }

                       tv_operator_title.setText(et_operator.getText());
                       tv_mobile_no.setText(s_mobile_no);
                       tv_amount.setText(s_amount);

                       // Full-width popup centred over the frame layout; dimBehind then darkens
                       // the activity window behind it.
                       pw = new PopupWindow(popupView,WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.WRAP_CONTENT);
                       pw.showAtLocation(fram_layout_mobile, Gravity.CENTER, 0, 0);
                       dimBehind(pw);

                       btn_pay.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               // go to transaction page ..
                               Intent i = new Intent(Mobile.this, Transaction_page.class);
                               // Values are read at tap time, so the service name reflects the
                               // radio selection current when Pay is pressed.
                               i.putExtra("mobile_no", s_mobile_no);
                               i.putExtra("operator_id", s_operator_id);
                               i.putExtra("amount", s_amount);
                               i.putExtra("s_service_name", s_service_name);
                               startActivity(i);
                               // The popup is closed after the transaction screen is started; pw
                               // always holds the most recently shown popup.
                               pw.dismiss();
                           }
                       });
                       iv_back.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               pw.dismiss();
                           }
                       });
                   }
               }
               else
               {
                   HelperMethods.showNoConnDialog(Mobile.this);
               }
            }
        });

        et_mobile_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // looks up the operator from the api once a full mobile no is entered
            @Override
            public void afterTextChanged(Editable s) {
                til_mobile.setErrorEnabled(false);
                // Triggers only when the text is exactly 10 characters, which also happens when a
                // picked contact is written into the field.
                if (et_mobile_no.getText().length() == 10 ) {
                    if(HelperMethods.isConnectingToInternet(Mobile.this))
                    {
                        client.get_operator_bymobile(et_mobile_no.getText().toString()).enqueue(new Callback<Datamodel_operator_result>() {
                            @Override
                            public void onResponse(Call<Datamodel_operator_result> call, Response<Datamodel_operator_result> response) {

                                if(response.isSuccessful())
                                {
                                    Datamodel_operator_result d = response.body();

                                    // The result is a pipe-separated record; an empty one opens
                                    // the operator picker with request code 2085 instead.
                                    String result = d.getResult();

                                    if(result.equalsIgnoreCase(""))
                                    {
                                        Intent intent = new Intent(Mobile.this, Select_operator.class);
                                        intent.putExtra("operator_list_id", s_operator_list_id);
                                        startActivityForResult(intent, 2085);
                                        Toast.makeText(Mobile.this,"Please Select operator",Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        // The first field, up to the first pipe, is shown as the
                                        // operator name.
                                        String s_operator = result.substring(0, result.indexOf("|"));

                                        // The greedy leading .* leaves one pipe after the capture,
                                        // so group 1 is the text between the last two pipes; for
                                        // "ABC|12|img" it is "12".
                                        Pattern p = Pattern.compile(".*\\| *(.*) *\\|.*");
                                        Matcher m = p.matcher(result);
                                        m.find();

                                        // A name containing "POSTPAID" switches the radio group to
                                        // postpaid and hides Browse Plan; any other name selects
                                        // prepaid.
                                        Pattern pattern = Pattern.compile("POSTPAID");
                                        Matcher matcher = pattern.matcher(s_operator);
                                        boolean isFound = matcher.find();

                                        if (isFound) {
                                            // Checking the button fires the listener above, which
                                            // also updates s_operator_list_id and s_service_name.
                                            selection.check(R.id.rb_rpostpaid);
                                            tv_browse_plan.setVisibility(View.GONE);
                                        }
                                        else {
                                            selection.check(R.id.rb_rprepaid);
                                            tv_browse_plan.setVisibility(View.VISIBLE);
                                        }

                                        s_operator_id = m.group(1);
                                        // Takes everything from the first pipe and skips four
                                        // characters; for "ABC|12|img" that is "|12|img" minus
                                        // "|12|", giving "img", which lines up with the third
                                        // field when the id is two characters.
                                        s_operator_image = result.substring(result.indexOf("|")).substring(4);

                                        et_operator.setText(s_operator);
                                        iv_operator_image.setVisibility(View.VISIBLE);
                                        Picasso.with(Mobile.this).load(s_operator_image).error(Constant.getRandomDrawbleColor()).resize(128,128).into(iv_operator_image);
                                        // Focus moves to the amount once the operator is filled
                                        // in, as the next field to complete.
                                        et_amount.requestFocus();
                                    }

                                }
                            }
                            @Override
                            public void onFailure(Call<Datamodel_operator_result> call, Throwable t) {

                                Log.e("TAG","" + t.getMessage());
                            }
                        });
                    }
                }
            }
        });

        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                til_amount.setErrorEnabled(false);
            }
        });

        et_operator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the error here means that an operator set by the lookup or picker
                // removes a "please select" message.
                til_operator.setErrorEnabled(false);
            }
        });

        iv_pick_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type restricts the picker to phone-number entries, so the returned URI
                // points at a row with Phone.NUMBER.
                Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
                intent.setType(Phone.CONTENT_TYPE);
                startActivityForResult(intent, PICK_CONTACT);
            }
        });
    }

    private void dimBehind(PopupWindow popupWindow) {
        View container;
        // Finds the view whose layout params are the popup window's: one parent further up from
        // API 23 on, and one more when a background is set.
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
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Assigns the flag outright rather than OR-ing it in; with 0.9 the content behind the
        // popup is almost fully darkened.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    // used to validate mobile no, operator and amount in mobile recharge page
    private boolean Validate() {

        s_mobile_no = et_mobile_no.getText().toString();
        s_amount = et_amount.getText().toString();

        // Any text of fewer than 10 characters fails; typed input is capped by the lookup trigger
        // only at exactly 10.
        if (s_mobile_no.length() < 10) {
            til_mobile.setError("Mobile No is Incorrect");
            til_mobile.setErrorEnabled(true);
            et_mobile_no.requestFocus();
            til_mobile.startAnimation(shake);

            return false;
        } else if (et_operator.getText().toString().isEmpty()) {
            til_operator.setError("please select the operator");
            til_operator.setErrorEnabled(true);
            et_operator.requestFocus();
            til_operator.startAnimation(shake);

            return false;
        } else if ((s_amount.length() < 2 && s_amount.trim().isEmpty())||Integer.parseInt(s_amount)<10||Integer.parseInt(s_amount)>4999) {
            til_amount.setError("Amount is more than Rs 10 less than 5000");
            til_amount.setErrorEnabled(true);
            et_amount.requestFocus();
            til_amount.startAnimation(shake);

            return false;
        }
        return true;
    }

    // used to receive the picked contact, selected operator and selected plan....
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes are handled: PICK_CONTACT, 2085 from Select_operator and 111 from
        // Get_Plan; cancelled results change nothing.
        if (Activity.RESULT_OK == resultCode) {

            if(requestCode==PICK_CONTACT){
                Uri contactData = data.getData();
                String[] PHONE_NUMBER = {Phone.NUMBER};
                Cursor c =  getContentResolver().query(contactData, PHONE_NUMBER, null, null, null);
                // Reads only the first row returned for the picked contact URI.
                c.moveToFirst();
                String number = c.getString(c.getColumnIndex(Phone.NUMBER));
                number = number.replace(" ", "");
                Log.d("Number", number.length() + "");
                // Strips every non-digit, so "+1 (234) 567-8901" becomes "12345678901", and the
                // next line keeps "2345678901".
                number = number.replaceAll("[^0-9]+", "");
                // keep only the last 10 digits
                String result = number.length() >= 10 ? number.substring(number.length() - 10, number.length()) : number;
                // Setting the text fires the mobile watcher, which runs the operator lookup when
                // the result has 10 digits.
                et_mobile_no.setText(result);
            }

            if (requestCode == 2085) {
                if (data != null) {
                    s_operator_name = data.getStringExtra("operator_name");
                    s_operator_id = data.getStringExtra("operator_id");
                    // The operator image travels as a Parcelable bitmap; it is kept in the field
                    // so the confirm popup can show it without a download.
                    bitmap = data.getExtras().getParcelable("operator_image");

                    iv_operator_image.setImageBitmap(bitmap);
                    iv_operator_image.setVisibility(View.VISIBLE);
                    et_operator.setText(s_operator_name);
                }
            }
            if(requestCode == 111)
            {
                if (data!=null)
                {
                    s_amount = data.getStringExtra("amount");
                    // The plan amount may carry decimals; rounding half away from zero turns
                    // "199.5" into 200 and "149.4" into 149.
                    int amounts = round(Double.parseDouble(s_amount));
                    et_amount.setText(String.valueOf(amounts));
                }

            }

        }
    }

    /**
     * Returns the bitmap behind the view's drawable; the cast requires that drawable to be a
     * BitmapDrawable.
     */
    private Bitmap imageView2Bitmap(ImageView view) {
        Drawable d = view.getDrawable();
        return ((BitmapDrawable)d).getBitmap();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            // Tapping the operator field opens the picker for the current prepaid or postpaid
            // list; the choice returns under request code 2085.
            case R.id.et_operator:
                Intent intent = new Intent(Mobile.this, Select_operator.class);
                intent.putExtra("operator_list_id", s_operator_list_id);
                startActivityForResult(intent, 2085);

                break;

            case R.id.tv_browse_plan:

                s_mobile_no = et_mobile_no.getText().toString();
                // Plans need a number first, so fewer than 10 characters shows the same error and
                // shake as Validate.
                if (s_mobile_no.length() < 10) {
                    til_mobile.setError("Fill the mobile no. first");
                    til_mobile.setErrorEnabled(true);
                    et_mobile_no.requestFocus();
                    til_mobile.startAnimation(shake);
                }else{
                    s_mobile_no = et_mobile_no.getText().toString();

                // Passes the number and whatever operator id the lookup or picker last set; the
                // chosen amount returns under request code 111.
                Intent i = new Intent(Mobile.this, Get_Plan.class);
                   i.putExtra("s_mobile", s_mobile_no);
                   i.putExtra("s_operator_id",s_operator_id);
                   startActivityForResult(i,111);
                }
                break;
        }

    }
    /**
     * Rounds half away from zero using the absolute value: for -2.5, i is 2, the fraction 0.5
     * rounds up to 3, and the sign gives -3.
     */
    private int round(double d) {
        double dAbs = Math.abs(d);
        int i = (int) dAbs;
        double result = dAbs - i;
        if (result < 0.5) {
            return d < 0 ? -i : i;
        } else {
            return d < 0 ? -(i + 1) : i + 1;
        }
    }
}
