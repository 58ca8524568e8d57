package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Model.Datamodel_dashboard_image;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Dashboard image slider over the list passed in, held by reference; the images only show.
 */
public class Adapter_dashboard_1 extends RecyclerView.Adapter<Adapter_dashboard_1.ViewHolder> {
    ArrayList<Datamodel_dashboard_image> imageArrayList;
    Context context;

    public Adapter_dashboard_1(Context context, ArrayList<Datamodel_dashboard_image> imageArrayList) {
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
        String image_url = imageArrayList.get(position).getImage_url();
        Picasso.with(context).load(image_url).placeholder(R.drawable.aeps).into(holder.iv_image);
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
