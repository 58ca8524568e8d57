/*
 * Binds an array of DMT recipient records to RecyclerView rows, each inflated from
 * item_dmt_beneficiary_ into a holder that looks up its views once. Binding styles the row by the
 * verified flag, fills in the bank, account and IFSC text, and loads the recipient_info image with
 * Picasso. Taps on the row and on the delete icon go to the OnItem_DMT_Click callback given to the
 * constructor. A row tap sends the recipient details plus a Card/non_card tag, and a delete tap
 * sends only the recipient id.
 */
package com.mellelia.payesmoney.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.dmt.DMT_Beneficiary_list;
import com.mellelia.payesmoney.Model.dmt.Datamodel_dmt_Recipient_list;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

public class Adapter_DMT_benificiary_list extends RecyclerView.Adapter<Adapter_DMT_benificiary_list.MY_ViewHolder> {
    DMT_Beneficiary_list.OnItem_DMT_Click onItem_dmt_click;
    Activity context;
    /**
     * The array length is the item count and each position indexes it directly, so the array must
     * not be null.
     */
    Datamodel_dmt_Recipient_list[] datamodel_dmt_responseArrayList;

    public Adapter_DMT_benificiary_list(Activity context, Datamodel_dmt_Recipient_list[] datamodel_dmt_responseArrayList, DMT_Beneficiary_list.OnItem_DMT_Click onItem_dmt_click) {
        this.context = context;
        this.datamodel_dmt_responseArrayList = datamodel_dmt_responseArrayList;
        this.onItem_dmt_click = onItem_dmt_click;
    }

    @Override
    public MY_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dmt_beneficiary_, parent, false);
        return new MY_ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MY_ViewHolder holder, final int position) {
        // A one-element array lets the anonymous click listener below store a value, because
        // locals captured by inner classes must be effectively final.
        String[] allowed_channel = {null};
        Datamodel_dmt_Recipient_list datamodel = datamodel_dmt_responseArrayList[position];
        String is_verified = datamodel.getIs_verified();
        String recipient_info = datamodel.getRecipient_info();

        // Only "1" in any letter case counts as verified, and any other value takes the Not
        // Verified branch. A null flag would throw here before anything is shown.
        if (is_verified.equalsIgnoreCase("1")) {
            holder.tv_r_name.setTextColor(Color.parseColor("#2e7d32"));
            // Both branches show the name in upper case and differ only in colours, drawables and
            // status text.
            holder.tv_r_name.setText(datamodel.getRecipient_name().toUpperCase());
            holder.tv_verify_status.setText("Verified");
            holder.iv_b_verify_not.setBackground(context.getResources().getDrawable(R.drawable.strip_green));
            holder.tv_r_.setBackground(context.getResources().getDrawable(R.drawable.background_fill_green));

        } else {

            holder.tv_r_name.setTextColor(Color.parseColor("#ffcc0000"));
            holder.tv_r_name.setText(datamodel.getRecipient_name().toUpperCase());
            holder.tv_r_.setBackground(context.getResources().getDrawable(R.drawable.background_fill_red));
            holder.iv_b_verify_not.setBackground(context.getResources().getDrawable(R.drawable.strpe_red));
            holder.tv_verify_status.setText("Not Verified");
        }

        holder.tv_r_bank_name.setText(datamodel.getBank().toString());
        holder.tv_r_account_no.setText(datamodel.getAccount());
        holder.tv_r_ifsc_Code.setText(datamodel.getIfsc());

        try {
            // Only a non-empty recipient_info is passed to Picasso as an image location. The logo
            // shows while loading and on error, and the image is fitted inside 160x160. Otherwise
            // the logo is set directly.
            if (!TextUtils.isEmpty(recipient_info) && !recipient_info.equalsIgnoreCase("")) {
                Picasso.with(context).load(recipient_info).placeholder(R.drawable.ic_logo_rs_50).error(R.drawable.ic_logo_rs_50).resize(160,160).centerInside().into(holder.civ_bank_image);
                holder.civ_bank_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                holder.civ_bank_image.setImageResource(R.drawable.ic_logo_rs_50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener reads the record again through the position captured at bind time, not
        // through the holder.
        holder.ll_dmt_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allowed_channel[0] = datamodel_dmt_responseArrayList[position].getAllowed_channel();
                String recipient_name = datamodel_dmt_responseArrayList[position].getRecipient_name();
                String account_number = datamodel_dmt_responseArrayList[position].getAccount();
                String rec_image = datamodel_dmt_responseArrayList[position].getRecipient_info();
                String bank = datamodel_dmt_responseArrayList[position].getBank();
                String ifsc = datamodel_dmt_responseArrayList[position].getIfsc();
                String recipient_id = datamodel_dmt_responseArrayList[position].getRecipient_id();
                String cardOrNon_card=null;

                // The check is case-sensitive. For example, a bank of "Sample Card Co" gives
                // "Card", while "Sample card Co" gives "non_card".
                if ( !bank.contains("Card")) {
                    cardOrNon_card="non_card";
                } else {
                    cardOrNon_card="Card";
                }

                // The arguments are channel, name, account, image, bank, IFSC, recipient id and
                // card tag, in the order the callback expects.
                onItem_dmt_click.onClick(allowed_channel[0], recipient_name, account_number, rec_image, bank, ifsc, recipient_id,cardOrNon_card);

            }
        });


        // Deleting sends only the recipient id. What removal does is left to the callback.
        holder.iv_b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recipient_id = datamodel_dmt_responseArrayList[position].getRecipient_id();
                onItem_dmt_click.onDelete(recipient_id);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datamodel_dmt_responseArrayList.length;
    }

    public class MY_ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_r_bank_name, tv_r_account_no, tv_r_name, tv_r_ifsc_Code, tv_r_, tv_verify_status;
        ImageView iv_b_verify_not, iv_b_delete;
        ImageView civ_bank_image;
        LinearLayout ll_dmt_click;

        public MY_ViewHolder(View itemView) {
            super(itemView);

            ll_dmt_click = itemView.findViewById(R.id.ll_dmt_click);
            tv_r_bank_name = itemView.findViewById(R.id.tv_r_bank_name);
            tv_r_account_no = itemView.findViewById(R.id.tv_r_account_no);
            tv_r_name = itemView.findViewById(R.id.tv_r_name);
            iv_b_verify_not = itemView.findViewById(R.id.iv_b_verify_not);
            iv_b_delete = itemView.findViewById(R.id.iv_b_delete);
            tv_r_ifsc_Code = itemView.findViewById(R.id.tv_r_ifsc_Code);
            tv_r_ = itemView.findViewById(R.id.tv_r_);
            civ_bank_image = itemView.findViewById(R.id.civ_bank_image);
            tv_verify_status = itemView.findViewById(R.id.tv_verify_status);
        }
    }
}
