/*
 * A RecyclerView adapter with two lists: the list passed in, which is displayed and rewritten in
 * place by the filter, and a copy taken at construction that every filter pass searches. Filtering
 * keeps entries whose provider name contains the query, ignoring case, and an empty query restores
 * the full copy. Rows reuse item_single_operator, and Adapter_operator.shownLogo supplies the logo
 * handed to the callback.
 */
package com.mellelia.payesmoney.Adapter.bbps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.bbps.BBPS_operator;
import com.mellelia.payesmoney.Model.bbps.Datamodel_BBPS;
import com.mellelia.payesmoney.Adapter.Adapter_operator;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Searchable BBPS biller list, filtered by name like Adapter_bank_operator. A tap passes the
 * biller's name, id, shown logo, the consumer field's name (et1) and the second field's name, or
 * "N" when the biller has none (et2).
 */
public class Adapter_bbps_operator_new extends RecyclerView.Adapter<Adapter_bbps_operator_new.My_View_Holder> implements Filterable {
    ArrayList<Datamodel_BBPS> operatorArrayList;
    /**
     * Filled once in the constructor, so entries added to the caller's list later never appear in
     * filter results.
     */
    ArrayList<Datamodel_BBPS> operatorArrayList_all = new ArrayList<>();
    BBPS_operator.OnItemClickInterface onItemClickInterface;
    Activity context;

    public Adapter_bbps_operator_new(Activity context, ArrayList<Datamodel_BBPS> operatorArrayList, BBPS_operator.OnItemClickInterface onItemClickInterface) {
        this.context = context;
        this.operatorArrayList = operatorArrayList;
        this.onItemClickInterface = onItemClickInterface;
        // Copied before any filtering, because publishResults clears the caller's list.
        operatorArrayList_all.addAll(operatorArrayList);
    }

    @Override
    public My_View_Holder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_operator, parent, false);
        return new My_View_Holder(view);
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so only the latter touches the displayed list.
     */
    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<Datamodel_BBPS> filteredList = new ArrayList<>();
            // A null or empty query returns the whole snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(operatorArrayList_all);
            } else {
                for (Datamodel_BBPS model : operatorArrayList_all) {
                    // Both sides are lower-cased, so "ele" matches "Electricity Board".
                    if (model.getProviderName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(model);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This list is the same object the caller passed in, so the caller sees the filtered
            // contents; every row is then redrawn.
            operatorArrayList.clear();
            operatorArrayList.addAll((Collection<? extends Datamodel_BBPS>) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public void onBindViewHolder(final My_View_Holder holder, int position) {
        final Datamodel_BBPS operator = operatorArrayList.get(position);
        holder.tv_operator_title.setText(operator.getProviderName());
        try {
            Picasso.with(context).load(operator.getProviderImage()).placeholder(R.drawable.ic_logo_rs_64).error(R.drawable.ic_logo_rs_64).resize(128, 128).into(holder.civ_operator_image);
        } catch (Exception e) {
            // an empty image URL keeps the bundled logo
            holder.civ_operator_image.setImageResource(R.drawable.ic_logo_rs_64);
        }
        holder.ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String et2 = operator.getFieldConnectionNo();
                onItemClickInterface.onClick(operator.getProviderName(), operator.getProviderId(), Adapter_operator.shownLogo(holder.civ_operator_image),
                        operator.getFieldName(), et2 == null || et2.isEmpty() ? "N" : et2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the snapshot.
        return operatorArrayList.size();
    }

    public class My_View_Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_operator;
        CircleImageView civ_operator_image;
        TextView tv_operator_title;

        public My_View_Holder(View itemView) {
            super(itemView);
            ll_operator = itemView.findViewById(R.id.ll_operator);
            civ_operator_image = itemView.findViewById(R.id.civ_operator_image);
            tv_operator_title = itemView.findViewById(R.id.tv_operator_title);
        }
    }
}
