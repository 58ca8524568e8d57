/*
 * Static helpers for network checks and alert dialogs. isConnectingToInternet returns false when
 * the connectivity service or the active network is missing, and true only when the active network
 * is connected. Both dialog methods build the same non-cancelable alert through show, with a cross
 * icon and an Ok button that just dismisses it.
 */
package com.mellelia.payesmoney.Helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mellelia.payesmoney.R;

public class HelperMethods {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns the dialog that is already showing, so callers can dismiss it themselves.
     */
    public static AlertDialog showNoConnDialog(Context context) {
        return show(context, "No Internet Connection", "Please check your internet connection and try again.");
    }

    public static void showAlertDialog(Context context) {
        show(context, "Something wrong !!", "Please try again after few minutes");
    }

    /**
     * Builds and shows in one step, so the context must be able to host a window, such as a
     * running Activity.
     */
    private static AlertDialog show(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(title)
                .setIcon(R.drawable.ic_cross)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
