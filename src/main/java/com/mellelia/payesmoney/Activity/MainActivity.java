/*
 * Acts as the home screen after login: it shows a scrolling ticker and a five-item bottom bar, and
 * swaps a fragment into the frame layout for whichever item is shown. The ticker text comes from
 * AppPrefs, with a built-in welcome line when the stored ticker is empty. A change-password prompt
 * appears when the stored flag equals "1". The show listener maps item ids to fragment classes,
 * and the final show(ID_HOME) call, made after the listeners are attached, selects the home item.
 */
package com.mellelia.payesmoney.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.mellelia.payesmoney.Database_helper.DBHelper;
import com.mellelia.payesmoney.Database_helper.Operator_DAO;
import com.mellelia.payesmoney.Fragment.Commission_Chart;
import com.mellelia.payesmoney.Fragment.Dashboard;
import com.mellelia.payesmoney.Fragment.Fund_Report;
import com.mellelia.payesmoney.Fragment.Profile;
import com.mellelia.payesmoney.Fragment.Transaction_history;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.R;
import com.mellelia.payesmoney.Utils.MyApiEndpointInterface;
import com.mellelia.payesmoney.Utils.ServiceGenerator;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;

public class MainActivity extends FragmentActivity{
    /**
     * These ids link each bottom-bar item to its case in the show listener; adding a tab requires
     * a new id, an add call and a switch case.
     */
    private static final int ID_HOME = 1;
    private static final int ID_COMMISSION = 2;
    private static final int ID_FUND = 3;
    private static final int ID_HISTORY = 4;
    private static final int ID_ACCOUNT = 5;
    Fragment fragment;
    MediaPlayer mMediaPlayer;
    Operator_DAO operator_dao;
    public DBHelper dbHelper;
    AppPrefs appPrefs;
    TextView tv_marquee;
    MyApiEndpointInterface client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appPrefs = AppPrefs.getInstance(this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        operator_dao = Operator_DAO.getInstance();
        dbHelper = DBHelper.getInstance(getApplicationContext());

        MeowBottomNavigation bottomNavigation = findViewById(R.id.bottom_navigation);
        tv_marquee = findViewById(R.id.tv_marquee);
        // The marquee only scrolls while the TextView is selected, which is why setSelected(true)
        // follows the text assignment.
        tv_marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if (appPrefs.getTICKER().equalsIgnoreCase("")) {
            tv_marquee.setText("Welcome to Payes Money, We provide best deals with  MOBILE | AEPS | MONEY TRANSFER | BBPS ");
        } else {
            // A stored ticker is shown with " Team Payes Money  " appended; an empty one falls
            // back to the fixed welcome text.
            tv_marquee.setText(appPrefs.getTICKER() + " Team Payes Money  ");
        }
        tv_marquee.setSelected(true);

        //add Items
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_housing));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_COMMISSION, R.drawable.ic_explore));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_FUND, R.drawable.ic_pay));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_HISTORY, R.drawable.ic_scroll));
        bottomNavigation.add(new MeowBottomNavigation.Model(ID_ACCOUNT, R.drawable.ic_account));

        //show notification
        bottomNavigation.setCount(ID_COMMISSION, ""+1);
        // Badge counts are passed as strings, so ""+2 shows "2" on the account item.
        bottomNavigation.setCount(ID_ACCOUNT, ""+2);

        //when click each item
        bottomNavigation.setOnClickMenuListener( new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
            }
        });
        // The flag is compared case-insensitively with "1"; both buttons only close the dialog,
        // and nothing else is done.
        if(appPrefs.getIsPASS_CHANGE().equalsIgnoreCase("1")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setIcon(R.drawable.ic_logo_r);
            builder.setTitle("Change Password");
            builder.setMessage("Please change your password..");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        mMediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.welcome_sound);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setLooping(false);

        //load the fragment of the shown item
        bottomNavigation.setOnShowListener( new MeowBottomNavigation.ShowListener() {
            @Override
            public void onShowItem(MeowBottomNavigation.Model item) {
                // Each time an item is shown a new fragment instance is created, so tab switches
                // do not keep earlier fragment state.
                switch (item.getId()) {
                    case ID_HOME:
                        fragment = new Dashboard();
                        loadFragment(fragment);
                        break;

                    case ID_COMMISSION:
                        fragment = new Commission_Chart();
                        loadFragment(fragment);
                        break;
                    case ID_FUND:
                        fragment = new Fund_Report();
                        loadFragment(fragment);
                        break;
                    case ID_HISTORY:
                        fragment = new Transaction_history();
                        loadFragment(fragment);
                        break;
                    case ID_ACCOUNT:
                        fragment = new Profile();
                        loadFragment(fragment);
                        break;
                }
            }
        });

        //reselect item
        bottomNavigation.setOnReselectListener( new MeowBottomNavigation.ReselectListener() {
            @Override
            public void onReselectItem(MeowBottomNavigation.Model item) {
            }
        });

        bottomNavigation.setCount(ID_COMMISSION, ""+1);
        // Called after the show listener is registered, so selecting ID_HOME goes through the
        // switch that loads Dashboard.
        bottomNavigation.show(ID_HOME, true);
    }

    /**
     * Replaces whatever is in frameLayout and records the transaction on the back stack, so Back
     * returns to the previously shown fragment.
     */
    private void loadFragment(Fragment fragment){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
