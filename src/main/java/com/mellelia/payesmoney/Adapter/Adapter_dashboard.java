/*
 * Fills RecyclerView cards with images loaded by Picasso from a list of dashboard image records,
 * showing the aeps drawable until each loads. Tapping any card shows a short "under Maintenance"
 * toast, whatever its position.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Model.Datamodel_dashboard_image;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_dashboard extends RecyclerView.Adapter<Adapter_dashboard.ViewHolder> {
    /**
     * There is no initializer, so the constructor must supply a non-null list because getItemCount
     * reads its size.
     */
    ArrayList<Datamodel_dashboard_image> imageArrayList;
    Context context;

    public Adapter_dashboard(Context context, ArrayList<Datamodel_dashboard_image> imageArrayList) {
        this.context = context;
        this.imageArrayList = imageArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_item_dashboard_, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String image_url = imageArrayList.get(position).getImage_url();
        Picasso.with(context).load(image_url).placeholder(R.drawable.aeps).into(holder.iv_image);

        // The listener ignores the position, so every card gives the same toast.
        holder.cv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(context, "under Maintenance", Toast.LENGTH_SHORT).show();


            }
        });

    }

    @Override
    public int getItemCount() {
        return imageArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CardView cv_image;
        ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);

            cv_image = itemView.findViewById(R.id.cv_image);
            iv_image = itemView.findViewById(R.id.iv_image);

        }
    }
}
