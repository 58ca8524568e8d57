/*
 * Shows the signed-in user's stored details from AppPrefs and links some of the labels to other
 * screens. All values are read once in onCreateView, so changes saved while the fragment is open
 * appear only after its view is made again. Four labels each start an activity; the UPI ID label
 * only shows an info toast.
 */
package com.mellelia.payesmoney.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mellelia.payesmoney.Activity.ChangePassword;
import com.mellelia.payesmoney.Activity.Change_MPin;
import com.mellelia.payesmoney.Activity.Change_TPin;
import com.mellelia.payesmoney.Activity.Create_Profile;
import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.R;

import es.dmoral.toasty.Toasty;

public class Profile extends Fragment {

    /**
     * The first seven views show AppPrefs values. tv_change_password, tv_change_m_pin,
     * tv_change_t_pin and tv_kyc act as links, and tv_upi_id shows a toast.
     */
    TextView tv_user_id, tv_shop_name, tv_d_name, tv_d_ID, tv_mobile, tv_email, tv_company_name, tv_change_password, tv_change_m_pin, tv_change_t_pin, tv_kyc, tv_upi_id;

    AppPrefs appPrefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        appPrefs = AppPrefs.getInstance(getContext());

        tv_user_id = view.findViewById(R.id.tv_user_id);
        tv_d_name = view.findViewById(R.id.tv_d_name);
        tv_d_ID = view.findViewById(R.id.tv_d_ID);
        tv_shop_name = view.findViewById(R.id.tv_shop_name);
        tv_mobile = view.findViewById(R.id.tv_mobile);
        tv_email = view.findViewById(R.id.tv_email);
        tv_company_name = view.findViewById(R.id.tv_company_name);

        tv_change_password = view.findViewById(R.id.tv_change_password);
        tv_change_m_pin = view.findViewById(R.id.tv_change_m_pin);
        tv_change_t_pin = view.findViewById(R.id.tv_change_t_pin);
        tv_kyc = view.findViewById(R.id.tv_kyc);
        tv_upi_id = view.findViewById(R.id.tv_upi_id);


        // No screen opens for the UPI ID; a tap only tells the user to contact the admin.
        tv_upi_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toasty.info(getContext(), "Please contact to Admin...", Toast.LENGTH_SHORT).show();
            }
        });


        // If any getter or setText throws, the views after it stay unset while the ones already
        // filled keep their values; the exception is only printed.
        try {
            tv_user_id.setText(appPrefs.getUserID());
            tv_d_name.setText(appPrefs.getDISTRIBUTOR_NAME());
            tv_d_ID.setText(appPrefs.getDISTRIBUTOR_ID());
            tv_shop_name.setText(appPrefs.getSHOP_NAME());
            tv_mobile.setText(appPrefs.getMOBILE_No());
            tv_email.setText(appPrefs.getEMAIL_ID());
            tv_company_name.setText(appPrefs.getCOMPANY_NAME());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each tap starts a new activity on top of the host. Returning does not re-read AppPrefs,
        // because the values are set only when the view is created.
        tv_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangePassword.class));
            }
        });

        tv_change_m_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Change_MPin.class));
            }
        });

        tv_change_t_pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Change_TPin.class));
            }
        });

        tv_kyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Create_Profile.class));
            }
        });

        return view;
    }
}
