/*
 * Shows operators of one category from the local database in a vertical list and, when one is
 * tapped, opens the screen for the category named by the option_name extra. The select_id extra
 * chooses which operators Operator_DAO returns. option_name is matched case-insensitively against
 * landline, dth, electricity, gas, metro, water and datacard to start Landline, DTH, Electricity,
 * Gas, Metro, Water_bill or DataCard, each given the same operator_image, operator_name and
 * operator_id bundle. Unlike Select_operator, this screen starts the next activity itself and
 * stays on the back stack, so returning lands back on the list.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Adapter.Adapter_single_operator;
import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Select_single_operator extends Activity {
    MyApiEndpointInterface client;

    String s_select_id;
    String s_option_name;

    OnItemClickInterface onItemClickInterface;
    ArrayList<Datamodel_provider> operatorArrayList = new ArrayList<Datamodel_provider>();
    Adapter_single_operator adapter_single_operator;
    private RecyclerView rv_single_operator;
    private ImageView iv_back;
    Bundle extras = null;

    public DBHelper dbHelper;
    Operator_DAO operator_dao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_single_operator);
        rv_single_operator = findViewById(R.id.rv_operator_single);
        // Both extras stay null when the intent has no extras; a null select_id is then passed
        // straight to get_operator, and a null option_name makes the tap callback throw.
        if (getIntent().getExtras() != null) {
            s_select_id = getIntent().getStringExtra("select_id");
            s_option_name = getIntent().getStringExtra("option_name");
        }

        operator_dao = Operator_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());
        // Loaded once here; the list is not refreshed while the screen is open.
        operatorArrayList = operator_dao.get_operator(dbHelper.readDBObject(1), s_select_id);
        onItemClickInterface = new OnItemClickInterface() {
            @Override
            public void onClick( String s_operator_name, String s_operator_id,Bitmap bitmap) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Bundle bundle = new Bundle();
                // An option_name matching none of the branches makes a tap do nothing.
                if (s_option_name.equalsIgnoreCase("landline")) {
                    Intent intent = new Intent(Select_single_operator.this, Landline.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Slides the new screen in from below; the dth and electricity branches skip
                    // this call and use the default transition.
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (s_option_name.equalsIgnoreCase("dth")) {
                    Intent intent = new Intent(Select_single_operator.this, DTH.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (s_option_name.equalsIgnoreCase("electricity")) {
                    Intent intent = new Intent(Select_single_operator.this, Electricity.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (s_option_name.equalsIgnoreCase("gas")) {
                    Intent intent = new Intent(Select_single_operator.this, Gas.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (s_option_name.equalsIgnoreCase("metro")) {
                    Intent intent = new Intent(Select_single_operator.this, Metro.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

                } else if (s_option_name.equalsIgnoreCase("water")) {
                    Intent intent = new Intent(Select_single_operator.this, Water_bill.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                } else if (s_option_name.equalsIgnoreCase("datacard")) {
                    Intent intent = new Intent(Select_single_operator.this, DataCard.class);
                    bundle.putParcelable("operator_image", bitmap);
                    bundle.putString("operator_name", s_operator_name);
                    bundle.putString("operator_id", s_operator_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                }
            }

        };
        // This adapter takes the list before the callback, the reverse of the order
        // Adapter_operator uses.
        adapter_single_operator = new Adapter_single_operator(this, operatorArrayList, onItemClickInterface);
        // Single-column vertical list.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        //Creating Layout Animation
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        rv_single_operator.setLayoutAnimation(controller);
        // Scheduled before the layout manager and adapter are attached, so the fall-down animation
        // runs on the first layout of the rows.
        rv_single_operator.scheduleLayoutAnimation();

        rv_single_operator.setLayoutManager(mLayoutManager);
        rv_single_operator.setAdapter(adapter_single_operator);

        iv_back = findViewById(R.id.iv_back);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Tap callback given to Adapter_single_operator; the name, code and bitmap it receives are
     * forwarded as operator_name, operator_id and operator_image to the chosen screen.
     */
    public interface OnItemClickInterface {
        void onClick(String operatorName, String operatorCode,Bitmap bitmap);
    }
}
