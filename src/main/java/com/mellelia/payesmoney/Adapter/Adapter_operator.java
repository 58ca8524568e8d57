/*
 * Binds each provider to item_single_operator: the name goes to the title, and Picasso loads the
 * logo from the image field's text after its first "|", resized to 128 px square, with the bundled
 * logo as both placeholder and error image. shownLogo reads back whatever the row's view holds at
 * tap time, and the BBPS biller list uses it as well.
 */
package com.mellelia.payesmoney.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.Select_operator;
import com.mellelia.payesmoney.Model.Datamodel_provider;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Operator grid of Select_operator, bound like Adapter_single_operator. A tap passes the name, the
 * alias and the logo shown in the row (the bundled logo while none is shown) to the picker.
 */
public class Adapter_operator extends RecyclerView.Adapter<Adapter_operator.My_View_Holder> {

    Activity context;
    Select_operator.Operator_OnItemClickInterface onItemClickInterface;
    ArrayList<Datamodel_provider> operatorArrayList;

    public Adapter_operator(Activity context, Select_operator.Operator_OnItemClickInterface onItemClickInterface, ArrayList<Datamodel_provider> operatorArrayList) {
        this.context = context;
        this.onItemClickInterface = onItemClickInterface;
        this.operatorArrayList = operatorArrayList;
    }

    @NonNull
    @Override
    public My_View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_operator, parent, false);
        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final My_View_Holder holder, int position) {
        // final so the click listener can capture this row's provider.
        final Datamodel_provider provider = operatorArrayList.get(position);
        holder.tv_operator_title.setText(provider.getS_provider_name());
        // The image URL follows the first "|" of the stored image field.
        String img = provider.getS_provider_image();
        // indexOf returns -1 when there is no "|", so substring(0) loads the whole field; "a|b"
        // loads "b".
        Picasso.with(context)
                .load(img.substring(img.indexOf("|") + 1))
                .placeholder(R.drawable.ic_logo_rs_64)
                .error(R.drawable.ic_logo_rs_64)
                .resize(128, 128)
                .into(holder.civ_operator_image);

        holder.ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The logo is read at tap time, so it is whatever drawable Picasso has put in the
                // view by then, including the placeholder.
                onItemClickInterface.onClick(provider.getS_provider_name(), provider.getS_provider_alias(), shownLogo(holder.civ_operator_image));
            }
        });
    }

    /** The logo the row shows, or the bundled one while none is shown; never null. */
    public static Bitmap shownLogo(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Only a BitmapDrawable yields a bitmap; no drawable, another drawable type, or a
        // BitmapDrawable without a bitmap falls through to decoding the bundled logo, which is
        // decoded again on each such call.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        return bitmap != null ? bitmap : BitmapFactory.decodeResource(image.getResources(), R.drawable.ic_logo_rs_64);
    }

    @Override
    public int getItemCount() {
        // Reads the list passed in at construction, so changes to it show after the caller
        // notifies the adapter.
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
