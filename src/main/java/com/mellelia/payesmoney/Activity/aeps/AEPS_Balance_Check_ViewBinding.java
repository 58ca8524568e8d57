/*
 * Connects AEPS_Balance_Check to its layout through ButterKnife. The constructor looks up each
 * required view under the source view, stores it in the activity's fields, and gives the clickable
 * views debouncing listeners that forward to the activity's onClick. unbind clears those fields
 * and listeners, and it may run only once.
 */
package com.mellelia.payesmoney.Activity.aeps;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellelia.payesmoney.Mantra.maskedittext.MaskedEditText;
import com.mellelia.payesmoney.R;

public class AEPS_Balance_Check_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null value to detect a second
   * call.
   */
  private AEPS_Balance_Check target;

  /**
   * These hold the click-bound views so that unbind can remove their listeners, including the four
   * bank views that have no field in the activity.
   */
  private View btnCaptureView;
  private View btnCheckBalView;
  private View tvSbiView;
  private View tvBobView;
  private View tvPnbView;
  private View tvIciciView;

  public AEPS_Balance_Check_ViewBinding(AEPS_Balance_Check target) {
    // With no source view given, the window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AEPS_Balance_Check_ViewBinding(final AEPS_Balance_Check target, View source) {
    this.target = target;

    // The layout id et_operator is stored in the field tv_select_bank_list; findRequiredViewAsType
    // throws if the view is missing or of a different type.
    target.tv_select_bank_list = Utils.findRequiredViewAsType(source, R.id.et_operator, "field 'tv_select_bank_list'", EditText.class);
    target.edtxAdharNo = Utils.findRequiredViewAsType(source, R.id.edtxAdharNo, "field 'edtxAdharNo'", MaskedEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCapture, "field 'btnCapture' and method 'onClick'");
    target.btnCapture = Utils.castView(view, R.id.btnCapture, "field 'btnCapture'", TextView.class);
    btnCaptureView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive right after one is handled, and
    // passes the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.et_mobile_no = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'et_mobile_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_check_bal, "field 'btn_check_bal' and method 'onClick'");
    target.btn_check_bal = Utils.castView(view, R.id.btn_check_bal, "field 'btn_check_bal'", Button.class);
    btnCheckBalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_bank_aeps, "field 'activityMain'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // The bank shortcut views are bound only for clicks, so the activity tells them apart by view
    // id in onClick.
    view = Utils.findRequiredView(source, R.id.tv_sbi, "method 'onClick'");
    tvSbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bob, "method 'onClick'");
    tvBobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pnb, "method 'onClick'");
    tvPnbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_icici, "method 'onClick'");
    tvIciciView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AEPS_Balance_Check target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_select_bank_list = null;
    target.edtxAdharNo = null;
    target.btnCapture = null;
    target.tv_data = null;
    target.et_mobile_no = null;
    target.btn_check_bal = null;
    target.activityMain = null;
    target.tv_header_name = null;

    // Removing the listeners stops these views from keeping a reference to the unbound activity
    // through the forwarding callbacks.
    btnCaptureView.setOnClickListener(null);
    btnCaptureView = null;
    btnCheckBalView.setOnClickListener(null);
    btnCheckBalView = null;
    tvSbiView.setOnClickListener(null);
    tvSbiView = null;
    tvBobView.setOnClickListener(null);
    tvBobView = null;
    tvPnbView.setOnClickListener(null);
    tvPnbView = null;
    tvIciciView.setOnClickListener(null);
    tvIciciView = null;
  }
}
