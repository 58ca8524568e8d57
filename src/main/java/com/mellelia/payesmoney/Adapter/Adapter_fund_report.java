/*
 * Shows fund ledger entries in a RecyclerView, one item_fund_report row per record, with date,
 * amount, old and new balance, remark and a CREDIT or DEBIT badge. Every row also shows the user
 * ID read from AppPrefs rather than a field of the record.
 */
package com.mellelia.payesmoney.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Helper.AppPrefs;
import com.mellelia.payesmoney.Model.Datamodel_fund;
import com.mellelia.payesmoney.R;

import java.util.ArrayList;

public class Adapter_fund_report extends RecyclerView.Adapter<Adapter_fund_report.View_Holder> {
    Activity context;
    AppPrefs appPrefs;
    /**
     * The constructor replaces this empty list with the caller's list, and its size is the item
     * count.
     */
    ArrayList<Datamodel_fund> datamodel_fundArrayList = new ArrayList<>();

    public Adapter_fund_report(Activity context, ArrayList<Datamodel_fund> datamodel_fundArrayList) {
        this.context = context;
        this.datamodel_fundArrayList = datamodel_fundArrayList;
    }

    @Override
    public View_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fund_report, parent, false);
        return new View_Holder(view);
    }

    @Override
    public void onBindViewHolder(View_Holder holder, int position) {
        Datamodel_fund datamodel_fund_responseData = datamodel_fundArrayList.get(position);
        String status = datamodel_fund_responseData.getStatus();
        // AppPrefs.getInstance is called again on each bind and stored in the field, so every row
        // shows the same user ID.
        appPrefs = AppPrefs.getInstance(context);
        holder.tv_f_date.setText(datamodel_fund_responseData.getDate());
        holder.tv_user_id.setText(appPrefs.getUserID());
        // Each amount is shown as a space, the rs string, a space and then the value. For example,
        // a fund of 500 is built as " " + rs + " " + "500".
        holder.tv_f_amount.setText(" " + context.getString(R.string.rs) + " " + datamodel_fund_responseData.getFund());
        holder.tv_old_bal.setText(" " + context.getString(R.string.rs) + " " + datamodel_fund_responseData.getOldBalance());
        holder.tv_new_bal.setText(" " + context.getString(R.string.rs) + " " + datamodel_fund_responseData.getAfterBalance());
        holder.tv_f_remark.setText(datamodel_fund_responseData.getRemark());

        // Only "Credit" in any letter case gets the CREDIT badge, and every other status,
        // including an empty one, shows DEBIT. A null status would throw here.
        if (status.equalsIgnoreCase("Credit")) {
            holder.tv_f_status.setText("CREDIT");
            holder.tv_f_status.setBackgroundResource(R.drawable.background_success);
        } else {
            holder.tv_f_status.setText("DEBIT");
            holder.tv_f_status.setBackgroundResource(R.drawable.background_fail);
        }
    }

    @Override
    public int getItemCount() {
        return datamodel_fundArrayList.size();
    }

    public class View_Holder extends RecyclerView.ViewHolder {
        TextView tv_f_date, tv_f_status, tv_f_amount, tv_user_id, tv_old_bal, tv_new_bal, tv_f_remark;

        public View_Holder(View itemView) {
            super(itemView);
            tv_f_date = itemView.findViewById(R.id.tv_f_date);
            tv_f_amount = itemView.findViewById(R.id.tv_f_amount);
            tv_user_id = itemView.findViewById(R.id.tv_user_id);
            tv_old_bal = itemView.findViewById(R.id.tv_old_bal);
            tv_new_bal = itemView.findViewById(R.id.tv_new_bal);
            // This field is bound to the view whose id is tv_status.
            tv_f_status = itemView.findViewById(R.id.tv_status);
            tv_f_remark = itemView.findViewById(R.id.tv_f_remark);

        }
    }
}
