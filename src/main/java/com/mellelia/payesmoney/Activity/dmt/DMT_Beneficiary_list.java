/*
 * Shows a remitter's saved beneficiaries fetched from the money-transfer service and runs a
 * transfer to one of them through a popup. onCreate reads the remitter's mobile number, name,
 * limit and route from the launching intent and requests the list. It then hands the adapter a
 * listener: onClick builds the popup, and onDelete asks for confirmation before deleting. The
 * popup moves through amount and mode entry checked by Validate, a charges request that fills the
 * confirm step, a six-digit T-PIN, then the send request whose reply turns the same popup into a
 * receipt. Shared fields carry state from each step to the next.
 */
package com.mellelia.payesmoney.Activity.dmt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.MainActivity;
import com.mellelia.payesmoney.Activity.aeps.AEPS;
import com.mellelia.payesmoney.Adapter.Adapter_DMT_benificiary_list;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Helper.HelperMethods;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_Data;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_Recipient_list;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_getCharges;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_money_transfer_response;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_response;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_verify_details_response;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds every piece of screen and transfer state in package-visible fields rather than locals,
 * because the nested callbacks of one transfer run at different times and read what earlier steps
 * stored. Opening a second popup rebinds all popup view fields to the new layout, so any older
 * listener still reading those fields acts on the newest popup. The hardware back key is consumed
 * in onKeyDown, so leaving happens through the back arrow or the navigation inside the flows.
 */
public class DMT_Beneficiary_list extends Activity {

    /**
     * Root view of the current transfer popup, inflated again on every beneficiary click; all
     * popup view fields are looked up from it, so they belong to the most recent popup.
     */
    View customView;
    LayoutInflater layoutInflater;
    /**
     * Window that shows customView; a new one is created for every click, shown centred over
     * ll_dmt_beneficiary_list and then dimmed by dimBehind.
     */
    PopupWindow pw;
    /**
     * Non-cancellable progress dialog shown before each request in this class. The callbacks use
     * isShowing() as a gate: the list, charges and transfer callbacks mostly act on a reply inside
     * that check and dismiss it first, while the delete reply dismisses it if showing and is then
     * handled either way.
     */
    CustomProgressDialog dialog1;

    /**
     * ll_dmt_beneficiary_list belongs to the activity and anchors the popup; the others are
     * sections of the popup, switched between the edit step, the confirm step and the receipt by
     * visibility alone.
     */
    LinearLayout ll_dmt_beneficiary_list, ll_remitter_details, ll_tpin,
            ll_dmt_detransfer, ll_dmt_edit_details, ll_dmt_confirm_details;
    /**
     * Mixes activity labels (remitter name, number and list count) with popup labels;
     * tv_txn_status, tv_txn_id and tv_dmt_date first serve the confirm step and are then rewritten
     * in place for the receipt.
     */
    TextView tv_txn_status, tv_txn_id, tv_share, tv_home,
            tv_dmt_date, tv_r_name, tv_r_mobile_no, tv_remitter_name, tv_dmt_max_limit,
            tv_dmt_transfer, tv_dmt_r_name, tv_s_mobile_no, tv_s_name, tv_dmt_confirm,
            tv_dmt_r_bank_name, tv_dmt_r_ifsc_code, tv_dmt_company_name, tv_total_beneficiary_list;
    /**
     * Confirm-step amounts taken from the charges reply, plus tv_error_msg, which stays hidden
     * except on the failure receipts, where it carries the detail part of the server message.
     */
    TextView tv_dmt_r_account_no, tv_dmt_amount_transfer, tv_dmt_txn_charge,
            tv_dmt_refund_name, tv_dmt_refund_amount, tv_dmt_total_amount, tv_error_msg;

    private ImageView iv_back;
    ImageView iv_success, iv_txn_type, civ_r_operator_image, iv_add_beneficiary;
    /**
     * T-PIN copied by the PIN watcher whenever the field holds exactly six characters; since the
     * confirm handler also demands six characters, the value sent matches the field at the moment
     * of the tap.
     */
    String s_tpin;
    RelativeLayout rl_no_beneficiary;

    EditText et_dmt_t_pin, et_dmt_amount;
    TextInputLayout til_dmt_amount, til_dmt_t_pin;
    /**
     * Shake animation loaded once in onCreate and replayed on the amount input layout whenever
     * Validate rejects the amount.
     */
    Animation shake;
    /**
     * Transfer mode boxes in the popup; their listeners keep exactly one checked and copy the
     * choice into s_txn_type, which the transfer request sends.
     */
    CheckBox cb_imps, cb_neft;


    private RecyclerView rv_dmt_beneficiary_list;

    CardView cv_charge_details;

    AppPrefs appPrefs;

    MyApiEndpointInterface client;

    /**
     * Recipient array from the last list reply with status "0"; handed to the adapter as it stands
     * and counted for the header.
     */
    Datamodel_dmt_Recipient_list[] datamodel_dmt_responseArrayList;
    /**
     * Charges reply for the typed amount; its amount field, not the typed text, is what the
     * transfer request later sends.
     */
    Datamodel_dmt_getCharges datamodel_dmt_getCharges;

    Adapter_DMT_benificiary_list adapter_dmt_benificiary_list;
    /**
     * Assigned only at the end of onCreate, after the list request has been enqueued. The adapter
     * reads it inside the list reply, which Retrofit delivers in a later main-thread callback, so
     * it is set by then; constructing the adapter anywhere before that assignment would pass null.
     */
    OnItem_DMT_Click onItem_dmt_click;
    TextView tv_add_new_beneficiary, tv_header_name;
    /**
     * count feeds the "Total Beneficiary Accounts" header; i_amount is the whole number Validate
     * parsed from the amount field and is sent as a string to the charges request.
     */
    int count = 0, i_amount = 0;

    /**
     * s_route_id comes from the intent, goes with the list request and is passed on to the add
     * screen. s_dmt_route_id is the route for charges and transfer, reset on each click to "0" for
     * a card payment type or to s_route_id otherwise. s_txn_type starts empty, which Validate
     * rejects, and is not cleared between popups.
     */
    String s_mobile_no, s_remitter_name, s_remitter_limit, s_total_debit, s_route_id, s_txn_type = "", s_dmt_route_id,
            s_card_route_id;

    /**
     * Binds the activity views, reads the remitter context from the launching intent, then either
     * requests the beneficiary list or, with no connection, starts DMT_home_page. Only after that
     * does it build the listener that the adapter calls for transfers and deletes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_beneficiary_list);
        ll_dmt_beneficiary_list = findViewById(R.id.ll_dmt_beneficiary_list);
        rv_dmt_beneficiary_list = findViewById(R.id.rv_beneficiary_list);
        // Preferences supply the user ID sent with every request and the company name shown on the
        // receipt.
        appPrefs = AppPrefs.getInstance(this);

        // Retrofit service for the money-transfer endpoints; each call below passes an action
        // string such as "getbeneficiary" or "sendmoney" as its first argument.
        client = ServiceGenerator.createService_DMT(MyApiEndpointInterface.class);
        iv_back = findViewById(R.id.iv_back);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_r_mobile_no = findViewById(R.id.tv_r_mobile_no);
        tv_r_name = findViewById(R.id.tv_r_name);
        tv_r_limit = findViewById(R.id.tv_r_limit);
        tv_total_beneficiary_list = findViewById(R.id.tv_total_beneficiary_list);
        iv_add_beneficiary = findViewById(R.id.iv_add_beneficiary);
        rl_no_beneficiary = findViewById(R.id.rl_no_beneficiary);
        tv_add_new_beneficiary = findViewById(R.id.tv_add_new_beneficiary);


        // Both the list and its empty view start hidden; a list reply with status "0" shows the
        // list and any other status shows the empty view.
        rl_no_beneficiary.setVisibility(View.GONE);
        rv_dmt_beneficiary_list.setVisibility(View.GONE);

        shake = AnimationUtils.loadAnimation(DMT_Beneficiary_list.this, R.anim.shake);

        iv_back = findViewById(R.id.iv_back);
        tv_header_name.setText("Beneficiary List ");


        // The four extras are read in one try block. If s_remitter_name is missing, toUpperCase
        // throws, the limit and mobile labels are left as the layout set them, and s_dmt_route_id
        // stays null until a beneficiary is clicked; s_route_id has already been read by then.
        try {
            s_mobile_no = getIntent().getStringExtra("mobile_no");
            s_remitter_name = getIntent().getStringExtra("s_remitter_name");
            s_remitter_limit = getIntent().getStringExtra("limit");
            s_route_id = getIntent().getStringExtra("s_route_id");
            tv_r_name.setText(" " + s_remitter_name.toUpperCase());
            // The limit is shown as text only; Validate later parses the same string with
            // Integer.parseInt to bound the amount.
            tv_r_limit.setText(getString(R.string.rs) + " " + s_remitter_limit);
            tv_r_mobile_no.setText(s_mobile_no);
            s_dmt_route_id = s_route_id;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes on the same four extras this activity received, so the add screen gets the same
        // remitter context and route.
        iv_add_beneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DMT_Beneficiary_list.this, DMT_Add_Beneficiary.class);
                intent.putExtra("mobile_no", s_mobile_no);
                intent.putExtra("s_remitter_name", s_remitter_name);
                intent.putExtra("limit", s_remitter_limit);
                intent.putExtra("s_route_id", s_route_id);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });


        // One dialog serves the list, charges, transfer and delete requests; setCancelable(false)
        // keeps it up until a callback dismisses it, which the isShowing() checks in those
        // callbacks rely on.
        dialog1 = new CustomProgressDialog(DMT_Beneficiary_list.this, R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(false);

        // With no connection, DMT_home_page is started at once and the no-connection dialog is
        // posted 2000 ms later from this activity; no list request is sent and this activity is
        // not finished.
        if (HelperMethods.isConnectingToInternet(DMT_Beneficiary_list.this)) {
            dialog1.show();

            // Requests the recipients for the remitter's mobile number with the user ID and the
            // intent's route; the literal "0" is passed as the third argument as it stands.
            client.get_Beneficiary_list("getbeneficiary", s_mobile_no, "0", appPrefs.getUserID(), s_route_id).enqueue(new Callback<Datamodel_dmt_response>() {
                @Override
                public void onResponse(Call<Datamodel_dmt_response> call, Response<Datamodel_dmt_response> response) {
                    // A reply without a body, as Retrofit gives for a non-2xx status, is forwarded
                    // to onFailure with its HTTP code and message, so it gets the same restart
                    // alert as a network error.
                    if (response.body() == null) {
                        onFailure(call, new Exception("HTTP " + response.code() + " " + response.message()));
                        return;
                    }

                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        // Any exception while reading the body, such as missing data, is only
                        // printed. Both the list and the empty view then stay hidden.
                        try {
                            Datamodel_dmt_response datamodel_dmt_response = response.body();
                            // Status id "0", compared as text without case, means the body holds a
                            // recipient array. Example: an array of three entries sets count to 3
                            // and the header to "Total Beneficiary Accounts : 3". Any other status
                            // shows the empty view with count 0.
                            if (datamodel_dmt_response.getResponse_status_id().equalsIgnoreCase("0")) {
                                Datamodel_dmt_Data datamodel_dmt_data = datamodel_dmt_response.getDatamodel_dmt_data();
                                datamodel_dmt_responseArrayList = datamodel_dmt_data.getDatamodel_dmt_recipient_lists();
                                // An empty array still takes this branch: the header reads 0, but
                                // the list, not the empty view, is the one made visible.
                                count = datamodel_dmt_responseArrayList.length;

                                tv_total_beneficiary_list.setText("Total Beneficiary Accounts : " + count);

                                rl_no_beneficiary.setVisibility(View.GONE);
                                rv_dmt_beneficiary_list.setVisibility(View.VISIBLE);
                                adapter_dmt_benificiary_list = new Adapter_DMT_benificiary_list(
                                        DMT_Beneficiary_list.this,
                                        datamodel_dmt_responseArrayList,
                                        onItem_dmt_click);
                                // A GridLayoutManager with span count 1 lays the items out in a
                                // single vertical column.
                                final GridLayoutManager manager = new GridLayoutManager(DMT_Beneficiary_list.this, 1);
                                // The layout animation is set and scheduled before the layout
                                // manager and adapter are attached, so it runs when the first
                                // items are laid out.
                                LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(DMT_Beneficiary_list.this,
                                        R.anim.layout_animation_fall_down);
                                rv_dmt_beneficiary_list.setLayoutAnimation(animation);
                                rv_dmt_beneficiary_list.scheduleLayoutAnimation();
                                rv_dmt_beneficiary_list.setLayoutManager(manager);
                                rv_dmt_beneficiary_list.setAdapter(adapter_dmt_benificiary_list);

                            } else {
                                count = 0;
                                tv_total_beneficiary_list.setText("Total Beneficiary Accounts : " + count);
                                rl_no_beneficiary.setVisibility(View.VISIBLE);
                                rv_dmt_beneficiary_list.setVisibility(View.GONE);
                                // The add link in the empty view gets its listener only on this
                                // branch and sends the same four extras as the add button.
                                tv_add_new_beneficiary.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(DMT_Beneficiary_list.this, DMT_Add_Beneficiary.class);
                                        intent.putExtra("mobile_no", s_mobile_no);
                                        intent.putExtra("s_remitter_name", s_remitter_name);
                                        intent.putExtra("limit", s_remitter_limit);
                                        intent.putExtra("s_route_id", s_route_id);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Receives network errors and the body-less replies forwarded above, but acts only
                // while the progress dialog is showing. The alert cannot be cancelled; its only
                // button opens DMT_home_page and finishes this activity.
                @Override
                public void onFailure(Call<Datamodel_dmt_response> call, Throwable t) {
                    if (dialog1.isShowing()) {
                        dialog1.dismiss();
                        Log.e("tag", "" + t.getLocalizedMessage());
                        final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                        builder.setCancelable(false);
                        builder.setTitle("Restart Application");
                        builder.setIcon(R.drawable.ic_logo_r);
                        builder.setMessage(t.getLocalizedMessage());
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(DMT_Beneficiary_list.this, DMT_home_page.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.create().show();

                    }
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HelperMethods.showNoConnDialog(DMT_Beneficiary_list.this);
                }
            }, 2000);
            Intent dmt_intent = new Intent(DMT_Beneficiary_list.this, DMT_home_page.class);
            startActivity(dmt_intent);
            overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
        }


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The listener handed to the adapter. onClick receives the beneficiary's mode code, name,
        // account number, bank image location, bank name, IFSC code, id and payment type, and
        // builds the transfer popup from them; onDelete receives only the id.
        onItem_dmt_click = new OnItem_DMT_Click() {
            @Override
            public void onClick(final String type, final String name,
                                final String acc_no, final String bank_image, final String bank_name,
                                final String ifsc_code, final String beneficiary_id, String payment_type) {

                // Each click builds the popup from nothing: the layout is inflated again and every
                // popup view field is looked up anew. Without a connection only the no-connection
                // dialog appears.
                if (HelperMethods.isConnectingToInternet(DMT_Beneficiary_list.this)) {
                    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent because the view is given to a PopupWindow
                    // rather than added to a layout of this activity.
                    customView = layoutInflater.inflate(R.layout.pop_up_dmt_enter_amount, null);

                    ll_dmt_detransfer = customView.findViewById(R.id.ll_dmt_detransfer);

                    ll_dmt_edit_details = customView.findViewById(R.id.ll_dmt_edit_details);
                    til_dmt_amount = customView.findViewById(R.id.til_dmt_amount);
                    et_dmt_amount = customView.findViewById(R.id.et_dmt_amount);
                    tv_dmt_max_limit = customView.findViewById(R.id.tv_dmt_max_limit);
                    cb_imps = customView.findViewById(R.id.cb_imps);
                    cb_neft = customView.findViewById(R.id.cb_neft);
                    tv_dmt_transfer = customView.findViewById(R.id.tv_dmt_transfer);


                    ll_remitter_details = customView.findViewById(R.id.ll_remitter_details);
                    ll_dmt_confirm_details = customView.findViewById(R.id.ll_dmt_confirm_details);
                    tv_s_mobile_no = customView.findViewById(R.id.tv_s_mobile_no);
                    tv_s_name = customView.findViewById(R.id.tv_s_name);
                    tv_dmt_r_bank_name = customView.findViewById(R.id.tv_dmt_r_bank_name);
                    tv_dmt_r_ifsc_code = customView.findViewById(R.id.tv_dmt_r_ifsc_code);
                    tv_dmt_r_name = customView.findViewById(R.id.tv_dmt_r_name);
                    tv_dmt_r_account_no = customView.findViewById(R.id.tv_dmt_r_account_no);
                    tv_dmt_amount_transfer = customView.findViewById(R.id.tv_dmt_amount_transfer);
                    tv_dmt_txn_charge = customView.findViewById(R.id.tv_dmt_txn_charge);
                    tv_dmt_refund_name = customView.findViewById(R.id.tv_dmt_refund_name);
                    tv_dmt_refund_amount = customView.findViewById(R.id.tv_dmt_refund_amount);
                    tv_dmt_total_amount = customView.findViewById(R.id.tv_dmt_total_amount);
                    tv_dmt_confirm = customView.findViewById(R.id.tv_dmt_confirm);
                    civ_r_operator_image = customView.findViewById(R.id.civ_bank_image);
                    til_dmt_t_pin = customView.findViewById(R.id.til_dmt_t_pin);
                    et_dmt_t_pin = customView.findViewById(R.id.et_dmt_t_pin);


                    ll_tpin = customView.findViewById(R.id.ll_tpin);
                    tv_txn_status = customView.findViewById(R.id.tv_txn_status);
                    tv_txn_id = customView.findViewById(R.id.tv_txn_id);
                    tv_share = customView.findViewById(R.id.tv_share);
                    tv_home = customView.findViewById(R.id.tv_home);
                    iv_success = customView.findViewById(R.id.iv_success);
                    iv_txn_type = customView.findViewById(R.id.iv_txn_type);
                    tv_remitter_name = customView.findViewById(R.id.tv_remitter_name);
                    tv_dmt_company_name = customView.findViewById(R.id.tv_dmt_company_name);
                    tv_dmt_date = customView.findViewById(R.id.tv_dmt_date);
                    tv_error_msg = customView.findViewById(R.id.tv_error_msg);
                    cv_charge_details = customView.findViewById(R.id.cv_charge_details);
                    tv_error_msg.setVisibility(View.GONE);


                    // The receipt header shows the user ID and company name from preferences.
                    // Until a transfer reply arrives, the status line reads "Confirm Details", and
                    // the id, tick, share, home and mode icon stay hidden.
                    tv_remitter_name.setText(appPrefs.getUserID());
                    tv_dmt_company_name.setText(appPrefs.getCOMPANY_NAME());
                    tv_txn_status.setText("Confirm Details");
                    tv_txn_id.setVisibility(View.GONE);
                    iv_success.setVisibility(View.GONE);
                    tv_share.setVisibility(View.GONE);
                    tv_home.setVisibility(View.GONE);
                    iv_txn_type.setVisibility(View.GONE);

                    tv_dmt_max_limit.setText("Maximum Limit : " + getString(R.string.rs) + " " + s_remitter_limit);
                    // The popup opens on the edit step; a charges reply with a non-empty amount
                    // switches it to the confirm step.
                    ll_dmt_edit_details.setVisibility(View.VISIBLE);
                    ll_dmt_confirm_details.setVisibility(View.GONE);
                    // The mode code picks the offered boxes: "0" shows both with IMPS checked, "2"
                    // shows only IMPS and "1" shows only NEFT. Any other code leaves the boxes as
                    // the layout sets them, and s_txn_type keeps its value from the previous
                    // popup, or the empty string on the first, which Validate rejects. These
                    // setChecked calls come before the listeners are attached, so they do not set
                    // off the mutual toggling.
                    if (type.equalsIgnoreCase("0")) {
                        cb_imps.setVisibility(View.VISIBLE);
                        cb_neft.setVisibility(View.VISIBLE);
                        cb_imps.setChecked(true);
                        s_txn_type = "IMPS";
                    } else if (type.equalsIgnoreCase("2")) {
                        cb_imps.setChecked(true);
                        cb_imps.setVisibility(View.VISIBLE);
                        cb_neft.setVisibility(View.GONE);
                        s_txn_type = "IMPS";
                    } else if (type.equalsIgnoreCase("1")) {
                        cb_imps.setChecked(false);
                        cb_neft.setChecked(true);
                        if (!cb_neft.isChecked()) {
                            cb_neft.setChecked(true);
                        }
                        cb_imps.setVisibility(View.GONE);
                        cb_neft.setVisibility(View.VISIBLE);
                        s_txn_type = "NEFT";
                    }
                    // Payment type "Card", compared without case, overrides the mode code: only
                    // NEFT is offered, and charges and transfer use route "0". Any other type
                    // restores the intent's route, undoing a "0" left by an earlier card
                    // beneficiary.
                    if (payment_type.equalsIgnoreCase("Card")) {
                        cb_imps.setChecked(false);
                        cb_neft.setChecked(true);
                        cb_imps.setVisibility(View.GONE);
                        cb_neft.setVisibility(View.VISIBLE);
                        s_txn_type = "NEFT";
                        s_dmt_route_id = "0";

                    } else {
                        s_dmt_route_id = s_route_id;
                    }


                    // The two listeners keep exactly one box checked. Example: checking IMPS sets
                    // IMPS and unchecks NEFT; NEFT's listener then sets IMPS again and re-checks
                    // IMPS, which is already checked, so setChecked does nothing and the exchange
                    // stops. Clearing the checked IMPS box instead checks NEFT, even when NEFT is
                    // hidden, and the mode becomes NEFT.
                    cb_imps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                s_txn_type = "IMPS";
                                cb_neft.setChecked(false);

                            } else {
                                s_txn_type = "NEFT";
                                cb_neft.setChecked(true);

                            }
                        }
                    });


                    // Mirror of the IMPS listener: checking NEFT clears IMPS, and clearing NEFT
                    // checks IMPS, so s_txn_type ends up matching the box left checked.
                    cb_neft.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                s_txn_type = "NEFT";
                                cb_imps.setChecked(false);

                            } else {
                                s_txn_type = "IMPS";
                                cb_imps.setChecked(true);

                            }
                        }
                    });
                    // Clears the amount error on every edit, so a message left by a failed
                    // Validate disappears as soon as the user types.
                    et_dmt_amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            til_dmt_amount.setErrorEnabled(false);
                        }
                    });
                    // Validate parses the amount into i_amount and checks mode and range. Only
                    // then is the progress dialog shown and the charges request sent for that
                    // amount on the route chosen for this beneficiary.
                    tv_dmt_transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Validate()) {
                                dialog1.show();
                                client.get_Charges("getcharges",
                                        appPrefs.getUserID(),
                                        s_dmt_route_id,
                                        String.valueOf(i_amount)
                                ).enqueue(new Callback<Datamodel_dmt_getCharges>() {
                                    @Override
                                    public void onResponse(Call<Datamodel_dmt_getCharges> call, Response<Datamodel_dmt_getCharges> response) {
                                        // A body-less charges reply is forwarded to onFailure,
                                        // which shows a retry toast and leaves the popup on the
                                        // edit step.
                                        if (response.body() == null) {
                                            onFailure(call, new Exception("HTTP " + response.code()));
                                            return;
                                        }
                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();
                                            // The reply is kept in a field, and its amount string
                                            // is captured in s_amount for the confirm handler,
                                            // which sends it with the transfer.
                                            datamodel_dmt_getCharges = response.body();
                                            final String s_amount = datamodel_dmt_getCharges.getAmount();
                                            // An empty amount ends the handling here: the progress
                                            // dialog has already been dismissed, and the popup
                                            // stays on the edit step without a message.
                                            if (!s_amount.isEmpty()) {
                                                tv_s_mobile_no.setText(s_mobile_no);
                                                tv_s_name.setText(s_remitter_name);

                                                tv_dmt_r_name.setText(name);
                                                tv_dmt_r_account_no.setText(acc_no);
                                                tv_dmt_r_bank_name.setText(bank_name);
                                                tv_dmt_r_ifsc_code.setText(ifsc_code);
                                                tv_dmt_amount_transfer.setText(getString(R.string.rs) + " " + datamodel_dmt_getCharges.getAmount());
                                                tv_dmt_txn_charge.setText(getString(R.string.rs) + " " + datamodel_dmt_getCharges.getService_charge());
                                                tv_dmt_refund_amount.setText(getString(R.string.rs) + " " + datamodel_dmt_getCharges.getRefundable());
                                                tv_dmt_total_amount.setText(getString(R.string.rs) + " " + datamodel_dmt_getCharges.getTotaldebit());
                                                // The total debit is kept in s_total_debit as well
                                                // as displayed.
                                                s_total_debit = datamodel_dmt_getCharges.getTotaldebit();
                                                // Picasso loads the bank image resized to 160 by 160
                                                // pixels, with the app logo as placeholder and as
                                                // fallback on error.
                                                Picasso.with(DMT_Beneficiary_list.this)
                                                        .load(bank_image)
                                                        .placeholder(R.drawable.ic_logo_rs_50)
                                                        .error(R.drawable.ic_logo_rs_50)
                                                        .resize(160, 160)
                                                        .into(civ_r_operator_image);


                                                // Switches to the confirm step; the remitter block
                                                // is hidden here and shown again only by the success
                                                // receipt or a share from it.
                                                ll_dmt_edit_details.setVisibility(View.GONE);
                                                ll_dmt_confirm_details.setVisibility(View.VISIBLE);

                                                ll_remitter_details.setVisibility(View.GONE);

                                                // The confirm button starts grey and not clickable.
                                                // The PIN watcher below sets its background from the
                                                // PIN length and makes it clickable, and the click
                                                // handler checks the length itself.
                                                tv_dmt_confirm.setBackground(getResources().getDrawable(R.drawable.background_gray));
                                                tv_dmt_confirm.setClickable(false);

                                                // The watcher is added to the PIN field each time a
                                                // charges reply is handled. At exactly six
                                                // characters it hides the keyboard, gives confirm
                                                // the filled background and copies the text into
                                                // s_tpin; for example, typing the sixth digit of
                                                // 123456 stores "123456". Any other length sets the
                                                // grey background.
                                                et_dmt_t_pin.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable editable) {

                                                        if (editable.length() == 6) {

                                                            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                                                            imm.hideSoftInputFromWindow(et_dmt_t_pin.getWindowToken(), 0);
                                                            tv_dmt_confirm.setClickable(true);
                                                            tv_dmt_confirm.setBackground(getResources().getDrawable(R.drawable.background_pin_fill));
                                                            s_tpin = et_dmt_t_pin.getText().toString();

                                                        } else {
                                                            tv_dmt_confirm.setClickable(true);
                                                            tv_dmt_confirm.setBackground(getResources().getDrawable(R.drawable.background_gray));
                                                        }


                                                    }


                                                });

                                                // Requires exactly six PIN characters, then allows
                                                // one send per 2000 ms of elapsedRealtime. Example:
                                                // after an accepted tap at 50000 ms, a tap at 51500
                                                // gives 1500, which is under 2000, so only a toast
                                                // shows; a tap at 52100 gives 2100 and sends.
                                                // lastClickTime starts at 0, so the first tap
                                                // passes.
                                                tv_dmt_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        if (et_dmt_t_pin.getText().length() == 6) {
                                                            if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                                                                Toast.makeText(DMT_Beneficiary_list.this, "Please try after some time", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                lastClickTime = SystemClock.elapsedRealtime(); //Prevent double click

                                                                dialog1.show();
                                                                // Sends the beneficiary id, the remitter's mobile
                                                                // number, the amount from the charges reply, the
                                                                // checked mode, the user ID, the fixed channel
                                                                // "mobile", the bank name, the T-PIN and the route
                                                                // chosen when the popup opened.
                                                                client.transfer_Money("sendmoney", beneficiary_id, s_mobile_no,
                                                                        s_amount, s_txn_type, appPrefs.getUserID(), "mobile", bank_name, s_tpin, s_dmt_route_id)
                                                                        .enqueue(new Callback<Datamodel_dmt_money_transfer_response>() {
                                                                            @Override
                                                                            public void onResponse(Call<Datamodel_dmt_money_transfer_response> call, Response<Datamodel_dmt_money_transfer_response> response) {
                                                                                // A body-less transfer reply is forwarded to
                                                                                // onFailure, which shows the "Something went wrong"
                                                                                // alert leading back to DMT.
                                                                                if (response.body() == null) {
                                                                                    onFailure(call, new Exception("HTTP " + response.code() + " " + response.message()));
                                                                                    return;
                                                                                }
                                                                                if (dialog1.isShowing()) {
                                                                                    dialog1.dismiss();
                                                                                    final Datamodel_dmt_money_transfer_response datamodel_dmt_money_transfer_response = response.body();

                                                                                    Pattern p1 = Pattern.compile(".+@.+\\.[a-z]+");
                                                                                    Matcher m1 = p1.matcher(datamodel_dmt_money_transfer_response.getMessage().toString());


                                                                                    // Response code "0" is success, "1" is split by the
                                                                                    // message test below, and any other code gets the
                                                                                    // failure receipt in the last branch.
                                                                                    if (datamodel_dmt_money_transfer_response.getResponse_code().equalsIgnoreCase("0")) {
                                                                                        Toasty.success(getApplicationContext(), datamodel_dmt_money_transfer_response.getMessage(), Toast.LENGTH_LONG, true).show();

                                                                                        // The success receipt shows the remitter block, the
                                                                                        // server message as status, the transaction id, the
                                                                                        // date and an icon for the mode held in s_txn_type.
                                                                                        ll_remitter_details.setVisibility(View.VISIBLE);
                                                                                        tv_txn_status.setTextColor(Color.parseColor("#ff669900"));
                                                                                        tv_txn_status.setText(datamodel_dmt_money_transfer_response.getMessage());
                                                                                        tv_txn_id.setText("Txn ID : " + datamodel_dmt_money_transfer_response.getTid());
                                                                                        tv_txn_id.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                                                                                        iv_success.setImageDrawable(getResources().getDrawable(R.drawable.tick_green));
                                                                                        tv_dmt_date.setText(datamodel_dmt_money_transfer_response.getDate());
                                                                                        if (s_txn_type.equalsIgnoreCase("IMPS")) {
                                                                                            iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_imps));
                                                                                        } else {
                                                                                            iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_neft));
                                                                                        }

                                                                                        // The PIN row and refund lines are hidden, so the
                                                                                        // receipt shows only the transfer and charge
                                                                                        // figures.
                                                                                        ll_tpin.setVisibility(View.GONE);
                                                                                        tv_dmt_refund_name.setVisibility(View.GONE);
                                                                                        tv_dmt_refund_amount.setVisibility(View.GONE);
                                                                                        tv_txn_id.setVisibility(View.VISIBLE);
                                                                                        iv_txn_type.setVisibility(View.VISIBLE);
                                                                                        tv_dmt_date.setVisibility(View.VISIBLE);
                                                                                        iv_success.setVisibility(View.VISIBLE);
                                                                                        tv_share.setVisibility(View.VISIBLE);
                                                                                        tv_home.setVisibility(View.VISIBLE);
                                                                                        // Hides the share button while the confirm section
                                                                                        // is drawn into a bitmap. It then writes the bitmap
                                                                                        // as a PNG to the external cache under one fixed
                                                                                        // name, which each share overwrites, and offers it
                                                                                        // through a chooser using the FileProvider authority
                                                                                        // packageName + ".provider" with read permission
                                                                                        // granted. The button is shown again after the
                                                                                        // chooser starts or after an error, which is only
                                                                                        // printed.
                                                                                        tv_share.setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View v) {
                                                                                                tv_share.setVisibility(View.GONE);
                                                                                                Bitmap bitmap = getBitmapFromView(ll_dmt_confirm_details);
                                                                                                //Save bitmap
                                                                                                try {
                                                                                                    File file = new File(getExternalCacheDir(), "txn_img_dmt" + ".png");
                                                                                                    FileOutputStream fOut = new FileOutputStream(file);
                                                                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                                                                    fOut.flush();
                                                                                                    fOut.close();
                                                                                                    file.setReadable(true, false);
                                                                                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                    Uri photoURI = FileProvider.getUriForFile(DMT_Beneficiary_list.this, getPackageName() + ".provider", file);
                                                                                                    intent.setDataAndType(photoURI, "image/png");
                                                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                                                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                                                                                    intent.setType("image/png");
                                                                                                    startActivity(Intent.createChooser(intent, "Share image via"));
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                                tv_share.setVisibility(View.VISIBLE);
                                                                                                ll_remitter_details.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });
                                                                                        // Opens MainActivity without finishing this
                                                                                        // activity; the delayed runnable below is what
                                                                                        // clears the task.
                                                                                        tv_home.setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View v) {
                                                                                                startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                                            }
                                                                                        });
                                                                                        // Ten seconds after the reply, MainActivity is
                                                                                        // started, and finishAffinity closes this activity
                                                                                        // and those below it in the task that share its
                                                                                        // affinity. Nothing removes the posted runnable, so
                                                                                        // it runs even after home or share has been used.
                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                finishAffinity();
                                                                                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                                            }
                                                                                        }, 10000);

                                                                                    } else if (datamodel_dmt_money_transfer_response.getResponse_code().equalsIgnoreCase("1")) {
                                                                                        // Code "1" is treated as a completed but failed
                                                                                        // transaction only when the message lacks "Invalid"
                                                                                        // and matches the pattern above; that case gets a
                                                                                        // red receipt. Any other code-"1" message is shown
                                                                                        // as an error toast, and the popup goes back to the
                                                                                        // confirm form.
                                                                                        if (!datamodel_dmt_money_transfer_response.getMessage().contains("Invalid") &&
                                                                                                m1.matches()) {
                                                                                            // The message is split on a literal "|", escaped
                                                                                            // because split takes a regex. The first part
                                                                                            // becomes the status line and the second the detail.
                                                                                            // Example: "A|B" gives status "A" and detail "B".
                                                                                            // split drops trailing empty strings, so "A|" gives
                                                                                            // one element, just as "A" does: the detail is then
                                                                                            // empty.
                                                                                            String[] arrOfStr = datamodel_dmt_money_transfer_response.getMessage().split("\\|");
                                                                                            String s_status = arrOfStr[0];
                                                                                            String s_msg = arrOfStr.length > 1 ? arrOfStr[1] : "";

                                                                                            tv_txn_status.setTextColor(Color.RED);
                                                                                            tv_txn_status.setText(s_status);
                                                                                            tv_error_msg.setTextColor(Color.RED);
                                                                                            tv_error_msg.setText(s_msg);

                                                                                            // On failure receipts the charges card is hidden and
                                                                                            // the detail part of the message takes its place.
                                                                                            cv_charge_details.setVisibility(View.GONE);
                                                                                            tv_error_msg.setVisibility(View.VISIBLE);
                                                                                            tv_txn_id.setText("Txn ID : " + datamodel_dmt_money_transfer_response.getTid());

                                                                                            iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
                                                                                            tv_dmt_date.setText(datamodel_dmt_money_transfer_response.getDate());
                                                                                            if (s_txn_type.equalsIgnoreCase("IMPS")) {
                                                                                                iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_imps));
                                                                                            } else {
                                                                                                iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_neft));
                                                                                            }

                                                                                            ll_tpin.setVisibility(View.GONE);
                                                                                            iv_txn_type.setVisibility(View.VISIBLE);
                                                                                            tv_txn_id.setVisibility(View.VISIBLE);
                                                                                            tv_dmt_date.setVisibility(View.VISIBLE);
                                                                                            iv_success.setVisibility(View.VISIBLE);
                                                                                            // Share stays hidden on this receipt; home and the
                                                                                            // ten-second return to MainActivity work as on the
                                                                                            // other receipts.
                                                                                            tv_share.setVisibility(View.GONE);
                                                                                            tv_home.setVisibility(View.VISIBLE);
                                                                                            tv_share.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {
                                                                                                    tv_share.setVisibility(View.GONE);
                                                                                                    Bitmap bitmap = getBitmapFromView(ll_dmt_confirm_details);
                                                                                                    //Save bitmap
                                                                                                    try {
                                                                                                        File file = new File(getExternalCacheDir(), "txn_img_dmt" + ".png");
                                                                                                        FileOutputStream fOut = new FileOutputStream(file);
                                                                                                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                                                                        fOut.flush();
                                                                                                        fOut.close();
                                                                                                        file.setReadable(true, false);
                                                                                                        final Intent intent = new Intent(Intent.ACTION_SEND);
                                                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                        Uri photoURI = FileProvider.getUriForFile(DMT_Beneficiary_list.this, getPackageName() + ".provider", file);
                                                                                                        intent.setDataAndType(photoURI, "image/png");
                                                                                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                                                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                                                                                        intent.setType("image/png");
                                                                                                        startActivity(Intent.createChooser(intent, "Share image via"));
                                                                                                    } catch (Exception e) {
                                                                                                        e.printStackTrace();
                                                                                                    }
                                                                                                    tv_share.setVisibility(View.VISIBLE);
                                                                                                }
                                                                                            });
                                                                                            tv_home.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {
                                                                                                    startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                                                }
                                                                                            });
                                                                                            new Handler().postDelayed(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                    finishAffinity();
                                                                                                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                                                }
                                                                                            }, 10000);

                                                                                        } else {
                                                                                            // Here the popup returns to the confirm form for
                                                                                            // another try. Clearing the PIN fires the watcher
                                                                                            // with length 0, which sets the grey background,
                                                                                            // while s_tpin keeps the earlier value until six
                                                                                            // characters are typed again. The refund lines
                                                                                            // return, the receipt parts are hidden, and no
                                                                                            // delayed return is posted.
                                                                                            Toasty.error(getApplicationContext(), datamodel_dmt_money_transfer_response.getMessage(), Toast.LENGTH_LONG, true).show();

                                                                                            et_dmt_t_pin.setText("");
                                                                                            ll_tpin.setVisibility(View.VISIBLE);
                                                                                            tv_dmt_refund_name.setVisibility(View.VISIBLE);
                                                                                            tv_dmt_refund_amount.setVisibility(View.VISIBLE);
                                                                                            tv_txn_id.setVisibility(View.GONE);
                                                                                            iv_txn_type.setVisibility(View.GONE);
                                                                                            tv_dmt_date.setVisibility(View.GONE);
                                                                                            iv_success.setVisibility(View.GONE);
                                                                                            tv_share.setVisibility(View.GONE);
                                                                                            tv_home.setVisibility(View.GONE);
                                                                                        }

                                                                                    } else {
                                                                                        // Every response code other than "0" and "1" arrives
                                                                                        // here. Its message is read as "status|detail", as in
                                                                                        // the code-"1" receipt branch; no "|" leaves the detail empty.
                                                                                        String[] arrOfStr = datamodel_dmt_money_transfer_response.getMessage().split("\\|");
                                                                                        String s_status = arrOfStr[0];
                                                                                        String s_msg = arrOfStr.length > 1 ? arrOfStr[1] : "";

                                                                                        tv_txn_status.setTextColor(Color.RED);
                                                                                        tv_txn_status.setText(s_status);
                                                                                        tv_error_msg.setTextColor(Color.RED);
                                                                                        tv_error_msg.setText(s_msg);

                                                                                        cv_charge_details.setVisibility(View.GONE);
                                                                                        tv_error_msg.setVisibility(View.VISIBLE);
                                                                                        tv_txn_id.setText("Txn ID : " + datamodel_dmt_money_transfer_response.getTid());

                                                                                        iv_success.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross));
                                                                                        tv_dmt_date.setText(datamodel_dmt_money_transfer_response.getDate());
                                                                                        if (s_txn_type.equalsIgnoreCase("IMPS")) {
                                                                                            iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_imps));
                                                                                        } else {
                                                                                            iv_txn_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_dmt_neft));
                                                                                        }

                                                                                        ll_tpin.setVisibility(View.GONE);
                                                                                        iv_txn_type.setVisibility(View.VISIBLE);
                                                                                        tv_txn_id.setVisibility(View.VISIBLE);
                                                                                        tv_dmt_date.setVisibility(View.VISIBLE);
                                                                                        iv_success.setVisibility(View.VISIBLE);
                                                                                        // Unlike the code-"1" receipt, this one shows the
                                                                                        // share button.
                                                                                        tv_share.setVisibility(View.VISIBLE);
                                                                                        tv_home.setVisibility(View.VISIBLE);
                                                                                        tv_share.setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View v) {
                                                                                                tv_share.setVisibility(View.GONE);
                                                                                                Bitmap bitmap = getBitmapFromView(ll_dmt_confirm_details);
                                                                                                //Save bitmap
                                                                                                try {
                                                                                                    File file = new File(getExternalCacheDir(), "txn_img_dmt" + ".png");
                                                                                                    FileOutputStream fOut = new FileOutputStream(file);
                                                                                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                                                                                    fOut.flush();
                                                                                                    fOut.close();
                                                                                                    file.setReadable(true, false);
                                                                                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                    Uri photoURI = FileProvider.getUriForFile(DMT_Beneficiary_list.this, getPackageName() + ".provider", file);
                                                                                                    intent.setDataAndType(photoURI, "image/png");
                                                                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                                                                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                                                                                    intent.setType("image/png");
                                                                                                    startActivity(Intent.createChooser(intent, "Share image via"));
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                                tv_share.setVisibility(View.VISIBLE);
                                                                                            }
                                                                                        });
                                                                                        tv_home.setOnClickListener(new View.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(View v) {
                                                                                                startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                                                            }
                                                                                        });
                                                                                        // Same ten-second return to MainActivity as on the
                                                                                        // other receipts.
                                                                                        new Handler().postDelayed(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                startActivity(new Intent(DMT_Beneficiary_list.this, MainActivity.class));
                                                                                                finishAffinity();
                                                                                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                                                                            }
                                                                                        }, 10000);
                                                                                    }

                                                                                }
                                                                            }

                                                                            // Reached on a request error or a body-less reply,
                                                                            // and acts only while the progress dialog is up. The
                                                                            // alert cannot be cancelled; its button opens DMT
                                                                            // and calls finishAffinity.
                                                                            @Override
                                                                            public void onFailure(Call<Datamodel_dmt_money_transfer_response> call, Throwable t) {
                                                                                if (dialog1.isShowing()) {
                                                                                    dialog1.dismiss();
                                                                                    final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                                                                                    builder.setCancelable(false);
                                                                                    builder.setTitle("Something went wrong");
                                                                                    builder.setIcon(R.drawable.ic_logo_rs_64);
                                                                                    builder.setMessage(t.getLocalizedMessage());
                                                                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                                        @Override
                                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                                            dialog.dismiss();
                                                                                            Intent intent = new Intent(DMT_Beneficiary_list.this, DMT.class);
                                                                                            startActivity(intent);
                                                                                            overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                                                            finishAffinity();
                                                                                        }
                                                                                    });
                                                                                    builder.create().show();
                                                                                }

                                                                            }
                                                                        });

                                                            }
                                                        } else {
                                                            Toast.makeText(DMT_Beneficiary_list.this, "Please enter correct T-PIN", Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                });


                                            }
                                        } else {
                                            // Reached when a charges reply with a body arrives
                                            // after the progress dialog is already gone. The
                                            // alert's only button opens DMT and calls
                                            // finishAffinity.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Something went wrong");
                                            builder.setIcon(R.drawable.ic_logo_rs_64);
                                            builder.setMessage("Please try after 5 mins....");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(DMT_Beneficiary_list.this, DMT.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_l_to_r, R.anim.slide_r_to_l);
                                                    finishAffinity();
                                                }
                                            });
                                            builder.create().show();
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<Datamodel_dmt_getCharges> call, Throwable t) {
                                        // A failed charges request is logged and shown, and the
                                        // popup stays on the amount step.
                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();
                                            Log.e("TAG", "" + t.getLocalizedMessage());
                                            Toast.makeText(DMT_Beneficiary_list.this, "Please try after some time", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    });


                    // Full width and as tall as its content, centred over the activity's root
                    // layout. dimBehind must come after showAtLocation, since the popup's window
                    // and its layout params exist only once it is shown.
                    pw = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    pw.showAtLocation(ll_dmt_beneficiary_list, Gravity.CENTER, 0, 0);
                    dimBehind(pw);

                } else {
                    // Without a connection no popup is built; only the no-connection dialog is
                    // shown.
                    HelperMethods.showNoConnDialog(DMT_Beneficiary_list.this);
                }

            }


            // Asks for confirmation before sending the delete request with the remitter's mobile
            // number, the beneficiary id and the user ID; "No" just closes the question. Any reply
            // with or without a body ends with this activity restarting.
            @Override
            public void onDelete(String s_bene_id) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                builder.setCancelable(false);
                builder.setTitle("Want to Delete ?");
                builder.setIcon(R.drawable.ic_logo_r);
                builder.setMessage("Are you sure you want to delete this account from your list...");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog1.show();
                        client.delete_Beneficiary("delete", s_mobile_no, s_bene_id, appPrefs.getUserID())
                                .enqueue(new Callback<Datamodel_dmt_verify_details_response>() {
                                    @Override
                                    public void onResponse(Call<Datamodel_dmt_verify_details_response> call, Response<Datamodel_dmt_verify_details_response> response) {
                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();

                                        }
                                        final Datamodel_dmt_verify_details_response datamodel_dmt_verify_details_response = response.body();
                                        // Success is recognised only by the case-sensitive
                                        // substring "DELETED" in the message; any other message,
                                        // or no body, counts as failure.
                                        if (datamodel_dmt_verify_details_response != null && datamodel_dmt_verify_details_response.getMessage().contains("DELETED")) {
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Deleted..");
                                            builder.setIcon(R.drawable.tick_green);
                                            builder.setMessage("Your Account is successfully deleted...");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                // finish followed by startActivity(getIntent())
                                                // relaunches with the original extras, so the list
                                                // is fetched again; overridePendingTransition(0, 0)
                                                // after each call removes the transition animations.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                    overridePendingTransition(0, 0);
                                                    startActivity(getIntent());
                                                    overridePendingTransition(0, 0);

                                                }
                                            });
                                            builder.create().show();
                                        } else {
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Failed");
                                            builder.setIcon(R.drawable.tick_green);
                                            builder.setMessage("Account deletion failed Try after some time...");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                // The failure path restarts the activity the same
                                                // way, so the list shown afterwards is whatever the
                                                // server returns next.
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                    overridePendingTransition(0, 0);
                                                    startActivity(getIntent());
                                                    overridePendingTransition(0, 0);

                                                }
                                            });
                                            builder.create().show();
                                        }
                                    }

                                    // On a request error the alert's button opens AEPS; this
                                    // activity is neither finished nor reloaded.
                                    @Override
                                    public void onFailure(Call<Datamodel_dmt_verify_details_response> call, Throwable t) {
                                        if (dialog1.isShowing()) {
                                            dialog1.dismiss();
                                            Log.e("tag", "" + t.getLocalizedMessage());

                                            final AlertDialog.Builder builder = new AlertDialog.Builder(DMT_Beneficiary_list.this);
                                            builder.setCancelable(false);
                                            builder.setTitle("Something went wrong!!");
                                            builder.setIcon(R.drawable.ic_logo_r);
                                            builder.setMessage("Please try after sometime");
                                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    startActivity(new Intent(DMT_Beneficiary_list.this, AEPS.class));
                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                                                }
                                            });
                                            builder.create().show();

                                        }
                                    }
                                });

                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();

            }
        };

    }

    /**
     * Sets the window's soft input mode to always hidden, so the keyboard is hidden the next time
     * the window takes focus.
     */
    @Override
    protected void onPause() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onPause();
    }

    /**
     * Applies the same mode before the window regains focus, so the keyboard starts hidden when
     * the screen returns, for instance from the share chooser.
     */
    @Override
    protected void onResume() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onResume();
    }

    /**
     * Finds the view whose layout params belong to the popup's window and sets dimming on them.
     * Without a background, that view is the content's parent on API 23 (M) and later and the
     * content itself before; a background adds one more wrapper, hence one extra getParent. The
     * flags field is assigned, so FLAG_DIM_BEHIND becomes the only flag set, and dimAmount 0.9 on
     * the 0 to 1 scale darkens the activity almost fully.
     */
    private void dimBehind(PopupWindow popupWindow) {
        View container = null;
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
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.9f;
        wm.updateViewLayout(container, p);
    }

    /**
     * Parses the amount into i_amount, with empty text counting as 0, then checks in order that a
     * mode is set, that the amount is at least 100 and that it is not above the remitter limit.
     * Example: with limit "25000", 99 fails the first range check, 100 and 25000 pass, and 25001
     * fails the second. Integer.parseInt throws NumberFormatException on text that is not a whole
     * number, such as "100.50", in either the amount or the limit.
     */
    private boolean Validate() {
        String s_amount = et_dmt_amount.getText().toString();
        if (s_amount.equalsIgnoreCase("")) {
            i_amount = 0;
        } else {
            i_amount = Integer.parseInt(s_amount);
        }

        if (s_txn_type.equalsIgnoreCase("")) {
            Toast.makeText(DMT_Beneficiary_list.this, "Please select Transaction Type IMPS or NEFT ", Toast.LENGTH_SHORT).show();
            return false;
        } else if (i_amount < 100) {
            // On a range failure the error is set on the input layout, focus moves to the amount
            // field and the layout shakes; the amount watcher clears the error on the next edit.
            til_dmt_amount.setError("Amount should not be less than 100");
            til_dmt_amount.setErrorEnabled(true);
            et_dmt_amount.requestFocus();
            til_dmt_amount.startAnimation(shake);
            return false;
        } else if (i_amount > Integer.parseInt(s_remitter_limit)) {
            til_dmt_amount.setError("Amount should not be greater than limit");
            til_dmt_amount.setErrorEnabled(true);
            et_dmt_amount.requestFocus();
            til_dmt_amount.startAnimation(shake);
            return false;
        }
        return true;
    }


    /**
     * Contract between the adapter and this activity for a tapped beneficiary or a delete request.
     * In the implementation here, the last onClick argument is only compared with "Card", and the
     * first only with "0", "1" and "2".
     */
    public interface OnItem_DMT_Click {
        void onClick(String type, String name,
                     String acc_no, String bank_image, String bank_name,
                     String ifsc_code, String beneficiary_id, String hasCard);

        void onDelete(String s_bene_id);
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size: first its background, or a
     * white fill when it has none, then the view itself. Bitmap.createBitmap throws
     * IllegalArgumentException when the width or height is 0, as it is before the view has been
     * laid out.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Consumes the hardware back key and shows a hint to use the on-screen button; other keys get
     * the default handling. The back arrow calls onBackPressed directly, so that path still leaves
     * the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toasty.info(DMT_Beneficiary_list.this, "Please press the button on page", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Remitter limit label in the activity header, bound in onCreate and set from the "limit"
     * extra.
     */
    TextView tv_r_limit;
    /**
     * elapsedRealtime of the last accepted confirm tap. It is one field for the whole activity, so
     * the 2000 ms gap also holds across popups for different beneficiaries.
     */
    private long lastClickTime = 0;

}
