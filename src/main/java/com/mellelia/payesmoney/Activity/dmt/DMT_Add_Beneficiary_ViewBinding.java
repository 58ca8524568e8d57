/*
 * Binds the EditText with id et_operator in DMT_Add_Beneficiary's layout to its
 * et_select_bank_list field, and clears that field again on unbind.
 */
package com.mellelia.payesmoney.Activity.dmt;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellelia.payesmoney.R;

public class DMT_Add_Beneficiary_ViewBinding implements Unbinder {
    private DMT_Add_Beneficiary target;

    public DMT_Add_Beneficiary_ViewBinding(DMT_Add_Beneficiary target) {
        // The window's decor view is used as the search root, so the lookup covers the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    public DMT_Add_Beneficiary_ViewBinding(DMT_Add_Beneficiary target, View source) {
        this.target = target;

        target.et_select_bank_list = Utils.findRequiredViewAsType(source, R.id.et_operator, "field 'et_select_bank_list'", EditText.class);
    }

    @Override
    public void unbind() {
        DMT_Add_Beneficiary target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_select_bank_list = null;
    }
}
