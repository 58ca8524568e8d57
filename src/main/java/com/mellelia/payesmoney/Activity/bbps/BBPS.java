/*
 * Runs a bill-payment screen in four steps: load the provider types, pick an operator, fetch the
 * bill, then pay it. onCreate loads the provider list for the "select_id" extra from the V2
 * client, drops duplicate service ids and fills the spinner. Picking an entry opens BBPS_operator
 * for request 1011, and onActivityResult stores the chosen operator's id, name, image and
 * second-field hint in fields. The Next button reads those fields to fetch the bill and shows it
 * in a popup whose Proceed button sends the payment. Every network step shares the one progress
 * dialog dialog1, and each callback acts only while that dialog is still showing.
 */
package com.mellelia.payesmoney.Activity.bbps;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Adapter.bbps.Adapter_BBPS_Provider;
import com.mellelia.payesmoney.Adapter.bbps.Adapter_BBPS_operator;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_transaction_result;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.Model.bbps.Datamodel_BBPS;
import com.mellelia.payesmoney.Model.bbps.Datamodel_bbps_Data;
import com.mellelia.payesmoney.Model.bbps.Datamodel_bbps_bill_fetch;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BBPS extends Activity implements View.OnClickListener {
    Spinner spnr_select_bbps;
    String[] Bbps_selection = {"Select Type", "Broadband", "Cable", "DataCard", "FastTag", "Landline", "Water"};
    ArrayList<Datamodel_BBPS> Operator_bbpsArrayList;
    String[] Operator_selection = {"Test1", "Test2", "Test3", "Test4", "Test5", "Test6"};
    CustomProgressDialog dialog1;
    Adapter_BBPS_Provider adapter;
    Adapter_BBPS_operator adapterBbpsOperator;
    ArrayList<Datamodel_BBPS> bbpsArrayList = new ArrayList<>();
    EditText et_consumer_no, et_bbps_operator, et_et_2;
    String s_provider = "";
    ArrayList<Datamodel_BBPS> operator_bbpsArrayList = new ArrayList<>();
    String s_operator = "";
    ArrayList<Datamodel_BBPS> arrayList;
    Datamodel_BBPS datamodelBbps;
    /**
     * s_api_type is "1" for the offline mode and "2" for the online mode of the bill popup, and it
     * is sent with the payment. s_et2 holds the operator's second-field hint, or "N" when there is
     * no second field. s_et2_value is what is actually sent for it.
     */
    String s_operator_name, s_operator_id, s_operator_image, s_api_type = "1", s_et2 = "N", s_et2_value;
    Button btn_next;
    Datamodel_bbps_bill_fetch datamodel_bbps_bill_fetch;
    RadioGroup selection;
    PopupWindow pw;
    FrameLayout fram_layout_bbps;
    TextInputLayout til_consumer_no, til_bbps_operator, til_et_2;
    Bitmap bitmap = null;
    ImageView iv_operator_image;
    /**
     * s_select_id defaults to "0", which asks for all types and adds a "SELECT TYPE" placeholder.
     * s_service_id stays null until the spinner reports a selection.
     */
    String s_service_id = null, s_select_id = "0";
    LinearLayout ll_wallet_refresh;
    String s_option = "YES";
    ImageView iv_back, iv_refresh;
    TextView tv_wallet_amount, tv_activity_name;
    MyApiEndpointInterface client, client_bbps;
    AppPrefs appPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbps);
        // Both extras are read only when the intent has extras. If reading throws, both fall back
        // to the defaults "0" and "YES".
        if (getIntent().getExtras() != null) {
            try {
                s_select_id = getIntent().getStringExtra("select_id");
                s_option = getIntent().getStringExtra("option_name");
            } catch (Exception e) {
                s_select_id = "0";
                s_option = "YES";
                e.printStackTrace();
            }
        }
        // client is used only for the wallet balance. client_bbps, built from the V2 base, serves
        // the provider list, the bill fetch and the payment.
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        client_bbps = ServiceGenerator.createService_Base_V2(MyApiEndpointInterface.class);
        appPrefs = AppPrefs.getInstance(this);
        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        iv_back = findViewById(R.id.iv_back);
        // Shows the cached wallet amount at once. A fresh value is requested only when the wallet
        // area is tapped.
        tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
        tv_activity_name.setText("BBPS PAY");
        // The refresh icon stays hidden until a wallet refresh starts, and it is hidden again when
        // the balance arrives.
        iv_refresh.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        til_bbps_operator = findViewById(R.id.til_bbps_operator);
        et_bbps_operator = findViewById(R.id.et_bbps_operator);
        iv_operator_image = findViewById(R.id.iv_operator_image);
        et_bbps_operator.setOnClickListener(this);
        fram_layout_bbps = findViewById(R.id.fram_layout_bbps);
        til_consumer_no = findViewById(R.id.til_consumer_no);
        til_et_2 = findViewById(R.id.til_et_2);
        et_consumer_no = findViewById(R.id.et_consumer_no);
        et_et_2 = findViewById(R.id.et_et_2);
        btn_next = findViewById(R.id.btn_next);
        spnr_select_bbps = findViewById(R.id.spnr_select_bbps);
        // The one progress dialog shared by all requests here. Every response handler checks
        // isShowing() before doing anything, so a response that comes after the dialog was
        // dismissed is ignored.
        dialog1 = new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(false);
        try {
            dialog1.show();
            client_bbps.get_BBPS_Provider(s_select_id).enqueue(new Callback<ArrayList<Datamodel_BBPS>>() {
                @Override
                public void onResponse(Call<ArrayList<Datamodel_BBPS>> call, Response<ArrayList<Datamodel_BBPS>> response) {
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        // arrayList, not bbpsArrayList, backs the spinner, and the item listener
                        // indexes into it by position. The two must stay in step.
                        bbpsArrayList = response.body();
                        if (bbpsArrayList != null && bbpsArrayList.size() > 0) {
                            arrayList = new ArrayList<>();
                            arrayList.addAll(bbpsArrayList);
                            // Keep only the first entry for each service id
                            for (int i = 0; i < arrayList.size(); i++) {
                                for (int j = i + 1; j < arrayList.size(); j++) {
                                    if (arrayList.get(i).getServiceId().equals(arrayList.get(j).getServiceId())) {
                                        arrayList.remove(j);
                                        // Stepping j back after a removal re-checks the element
                                        // that shifted into slot j. For ids [A,B,A,A]: i=0, j=2
                                        // removes the first extra A, giving [A,B,A]. j goes back
                                        // to 1 and then forward to 2 again, so the next A is
                                        // removed too, leaving [A,B].
                                        j--;
                                    }
                                }
                            }
                            // The placeholder is added only for "0". It takes position 0, so
                            // setSelection(0) lands on it and the listener only hides the consumer
                            // field. For any other select_id, position 0 is a real provider, and
                            // selecting it opens the operator picker straight away.
                            if (s_select_id.equalsIgnoreCase("0")) {
                                Datamodel_BBPS select = new Datamodel_BBPS();
                                select.setServiceId("SELECT TYPE");
                                select.setProviderAlias("SELECT TYPE");
                                // The placeholder's service id and alias are both "SELECT TYPE".
                                // The item listener tells it apart by the alias.
                                select.setIsBBPSEnables("TRUE");
                                arrayList.add(0, select);
                            }
                            adapter = new Adapter_BBPS_Provider(BBPS.this, arrayList);
                            spnr_select_bbps.setAdapter(adapter);
                            spnr_select_bbps.setSelection(0);
                        } else {
                            // An empty provider list, or none on an HTTP error, means the service
                            // is unavailable. The dialog cannot be cancelled, and its only button
                            // closes this screen and opens MainActivity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(BBPS.this);
                            builder.setCancelable(false);
                            builder.setTitle("BBPS not Working");
                            builder.setIcon(R.drawable.ic_logo_r);
                            builder.setMessage("Please Use alternative option from home page");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    startActivity(new Intent(BBPS.this, MainActivity.class));
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Datamodel_BBPS>> call, Throwable t) {
                    // A failed request only removes the progress dialog. No adapter is set, so the
                    // spinner stays empty.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            dialog1.dismiss();
        }
        spnr_select_bbps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new selection clears the operator list before deciding what to do.
                operator_bbpsArrayList.clear();
                Datamodel_BBPS selected = arrayList.get(position);
                s_service_id = selected.getServiceId();
                // The placeholder only hides the consumer-number field. Any real provider opens
                // BBPS_operator with its service id and the option name. The result comes back
                // through onActivityResult under request code 1011.
                if (selected.getProviderAlias().equalsIgnoreCase("SELECT TYPE")) {
                    til_consumer_no.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(BBPS.this, BBPS_operator.class);
                    intent.putExtra("service_id", s_service_id);
                    intent.putExtra("option_name", s_option);
                    startActivityForResult(intent, 1011);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_refresh.setVisibility(View.VISIBLE);
                // Spins the refresh icon one full turn over 2000 ms while the balance request is
                // in flight.
                ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f).setDuration(2000).start();
                if (HelperMethods.isConnectingToInternet(BBPS.this)) {
                    client.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet1 = response.body();
                            // A missing body leaves the stored balance as it was and just hides
                            // the icon.
                            if (datamodel_wallet1 == null) { iv_refresh.setVisibility(View.GONE); return; }
                            // The new balance is saved in AppPrefs first, and the label is then
                            // read back from there, so the label always matches the stored value.
                            appPrefs.setWALLET_AMOUNT(datamodel_wallet1.getWalletBalance());
                            tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                        }
                    });
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HelperMethods.isConnectingToInternet(BBPS.this)) {
                    if (Validate()) {
                        // The account number is taken once here. The payment request later reuses
                        // this same value even if the field is edited while the bill popup is
                        // open.
                        String s_acc_no = et_consumer_no.getText().toString();
                        // "N" means the chosen operator has no second input. In that case "N" is
                        // sent as the extra field. Otherwise the text typed in the second field is
                        // sent. s_et2 keeps the operator's hint for the next tap.
                        if (s_et2.equalsIgnoreCase("N") || TextUtils.isEmpty(s_et2)) {
                            s_et2_value = "N";
                        } else {
                            s_et2_value = et_et_2.getText().toString();
                        }
                        dialog1.show();
                        // Fetches the bill for the account number, the operator id from
                        // onActivityResult and the second-field value. All three must be set by
                        // then: Validate only checks that an operator name is shown.
                        client_bbps.fetch_Bbps_Bill(s_acc_no, s_operator_id, s_et2_value).enqueue(new Callback<Datamodel_bbps_bill_fetch>() {
                            @Override
                            public void onResponse(Call<Datamodel_bbps_bill_fetch> call, Response<Datamodel_bbps_bill_fetch> response) {
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                    datamodel_bbps_bill_fetch = response.body();
                                    // Any casing of "TRUE" in the success field opens the bill
                                    // popup. Any other value, or no body, shows the no-bill dialog.
                                    if (datamodel_bbps_bill_fetch != null && datamodel_bbps_bill_fetch.getSuccess().toUpperCase().equalsIgnoreCase("TRUE")) {
                                        // Only the first element of the returned data array is
                                        // shown and later paid.
                                        Datamodel_bbps_Data[] data = datamodel_bbps_bill_fetch.getData();
                                        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                        View customView = inflater.inflate(R.layout.pop_up_bbps, null);
                                        CircleImageView civ_operator_image = customView.findViewById(R.id.civ_operator_image);
                                        TextView tv_note = customView.findViewById(R.id.tv_note);
                                        selection = customView.findViewById(R.id.selection_mode);
                                        // Offline is checked before the listener is attached, so
                                        // s_api_type is set to offline's "1" here with it.
                                        selection.check(R.id.rb_offline);
                                        // Offline is the default on every new fetch, so a choice
                                        // made in an earlier popup does not carry over.
                                        s_api_type = "1";
                                        tv_note.setVisibility(View.VISIBLE);
                                        selection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                if (i == R.id.rb_offline) {
                                                    s_api_type = "1";
                                                    tv_note.setVisibility(View.VISIBLE);
                                                } else if (i == R.id.rb_online) {
                                                    s_api_type = "2";
                                                    tv_note.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        TextView tv_operator_title = customView.findViewById(R.id.tv_operator_title);
                                        TextView tv_username = customView.findViewById(R.id.tv_username);
                                        TextView tv_acc_no = customView.findViewById(R.id.tv_acc_no);
                                        TextView tv_due_date = customView.findViewById(R.id.tv_due_date);
                                        TextView tv_total_amount = customView.findViewById(R.id.tv_total_amount);
                                        TextView tv_proceed = customView.findViewById(R.id.tv_proceed);
                                        ImageView iv_cancel = customView.findViewById(R.id.iv_close);
                                        tv_username.setText(data[0].getUserName());
                                        tv_acc_no.setText(data[0].getCellNumber());
                                        tv_due_date.setText(data[0].getDueDate());
                                        tv_total_amount.setText(data[0].getBillnetamount());
                                        // The operator image is the bitmap passed back by the
                                        // operator picker. It is null if none was returned.
                                        civ_operator_image.setImageBitmap(bitmap);
                                        tv_operator_title.setText(s_operator_name);
                                        // The popup is full width, as tall as its content, and
                                        // centred over the screen's frame layout.
                                        pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        pw.showAtLocation(fram_layout_bbps, Gravity.CENTER, 0, 0);
                                        // dimBehind works on the popup's window layout params,
                                        // which exist only once the popup is shown. That is why it
                                        // is called after showAtLocation.
                                        dimBehind(pw);
                                        tv_proceed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog1.show();
                                                // The second field is read again at Proceed time, so
                                                // a value typed after the fetch is the one that is
                                                // sent.
                                                if (s_et2.equalsIgnoreCase("N") || TextUtils.isEmpty(s_et2)) {
                                                    s_et2_value = "N";
                                                } else {
                                                    s_et2_value = et_et_2.getText().toString();
                                                }
                                                // Sends the payment with the fixed action
                                                // "rechargeBBPS" and the fixed value "TPP", plus the
                                                // user id, account number, operator id, service id,
                                                // the bill's net amount from data[0], the chosen
                                                // mode and the second-field value.
                                                client_bbps.pay_bbps("rechargeBBPS", appPrefs.getUserID(), s_acc_no, s_operator_id, "TPP", s_service_id, data[0].getBillnetamount(), s_api_type, s_et2_value).enqueue(new Callback<Datamodel_transaction_result>() {
                                                    @Override
                                                    public void onResponse(Call<Datamodel_transaction_result> call, Response<Datamodel_transaction_result> response) {
                                                        // A response with no body, such as an HTTP error, is
                                                        // handed to onFailure with the status code. The user
                                                        // then sees the refund message instead of a result.
                                                        if (response.body() == null) { onFailure(call, new Exception("HTTP " + response.code())); return; }
                                                        if (dialog1.isShowing()) {
                                                            dialog1.dismiss();
                                                            Datamodel_transaction_result datamodel_transaction_result = response.body();
                                                            String id = datamodel_transaction_result.getId();
                                                            // Both "Y" and "P" count as success. Any other id
                                                            // shows the Failed dialog with the server's result
                                                            // text.
                                                            if (id.toUpperCase().equalsIgnoreCase("Y") || id.toUpperCase().equalsIgnoreCase("P")) {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(BBPS.this);
                                                                builder.setCancelable(false);
                                                                builder.setTitle(" Successful");
                                                                builder.setIcon(R.drawable.tick_green);
                                                                builder.setMessage(datamodel_transaction_result.getResult());
                                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // finishAffinity closes this task's activities
                                                                        // before MainActivity opens, so Back cannot return
                                                                        // to a paid bill.
                                                                        finishAffinity();
                                                                        startActivity(new Intent(BBPS.this, MainActivity.class));
                                                                    }
                                                                });
                                                                AlertDialog alertDialog = builder.create();
                                                                alertDialog.show();
                                                            } else {
                                                                AlertDialog.Builder builder = new AlertDialog.Builder(BBPS.this);
                                                                builder.setCancelable(false);
                                                                builder.setTitle(" Failed");
                                                                builder.setIcon(R.drawable.ic_cross);
                                                                builder.setMessage(datamodel_transaction_result.getResult());
                                                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        // After a failed payment only the dialog closes. The
                                                                        // bill popup stays open, so Proceed can be tapped
                                                                        // again.
                                                                        dialog.dismiss();
                                                                    }
                                                                });
                                                                AlertDialog alertDialog = builder.create();
                                                                alertDialog.show();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<Datamodel_transaction_result> call, Throwable t) {
                                                        if (dialog1.isShowing()) {
                                                            dialog1.dismiss();
                                                            Log.e("Error", "" + t.getLocalizedMessage());
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(BBPS.this);
                                                            builder.setCancelable(false);
                                                            builder.setTitle("Error ");
                                                            builder.setIcon(R.drawable.ic_cross);
                                                            // The error message covers the case where the
                                                            // request failed but the wallet may already have
                                                            // been charged. Ok then clears the task and goes
                                                            // home.
                                                            builder.setMessage("If Money deduct from wallet will be refund within 48 hrs.");
                                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                    finishAffinity();
                                                                    startActivity(new Intent(BBPS.this, MainActivity.class));
                                                                }
                                                            });
                                                            AlertDialog alertDialog = builder.create();
                                                            alertDialog.show();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                        iv_cancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Closing the popup does not change any stored
                                                // state. The next fetch builds a fresh popup and
                                                // resets the mode.
                                                pw.dismiss();
                                            }
                                        });
                                    } else {
                                        // Shown when the body is missing or its success field is
                                        // not "TRUE". Ok only dismisses the dialog, so the user
                                        // can correct the input and fetch again.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(BBPS.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("No Bill found..!!");
                                        builder.setIcon(R.drawable.ic_logo_128);
                                        builder.setMessage("No Bill !! please try again");
                                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Datamodel_bbps_bill_fetch> call, Throwable t) {
                                // A failed bill fetch only removes the progress dialog. No message
                                // is shown.
                                if (dialog1.isShowing()) {
                                    dialog1.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    HelperMethods.showNoConnDialog(BBPS.this);
                    // The progress dialog is dismissed here even though it was not shown on this
                    // path. This keeps it hidden whatever state it was in.
                    dialog1.dismiss();
                }
            }
        });
    }

    /**
     * Returns true as soon as any entry's IsBBPSEnables equals the given text, ignoring case. An
     * empty list gives false. For example, entries with "FALSE" and "true" and the argument "TRUE"
     * give true at the second entry.
     */
    public static boolean contains_bbps_true(ArrayList<Datamodel_BBPS> list, String is) {
        for (Datamodel_BBPS object : list) {
            if (object.getIsBBPSEnables().equalsIgnoreCase(is)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a substring match, not equality. An id of "1" matches a service id of "10" or "21", and
     * an empty id matches any entry. An empty list gives false.
     */
    public static boolean get_bbps_operator(ArrayList<Datamodel_BBPS> list, String id) {
        for (Datamodel_BBPS object : list) {
            if (object.getServiceId().contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the view that owns the popup window's layout params, then turns on dimming behind it.
     * With no background, the window root is the content view's parent on API 23 and above, and
     * the content view itself below that. A background adds one more wrapper level, so the code
     * goes one parent further up.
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
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The flags are assigned, not combined, so any other window flags on the popup are
        // replaced by FLAG_DIM_BEHIND alone.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A dim amount of 0.9 darkens the content behind the popup almost completely.
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    @Override
    public void onClick(View view) {
        // Tapping the operator field opens the same picker as the spinner does, with the service
        // id last selected. That id is "SELECT TYPE" for the placeholder and null before any
        // selection.
        if (view.getId() == R.id.et_bbps_operator) {
            Intent intent = new Intent(BBPS.this, BBPS_operator.class);
            intent.putExtra("service_id", s_service_id);
            intent.putExtra("option_name", s_option);
            startActivityForResult(intent, 1011);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1011 that carries data is used. Anything else leaves the
        // current operator as it was.
        if (resultCode == RESULT_OK && requestCode == 1011 && data != null) {
            try {
                s_operator_name = data.getStringExtra("operator_name");
                s_operator_id = data.getStringExtra("operator_id");
                // The operator image comes back as a Parcelable Bitmap in the extras. It is used
                // both here and later in the bill popup.
                bitmap = data.getExtras().getParcelable("operator_image");
                String hint = data.getExtras().getString("et1");
                s_et2 = data.getExtras().getString("et2");
                til_consumer_no.setHint(hint);
                til_bbps_operator.setVisibility(View.VISIBLE);
                // "N" or an empty hint hides the second field, and Next then sends "N". Any other
                // text becomes the second field's hint and shows the field.
                if (s_et2.equalsIgnoreCase("N") || TextUtils.isEmpty(s_et2)) {
                    til_et_2.setVisibility(View.GONE);
                    til_consumer_no.setVisibility(View.VISIBLE);
                } else {
                    til_et_2.setHint(s_et2);
                    til_consumer_no.setVisibility(View.VISIBLE);
                    til_et_2.setVisibility(View.VISIBLE);
                }
                iv_operator_image.setImageBitmap(bitmap);
                iv_operator_image.setVisibility(View.VISIBLE);
                // Putting the operator name in this field is what lets Validate pass and enables
                // the bill fetch.
                et_bbps_operator.setText(s_operator_name);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks only that an operator name is shown in the operator field. It shows an error toast
     * and returns false when the field is empty.
     */
    private boolean Validate() {
        boolean b = true;
        if (et_bbps_operator.getText().toString().isEmpty()) {
            Toasty.error(this, "Please Select Type", Toast.LENGTH_SHORT).show();
            b = false;
        }
        return b;
    }
}
