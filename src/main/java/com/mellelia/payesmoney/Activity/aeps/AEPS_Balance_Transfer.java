/*
 * Lets the user move AEPS balance to the main wallet or to the distributor wallet after entering
 * an amount and a T-PIN. On creation it shows the AEPS balance cached in AppPrefs, then fetches
 * both balances from the wallet service and stores them back in AppPrefs; tapping the balance row
 * repeats that fetch. A text watcher keeps i_amount in step with the amount field, and the spinner
 * listener keeps i_type_id in step with the chosen destination. The transfer button runs Validate
 * and then posts an "adjust" request through the second Retrofit client. Each handled result ends
 * in a non-cancelable dialog whose button closes this task.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.Datamodel_TransferResponse;
import com.mellelia.payesmoney.Model.Datamodel_wallet;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own spinner listener, so onItemSelected and onNothingSelected are what set i_type_id
 * before a transfer is sent.
 */
public class AEPS_Balance_Transfer extends Activity implements AdapterView.OnItemSelectedListener {

    LinearLayout activity_transfer_aeps,ll_wallet_refresh;
    Button btn_transfer_bal;
    EditText et_amount,et_t_pin;
    ImageView iv_back,iv_operator_image,iv_refresh;
    TextView tv_distributor_name,tv_wallet_amount,tv_header_name;
    AppPrefs appPrefs;
    CustomProgressDialog dialog1;

    /**
     * Two clients from different ServiceGenerator factories: client_payes carries only the
     * transfer request, and client_wallet carries both balance fetches.
     */
    MyApiEndpointInterface client_payes;
    MyApiEndpointInterface client_wallet;
    Spinner spnr_select_transfer_option;
    Datamodel_TransferResponse datamodel_transferResponse;

    /**
     * The order matters: onItemSelected indexes this array by spinner position and compares the
     * text, and setSelection(0) means "Main wallet".
     */
    String[] wallet_selection = {"Main wallet", "Distributor wallet", "Bank Account"};

    String s_amount,s_t_pin;
    /**
     * Sent to the server as a string in the transfer request; "Bank Account" never leaves a value
     * here because its dialog resets the choice to 1.
     */
    int i_type_id=1;// MainWallet=1,DistributorWallet=2
    /**
     * Written by the amount watcher and by Validate; Validate range-checks this value instead of
     * parsing the field again.
     */
    int i_amount=0;


    /**
     * elapsedRealtime stamp of the last transfer click that passed the repeat-click check, in
     * milliseconds.
     */
    private long lastClickTime=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_balance_transfer);

        appPrefs=AppPrefs.getInstance(this);

        client_payes= ServiceGenerator.createService_payes(MyApiEndpointInterface.class);
        client_wallet=ServiceGenerator.createService(MyApiEndpointInterface.class);


        //Set id of Components
        activity_transfer_aeps=findViewById(R.id.activity_transfer_aeps);
        tv_distributor_name=findViewById(R.id.tv_distributor_name);
        et_amount=findViewById(R.id.et_amount);
        et_t_pin=findViewById(R.id.et_t_pin);
        btn_transfer_bal=findViewById(R.id.btn_transfer_bal);

        spnr_select_transfer_option=findViewById(R.id.spnr_select_transfer_option);
        spnr_select_transfer_option.setOnItemSelectedListener(this);


        //Progress Bar
        dialog1=new CustomProgressDialog(this, R.drawable.custom_progress_bar_layout);
        // Not cancelable, so it stays up while the transfer is pending; the result callbacks only
        // act while it is still showing.
        dialog1.setCancelable(false);

        //Set the transfer options
        ArrayAdapter adapter_transfer_option = new ArrayAdapter(this,R.layout.item_spinner_single,wallet_selection);
        adapter_transfer_option.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnr_select_transfer_option.setAdapter(adapter_transfer_option);
        // Index 0 is "Main wallet", which matches the starting value of i_type_id.
        spnr_select_transfer_option.setSelection(0);

        ll_wallet_refresh=findViewById(R.id.ll_wallet_amount);
        iv_refresh=findViewById(R.id.iv_refresh);

        //Change Screen Name
        tv_header_name= findViewById(R.id.tv_header_name);
        tv_wallet_amount=findViewById(R.id.tv_wallet_amount);
        iv_back=findViewById(R.id.iv_back);
        // Shows the cached AEPS balance right away; the fetch further down replaces it when the
        // reply arrives.
        tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getAEPS_WALLET_AMOUNT());
        tv_header_name.setText("Wallet Transfer ");

        //back

        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AEPS_Balance_Transfer.this.finish();
            }
        });

        // The refresh icon stays hidden until the balance row is tapped.
        iv_refresh.setVisibility(View.GONE);
        ll_wallet_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_refresh.setVisibility(View.VISIBLE);

                // One full turn over 2000 ms, started before the request and not tied to it, so
                // the spin can end before or after the reply arrives.
                ObjectAnimator animator=ObjectAnimator.ofFloat(iv_refresh,View.ROTATION,0f,360f);
                animator.setDuration(2000);
                animator.start();

                if (HelperMethods.isConnectingToInternet(AEPS_Balance_Transfer.this))
                {
                    //-------------API Hit and get SUCCESS----------------------
                    Call<Datamodel_wallet> callGetWallet = client_wallet.get_Wallet_bal(appPrefs.getAppToken(),"getbalance", appPrefs.getUserID());
                    callGetWallet.enqueue(new Callback<Datamodel_wallet>() {
                        @Override
                        public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                            Datamodel_wallet datamodel_wallet=response.body();
                            // With no body the icon is hidden and the cached balances are left as
                            // they were.
                            if (datamodel_wallet == null) { iv_refresh.setVisibility(View.GONE); return; }

                            // Both balances are stored even though only the AEPS one is shown
                            // here, so the stored main-wallet value is refreshed as well.
                            appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                            appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());

                            tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getAEPS_WALLET_AMOUNT());

                            iv_refresh.setVisibility(View.GONE);

                        }
                        @Override
                        public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                            // Failure is only logged; the icon stays visible and prefs are
                            // unchanged.
                            Log.e("TAG", "" + t.getMessage());

                        }
                    });
                }
            }
        });




        //Get Wallet Amount
        if (HelperMethods.isConnectingToInternet(AEPS_Balance_Transfer.this))
        {
            //-------------API Hit and get SUCCESS----------------------
            Call<Datamodel_wallet> callGetWallet = client_wallet.get_Wallet_bal(appPrefs.getAppToken(),"getbalance", appPrefs.getUserID());
            // Runs the same fetch once per creation. Unlike the tap handler, a null body returns
            // without hiding the icon, and a failure is ignored.
            callGetWallet.enqueue(new Callback<Datamodel_wallet>() {
                @Override
                public void onResponse(Call<Datamodel_wallet> call, Response<Datamodel_wallet> response) {

                    Datamodel_wallet datamodel_wallet=response.body();
                    if (datamodel_wallet == null) { return; }

                    appPrefs.setWALLET_AMOUNT(datamodel_wallet.getWalletBalance());
                    appPrefs.setAEPS_WALLET_AMOUNT(datamodel_wallet.getAEPSBalance());

                    tv_wallet_amount.setText(getString(R.string.rs)+" "+appPrefs.getAEPS_WALLET_AMOUNT());

                    iv_refresh.setVisibility(View.GONE);

                }
                @Override
                public void onFailure(Call<Datamodel_wallet> call, Throwable t) {

                }
            });
        }


            //Number Value
            et_amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text gives 0, values over 20000 are clamped, and anything else is
                    // parsed. Text that is not a number or is beyond int range throws
                    // NumberFormatException, which is caught, so i_amount keeps its last value.
                    try {
                        if (et_amount.getText().toString().isEmpty())
                        {
                            i_amount=0;
                        }

                        else if (Integer.parseInt(et_amount.getText().toString())>20000)
                        {
                            Snackbar.make(activity_transfer_aeps,"Value will not greater than 20000",Snackbar.LENGTH_LONG).show();
                            i_amount=20000;
                            // setText fires this watcher again. For example, typing "25000" shows
                            // the snackbar and writes "20000"; the second pass parses 20000, which
                            // is not over the limit, so it ends in the plain branch and does not
                            // loop.
                            et_amount.setText(String.valueOf(i_amount));
                        }

                        else {
                            i_amount=Integer.parseInt(et_amount.getText().toString());

                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            });



            //Fund Transfer
            btn_transfer_bal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Validate Check
                    if (Validate()) {

                        //Ignore repeated clicks
                        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                            // For example, after a click accepted at 10.0 s, a click at 11.5 s is
                            // refused here and a click at 12.1 s goes through and becomes the new
                            // stamp.
                            Toast.makeText(AEPS_Balance_Transfer.this, "Please try after some time", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        lastClickTime = SystemClock.elapsedRealtime();

                        if (HelperMethods.isConnectingToInternet(AEPS_Balance_Transfer.this)) {

                            //Process dialog
                            dialog1.show();
                            //Transfer request
                            Call<Datamodel_TransferResponse> callTransfer = client_payes.Transfer_Wallet_Balance(appPrefs.getAppToken(), "adjust",appPrefs.getUserID(),s_amount,String.valueOf(i_type_id),s_t_pin);
                            callTransfer.enqueue(new Callback<Datamodel_TransferResponse>() {
                                @Override
                                public void onResponse(Call<Datamodel_TransferResponse> call, Response<Datamodel_TransferResponse> response) {



                                    // The result is handled only if the progress dialog is still
                                    // up; dismissing it first keeps the result dialog from
                                    // appearing over it.
                                    if (dialog1.isShowing()) {

                                        dialog1.dismiss();

                                        //Set in Model class
                                        datamodel_transferResponse = response.body();

                                        // No body (an HTTP error) is an unknown result.
                                        String id = datamodel_transferResponse == null ? "" : datamodel_transferResponse.getId();



                                        //Check result
                                        if (id.equalsIgnoreCase("N"))
                                        {
                                            //Faild Request
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AEPS_Balance_Transfer.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Failed to transfer...!!");
                                            builder.setIcon(R.drawable.ic_logo_r);
                                            builder.setMessage(datamodel_transferResponse.getResult());
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    // Reopens the AEPS screen; finishAffinity then
                                                    // finishes this activity and the ones below it in
                                                    // the task that share its affinity.
                                                    startActivity(new Intent(AEPS_Balance_Transfer.this,AEPS.class));
                                                    finishAffinity();

                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                        }

                                        else if (id.equalsIgnoreCase("Y"))
                                        {
                                            //SUccess
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AEPS_Balance_Transfer.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Balance transfer successfully");
                                            builder.setIcon(R.drawable.ic_logo_r);
                                            builder.setMessage(datamodel_transferResponse.getResult());
                                            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    startActivity(new Intent(AEPS_Balance_Transfer.this,AEPS.class));
                                                    finishAffinity();

                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                        }

                                        else {
                                            //Unknown result
                                            AlertDialog.Builder builder = new AlertDialog.Builder(AEPS_Balance_Transfer.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Something went wrong");
                                            builder.setIcon(R.drawable.ic_logo_r);
                                            builder.setMessage("Please restart your app..!!!");
                                            builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    // Unlike the other outcomes, this one starts no
                                                    // screen, so the user is left with the task closed.
                                                    finishAffinity();

                                                }
                                            });
                                            AlertDialog alertDialog = builder.create();
                                            alertDialog.show();

                                        }


                                    }



                                }

                                @Override
                                public void onFailure(Call<Datamodel_TransferResponse> call, Throwable t) {
                                    // Retrofit calls this for transport errors or a response that
                                    // could not be read; the dialog shows the throwable's message.
                                    if (dialog1.isShowing()) {

                                        dialog1.dismiss();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(AEPS_Balance_Transfer.this);
                                        builder.setCancelable(false);
                                        builder.setTitle("Something went wrong");
                                        builder.setIcon(R.drawable.ic_logo_r);
                                        builder.setMessage(t.getMessage());
                                        builder.setPositiveButton("OK ", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                                startActivity(new Intent(AEPS_Balance_Transfer.this,AEPS.class));
                                                finishAffinity();

                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();





                                    }
                                }
                            });






                        }
                        //No internet
                        else
                        {
                            HelperMethods.showNoConnDialog(AEPS_Balance_Transfer.this);
                        }


                    }

                }
            });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



        // The position indexes wallet_selection, and the branch is chosen by that entry's text.
        String str = wallet_selection[position];

        if (str.equalsIgnoreCase("Distributor wallet"))
        {
            // The distributor name comes from AppPrefs and is shown only for this destination.
            tv_distributor_name.setText("Dist name : "+appPrefs.getDISTRIBUTOR_NAME());
            tv_distributor_name.setVisibility(View.VISIBLE);
            i_type_id=2;
        }

        else if (str.equalsIgnoreCase("Bank Account"))
        {
            tv_distributor_name.setVisibility(View.GONE);


            // i_type_id is left as it was while this dialog is up. Pressing Ok moves the spinner
            // back to index 0 and sets the type to 1.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Coming Soon..!!");
            builder.setIcon(R.drawable.ic_logo_r);
            builder.setCancelable(false);
            builder.setMessage("This option is in testing mode ...");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    spnr_select_transfer_option.setSelection(0);

                    i_type_id=1;

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();


        }


        else {
            tv_distributor_name.setVisibility(View.GONE);
            i_type_id=1;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the main wallet type.
        i_type_id=1;
    }




    /**
     * Copies the T-PIN and amount text into the fields that the request reads, then checks them in
     * order; the first failed check shows a snackbar and returns false. For example, "99" fails
     * the range check, and "100" with PIN "123" fails the T-PIN check. Only the PIN's length is
     * checked, not its characters.
     */
    private boolean Validate() {

        s_t_pin=et_t_pin.getText().toString();

        s_amount=et_amount.getText().toString();


        // Empty text also resets i_amount to 0 before rejecting.
        if (s_amount.isEmpty())
        {
            i_amount=0;
            Snackbar.make(activity_transfer_aeps,"Amount should be greater than 100 !!",Snackbar.LENGTH_LONG).show();
            return false;
        }

        else if (i_amount<100 || i_amount>20000)
        {

            // Accepts 100 through 20000 inclusive; the watcher already clamps typed values above
            // 20000.
            Snackbar.make(activity_transfer_aeps,"Amount must between Rs 100 or Rs 20,000 !!",Snackbar.LENGTH_LONG).show();
            return false;

        }

        else if (s_t_pin.length()<4)
        {

            Snackbar.make(activity_transfer_aeps,"T-PIN is not valid",Snackbar.LENGTH_LONG).show();
            return false;

        }

        return true;

    }
}
