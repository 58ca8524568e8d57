/*
 * Builds the home dashboard: it shows the cached wallet balance and refreshes it from the server,
 * keeps the local operator and bank tables filled from the API, lists recent transactions and
 * sends taps on service tiles to their activities. onCreateView wires the views and starts every
 * network call, and the Retrofit callbacks write into shared fields such as operatorsList,
 * bankLists and the views. The AEPS and DMT tiles can open an activation popup. Validate reads
 * that popup's fields, activate_subscription sends them, and the result dialogs close the shared
 * popup pw. onResume adds a back-key handler that asks before finishing the activity's affinity.
 */
package com.mellelia.payesmoney.Fragment;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Mobile;
import com.mellelia.payesmoney.Activity.QR_Code;
import com.mellelia.payesmoney.Activity.Select_single_operator;
import com.mellelia.payesmoney.Activity.aeps.AEPS;
import com.mellelia.payesmoney.Activity.dmt.DMT;
import com.mellelia.payesmoney.Adapter.Adapter_dashboard;
import com.mellelia.payesmoney.Adapter.Adapter_dashboard_1;
import com.mellelia.payesmoney.Adapter.Adapter_transaction_normal;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.Datamodel_get_subscription;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Mantra.global.Verhoeff;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.Model.Datamodel_dashboard_image;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.Model.Datamodel_transaction;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is the click listener for the wallet label and for most service tiles registered in
 * onCreateView. onClick chooses what to do from the tapped view's id.
 */
public class Dashboard extends Fragment implements View.OnClickListener {
    /**
     * Shows the currency sign and the balance stored in AppPrefs. It is rewritten whenever a
     * wallet fetch returns a body, whether the fetch came from Aysnc_wallet or from tapping this
     * label.
     */
    TextView tv_wallet;
    public AppPrefs appPrefs;
    /**
     * Backing list shared by both image adapters, so anything getData appends appears in both
     * carousels.
     */
    ArrayList<Datamodel_dashboard_image> arrayList = new ArrayList<>();
    Adapter_dashboard adapter_dashboard;
    Adapter_dashboard_1 adapter_dashboard_1;
    LinearLayout ll_more,ll_less, ll_3rd_row,ll_indo_nepal,ll_qr_code;
    /**
     * client serves the operator, wallet, transaction and activation calls, and
     * activate_subscription replaces it with a new service before sending. client1 comes from
     * createService_payes and is used only for the bank list.
     */
    MyApiEndpointInterface client, client1;
    public DBHelper dbHelper;
    public Operator_DAO operator_dao;
    public Bank_list_DAO bank_list_dao;
    /**
     * Stays null until a bank list response arrives, then holds that response's body.
     */
    ArrayList<Datamodel_bank_list> bankLists = null;
    ArrayList<Datamodel_transaction> transactionArrayList = new ArrayList<>();
    /**
     * First holds the rows read from the local operator table, then is overwritten by the body of
     * each operator response.
     */
    ArrayList<Datamodel_provider> operatorsList = null;
    Animation shake;
    /**
     * Both stay null until the transaction request succeeds, when they are created for
     * rv_transaction.
     */
    RecyclerView.LayoutManager mLayoutManager = null;
    LayoutAnimationController controller = null;
    /**
     * Progress dialog shown only during the activation request. It is cancelable, and the
     * activation callbacks act only while it is still showing, so a dialog the user cancels makes
     * the late response be ignored.
     */
    CustomProgressDialog dialog1;
    /**
     * These popup views are looked up again each time an activation popup is built. Validate and
     * the text watchers therefore always work on the most recently built popup.
     */
    EditText et_pancard, edtxAdharNo;
    /**
     * The most recently shown activation popup. The close icon and both result dialogs dismiss
     * whichever popup this field holds at that moment.
     */
    PopupWindow pw;
    TextInputLayout til_adhaar_no, til_pan_card;
    TextView tv_heder_name, tv_note, tv_activate;
    /**
     * Written by Validate, which strips hyphens from the Aadhaar number. They are passed to
     * activate_subscription only after Validate returns true.
     */
    String s_adhaar_no, s_pancard;
    ImageView iv_close, iv_refresh, iv_mobile_bill,  iv_bbps;
    private LinearLayout ll_dashboard, ll_dth, ll_electricity, ll_gas,
            ll_water, ll_metro, ll_datacard;
    TextView tv_mobile_bill;
    private LinearLayout ll_landline;
    Adapter_transaction_normal adapter_transaction;
    private LinearLayout ll_aeps;
    LinearLayout ll_more_page;
    private LinearLayout ll_dmt;
    private RecyclerView rv_image, rv_image_slde, rv_transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        tv_wallet = view.findViewById(R.id.tv_wallet);
        appPrefs = AppPrefs.getInstance(getActivity());
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        dialog1 = new CustomProgressDialog(getContext(), R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        // The cached balance is shown at once, so the label has a value before the network refresh
        // below replaces it.
        tv_wallet.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());

        tv_wallet.setOnClickListener(this);
        // doInBackground only queues the Retrofit call and returns. The balance is applied later
        // in the callback, which Retrofit delivers on the main thread on Android, so it can change
        // tv_wallet directly.
        new Aysnc_wallet().execute();

        dbHelper = DBHelper.getInstance(getActivity());
        operator_dao = Operator_DAO.getInstance();
        bank_list_dao = Bank_list_DAO.getInstance();
        // Operators are read from the local table first. A non-empty result means no network
        // request is made here, and only the refresh icon fetches them again.
        operatorsList = operator_dao.geFromDB(dbHelper.getDBObject(1));

        iv_bbps = view.findViewById(R.id.iv_bbps);
        iv_bbps.setVisibility(View.GONE);

        // The first branch is empty on purpose. Only a null or empty stored list leads to clearing
        // the table and refilling it from the server.
        if (operatorsList != null && operatorsList.size() > 0) {

        } else {
            // The table is cleared before the request is even sent. If the device is offline or
            // the request fails, it stays empty until the refresh icon succeeds.
            operator_dao.deleteTableData(dbHelper.getDBObject(1));
            try {
                if (HelperMethods.isConnectingToInternet(getActivity())) {
                    client.getOperators("0").enqueue(new Callback<ArrayList<Datamodel_provider>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Datamodel_provider>> call, Response<ArrayList<Datamodel_provider>> response) {

                            operatorsList = response.body();
                            if (operatorsList != null && operatorsList.size() > 0) {
                                // The loop runs up to size inclusive, and the inner check skips i
                                // == size, so each index from 0 to size-1 is inserted once. With 3
                                // operators, i = 0, 1 and 2 are inserted and i = 3 is skipped.
                                for (int i = 0; i <= operatorsList.size(); i++) {
                                    if (i != operatorsList.size()) {
                                        Datamodel_provider datamodel_provider = operatorsList.get(i);
                                        operator_dao.insert(datamodel_provider,dbHelper.getDBObject(1));
                                    }
                                }
                            } else {

                                // A null or empty body shows the alert, and because the table was
                                // already cleared it stays empty.
                                HelperMethods.showAlertDialog(getActivity());
                            }

                        }

                        @Override
                        public void onFailure(Call<ArrayList<Datamodel_provider>> call, Throwable t) {
                            Log.d("error", t.toString());
                            HelperMethods.showAlertDialog(getActivity());
                        }
                    });
                }else{

                    HelperMethods.showAlertDialog(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        iv_refresh = view.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon spins once over 2000 ms. The spin is not tied to the request, so it can
                // end before or after the response arrives.
                ObjectAnimator rotate = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f);
                rotate.setDuration(2000).start();
                // The table is emptied only when new operators arrive, just before they are
                // inserted. Offline or after a failed request the stored operators stay.
                try {
                    if (HelperMethods.isConnectingToInternet(getActivity())) {
                        client.getOperators("0").enqueue(new Callback<ArrayList<Datamodel_provider>>() {
                            @Override
                            public void onResponse(Call<ArrayList<Datamodel_provider>> call, Response<ArrayList<Datamodel_provider>> response) {

                                operatorsList = response.body();
                                if (operatorsList != null && operatorsList.size() > 0) {
                                    operator_dao.deleteTableData(dbHelper.getDBObject(1));
                                    for (int i = 0; i <= operatorsList.size(); i++) {
                                        if (i != operatorsList.size()) {
                                            Datamodel_provider datamodel_provider = operatorsList.get(i);
                                            operator_dao.insert(datamodel_provider,dbHelper.getDBObject(1));
                                        }
                                    }
                                    // The success toast appears only after a non-empty list has
                                    // replaced the table's rows.
                                    Toasty.success(getActivity(), "App update successfully", Toast.LENGTH_SHORT).show();
                                } else {
                                    HelperMethods.showAlertDialog(getActivity());
                                }
                            }
                            @Override
                            public void onFailure(Call<ArrayList<Datamodel_provider>> call, Throwable t) {
                                Log.d("error", t.toString());
                                HelperMethods.showAlertDialog(getActivity());
                            }
                        });
                    }
                    else{
                        HelperMethods.showAlertDialog(getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        try {
            if (HelperMethods.isConnectingToInternet(getActivity())) {
                // When online, the bank list is fetched again each time the view is created, and
                // the stored rows are replaced once it arrives. Otherwise they are kept.
                client1 = ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
                // The bank list request carries the app token from AppPrefs, and the response is
                // handled in the callback below.
                client1.get_Bank_List(appPrefs.getAppToken()).enqueue(new Callback<ArrayList<Datamodel_bank_list>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Datamodel_bank_list>> call, Response<ArrayList<Datamodel_bank_list>> response) {

                        bankLists = response.body();
                        // A null or empty body leaves the stored bank rows as they were. The
                        // clear-then-insert happens only when there is data to insert, and it uses
                        // the same inclusive loop as the operator lists.
                        if (bankLists != null && bankLists.size() > 0) {
                            bank_list_dao.deleteTableData(dbHelper.getDBObject(1));
                            for (int i = 0; i <= bankLists.size(); i++) {
                                if (i != bankLists.size()) {
                                    Datamodel_bank_list datamodel_banks = bankLists.get(i);
                                    bank_list_dao.insert(datamodel_banks,dbHelper.getDBObject(1));
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Datamodel_bank_list>> call, Throwable t) {
                        // A failed bank request is only logged. No dialog is shown, unlike the
                        // operator requests, and the stored rows are kept.
                        Log.e("tag", "" + t.getLocalizedMessage());
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        ll_more = view.findViewById(R.id.ll_more);
        ll_less = view.findViewById(R.id.ll_less);
        ll_3rd_row = view.findViewById(R.id.ll_3rd_row);
        // ll_more and ll_less switch places. Exactly one of them is visible, and the third row of
        // tiles is shown only while ll_less is visible.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_3rd_row.setVisibility(View.VISIBLE);
                ll_more.setVisibility(View.GONE);
                ll_less.setVisibility(View.VISIBLE);
            }
        });

        ll_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_3rd_row.setVisibility(View.GONE);
                ll_less.setVisibility(View.GONE);
                ll_more.setVisibility(View.VISIBLE);
            }
        });


        ll_dashboard = view.findViewById(R.id.ll_dashboard);
        ll_dth = view.findViewById(R.id.ll_dth);
        ll_electricity = view.findViewById(R.id.ll_electricity);
        ll_gas = view.findViewById(R.id.ll_gas);
        ll_water = view.findViewById(R.id.ll_water);
        ll_metro = view.findViewById(R.id.ll_metro);
        ll_datacard = view.findViewById(R.id.ll_datacard);
        ll_aeps = view.findViewById(R.id.ll_aeps);
        ll_dmt = view.findViewById(R.id.ll_dmt);
        ll_qr_code = view.findViewById(R.id.ll_qr_code);
        ll_more_page = view.findViewById(R.id.ll_more_page);
        ll_indo_nepal = view.findViewById(R.id.ll_indo_nepal);

        // These two tiles show only a placeholder toast and start nothing.
        ll_more_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(getContext(), "Coming Soon !!", Toast.LENGTH_SHORT).show();
            }
        });
        ll_indo_nepal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toasty.info(getContext(), "Coming Soon !!", Toast.LENGTH_SHORT).show();
            }
        });
        rv_image = view.findViewById(R.id.rv_image_items);
        rv_image_slde = view.findViewById(R.id.rv_image_slde);
        rv_transaction = view.findViewById(R.id.rv_transaction);

        // The transaction list starts hidden and becomes visible only when the transaction request
        // below succeeds.
        rv_transaction.setVisibility(View.GONE);

        // Both adapters get the same arrayList, which is still empty here and is filled by getData
        // further down.
        adapter_dashboard = new Adapter_dashboard(getContext(), arrayList);
        adapter_dashboard_1 = new Adapter_dashboard_1(getContext(), arrayList);

        // Each carousel needs its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView. Both scroll horizontally and are not reversed.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_image.setLayoutManager(manager);
        rv_image.setAdapter(adapter_dashboard);

        LinearLayoutManager manager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_image_slde.setLayoutManager(manager1);
        rv_image_slde.setAdapter(adapter_dashboard_1);

        iv_mobile_bill = view.findViewById(R.id.iv_mobile_bill);
        tv_mobile_bill = view.findViewById(R.id.tv_mobile_bill);
        ll_landline = view.findViewById(R.id.ll_landline);

        // The icon and the label for mobile bills, and every tile below, are sent to this
        // fragment's onClick.
        iv_mobile_bill.setOnClickListener(this);
        tv_mobile_bill.setOnClickListener(this);
        ll_landline.setOnClickListener(this);
        ll_dth.setOnClickListener(this);
        ll_electricity.setOnClickListener(this);
        ll_gas.setOnClickListener(this);
        ll_water.setOnClickListener(this);
        ll_metro.setOnClickListener(this);
        ll_datacard.setOnClickListener(this);
        ll_aeps.setOnClickListener(this);
        ll_dmt.setOnClickListener(this);
        ll_qr_code.setOnClickListener(this);
        iv_bbps.setOnClickListener(this);

        // getData has to run after rv_image, rv_image_slde and both adapters are set up, because
        // it calls setAdapter on those fields.
        getData();

        if (HelperMethods.isConnectingToInternet(getContext())) {
            // Asks for the recent transactions with the app token, the action string
            // "tentransaction" and the user id from AppPrefs.
            client.get_Transaction_detail(appPrefs.getAppToken(),"tentransaction",appPrefs.getUserID()).enqueue(new Callback<ArrayList<Datamodel_transaction>>() {
                @Override
                public void onResponse(Call<ArrayList<Datamodel_transaction>> call, Response<ArrayList<Datamodel_transaction>> response) {
                    // The list is replaced and shown only on a successful HTTP response. Otherwise
                    // rv_transaction keeps whatever it had, and it stays hidden because of the
                    // GONE set earlier.
                    if (response.isSuccessful()) {
                        try {
                            transactionArrayList = response.body();

                            adapter_transaction = new Adapter_transaction_normal(getContext(), transactionArrayList);
                            mLayoutManager = new LinearLayoutManager(getContext());
                            // The fall-down animation is scheduled before the adapter is attached,
                            // so it runs on the next layout pass, when the rows are first laid
                            // out.
                            controller = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
                            rv_transaction.setLayoutAnimation(controller);
                            rv_transaction.scheduleLayoutAnimation();
                            rv_transaction.setLayoutManager(mLayoutManager);
                            rv_transaction.setAdapter(adapter_transaction);
                            rv_transaction.setVisibility(View.VISIBLE);

                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Datamodel_transaction>> call, Throwable t) {
                    Log.e("TAG", "" + t.getMessage());
                }
            });

        }

        // Keeps this fragment instance, with all its fields, when the host activity is recreated
        // for a configuration change. The view is still rebuilt through onCreateView.
        setRetainInstance(true);
        return view;
    }


    /**
     * Wraps the image stored in AppPrefs in one model and adds that same object seven times, so
     * both carousels show seven identical items. Setting the adapters again makes both lists bind
     * the new items.
     */
    private void getData() {
        Datamodel_dashboard_image datamodel_dashboard_image = new Datamodel_dashboard_image(appPrefs.getImage());
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        arrayList.add(datamodel_dashboard_image);
        rv_image.setAdapter(adapter_dashboard);
        rv_image_slde.setAdapter(adapter_dashboard_1);

    }



    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id. Each case below handles one tile, or a pair of views
        // that share one case.
        switch (view.getId()) {
            // Tapping the balance does the same fetch as Aysnc_wallet, and also shows a toast on
            // success. On failure or an error reply nothing is shown and the old value stays on screen.
            case R.id.tv_wallet:
                client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                    @Override
                    public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                        Datamodel_wallet datamodel_wallets = response.body();
                        if (datamodel_wallets == null) return;
                        appPrefs.setWALLET_AMOUNT(datamodel_wallets.getWalletBalance());
                        tv_wallet.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                        Toasty.success(getContext(), "Balance updated successfully", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                    }
                });
                break;

            // This case has no break and falls through, so tapping either the mobile bill icon or
            // its label opens Mobile.
            case R.id.iv_mobile_bill:

            case R.id.tv_mobile_bill:
                startActivity(new Intent(getContext(), Mobile.class));
                break;

            case R.id.ll_landline:
                // Select_single_operator receives an option_name and a select_id string. The DTH,
                // electricity, gas and water tiles below use the same pattern with their own pair
                // of values.
                Intent intent1 = new Intent(getContext(), Select_single_operator.class);
                intent1.putExtra("select_id", "5");
                intent1.putExtra("option_name", "landline");
                startActivity(intent1);
                break;

            case R.id.ll_dth:
                Intent intent = new Intent(getContext(), Select_single_operator.class);
                intent.putExtra("option_name", "dth");
                intent.putExtra("select_id", "3");
                startActivity(intent);
                break;

            case R.id.ll_electricity:
                Intent intent3 = new Intent(getContext(), Select_single_operator.class);
                intent3.putExtra("option_name", "electricity");
                intent3.putExtra("select_id", "7");
                startActivity(intent3);
                break;

            case R.id.ll_gas:
                Intent intent4 = new Intent(getContext(), Select_single_operator.class);
                intent4.putExtra("option_name", "gas");
                intent4.putExtra("select_id", "8");
                startActivity(intent4);
                break;

            case R.id.ll_water:
                Intent intent5 = new Intent(getContext(), Select_single_operator.class);
                intent5.putExtra("option_name", "water");
                intent5.putExtra("select_id", "10");
                startActivity(intent5);
                break;

            // The data card and metro tiles only show a placeholder toast.
            case R.id.ll_datacard:
                Toasty.info(getContext(), "Coming Soon !!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_metro:
                Toasty.info(getContext(), "Coming Soon !!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.ll_aeps:
                // When the stored AEPS flag equals "1", ignoring case, a dialog that cannot be
                // cancelled shows the stored AEPS message and offers activation. Any other value
                // opens the AEPS activity directly.
                if (appPrefs.getIsAepsActive().equalsIgnoreCase("1")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("AEPS Not Active");
                    builder.setMessage(appPrefs.getAepsMessage());
                    builder.setPositiveButton("Activate", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The popup is built only after Activate is pressed. The shared popup
                            // fields are reassigned here, so Validate and the watchers refer to
                            // this popup.
                            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.pop_up_enable_subscription, null);

                            iv_close = customView.findViewById(R.id.iv_close);
                            tv_heder_name = customView.findViewById(R.id.tv_heder_name);
                            tv_note = customView.findViewById(R.id.tv_note);
                            tv_activate = customView.findViewById(R.id.tv_activate);
                            til_pan_card = customView.findViewById(R.id.til_pan_card);
                            til_adhaar_no = customView.findViewById(R.id.til_adhaar_no);
                            et_pancard = customView.findViewById(R.id.et_pancard);
                            edtxAdharNo = customView.findViewById(R.id.edtxAdharNo);

                            tv_heder_name.setText("Activate AEPS ");
                            tv_note.setText(appPrefs.getAepsMessage());

                            // Each watcher clears its field's error as soon as the text changes,
                            // so a message from a failed Validate goes away while the user types.
                            et_pancard.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {


                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    til_pan_card.setErrorEnabled(false);
                                }
                            });

                            edtxAdharNo.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    til_adhaar_no.setErrorEnabled(false);
                                }
                            });

                            // The branch depends only on the stored Aadhaar number being non-null
                            // and non-empty. The PAN field is filled from whatever PAN is stored,
                            // and both fields are locked.
                            if (appPrefs.getADHAAR_CARD() != null && !appPrefs.getADHAAR_CARD().equalsIgnoreCase("")) {
                                et_pancard.setText(appPrefs.getPAN_CARD());
                                edtxAdharNo.setText(appPrefs.getADHAAR_CARD());
                                et_pancard.setEnabled(false);
                                edtxAdharNo.setEnabled(false);
                                til_adhaar_no.setVisibility(View.VISIBLE);
                                til_pan_card.setVisibility(View.VISIBLE);
                                tv_activate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Fields are prefilled and locked, so send the stored card numbers
                                        activate_subscription("aepsactivate", appPrefs.getPAN_CARD(), appPrefs.getADHAAR_CARD());
                                    }
                                });

                            } else {
                                // With no stored Aadhaar number the fields stay editable. Validate
                                // must pass before the request is sent, and it fills s_pancard and
                                // s_adhaar_no, which become the arguments.
                                til_adhaar_no.setVisibility(View.VISIBLE);
                                til_pan_card.setVisibility(View.VISIBLE);
                                tv_activate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (Validate()) {
                                            activate_subscription("aepsactivate", s_pancard, s_adhaar_no);
                                        }
                                    }
                                });
                            }

                            // The popup is as wide as the screen and as tall as its content, and
                            // it is centred over ll_dashboard. dimBehind runs after showAtLocation
                            // because it changes the window that showing creates.
                            pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw.showAtLocation(ll_dashboard, Gravity.CENTER, 0, 0);
                            pw.setOutsideTouchable(false);
                            dimBehind(pw);

                            // The close icon only dismisses the popup. No request is sent and
                            // nothing is saved.
                            iv_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw.dismiss();
                                }
                            });

                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Intent intent2 = new Intent(getContext(), AEPS.class);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_dmt:
                // The DMT tile works like the AEPS one, but it uses its own flag and message, the
                // positive button is labelled Ok, and it sends "dmtactivate". When the flag is not
                // "1", the DMT activity opens with a slide transition.
                if (appPrefs.getIsDmtActive().equalsIgnoreCase("1")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("DMT Not Active");
                    builder.setMessage(appPrefs.getDmtMessage());

                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View customView = inflater.inflate(R.layout.pop_up_enable_subscription, null);

                            iv_close = customView.findViewById(R.id.iv_close);
                            tv_heder_name = customView.findViewById(R.id.tv_heder_name);
                            tv_note = customView.findViewById(R.id.tv_note);
                            tv_activate = customView.findViewById(R.id.tv_activate);
                            til_pan_card = customView.findViewById(R.id.til_pan_card);
                            til_adhaar_no = customView.findViewById(R.id.til_adhaar_no);
                            et_pancard = customView.findViewById(R.id.et_pancard);
                            edtxAdharNo = customView.findViewById(R.id.edtxAdharNo);

                            tv_heder_name.setText("Activate DMT ");
                            tv_note.setText(appPrefs.getDmtMessage());

                            et_pancard.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {


                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    til_pan_card.setErrorEnabled(false);
                                }
                            });

                            edtxAdharNo.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    til_adhaar_no.setErrorEnabled(false);
                                }
                            });

                            if (appPrefs.getADHAAR_CARD() != null && !appPrefs.getADHAAR_CARD().equalsIgnoreCase("")) {
                                et_pancard.setText(appPrefs.getPAN_CARD());
                                edtxAdharNo.setText(appPrefs.getADHAAR_CARD());
                                et_pancard.setEnabled(false);
                                edtxAdharNo.setEnabled(false);
                                til_adhaar_no.setVisibility(View.VISIBLE);
                                til_pan_card.setVisibility(View.VISIBLE);
                                tv_activate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Fields are prefilled and locked, so send the stored card numbers
                                        activate_subscription("dmtactivate", appPrefs.getPAN_CARD(), appPrefs.getADHAAR_CARD());
                                    }
                                });

                            } else {
                                til_adhaar_no.setVisibility(View.VISIBLE);
                                til_pan_card.setVisibility(View.VISIBLE);
                                tv_activate.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (Validate()) {
                                            activate_subscription("dmtactivate", s_pancard, s_adhaar_no);
                                        }
                                    }
                                });
                            }

                            pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            pw.showAtLocation(ll_dashboard, Gravity.CENTER, 0, 0);
                            pw.setOutsideTouchable(false);
                            dimBehind(pw);

                            iv_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw.dismiss();
                                }
                            });


                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    Intent intent21 = new Intent(getContext(), DMT.class);
                    startActivity(intent21);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }

                break;

            // Opens the QR code screen with the same right-to-left slide transition as DMT.
            case R.id.ll_qr_code:
                Intent intent22 = new Intent(getContext(), QR_Code.class);
                startActivity(intent22);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            // iv_bbps is set to GONE in onCreateView, so this case runs only if the view is made
            // visible somewhere.
            case R.id.iv_bbps:
                Toasty.info(getContext(), "Coming Soon !!", Toast.LENGTH_SHORT).show();
                break;

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view has to be focusable in touch mode and hold focus, otherwise its key
        // listener would not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK opens the dialog and is consumed, so one press gives one
                // dialog. Any other key event returns false and is not handled here.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setTitle("Want to exit ? !!");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // finishAffinity finishes this activity and the activities below it in
                            // the task that share its affinity, which closes the app's screens.
                            getActivity().finishAffinity();
                            Toast.makeText(getContext(), "Please visit us again..!!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    /**
     * Darkens the screen behind the popup by finding the view that owns the popup window's
     * WindowManager.LayoutParams. With no background that view is one level above the content view
     * from API 23 on, and the content view itself before that. A background adds one more wrapper
     * level, so the code climbs one step further in both cases.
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
        // Assigning flags replaces any window flags that were set with FLAG_DIM_BEHIND alone. A
        // dimAmount of 0.90 sits near the dark end of the range, where 0 means no dim and 1 means
        // fully black.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.90f;
        // updateViewLayout applies the changed params to the popup window that is already showing.
        wm.updateViewLayout(container, p);

    }

    /**
     * Reads both fields into s_pancard and s_adhaar_no and checks each one separately, so both
     * errors can appear at once. It returns true only when both checks pass.
     */
    private boolean Validate() {
        Pattern pattern;
        // Five letters, then four digits, then one letter, with letters in either case. For
        // example "ABCDE1234F" matches.
        pattern = Pattern.compile("(([A-Za-z]{5})([0-9]{4})([a-zA-Z]))");
        s_adhaar_no = edtxAdharNo.getText().toString();
        s_pancard = et_pancard.getText().toString();
        boolean ret = true;

        if (!regex_matcher(pattern, s_pancard)) {
            ret = false;
            til_pan_card.setError("Invalid PAN number");
            til_pan_card.setErrorEnabled(true);
        }

        // Hyphens are removed before the checks. For example, "1234-5678-9012" becomes
        // "123456789012", which has the 12 digits required and then goes through the Verhoeff
        // checksum. A number without hyphens goes through the same checks.
        if (s_adhaar_no.contains("-")) {
            s_adhaar_no = s_adhaar_no.replaceAll("-", "").trim();
        }
        // The length check comes first and short-circuits, so the Verhoeff checksum runs only on
        // 12-character strings. An 11-digit entry fails without reaching it.
        if (s_adhaar_no.length() != 12 || !Verhoeff.validateVerhoeff(s_adhaar_no)) {
            ret = false;
            til_adhaar_no.setError("Please enter valid adhaar number.");
            til_adhaar_no.setErrorEnabled(true);
        }
        return ret;
    }

    /**
     * find searches for the pattern anywhere in the string, and group(0) is non-null after a
     * successful find, so the result equals find(). For example "xABCDE1234Fy" returns true
     * because it contains "ABCDE1234F".
     */
    private boolean regex_matcher(Pattern pt, String str) {
        Matcher M;
        M = pt.matcher(str);
        if (M.find() && M.group(0) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends the method name, PAN and Aadhaar number together with the app token and user id from
     * AppPrefs, and shows dialog1 while the request runs. When offline, only the no-connection
     * dialog appears and nothing is sent.
     */
    private void activate_subscription(final String s_method, final String s_pancard, final String adharno) {

        if (HelperMethods.isConnectingToInternet(getContext())) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
            dialog1.show();
            client.get_subscription(appPrefs.getAppToken(),s_method,appPrefs.getUserID(), s_pancard,adharno).enqueue(new Callback<Datamodel_get_subscription>() {
                @Override
                public void onResponse(Call<Datamodel_get_subscription> call, Response<Datamodel_get_subscription> response) {
                    // The response is handled only while the progress dialog is still showing. If
                    // the user has already cancelled it, the result is dropped without any dialog.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();

                        Datamodel_get_subscription datamodel_get_subscription = response.body();
                        // A status of "0" takes the success branch and any other value, or an error
                        // reply with no body, takes the failure branch. Either way the server's
                        // message is shown and the popup closes once the user presses Ok.
                        if (datamodel_get_subscription != null && datamodel_get_subscription.getStatus().equalsIgnoreCase("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Successfully");
                            builder.setIcon(R.drawable.tick_green);
                            builder.setMessage(datamodel_get_subscription.getMessage());

                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // The card numbers are saved only after the user confirms a
                                    // successful activation. The next activation popup then opens
                                    // prefilled and locked.
                                    appPrefs.setPAN_CARD(s_pancard);
                                    appPrefs.setADHAAR_CARD(adharno);
                                    dialog.dismiss();
                                    pw.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setCancelable(false);
                            builder.setTitle("Failed");
                            builder.setIcon(R.drawable.ic_cross);
                            // With no parsed body the dialog shows the HTTP reason phrase from the
                            // response. Otherwise it shows the server's message.
                            builder.setMessage(datamodel_get_subscription == null ? response.message() : datamodel_get_subscription.getMessage());
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // A failed activation also closes the popup, so the user has
                                    // to reopen it from the tile to try again.
                                    pw.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Datamodel_get_subscription> call, Throwable t) {
                    // A transport failure only dismisses the progress dialog and logs the error.
                    // No message is shown and the activation popup stays open.
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        Log.e("TAG", "" + t.getLocalizedMessage());
                    }
                }
            });
        } else {
            HelperMethods.showNoConnDialog(getContext());
        }

    }

    /**
     * Queues the same operator request from doInBackground and returns at once. Unlike the refresh
     * icon, the callback inserts rows without clearing the table first.
     */
    private class Aysnc_operator extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            client.getOperators("0").enqueue(new Callback<ArrayList<Datamodel_provider>>() {
                @Override
                public void onResponse(Call<ArrayList<Datamodel_provider>> call, Response<ArrayList<Datamodel_provider>> response) {

                    operatorsList = response.body();
                    if (operatorsList != null && operatorsList.size() > 0) {
                        for (int i = 0; i <= operatorsList.size(); i++) {
                            if (i != operatorsList.size()) {
                                Datamodel_provider datamodel_provider = operatorsList.get(i);
                                operator_dao.insert(datamodel_provider,dbHelper.getDBObject(1));
                            }
                        }
                    } else {

                        HelperMethods.showAlertDialog(getActivity());
                    }

                }

                @Override
                public void onFailure(Call<ArrayList<Datamodel_provider>> call, Throwable t) {
                    Log.d("error", t.toString());
                    HelperMethods.showAlertDialog(getActivity());
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Queues the balance request once, from onCreateView. It matches the tv_wallet tap case except
     * that no toast is shown.
     */
    private class Aysnc_wallet extends AsyncTask<String, String, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {
            client.get_Wallet_bal(appPrefs.getAppToken(),"getbalance",appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                    Datamodel_wallet datamodel_wallets = response.body();
                    // An error reply has no body, and returning early keeps the cached balance on
                    // screen.
                    if (datamodel_wallets == null) return;
                    // The balance is saved to AppPrefs before it is shown, so the next
                    // onCreateView starts from the latest value.
                    appPrefs.setWALLET_AMOUNT(datamodel_wallets.getWalletBalance());
                    tv_wallet.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                }
                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                }
            });
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
