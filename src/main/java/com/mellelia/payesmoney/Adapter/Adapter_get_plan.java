/*
 * A RecyclerView adapter that inflates item_get_plan for each record and fills in its price and
 * description. It keeps the list it was given rather than a copy, so the caller's later changes
 * show once the adapter is notified; the callback receives the price as a string.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Get_Plan;
import com.mellelia.payesmoney.Model.Datamodel_records;
import com.mellelia.payesmoney.R;

import java.util.List;

/**
 * One row per plan with its price and description. A tap hands the plan's rs value to Get_Plan.
 */
public class Adapter_get_plan extends RecyclerView.Adapter<Adapter_get_plan.My_View_Holder> {

    Context context;
    List<Datamodel_records> recordsList;
    Get_Plan.Get_Plan_OnItemClickInterface onItemClickInterface;

    public Adapter_get_plan(Context context, List<Datamodel_records> recordsList, Get_Plan.Get_Plan_OnItemClickInterface onItemClickInterface) {
        this.context = context;
        this.recordsList = recordsList;
        this.onItemClickInterface = onItemClickInterface;
    }

    @NonNull
    @Override
    public My_View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_get_plan, parent, false);
        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My_View_Holder holder, int position) {
        // final so the listener below can capture it; each bind sets a new listener, so a recycled
        // row reports the record it now shows.
        final Datamodel_records record = recordsList.get(position);
        // With rs "199" the row shows the rs string resource, a space, then 199.
        holder.tv_plan_rs.setText(context.getString(R.string.rs) + " " + record.getRs());
        holder.tv_plan_desc.setText(record.getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickInterface.onClick(record.getRs());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time.
        return recordsList.size();
    }

    public class My_View_Holder extends RecyclerView.ViewHolder {
        TextView tv_plan_rs, tv_plan_desc;

        public My_View_Holder(@NonNull View itemView) {
            super(itemView);
            tv_plan_rs = itemView.findViewById(R.id.tv_plan_rs);
            tv_plan_desc = itemView.findViewById(R.id.tv_plan_desc);
        }
    }
}
