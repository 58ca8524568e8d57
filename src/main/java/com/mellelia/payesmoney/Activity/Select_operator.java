/*
 * Lists operators from the local database in a two-column grid and returns the tapped one to the
 * activity that started this screen. onCreate picks operator type "4" when the operator_list_id
 * extra equals "4" and type "1" otherwise, loads the list through Operator_DAO and passes it with
 * an Operator_OnItemClickInterface to Adapter_operator. The click callback packs the operator's
 * name, id and bitmap into a result intent and finishes, so this screen is meant to be started for
 * a result.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_operator;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Select_operator extends Activity {
    private ImageView iv_back;
    LinearLayout sv_operator;
    private RecyclerView rv_operator;
    Adapter_operator adapter_operator;
    /**
     * Required extra: without operator_list_id the equalsIgnoreCase call in onCreate throws a
     * NullPointerException.
     */
    String s_operator_list_id;
    ArrayList<Datamodel_provider> arrayList = new ArrayList<>();
    AppPrefs appPrefs;
    public DBHelper dbHelper;
    MyApiEndpointInterface client;
    Operator_DAO operator_dao;
    Operator_OnItemClickInterface onItemClickInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        appPrefs = AppPrefs.getInstance(this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        operator_dao = Operator_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        sv_operator = findViewById(R.id.sv_operator);
        rv_operator = findViewById(R.id.rv_operator);
        iv_back = findViewById(R.id.iv_back);
        s_operator_list_id = getIntent().getStringExtra("operator_list_id");

        // Any value other than "4", e.g. "1" or "7", loads type "1" operators.
        if (s_operator_list_id.equalsIgnoreCase("4")) {
            arrayList = operator_dao.get_operator(dbHelper.readDBObject(1), "4");
        } else {
            arrayList = operator_dao.get_operator(dbHelper.readDBObject(1), "1");
        }
        onItemClickInterface =new Operator_OnItemClickInterface() {
            @Override
            public void onClick(String s_operator_name, String s_operator_id, Bitmap bitmap) {
                Bundle bundle = new Bundle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Mobile is never started from here; the intent only carries the data handed to
                // setResult.
                Intent intent = new Intent(Select_operator.this, Mobile.class);
                bundle.putParcelable("operator_image",bitmap);
                bundle.putString("operator_name", s_operator_name);
                bundle.putString("operator_id", s_operator_id);
                intent.putExtras(bundle);
                // setResult comes before finish so the caller receives this intent with RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        };

        adapter_operator = new Adapter_operator(this, onItemClickInterface,arrayList);
        // Two columns per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        rv_operator.setLayoutAnimation(controller);
        // The animation is scheduled before the layout manager and adapter are attached, so it
        // plays on the first layout of the items.
        rv_operator.scheduleLayoutAnimation();
        rv_operator.setLayoutManager(mLayoutManager);
        rv_operator.setAdapter(adapter_operator);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    /**
     * Tap callback passed to Adapter_operator; receives the operator's name, id and bitmap that
     * onCreate returns to the caller.
     */
    public interface Operator_OnItemClickInterface {
        void onClick( String s_operator_name, String s_operator_id,Bitmap bitmap );
    }

}
