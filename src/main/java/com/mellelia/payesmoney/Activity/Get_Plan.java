/*
 * Fetches plan records for the mobile number and operator sent by the caller, lists them with the
 * highest amount first, and returns the tapped plan's amount as this activity's result. onCreate
 * reads the extras, shows a progress dialog, builds the click interface and only then enqueues the
 * Retrofit request. Its callback dismisses the dialog and, when a body arrived, sorts the records
 * and binds an adapter that holds that interface. Tapping an item sets the "amount" extra with
 * RESULT_OK and finishes.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_get_plan;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.Model.Datamodel_getPlan;
import com.mellelia.payesmoney.Model.Datamodel_records;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Get_Plan extends Activity {

    RecyclerView rv_plan;
    private ImageView iv_back;
    ImageView iv_operator_image;
    EditText et_search_box;
    ArrayList<Datamodel_records> datamodelRecordsArrayList;
    /**
     * Holds the array from the last reply; the sorted list is a view over it, so sorting also
     * reorders this array.
     */
    Datamodel_records[] recordsArrayList;
    Adapter_get_plan adapter_get_plan;
    /**
     * Given to the adapter, which calls it with the amount of the tapped plan.
     */
    Get_Plan_OnItemClickInterface get_plan_onItemClickInterface;
    CustomProgressDialog dialog1;
    MyApiEndpointInterface client ;
    AppPrefs appPrefs;
    /**
     * Both stay null when the starting intent has no extras, and are then passed to the request as
     * they are.
     */
    String s_mobile_no,s_operator_id;

    public interface Get_Plan_OnItemClickInterface {
        void onClick(int rs);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_plan);
        appPrefs = AppPrefs.getInstance(Get_Plan.this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        try {
            if (getIntent().getExtras()!=null){
                s_mobile_no = getIntent().getStringExtra("s_mobile");
                s_operator_id = getIntent().getStringExtra("s_operator_id");

            }
        }catch (Exception e){
            e.printStackTrace();
        }



        iv_operator_image = findViewById(R.id.iv_operator_image);
        et_search_box = findViewById(R.id.et_search_box);
        rv_plan = findViewById(R.id.rv_plan);
        dialog1 = new CustomProgressDialog(Get_Plan.this, R.drawable.custom_progress_bar_layout);
        // Because the user can cancel the dialog, both callbacks check isShowing; after a cancel
        // the reply is ignored and the list stays empty.
        dialog1.setCancelable(true);
        dialog1.show();

        iv_back =findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });




        // Created before the request is enqueued, so it is set by the time the reply builds the
        // adapter.
        get_plan_onItemClickInterface =new Get_Plan_OnItemClickInterface() {
            @Override
            public void onClick(int rs) {
                Intent intent =new Intent(Get_Plan.this,Mobile.class);
                // The int amount travels as text, e.g. 199 becomes "199".
                intent.putExtra("amount",String.valueOf(rs));
                setResult(RESULT_OK, intent);
                finish();
            }
        };









        // The mobile number fills two parameters with the same value; "getPlanNew" is a fixed
        // action string.
        Call<Datamodel_getPlan> call = client.get_Plan(
                appPrefs.getAppToken(),
                "getPlanNew",
                s_mobile_no,
                s_mobile_no,
                s_operator_id
        );
        call.enqueue(new Callback<Datamodel_getPlan>() {
            @Override
            public void onResponse(Call<Datamodel_getPlan> call, Response<Datamodel_getPlan> response) {
                // Acts only while the dialog is still up, which also makes a reply after a cancel
                // a no-op.
                if (dialog1.isShowing()){
                    dialog1.dismiss();
                    Datamodel_getPlan datamodel_getPlan =response.body();
                    // A reply with an error status has no body: as on a failure, the list stays empty.
                    if (datamodel_getPlan == null) {
                        Log.e("tag", "" + response.code());
                        return;
                    }
                    recordsArrayList = datamodel_getPlan.getDatamodel_records();
                    List<Datamodel_records> datamodelRecordsList =new ArrayList<>();

                    // Arrays.asList returns a fixed-size list backed by recordsArrayList,
                    // replacing the empty ArrayList above; Collections.sort can still reorder it
                    // in place.
                    datamodelRecordsList = Arrays.asList(recordsArrayList);
                    // highest amount first
                    Collections.sort(datamodelRecordsList, new Comparator<Datamodel_records>() {
                        @Override
                        public int compare(Datamodel_records o1, Datamodel_records o2) {
                            // The difference orders by descending amount: for 299 and 199 it gives
                            // 199 - 299 = -100, so the 299 plan comes first.
                            return o2.getRs() - o1.getRs();
                        }
                    });




                    adapter_get_plan=new Adapter_get_plan(Get_Plan.this, datamodelRecordsList,get_plan_onItemClickInterface);

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(Get_Plan.this);
                    LayoutAnimationController animationController =AnimationUtils.loadLayoutAnimation(Get_Plan.this,R.anim.layout_animation_fall_down);
                    // The animation is set and scheduled before the adapter is attached, so the
                    // rows animate on their first layout.
                    rv_plan.setLayoutAnimation(animationController);
                    rv_plan.scheduleLayoutAnimation();
                    rv_plan.setLayoutManager(mLayoutManager);
                    rv_plan.setAdapter(adapter_get_plan);
                }
            }

            @Override
            public void onFailure(Call<Datamodel_getPlan> call, Throwable t) {
                // A failed request only logs its message; no list is shown.
                if (dialog1.isShowing()){
                    dialog1.dismiss();
                    Log.e("tag",""+t.getLocalizedMessage());
                }
            }
        });



    }
}
