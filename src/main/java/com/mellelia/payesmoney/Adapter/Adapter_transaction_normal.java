/*
 * Fills transaction cards with the same layout and field mapping as the clickable transaction
 * adapter, for lists where a tap does nothing. Each card shows the record's ID, date, amount,
 * service, balance after the transaction, a status label coloured by its value, description,
 * mobile number and a provider image fetched by URL. RecyclerView inflates a card in
 * onCreateViewHolder, fills it from the list in onBindViewHolder and sizes the list with
 * getItemCount. Each bind gives the card an empty click listener.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Model.Datamodel_transaction;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class Adapter_transaction_normal extends RecyclerView.Adapter<Adapter_transaction_normal.My_View_Holder> {

    Context activity;
    /**
     * Held by reference, not copied, so edits to the caller's list appear when the rows are
     * rebound.
     */
    ArrayList<Datamodel_transaction> transactionArrayList;

    public Adapter_transaction_normal(Context activity, ArrayList<Datamodel_transaction> transactionArrayList) {

        this.activity = activity;
        this.transactionArrayList = transactionArrayList;


    }


    @NonNull
    @Override
    public My_View_Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Uses the same item_transaction layout as the clickable list; attachToRoot is false
        // because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_transaction, parent, false);
        return new My_View_Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My_View_Holder holder, final int position) {

        final Datamodel_transaction datamodel_transaction = transactionArrayList.get(position);
        // status must not be null. A value matching none of the four cases below is shown as it
        // is, on the pending colour.
        String status = datamodel_transaction.getStatus();
        // The tv_provider view shows the transaction ID after a leading space, so an ID of "T1"
        // appears as " T1".
        holder.tv_provider.setText(" " + datamodel_transaction.getTransactionID());
        holder.tv_time.setText(datamodel_transaction.getDate());
        // Amount and after-balance are each prefixed with the rs string and one space.
        holder.tv_amount.setText(activity.getString(R.string.rs) + " " + datamodel_transaction.getAmount());
        holder.tv_transaction_type.setText(" " + datamodel_transaction.getService());
        holder.tv_usr_pack.setText(activity.getResources().getString(R.string.rs) + " " + datamodel_transaction.getAfterBalance());


        // Case is ignored, so "refund" gets the refund background and is still shown as "refund".
        if (status.equalsIgnoreCase("Success")) {
            holder.tv_transaction_Status.setText(status);
            holder.tv_transaction_Status.setBackgroundResource(R.drawable.background_success);
        } else if (status.equalsIgnoreCase("Fail")) {
            holder.tv_transaction_Status.setText(status);
            holder.tv_transaction_Status.setBackgroundResource(R.drawable.background_fail);
        } else if (status.equalsIgnoreCase("Pending")) {
            holder.tv_transaction_Status.setText(status);
            holder.tv_transaction_Status.setBackgroundResource(R.drawable.background_pending);
        } else if (status.equalsIgnoreCase("Refund")) {
            holder.tv_transaction_Status.setText(status);
            holder.tv_transaction_Status.setBackgroundResource(R.drawable.background_refund);
        } else {
            holder.tv_transaction_Status.setText(status);
            holder.tv_transaction_Status.setBackgroundResource(R.drawable.background_pending);
        }

        // Description text always uses the fixed green #66bb6a.
        holder.tv_commission.setText(" " + datamodel_transaction.getDescription());
        holder.tv_commission.setTextColor(Color.parseColor("#66bb6a"));
        holder.tv_mobile.setText(datamodel_transaction.getMobile());
        String iv_operator = datamodel_transaction.getImage();
        // Unlike the clickable list, a placeholder shows while the image loads. The try block only
        // catches errors raised while the request is built, such as an empty path, and a failed
        // download shows the error drawable.
        try {
            Picasso.with(activity)
                    .load(iv_operator)
                    .placeholder(R.drawable.ic_logo_rs_50)
                    .error(R.drawable.ic_logo_rs_50)
                    .resize(70, 70)
                    .into(holder.iv_operator_image);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // The listener is empty, so the card becomes clickable but a tap does nothing.
        holder.cv_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }


    @Override
    public int getItemCount() {
        // One card per record; an empty list shows none.
        return transactionArrayList.size();
    }

    public class My_View_Holder extends RecyclerView.ViewHolder {

        TextView tv_amount, tv_commission,
                tv_mobile, tv_time, tv_provider, tv_transaction_Status, tv_transaction_type, tv_usr_pack;
        Button btn_transaction_detail;
        CardView cv_transaction;
        CircleImageView iv_operator_image;
        CircleImageView iv_status_img;

        /**
         * Looks up each card view once per inflated layout; the image and status views have the
         * IDs civ_operator_image and tv_status.
         */
        public My_View_Holder(@NonNull View itemView) {
            super(itemView);

            cv_transaction = itemView.findViewById(R.id.cv_transaction);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            iv_operator_image = itemView.findViewById(R.id.civ_operator_image);
            tv_amount = itemView.findViewById(R.id.tv_Amount);
            tv_transaction_Status = itemView.findViewById(R.id.tv_status);
            tv_commission = itemView.findViewById(R.id.tv_commission);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_provider = itemView.findViewById(R.id.tv_provider);
            tv_transaction_type = itemView.findViewById(R.id.tv_transaction_type);
            tv_usr_pack = itemView.findViewById(R.id.tv_usr_pack);
        }
    }
}
