/*
 * Shows a searchable list of banks in a RecyclerView, each row with a Picasso-loaded image and the
 * bank name. The constructor keeps the caller's list as the displayed list and copies its items
 * into a second, full list. The filter matches names against that full list and rewrites the
 * displayed list in place before notifying the adapter. A row tap collects the bank's fields and
 * the row's image as a Bitmap, hands them to the OnItemClickInterface callback, and then recolours
 * the tapped title.
 */
package com.mellelia.payesmoney.Adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellelia.payesmoney.Activity.aeps.Select_bank_operator;
import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collection;

public class Adapter_bank_operator extends RecyclerView.Adapter<Adapter_bank_operator.My_View_Holder> implements Filterable {
    /**
     * The displayed list is the caller's own list object, so filtering clears and refills the
     * caller's list too.
     */
    ArrayList<Datamodel_bank_list> operatorArrayList = new ArrayList<>();
    /**
     * This snapshot is taken once in the constructor, and each filter pass starts from it.
     * Narrowing and then widening a query therefore brings removed rows back. Items added to the
     * caller's list later are not in it.
     */
    ArrayList<Datamodel_bank_list> operatorArrayList_all = new ArrayList<>();
    Select_bank_operator.OnItemClickInterface onItemClickInterface;
    Activity context;
    /**
     * One bitmap field is shared by all rows and is reassigned on each tap just before the
     * callback.
     */
    Bitmap bitmap = null;

    public Adapter_bank_operator(Activity context, ArrayList<Datamodel_bank_list> operatorArrayList, Select_bank_operator.OnItemClickInterface onItemClickInterface) {
        this.context = context;

        this.operatorArrayList = operatorArrayList;
        this.onItemClickInterface = onItemClickInterface;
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

    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            ArrayList<Datamodel_bank_list> filteredList = new ArrayList<>();
            // A null or empty query brings back every bank from the full list.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(operatorArrayList_all);
            } else {
                for (Datamodel_bank_list model : operatorArrayList_all) {
                    // Matching is a case-insensitive substring test. For example, the query "PLE"
                    // becomes "ple", which is found in "sample bank". Bank names must not be null
                    // here.
                    if (model.getBank_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(model);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            // Filter runs performFiltering off the main thread, so the results are only applied to
            // the adapter in publishResults.
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling the same list object keeps the adapter's reference valid.
            // notifyDataSetChanged then redraws all rows because positions may all have shifted.
            operatorArrayList.clear();
            operatorArrayList.addAll((Collection<? extends Datamodel_bank_list>) results.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public void onBindViewHolder(final My_View_Holder holder, final int position) {
        final Datamodel_bank_list operatorDataModel = operatorArrayList.get(position);
        String operatorTitle = operatorDataModel.getBank_name();

        holder.tv_operator_title.setText(operatorTitle);
        String operatorImage = operatorDataModel.getBankImage();
        try {
            // Picasso shows ic_bank_128 while loading and on failure, resized to 128x128. An
            // exception thrown while setting up the load is printed, so the row still shows its
            // name.
            Picasso.with(context).load(operatorImage).placeholder(R.drawable.ic_bank_128).error(R.drawable.ic_bank_128).resize(128, 128).into(holder.civ_operator_image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image fades to full opacity over 300 ms.
        holder.civ_operator_image.animate().setDuration(300).alpha(1F).start();
        holder.ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The fields are read from the displayed list through the position captured at
                    // bind time, so they reflect the list as it is at tap time.
                    String bank_name = operatorArrayList.get(position).getBank_name();
                    String bank_id = operatorArrayList.get(position).getBank_id();
                    String selected_bank_image = operatorArrayList.get(position).getBankImage();
                    String bankEkoID = operatorArrayList.get(position).getBankEkoID();
                    String bankCode = operatorArrayList.get(position).getBankCode();
                    String IFSC_CODE = operatorArrayList.get(position).getBankIfsc();
                    String Is_NEFT_ALLOWED = operatorArrayList.get(position).getIsNeftAllowed();
                    String Is_IMPS_ALLOWED = operatorArrayList.get(position).getIsImpsAllowed();
                    String Is_BALANCE_INQ_ALLOWED = operatorArrayList.get(position).getIsVerifyAllowed();
                    // An empty image path decodes the bundled ic_bank_128 resource. Otherwise the
                    // bitmap comes from whatever drawable the image view currently holds, which
                    // may be the loaded image, the placeholder or the error drawable, cast to
                    // BitmapDrawable.
                    if (selected_bank_image.isEmpty()) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_bank_128);
                    } else {
                        holder.civ_operator_image.invalidate();
                        BitmapDrawable drawable = (BitmapDrawable) holder.civ_operator_image.getDrawable();
                        bitmap = drawable.getBitmap();
                    }

                    onItemClickInterface.onClick(bank_name, bank_id, bitmap, bankEkoID, bankCode, IFSC_CODE, Is_NEFT_ALLOWED, Is_IMPS_ALLOWED, Is_BALANCE_INQ_ALLOWED);
                    // The title colour changes only after the callback returns.
                    holder.tv_operator_title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public int getItemCount() {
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
