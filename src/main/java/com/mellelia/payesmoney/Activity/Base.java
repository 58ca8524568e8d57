/*
 * Sets up the activity's layout, then prepares the shared helpers: the AppPrefs instance, an API
 * client built by ServiceGenerator, the Operator_DAO singleton and the DBHelper bound to the
 * application context. The fields are package-visible and dbHelper is public, so code in the same
 * package or subclasses can use them after onCreate.
 */
package com.mellelia.payesmoney.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;

public class Base extends Activity {

    AppPrefs appPrefs;
    MyApiEndpointInterface client;
    Operator_DAO operator_dao;
    public DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        appPrefs=AppPrefs.getInstance(Base.this);
        client= ServiceGenerator.createService(MyApiEndpointInterface.class);

        operator_dao=Operator_DAO.getInstance();
        dbHelper=DBHelper.getInstance(getApplicationContext());
    }
}
