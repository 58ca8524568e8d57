/*
 * Runs the AEPS dashboard screen: it shows the main and AEPS wallet balances, fills the local
 * bank-list table when it is empty, and opens the withdrawal, balance-check, settlement and
 * transaction screens. onCreate reads the cached bank list from the database and, only if nothing
 * is cached, fetches it from the server and inserts each entry. Balances are first shown from
 * AppPrefs, then refreshed by a tap on either wallet view or by a polling runnable that onResume
 * starts and onPause cancels. Every balance response is written to AppPrefs before the text views
 * are updated from AppPrefs.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellelia.payesmoney.Activity.Login;
import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.Transaction_list;
import com.mellelia.payesmoney.Database_helper.Bank_list_DAO;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// AEPS dashboard: shows wallet balances, caches the bank list and opens the AEPS services.
public class AEPS extends Activity implements View.OnClickListener {

    TextView tv_aeps_settlement, tv_transaction, tv_balance_enquiry, tv_cash_withdrawal, tv_header_name, tv_wallet_amount, tv_fund_report, tv_dmt, tv_aeps_wallet_amount;
    Button btn_log_out, btn_check_balance, btn_transfer_bal, btn_send_money;
    LinearLayout ll_wallet_refresh, ll_aeps_wallet_amount, activity_transfer_aeps;
    ImageView iv_operator_image, iv_logout, iv_refresh, iv_back, iv_aeps_refresh;
    AppPrefs appPrefs;
    public DBHelper dbHelper;
    public Bank_list_DAO bank_list_dao;

    TextView tv_commission_chart;
    /**
     * client_payes is used only for the bank list and client_wallet only for balance calls. Each is
     * built by a different ServiceGenerator factory.
     */
    MyApiEndpointInterface client_payes, client_wallet;
    /**
     * Built when the activity is constructed on the main thread, so runnables posted here run on
     * the UI thread and may update views directly.
     */
    Handler handler = new Handler();
    /**
     * Poll interval in milliseconds: with 3000, the first poll runs 3 s after onResume and then
     * every 3 s.
     */
    int delay = 3000;
    /**
     * Holds the current polling runnable so that onPause can remove the same instance that
     * onResume posted.
     */
    Runnable runnable;

    /**
     * Null until the database read in onCreate, then replaced by the server response body if a
     * fetch is made.
     */
    ArrayList<Datamodel_bank_list> bankLists = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps);


        iv_logout = findViewById(R.id.iv_logout);
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AEPS.this);
                builder.setCancelable(false);
                builder.setTitle("Log Out");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setMessage("want to logout the application..!!!");


                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Prefs are cleared before Login starts, and finishAffinity closes every
                        // activity in this task so Back cannot return to a logged-in screen.
                        appPrefs.clearPref();
                        startActivity(new Intent(AEPS.this, Login.class));
                        finishAffinity();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Assigned after the logout listener is attached, which is fine because that listener only
        // reads appPrefs on a later click.
        appPrefs = AppPrefs.getInstance(this);
        client_payes = ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
        client_wallet = ServiceGenerator.createService(MyApiEndpointInterface.class);

        bank_list_dao = Bank_list_DAO.getInstance();
        dbHelper = DBHelper.getInstance(this);

        // Loads whatever bank rows are already stored; the server is contacted only when this
        // comes back null or empty.
        bankLists = bank_list_dao.geFromDB(dbHelper.getDBObject(1));


        // Local bank list is empty: fetch it from the server and store it
        if (bankLists == null || bankLists.size() <= 0) {

            // Clears the table before the fetch so the inserts below start from an empty table.
            bank_list_dao.deleteTableData(dbHelper.getDBObject(1));
            try {
                if (HelperMethods.isConnectingToInternet(AEPS.this)) {
                    // The request is asynchronous, so onCreate continues and the inserts happen
                    // later on the callback.
                    client_payes.get_Bank_List(appPrefs.getAppToken()).enqueue(new Callback<ArrayList<Datamodel_bank_list>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Datamodel_bank_list>> call, Response<ArrayList<Datamodel_bank_list>> response) {
                            bankLists = response.body();
                            if (bankLists != null && bankLists.size() > 0) {
                                // The loop also runs once with i equal to the size, and the inner
                                // check skips that pass, so each of the size elements is inserted
                                // exactly once.
                                for (int i = 0; i <= bankLists.size(); i++) {
                                    if (i != bankLists.size()) {
                                        Datamodel_bank_list datamodel_bank_list = bankLists.get(i);
                                        bank_list_dao.insert(datamodel_bank_list, dbHelper.getDBObject(1));

                                    }
                                }
                            }
                        }

                        // Nothing is stored on failure, so the table stays empty and the next
                        // onCreate tries the fetch again.
                        @Override
                        public void onFailure(Call<ArrayList<Datamodel_bank_list>> call, Throwable t) {
                        }
                    });
                } else {
                    // Offline: only an alert is shown and the table stays empty until a later
                    // onCreate finds a connection.
                    HelperMethods.showAlertDialog(AEPS.this);
                }
            } catch (Exception e) {
                // Exceptions raised while building or queuing the request are printed, and the
                // screen still finishes setting up.
                e.printStackTrace();
            }
        }


        tv_balance_enquiry = findViewById(R.id.tv_balance_enquiry);
        tv_cash_withdrawal = findViewById(R.id.tv_cash_withdrawal);
        tv_aeps_settlement = findViewById(R.id.tv_aeps_settlement);
        tv_transaction = findViewById(R.id.tv_transaction);
        btn_log_out = findViewById(R.id.btn_log_out);

        tv_balance_enquiry.setOnClickListener(this);
        tv_cash_withdrawal.setOnClickListener(this);
        tv_aeps_settlement.setOnClickListener(this);
        tv_transaction.setOnClickListener(this);

        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        ll_aeps_wallet_amount = findViewById(R.id.ll_aeps_wallet_amount);
        iv_aeps_refresh = findViewById(R.id.iv_aeps_refresh);
        tv_aeps_wallet_amount = findViewById(R.id.tv_aeps_wallet_amount);
        iv_back = findViewById(R.id.iv_back);
        // Shows the balances last saved in prefs straight away, before any network refresh
        // finishes.
        tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
        tv_aeps_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getAEPS_WALLET_AMOUNT());
        tv_header_name.setText("Aadhar Pay ");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the whole task and starts MainActivity fresh with the same slide
                // animation as onBackPressed, rather than popping back.
                finishAffinity();
                startActivity(new Intent(AEPS.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);

            }
        });
        // The refresh icons stay hidden until a tap starts a refresh, and the response or failure
        // callback hides them again.
        iv_refresh.setVisibility(View.GONE);
        iv_aeps_refresh.setVisibility(View.GONE);

        // Refresh both wallet balances when the wallet amount view is clicked
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_refresh.setVisibility(View.VISIBLE);
                // Spins the icon once over 2000 ms; the animation is not tied to the request,
                // which hides the icon when it completes.
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0f, 360f);
                animator.setDuration(2000).start();

                if (HelperMethods.isConnectingToInternet(AEPS.this)) {
                    Call<Datamodel_wallet> callGetWallet = client_wallet.get_Wallet_bal(appPrefs.getAppToken(), "getbalance",
                            appPrefs.getUserID());
                    callGetWallet.enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet = response.body();
                            if (datamodel_wallet != null) {
                                // The new balances are written to prefs and then read back for
                                // display, so prefs and the screen show the same values.
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());
                                tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                                tv_aeps_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getAEPS_WALLET_AMOUNT());
                                iv_refresh.setVisibility(View.GONE);
                                iv_aeps_refresh.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                            iv_refresh.setVisibility(View.GONE);
                            iv_aeps_refresh.setVisibility(View.GONE);
                            // Log.e needs a non-null message, and t.getMessage() can be null.
                            Log.e("TAG", "" + t.getMessage());
                        }
                    });
                }
            }
        });
        // Refresh both wallet balances when the AEPS wallet amount view is clicked
        ll_aeps_wallet_amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_aeps_refresh.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(iv_aeps_refresh, View.ROTATION, 0f, 360f);
                animator.setDuration(2000).start();

                if (HelperMethods.isConnectingToInternet(AEPS.this)) {
                    Call<Datamodel_wallet> callGetWallet = client_wallet.get_Wallet_bal(appPrefs.getAppToken(), "getbalance",
                            appPrefs.getUserID());
                    callGetWallet.enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet = response.body();
                            if (datamodel_wallet != null) {
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());
                                tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                                tv_aeps_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getAEPS_WALLET_AMOUNT());
                                iv_aeps_refresh.setVisibility(View.GONE);
                                iv_refresh.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                            iv_refresh.setVisibility(View.GONE);
                            iv_aeps_refresh.setVisibility(View.GONE);
                            Log.e("TAG", "" + t.getMessage());
                        }
                    });
                }
            }
        });
        btn_log_out.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each clickable view id maps to one action, and ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_cash_withdrawal:
                intent = new Intent(this, AEPS_Cash_Withdrawal.class);
                startActivity(intent);
                break;
            case R.id.tv_balance_enquiry:
                intent = new Intent(this, AEPS_Balance_Check.class);
                startActivity(intent);
                break;
            case R.id.tv_aeps_settlement:
                // The settlement entry opens AEPS_Balance_Transfer.
                intent = new Intent(this, AEPS_Balance_Transfer.class);
                startActivity(intent);
                break;
            case R.id.tv_transaction:
                intent = new Intent(this, Transaction_list.class);
                intent.putExtra("s_method", "transactionaeps");

                startActivity(intent);
                break;
            // Unlike the iv_logout icon, this button logs out at once, with no confirmation
            // dialog.
            case R.id.btn_log_out:
                appPrefs.clearPref();
                startActivity(new Intent(this, Login.class));
                finishAffinity();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Keeps the soft keyboard hidden whenever the screen comes to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Poll the wallet balances every delay milliseconds while visible
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                if (HelperMethods.isConnectingToInternet(AEPS.this)) {
                    Call<Datamodel_wallet> callGetWallet = client_wallet.get_Wallet_bal(appPrefs.getAppToken(), "getbalance",
                            appPrefs.getUserID());
                    callGetWallet.enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet = response.body();
                            if (datamodel_wallet != null) {
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());
                                tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                                tv_aeps_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getAEPS_WALLET_AMOUNT());
                                iv_refresh.setVisibility(View.GONE);
                                iv_aeps_refresh.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                        }
                    });
                }
                // Re-posts itself whether or not a connection exists, so polling keeps going while
                // offline until onPause removes it.
                handler.postDelayed(runnable, delay);
            }
        }, delay);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Repeats the keyboard setting from onResume.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        handler.removeCallbacks(runnable); //stop handler when activity not visible
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes through onBackPressed, and true is returned for every item, so any
        // menu item counts as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Ends every activity in the task and opens MainActivity as a new start, so Back never
        // returns to a screen under this one.
        finishAffinity();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
    }
}
