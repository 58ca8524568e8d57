/*
 * Shows a list of providers as tappable rows, each with a name and a round image fetched from a
 * URL, and reports the tapped provider's name, alias and on-screen bitmap to a callback supplied
 * by the hosting screen. The constructor stores the activity, the list and the callback.
 * RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder, and every bind
 * attaches a fresh click listener to the row. The list is held by reference, so changes to it
 * reach the rows when RecyclerView rebinds them.
 */
package com.mellelia.payesmoney.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Select_single_operator;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_single_operator extends RecyclerView.Adapter<Adapter_single_operator.My_View_Holder> {

    /**
     * The empty list is only a default; the constructor replaces it with the caller's own list,
     * not a copy.
     */
    ArrayList<Datamodel_provider> operatorArrayList = new ArrayList<>();
    Activity context;
    Select_single_operator.OnItemClickInterface onItemClickInterface;

    public Adapter_single_operator(Activity context, ArrayList<Datamodel_provider> operatorArrayList, Select_single_operator.OnItemClickInterface onItemClickInterface) {

        this.context = context;
        this.operatorArrayList = operatorArrayList;
        this.onItemClickInterface = onItemClickInterface;

    }

    @NonNull
    @Override
    public My_View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the layout's size parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_operator, parent, false);
        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My_View_Holder holder, final int position) {

        final Datamodel_provider datamodel_provider = operatorArrayList.get(position);

        holder.tv_operator_title.setText(datamodel_provider.getS_provider_name());
        // Example: for the field "ab|c.png", indexOf gives 2 and substring(3) leaves "c.png". A
        // field with no "|" makes indexOf return -1, and substring(0) keeps the whole field.
        String img = datamodel_provider.getS_provider_image();
        // The image URL follows the first "|" in the provider image field
        String strData = img.substring(img.indexOf("|") + 1);
        holder.tv_operator_title.setText(datamodel_provider.getS_provider_name());

        // The logo drawable shows while the image loads and if the load fails, and the fetched
        // image is scaled to 128 by 128 pixels before it goes into the circle view.
        Picasso.with(context)
                .load(strData)
                .placeholder(R.drawable.ic_logo_rs_64)
                .error(R.drawable.ic_logo_rs_64)
                .resize(128, 128)
                .into(holder.civ_operator_image);

        holder.civ_operator_image.animate()
                .setDuration(300)
                .alpha(1)
                .start();

        holder.ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String operatorTitle = operatorArrayList.get(position).getS_provider_name();
                    String operatorCode = operatorArrayList.get(position).getS_provider_alias();
                    holder.civ_operator_image.invalidate();
                    // The bitmap comes from whatever drawable the image view holds at tap time,
                    // not from a fresh download.
                    BitmapDrawable drawable = (BitmapDrawable) holder.civ_operator_image.getDrawable();
                    Bitmap operatorImage = drawable.getBitmap();
                    onItemClickInterface.onClick(operatorTitle, operatorCode, operatorImage);

                    // The title turns to the primary colour only after the callback has returned.
                    holder.tv_operator_title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows nothing.
        return operatorArrayList.size();
    }

    public class My_View_Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_operator;
        CircleImageView civ_operator_image;
        TextView tv_operator_title;

        public My_View_Holder(@NonNull View itemView) {
            super(itemView);

            ll_operator = itemView.findViewById(R.id.ll_operator);
            civ_operator_image = itemView.findViewById(R.id.civ_operator_image);
            tv_operator_title = itemView.findViewById(R.id.tv_operator_title);

        }
    }
}
