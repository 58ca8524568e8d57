/*
 * Pairs a RecyclerView adapter with a list of dashboard image records and reports the list size as
 * its item count; the nested holder keeps only the item view it is given.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Model.Datamodel_dashboard_image;

import java.util.ArrayList;

public class Adapter_BBPS extends RecyclerView.Adapter<Adapter_BBPS.ViewHolder> {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so getItemCount follows
     * later changes to that same list object.
     */
    ArrayList<Datamodel_dashboard_image> imageArrayList = new ArrayList<>();

    public Adapter_BBPS(Context context, ArrayList<Datamodel_dashboard_image> imageArrayList) {
        this.context = context;
        this.imageArrayList = imageArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return imageArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
}
