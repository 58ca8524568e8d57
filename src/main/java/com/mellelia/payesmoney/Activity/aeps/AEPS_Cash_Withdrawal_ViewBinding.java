/*
 * Connects the AEPS_Cash_Withdrawal screen to its layout with ButterKnife. The constructor looks
 * up views by id in the source view, writes eight of them into the target's fields, and attaches a
 * debouncing click listener to eleven views. Every listener calls target.onClick, so that method
 * has to tell the views apart by the one it is given. Each lookup is required, so a missing id or
 * a view of the wrong type fails during binding, and the quoted description names the field or
 * method involved. unbind undoes the binding exactly once.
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

public class AEPS_Cash_Withdrawal_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind, which then uses the null as its already-unbound check.
   */
  private AEPS_Cash_Withdrawal target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View btnCaptureView;
  private View btnCheckBalView;
  private View tvRs600View;
  private View tvRs1000View;
  private View tvRs2500View;
  private View tvRs3500View;
  private View tvRs5000View;
  private View tvSbiView;
  private View tvBobView;
  private View tvPnbView;
  private View tvIciciView;

  /**
   * Activity form: uses the window's decor view as the root, so every id in the activity's content
   * can be found.
   */
  public AEPS_Cash_Withdrawal_ViewBinding(AEPS_Cash_Withdrawal target) {
    this(target, target.getWindow().getDecorView());
  }

  public AEPS_Cash_Withdrawal_ViewBinding(final AEPS_Cash_Withdrawal target, View source) {
    this.target = target;

    View view;
    // The field name and the id differ: tv_select_bank_list is an EditText found under
    // et_operator.
    target.tv_select_bank_list = Utils.findRequiredViewAsType(source, R.id.et_operator, "field 'tv_select_bank_list'", EditText.class);
    target.edtxAdharNo = Utils.findRequiredViewAsType(source, R.id.edtxAdharNo, "field 'edtxAdharNo'", MaskedEditText.class);
    view = Utils.findRequiredView(source, R.id.btnCapture, "field 'btnCapture' and method 'onClick'");
    target.btnCapture = Utils.castView(view, R.id.btnCapture, "field 'btnCapture'", TextView.class);
    btnCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tv_data'", TextView.class);
    target.et_mobile_no = Utils.findRequiredViewAsType(source, R.id.et_mobile_no, "field 'et_mobile_no'", EditText.class);
    // btn_check_bal is bound to the view with id btn_send_bal.
    view = Utils.findRequiredView(source, R.id.btn_send_bal, "field 'btn_check_bal' and method 'onClick'");
    target.btn_check_bal = Utils.castView(view, R.id.btn_send_bal, "field 'btn_check_bal'", Button.class);
    btnCheckBalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_bank_aeps, "field 'activityMain'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    // The amount and bank shortcut views get no field on the target; only their click listener is
    // attached, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_rs_600, "method 'onClick'");
    tvRs600View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rs_1000, "method 'onClick'");
    tvRs1000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rs_2500, "method 'onClick'");
    tvRs2500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rs_3500, "method 'onClick'");
    tvRs3500View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rs_5000, "method 'onClick'");
    tvRs5000View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    AEPS_Cash_Withdrawal target = this.target;
    // A second call throws, because target was already cleared by the first.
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

    // Removing each listener stops these views from calling back into the unbound target.
    btnCaptureView.setOnClickListener(null);
    btnCaptureView = null;
    btnCheckBalView.setOnClickListener(null);
    btnCheckBalView = null;
    tvRs600View.setOnClickListener(null);
    tvRs600View = null;
    tvRs1000View.setOnClickListener(null);
    tvRs1000View = null;
    tvRs2500View.setOnClickListener(null);
    tvRs2500View = null;
    tvRs3500View.setOnClickListener(null);
    tvRs3500View = null;
    tvRs5000View.setOnClickListener(null);
    tvRs5000View = null;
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
