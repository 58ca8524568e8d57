/*
 * Shows a searchable list of operators for one service and hands the tapped operator back to the
 * calling activity as its result. onCreate reads the service id and an option flag from the
 * launching intent, then fetches the operators through Retrofit while a progress dialog is up. A
 * non-empty reply is bound to the RecyclerView through an adapter that reports taps via
 * OnItemClickInterface. Text typed in the search box is passed to that adapter's filter. An empty
 * or missing list instead shows a dialog that leads to MainActivity.
 */
package com.mellelia.payesmoney.Activity.bbps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Adapter.bbps.Adapter_bbps_operator_new;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Model.bbps.Datamodel_BBPS;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BBPS_operator extends Activity {

    RecyclerView rv_operator;
    ArrayList<Datamodel_BBPS> bbps_operator_arraylist = new ArrayList<>();
    MyApiEndpointInterface client_bbps;
    CustomProgressDialog dialog1;
    private ImageView iv_back;
    /**
     * s_option decides what the back arrow does: "YES" goes back normally, and any other value
     * reopens MainActivity. It is overwritten by the "option_name" extra in onCreate.
     */
    String s_option = "YES", s_service_id;
    EditText et_search_box;
    Adapter_bbps_operator_new adapter_bbps_operator_new;
    OnItemClickInterface onItemClickInterface;

    String s_page_id;
    String s_select_id;
    String s_option_name;
    Bitmap myBitmap;
    String s_shotcut_bank_operator = null;
    /**
     * One Bundle is kept for the whole activity, so a tap writes its keys over whatever an earlier
     * tap stored before it becomes the result extras.
     */
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps_operator);

        client_bbps = ServiceGenerator.createService_Base_V2(MyApiEndpointInterface.class);
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        // Asks for the soft keyboard as the screen opens, ready for typing into the search box.
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

        rv_operator = findViewById(R.id.rv_operator);
        try{
            s_service_id=getIntent().getStringExtra("service_id");
            s_option=getIntent().getStringExtra("option_name");
        }catch (Exception e){
            s_option="YES";
            e.printStackTrace();
        }
        et_search_box = findViewById(R.id.et_search_box);
        // Each tap packs the operator's name, id and image, plus the two extra strings, under the
        // keys "et1" and "et2". It sets them as the RESULT_OK data and closes this screen.
        onItemClickInterface = new OnItemClickInterface() {
            @Override
            public void onClick(String operator_name, String operator_id, Bitmap myBitmap, String regex1, String regex2) {
                Intent intent = new Intent(BBPS_operator.this, BBPS.class);
                bundle.putParcelable("operator_image", myBitmap);
                bundle.putString("operator_name", operator_name);
                bundle.putString("operator_id", operator_id);
                bundle.putString("et1", regex1);
                bundle.putString("et2", regex2);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        try {
            dialog1.show();
            bbps_operator_arraylist.clear();

            // The request is keyed only by the service id from the intent, and the reply arrives
            // asynchronously on the callback below.
            client_bbps.get_BBPS_Provider(s_service_id).enqueue(new Callback<ArrayList<Datamodel_BBPS>>() {
                @Override
                public void onResponse(Call<ArrayList<Datamodel_BBPS>> call, Response<ArrayList<Datamodel_BBPS>> response) {
                    // The reply is used only while the progress dialog is still showing. Because
                    // the dialog is cancelable, a reply that arrives after the user dismissed it
                    // is ignored entirely.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        // The field is replaced by the response body, which is null when the
                        // server reply has no parsable body. The check below covers both null and
                        // an empty list.
                        bbps_operator_arraylist = response.body();
                        if(bbps_operator_arraylist != null && bbps_operator_arraylist.size()>0){
                            adapter_bbps_operator_new = new Adapter_bbps_operator_new(BBPS_operator.this, bbps_operator_arraylist, onItemClickInterface);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BBPS_operator.this);
                            // The fall-down layout animation is scheduled before the adapter is
                            // attached, so the first batch of rows animates in.
                            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(BBPS_operator.this, R.anim.layout_animation_fall_down);
                            rv_operator.setLayoutAnimation(controller);
                            rv_operator.scheduleLayoutAnimation();
                            rv_operator.setLayoutManager(linearLayoutManager);
                            rv_operator.setAdapter(adapter_bbps_operator_new);

                            iv_back = findViewById(R.id.iv_back);
                            iv_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With "YES" the normal back handling runs and the keyboard is
                                    // hidden. Otherwise this screen finishes and MainActivity is
                                    // started fresh.
                                    if (s_option.equalsIgnoreCase("YES")) {
                                        onBackPressed();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                                    } else {
                                        finish();
                                        startActivity(new Intent(BBPS_operator.this, MainActivity.class));

                                    }
                                }
                            });
                        }else{
                            // This dialog cannot be cancelled, so the only way out is its button,
                            // which closes this screen and opens MainActivity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(BBPS_operator.this);
                            builder.setCancelable(false);
                            builder.setTitle("not found List");
                            builder.setIcon(R.drawable.ic_logo_r);
                            builder.setMessage("Please Use alternative option");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(new Intent(BBPS_operator.this, MainActivity.class));
                                }
                            });

                            builder.create().show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Datamodel_BBPS>> call, Throwable t) {
                    // On a network or parsing failure only the progress dialog is removed. No list
                    // or message appears, and the search box does nothing because the adapter
                    // stays null.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dialog1.dismiss();
        }

        et_search_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = et_search_box.getText().toString();
                // The adapter only exists once the operator list has loaded
                if (adapter_bbps_operator_new != null) {
                    adapter_bbps_operator_new.getFilter().filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * This is the callback the adapter calls once per tapped row. The arguments are the operator
     * name, id, image and two strings, which the implementation above stores as "et1" and "et2".
     */
    public interface OnItemClickInterface{
        void onClick(String operator_name, String operator_id, Bitmap myBitmap, String regEx, String et2);
    }
}
