/*
 * Lets the user pick a bank and returns the choice to the screen that launched this one, via
 * setResult and finish. The "page_id" extra selects which local table and which server endpoint
 * supply the list, and which extras the result carries. The list is read from the local DB, or
 * fetched when that read comes back null or empty, and shown in a RecyclerView. Its adapter calls
 * onItemClickInterface when a row is tapped, and the search box drives the adapter's filter.
 * Preset bank views handled in onClick return a fixed id, name and image address instead of a
 * bitmap.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.dmt.DMT_Add_Beneficiary;
import com.mellelia.payesmoney.Adapter.Adapter_bank_operator;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.DMT_Bank_list_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Select_bank_operator extends Activity implements View.OnClickListener {

    private RecyclerView rv_bank_operator;
    private ImageView iv_back;
    EditText et_search_box;
    AppPrefs appPrefs;
    MyApiEndpointInterface client;

    Adapter_bank_operator adapter_bank_operator;

    /**
     * Holds the list currently displayed. It is replaced wholesale by the DB read in onCreate or
     * by the server response.
     */
    ArrayList<Datamodel_bank_list> operatorArrayList = new ArrayList<>();
    ArrayList<Datamodel_bank_list> array_sort = new ArrayList<>();

    /**
     * s_page_id is compared case-insensitively against "withdrawl" and "DMT_add_beneficiary". Any
     * other value is treated as a balance check.
     */
    String s_select_id, s_page_id;

    Call<ArrayList<Datamodel_bank_list>> call;

    OnItemClickInterface onItemClickInterface;

    public DBHelper dbHelper;
    Bank_list_DAO bank_list_dao;
    DMT_Bank_list_DAO dmt_bank_list_dao;

    String s_bank_id, s_bank_image, s_bank_name, s_option_name;
    String s_shotcut_bank_operator = null;

    /**
     * Set by getBitmapFromURL to the last decoded image.
     */
    Bitmap myBitmap;

    /**
     * Invoked by the adapter for a tapped row. Only the DMT branch forwards the last six
     * arguments.
     */
    public interface OnItemClickInterface {
        void onClick(String bank_name, String s_id, Bitmap operator_image, String bankEkoId, String bankCode, String bankIfsc, String isNeftAllowed, String isImpsAllowed, String isVerifyAllowed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_operator);

        rv_bank_operator = findViewById(R.id.rv_bank_operator);
        et_search_box = findViewById(R.id.et_search_box);


        appPrefs = AppPrefs.getInstance(this);

        client = ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
        bank_list_dao = Bank_list_DAO.getInstance();
        dmt_bank_list_dao = DMT_Bank_list_DAO.getInstance();

        dbHelper = DBHelper.getInstance(getApplicationContext());

        // The caller must supply "page_id". getStringExtra returns null when it is absent, and the
        // equalsIgnoreCase call just below would then throw.
        s_page_id = getIntent().getStringExtra("page_id");

        // The DMT screen reads through the DMT DAO and every other page through the general one,
        // both from the same DB handle.
        if (s_page_id.equalsIgnoreCase("DMT_add_beneficiary")) {
            operatorArrayList = dmt_bank_list_dao.geFromDB_dmt(dbHelper.readDBObject(1));
        } else {
            operatorArrayList = bank_list_dao.geFromDB(dbHelper.readDBObject(1));
        }

        // In each branch, the class named in the Intent is not started. setResult only hands the
        // extras back to the activity that launched this one for a result, and finish returns to
        // it.
        onItemClickInterface = new OnItemClickInterface() {
            @Override
            public void onClick(String bank_name, String s_id, Bitmap operator_image, String bankEkoId, String bankCode, String bankIfsc, String isNeftAllowed, String isImpsAllowed, String isVerifyAllowed) {

                if (s_page_id.equalsIgnoreCase("withdrawl")) {

                    Bundle bundle = new Bundle();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    operator_image.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    Intent intent = new Intent(Select_bank_operator.this, AEPS_Cash_Withdrawal.class);

                    // The bitmap travels as a Parcelable. The empty "s_shortcut_bank_image" value
                    // differs from the marker the preset bank views send, so the two paths can be
                    // told apart.
                    bundle.putParcelable("operator_image", operator_image);
                    bundle.putString("operator_name", bank_name);
                    bundle.putString("operator_id", s_id);
                    bundle.putString("s_shortcut_bank_image", "");

                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (s_page_id.equalsIgnoreCase("DMT_add_beneficiary")) {

                    Bundle bundle = new Bundle();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    operator_image.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    Intent intent = new Intent(Select_bank_operator.this, DMT_Add_Beneficiary.class);

                    bundle.putParcelable("operator_image", operator_image);
                    bundle.putString("operator_name", bank_name);
                    bundle.putString("operator_id", s_id);
                    bundle.putString("s_shortcut_bank_image", "");
                    // Unlike the other branches, the DMT result also carries the bank's Eko id,
                    // code, IFSC and the three NEFT, IMPS and verify flags taken from the tapped
                    // row.
                    bundle.putString("s_b_BankEkoID", bankEkoId);
                    bundle.putString("s_b_BankCode", bankCode);
                    bundle.putString("s_BankIfsc", bankIfsc);
                    bundle.putString("s_IsNeftAllowed", isNeftAllowed);
                    bundle.putString("s_IsImpsAllowed", isImpsAllowed);
                    bundle.putString("s_IsVerifyAllowed", isVerifyAllowed);

                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {

                    // Reached for any page_id other than the two matched above.
                    Bundle bundle = new Bundle();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    operator_image.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    Intent intent = new Intent(Select_bank_operator.this, AEPS_Balance_Check.class);

                    bundle.putParcelable("operator_image", operator_image);
                    bundle.putString("operator_name", bank_name);
                    bundle.putString("operator_id", s_id);
                    bundle.putString("s_shortcut_bank_image", "");

                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };

        // A null or empty DB result both fall through to the network fetch in the else branch.
        if (operatorArrayList != null && operatorArrayList.size() > 0) {

            adapter_bank_operator = new Adapter_bank_operator(Select_bank_operator.this, operatorArrayList, onItemClickInterface);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);

            // The layout animation is scheduled before the adapter is attached, so the first rows
            // animate in as they are laid out.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(Select_bank_operator.this, R.anim.layout_animation_fall_down);
            rv_bank_operator.setLayoutAnimation(animation);
            rv_bank_operator.scheduleLayoutAnimation();
            rv_bank_operator.setLayoutManager(layoutManager);
            rv_bank_operator.setAdapter(adapter_bank_operator);

            // The back arrow gets its listener only where a list is shown: here and in onResponse.
            iv_back = findViewById(R.id.iv_back);
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        } else {

            // Empties the bank table through the general DAO before fetching, whatever page_id is
            // set.
            bank_list_dao.deleteTableData(dbHelper.getDBObject(1));

            try {
                // Without a connection, only an alert is shown and no request is made.
                if (HelperMethods.isConnectingToInternet(this)) {


                    // The endpoint follows the same page_id split as the DB read above, and both
                    // calls send the app token from AppPrefs.
                    if (s_page_id.equalsIgnoreCase("DMT_add_beneficiary")) {
                        call = client.get_Bank_List_dmt(appPrefs.getAppToken());
                    } else {
                        call = client.get_Bank_List(appPrefs.getAppToken());
                    }

                    // enqueue runs the request off the main thread. Retrofit on Android delivers
                    // the callback on the main thread, so the views can be updated directly in
                    // onResponse.
                    call.enqueue(new Callback<ArrayList<Datamodel_bank_list>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Datamodel_bank_list>> call, Response<ArrayList<Datamodel_bank_list>> response) {

                            // The body is null for a non-2xx response. In that case an alert is
                            // shown, and the adapter stays null until a later successful load.
                            operatorArrayList = response.body();
                            if (operatorArrayList == null) { HelperMethods.showAlertDialog(Select_bank_operator.this); return; }

                            adapter_bank_operator = new Adapter_bank_operator(Select_bank_operator.this, operatorArrayList, onItemClickInterface);

                            LinearLayoutManager layoutManager = new LinearLayoutManager(Select_bank_operator.this);

                            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(Select_bank_operator.this, R.anim.layout_animation_fall_down);
                            rv_bank_operator.setLayoutAnimation(animation);
                            rv_bank_operator.scheduleLayoutAnimation();
                            rv_bank_operator.setLayoutManager(layoutManager);
                            rv_bank_operator.setAdapter(adapter_bank_operator);

                            iv_back = findViewById(R.id.iv_back);
                            iv_back.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Call<ArrayList<Datamodel_bank_list>> call, Throwable t) {

                        }
                    });
                } else {
                    HelperMethods.showAlertDialog(Select_bank_operator.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Filters on every keystroke. While no list has loaded, typing does nothing because of the
        // null check.
        et_search_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = et_search_box.getText().toString();
                // The adapter exists only once the bank list has been loaded
                if (adapter_bank_operator != null) {
                    adapter_bank_operator.getFilter().filter(text);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Handles the four preset bank views, which differ only in the id, name and image address
        // they return. A "withdrawl" page gets the cash-withdrawal extras. Every other page_id,
        // including "DMT_add_beneficiary", gets the balance-check extras. For example, tapping the
        // first preset from the DMT screen returns id "606985" with the "shortcut_bank_image"
        // marker and no bitmap.
        switch (view.getId()) {

            case R.id.tv_bob:

                // Only this case also clears myBitmap. The three string fields are emptied and
                // then immediately reassigned.
                myBitmap = null;
                s_bank_id = "";
                s_bank_image = "";
                s_bank_name = "";

                s_bank_id = "606985";
                s_bank_name = "Bank of Baroda";
                s_bank_image = "http://recharge.shop.example/assets/images/bank_images/IMG_20181007_043853.jpg";

                try {

                    // Unlike list picks, preset picks send "operator_image_url" with an address
                    // rather than a Parcelable bitmap.
                    if (s_page_id.equalsIgnoreCase("withdrawl")) {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Cash_Withdrawal.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Balance_Check.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;

            case R.id.tv_icici:

                s_bank_id = "";
                s_bank_image = "";
                s_bank_name = "";

                s_bank_id = "508534";
                s_bank_name = "ICICI Bank";
                s_bank_image = "http://recharge.shop.example/assets/images/bank_images/IMG_20181017_191128.jpg";

                try {

                    if (s_page_id.equalsIgnoreCase("withdrawl")) {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Cash_Withdrawal.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Balance_Check.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;

            case R.id.tv_pnb:

                s_bank_id = "";
                s_bank_image = "";
                s_bank_name = "";

                s_bank_id = "607027";
                s_bank_name = "Punjab National Bank";
                s_bank_image = "http://recharge.shop.example/assets/images/bank_images/656.png";

                try {
                    if (s_page_id.equalsIgnoreCase("withdrawl")) {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Cash_Withdrawal.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Balance_Check.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;

            case R.id.tv_sbi:

                s_bank_id = "";
                s_bank_image = "";
                s_bank_name = "";

                s_bank_id = "607094";
                s_bank_name = "State Bank of India";
                s_bank_image = "http://recharge.shop.example/assets/images/bank_images/IMG_20181013_204711.jpg";

                try {
                    if (s_page_id.equalsIgnoreCase("withdrawl")) {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Cash_Withdrawal.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {

                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(this, AEPS_Balance_Check.class);

                        bundle.putString("s_shortcut_bank_image", "shortcut_bank_image");
                        bundle.putString("operator_image_url", s_bank_image);
                        bundle.putString("operator_name", s_bank_name);
                        bundle.putString("operator_id", s_bank_id);

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens an HttpURLConnection to src and decodes its input stream into a Bitmap, which is
     * stored in myBitmap and returned. It returns null on IOException, and decodeStream also
     * returns null when the data is not a decodable image. It must run off the main thread,
     * because Android throws NetworkOnMainThreadException there and that exception is not an
     * IOException.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
