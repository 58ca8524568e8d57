/*
 * Front screen with the wallet balance and links to DMT_home_page, the transaction list and
 * logout, which also keeps a local copy of the bank list. onCreate wires the header controls and
 * builds two Retrofit clients, one for the bank list and one for wallet balances. It fetches the
 * bank list once and replaces the stored table through DMT_Bank_list_DAO when a list arrives. The
 * balance is refreshed when its area is tapped and, while the screen is in the foreground, by a
 * Handler loop started in onResume and stopped in onPause. Each balance reply is saved to AppPrefs
 * before the header text is rebuilt from it.
 */
package com.mellelia.payesmoney.Activity.dmt;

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
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.DMT_Bank_list_DAO;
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

public class DMT extends Activity implements View.OnClickListener {

    TextView tv_header_name,tv_wallet_amount,tv_transaction,tv_dmt,tv_commission_chart,tv_fund_report;
    ImageView iv_back,iv_logout,iv_operator_image,iv_refresh;
    LinearLayout activity_transfer_aeps,ll_wallet_refresh;
    Button btn_check_balance,btn_transfer_bal,btn_send_money;
    Button btn_log_out;
    AppPrefs appPrefs;
    /**
     * client_payes serves the bank-list call and client_wallet the balance calls. Each comes from
     * a different ServiceGenerator factory.
     */
    MyApiEndpointInterface client_payes, client_wallet;
    Handler handler = new Handler();
    /**
     * Holds the current polling task so onPause can remove it from the handler. The delay is in
     * milliseconds: 3000 gives three seconds before the first poll and between polls.
     */
    Runnable runnable;
    int delay = 3000;

    public DMT_Bank_list_DAO bank_list_dao;

    public DBHelper dbHelper;
    /**
     * Stays null until the bank-list reply arrives.
     */
    ArrayList<Datamodel_bank_list> bankLists = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        iv_logout = findViewById(R.id.iv_logout);
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DMT.this);
                builder.setCancelable(false);
                builder.setTitle("Log Out");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setMessage("want to logout the application..!!!");
                builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logging out clears the saved preferences and then opens Login.
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back cannot return to a logged-in screen.
                        appPrefs.clearPref();
                        startActivity(new Intent(DMT.this, Login.class));
                        finishAffinity();
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });


        tv_dmt = findViewById(R.id.tv_dmt);
        tv_dmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DMT.this, DMT_home_page.class));
            }
        });

        // appPrefs is assigned after the logout listener is attached. That listener reads it only
        // on a click, which cannot happen before onCreate returns.
        appPrefs = AppPrefs.getInstance(this);

        client_payes = ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
        client_wallet = ServiceGenerator.createService(MyApiEndpointInterface.class);

        bank_list_dao = DMT_Bank_list_DAO.getInstance();
        dbHelper = DBHelper.getInstance(this);

        tv_transaction = findViewById(R.id.tv_transaction);
        btn_log_out = findViewById(R.id.btn_log_out);
        tv_transaction.setOnClickListener(this);

        ll_wallet_refresh = findViewById(R.id.ll_wallet_amount);
        iv_refresh = findViewById(R.id.iv_refresh);

        tv_header_name = findViewById(R.id.tv_header_name);
        tv_wallet_amount = findViewById(R.id.tv_wallet_amount);
        iv_back = findViewById(R.id.iv_back);

        // Until the first refresh reply, the header shows the balance last saved in AppPrefs.
        tv_wallet_amount.setText(getString(R.string.rs) +" "+ appPrefs.getWALLET_AMOUNT());
        tv_header_name.setText(" DMT ");

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is closed before MainActivity opens, so leaving through the back arrow
                // does not keep this screen on the back stack.
                finishAffinity();
                startActivity(new Intent(DMT.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
            }
        });

        iv_refresh.setVisibility(View.GONE);

        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh icon appears and turns one full rotation over 2000 ms. Both request
                // callbacks hide it again.
                iv_refresh.setVisibility(View.VISIBLE);

                ObjectAnimator anim = ObjectAnimator.ofFloat(iv_refresh, View.ROTATION, 0, 360);
                anim.setDuration(2000);
                anim.start();
                if (HelperMethods.isConnectingToInternet(DMT.this)) {
                    // The balance request sends the saved token, the action string "getbalance"
                    // and the user id.
                    client_wallet.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                            Datamodel_wallet datamodel_wallet = response.body();
                            if (datamodel_wallet != null) {
                                // Both the wallet and AEPS balances are stored, but only the
                                // wallet balance is shown here.
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());
                                tv_wallet_amount.setText(getString(R.string.rs) + " " + appPrefs.getWALLET_AMOUNT());
                            }
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {
                            iv_refresh.setVisibility(View.GONE);
                            Log.e("TAG", "" + t.getMessage());
                        }
                    });
                }
            }
        });

        try {
            if (HelperMethods.isConnectingToInternet(DMT.this)) {

                client_payes.get_Bank_List_dmt(appPrefs.getAppToken()).enqueue(new Callback<ArrayList<Datamodel_bank_list>>() {

                    @Override
                    public void onResponse(Call<ArrayList<Datamodel_bank_list>> call, Response<ArrayList<Datamodel_bank_list>> response) {
                        bankLists = response.body();
                        if (bankLists != null) {
                            // The kept table is emptied only when a new list has arrived, so a
                            // failed request or a null body leaves the banks stored before.
                            bank_list_dao.deleteTableData_dmt(dbHelper.getDBObject(1));
                            if (bankLists.size() > 0) {
                                // The index runs from 0 up to and including the size, and the
                                // inner check skips the last pass. So each bank is inserted once,
                                // in list order. For example, with 3 banks, i = 0, 1, 2 insert and
                                // i = 3 does nothing.
                                for (int i = 0; i <= bankLists.size(); i++) {
                                    if (i != bankLists.size()) {
                                       Datamodel_bank_list banklist = bankLists.get(i);
                                        bank_list_dao.insert_dmt(banklist,dbHelper.getDBObject(1));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Datamodel_bank_list>> call, Throwable t) {

                    }
                });
            } else {
                // When offline, no bank list is requested and the stored table is left untouched.
                HelperMethods.showAlertDialog(DMT.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_log_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only btn_log_out and tv_transaction register this activity as their listener, so these
        // two cases cover every click that reaches here.
        switch (view.getId()) {
            case R.id.btn_log_out:
                // Unlike the logout icon, this button logs out at once, without a confirmation
                // dialog.
                appPrefs.clearPref();
                startActivity(new Intent(this, Login.class));
                finishAffinity();
                break;
            case R.id.tv_transaction:
                Intent myIntent = new Intent(DMT.this, Transaction_list.class);
                // The "s_method" extra carries the string "dmtalltransaction" to Transaction_list.
                myIntent.putExtra("s_method", "dmtalltransaction");
                startActivity(myIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The runnable re-posts itself at the end of every run, so a balance request goes out
        // every three seconds while the screen is resumed. Each run sends a new request without
        // waiting for the previous reply, and when offline it only reschedules.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                if (HelperMethods.isConnectingToInternet(DMT.this)) {
                    client_wallet.get_Wallet_bal(appPrefs.getAppToken(), "getbalance", appPrefs.getUserID()).enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {
                            Datamodel_wallet datamodel_wallet = response.body();
                            if (datamodel_wallet != null) {
                                appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                                appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());
                                tv_wallet_amount.setText(getString(R.string.rs) +" "+ appPrefs.getWALLET_AMOUNT());
                            }
                            iv_refresh.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                        }
                    });
                }
                handler.postDelayed(runnable, delay);
            }
        }, delay);
        super.onResume();
    }

    @Override
    protected void onPause() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Removing the pending runnable ends the polling loop. A request already sent can still
        // deliver its reply and update the views.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        // Every menu item is reported as handled, whether or not it is the Up button.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back, and Up through this method, both clear the task and reopen MainActivity with the
        // same slide animation as the back arrow.
        finishAffinity();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
    }
}
