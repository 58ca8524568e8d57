/*
 * Shows a user-specific web page inside a WebView and lets the user reload it by pulling down. The
 * page address is a fixed base URL with the user ID from AppPrefs appended. onCreateView does the
 * setup in order: it shows a progress dialog, uses the connectivity check to choose between the
 * WebView and a no-internet image, configures the WebView, installs a chrome client and a page
 * client that both dismiss the dialog and stop the refresh spinner, then loads the page. A scroll
 * listener allows the pull gesture only while the page is at its top. isNetworkAvailable is used
 * both at setup and when a link is followed.
 */
package com.mellelia.payesmoney.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Helper.CustomProgressDialog;
import com.mellelia.payesmoney.R;

public class Commission_Chart extends Fragment {
    /**
     * Kept as a field because the refresh, scroll and page callbacks created later in onCreateView
     * all reach the same WebView through it.
     */
    WebView webView;


    /**
     * Holds the listener registered on the refresh layout's ViewTreeObserver, which switches the
     * pull gesture on and off as the page scrolls.
     */
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    CustomProgressDialog dialog1;

    AppPrefs appPrefs;

    ImageView iv_no_internet;

    SwipeRefreshLayout swipeToRefresh;

    String s_user_id;

    String url1 = "https://user.portal.example/com.aspx?id=";


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commission_chart, container, false);


        appPrefs = AppPrefs.getInstance(getActivity());
        // The user ID from AppPrefs goes at the end of the query string, after "id=". url1 itself
        // stays as it is, as the fragment keeps it when its view is made again.
        s_user_id = appPrefs.getUserID();


        dialog1 = new CustomProgressDialog(getContext(), R.drawable.custom_progress_bar_layout);
        dialog1.setCancelable(true);
        dialog1.show();

        webView = view.findViewById(R.id.wv_city_recharge);
        iv_no_internet = view.findViewById(R.id.iv_no_internet);
        swipeToRefresh = view.findViewById(R.id.swipeToRefresh);


        // When offline, only the views are swapped; the page load further down still runs, so the
        // hidden WebView may fill from cache or show an error page.
        if (!isNetworkAvailable()) {
            webView.setVisibility(View.GONE);
            iv_no_internet.setVisibility(View.VISIBLE);
        } else {
            iv_no_internet.setVisibility(View.GONE);
        }

        dialog1.dismiss();


        // A later setWebViewClient call in this method replaces this client, and only the last one
        // set receives callbacks.
        webView.setWebViewClient(new WebViewClient());
        WebSettings ws = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);//if you want javascripts to work on your webview. (usually it do)
        webView.getSettings().setLoadsImagesAutomatically(true);//again to ensure your webview can load images
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //set the priority of the rendering of the webpage
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        ws.setDomStorageEnabled(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);

        ws.setEnableSmoothTransition(true);

        webView.setLongClickable(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A progress of 100 marks the end of a load, including one started by
                // swipe-to-refresh, so this is where the refresh spinner stops.
                if (newProgress == 100) {

                    dialog1.dismiss();

                    if (swipeToRefresh.isRefreshing()) {
                        swipeToRefresh.setRefreshing(false);
                    }

                }
            }

        });

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // reload requests the current URL again; the spinner keeps turning until
                // onProgressChanged reaches 100.
                webView.reload();
            }
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {

                // When offline, the cache mode switches so the link can be served from cache.
                // Nothing here sets it back, so later loads keep this mode.
                if (!isNetworkAvailable()) {

                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                }

                // Loading the link in this WebView and returning true keeps navigation inside the
                // fragment, so no external browser opens.
                webView.loadUrl(url);

                dialog1.dismiss();

                if (swipeToRefresh.isRefreshing()) {
                    swipeToRefresh.setRefreshing(false);
                }

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The spinner is reset only when the dialog is still showing; if the dialog was
                // already dismissed, the chrome client's progress callback resets it instead.
                if (dialog1.isShowing()) {
                    dialog1.dismiss();

                    if (swipeToRefresh.isRefreshing()) {
                        swipeToRefresh.setRefreshing(false);
                    }

                }
            }

        });


        // With a user ID of "42", for example, the loaded address is the base URL followed by
        // "42".
        webView.loadUrl(url1 + s_user_id);

        dialog1.dismiss();


        // pull-to-refresh is only allowed while the page is scrolled to the top
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // A scroll offset of 0 means the page is at its top; anywhere else, a downward
                // drag scrolls the page instead of starting a refresh.
                if (webView.getScrollY() == 0) {
                    swipeToRefresh.setEnabled(true);
                } else {
                    swipeToRefresh.setEnabled(false);
                }
            }
        };

        swipeToRefresh.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);

        if (swipeToRefresh.isRefreshing()) {
            swipeToRefresh.setRefreshing(false);
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only when the system reports an active network and that network reports itself
     * connected; with no active network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onResume() {

        super.onResume();

    }


}
