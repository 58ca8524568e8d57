/*
 * Feeds a list-style view from a list of bank records, inflating one item_bank row per entry that
 * shows only the bank name.
 */
package com.mellelia.payesmoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellelia.payesmoney.Model.Datamodel_bank_list;
import com.mellelia.payesmoney.R;

import java.util.ArrayList;

public class Adapter_AEPS  extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the row count follows
     * later changes the caller makes to that same list object.
     */
    ArrayList<Datamodel_bank_list> arrayList_bank_lists=new ArrayList<>();

    public Adapter_AEPS(Context context, ArrayList<Datamodel_bank_list> arrayList_bank_lists) {
        this.context = context;
        this.arrayList_bank_lists = arrayList_bank_lists;
    }

    @Override
    public int getCount() {
        return arrayList_bank_lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call without a parent, so each position gets its own
        // view.
        View view=LayoutInflater.from(context).inflate(R.layout.item_bank,null);

        TextView tv_bank_name= view.findViewById(R.id.tv_bank_name);

        // Reading get(position) relies on position being below getCount(), which is the list size.
        tv_bank_name.setText(arrayList_bank_lists.get(position).getBank_name());

        return  view;
    }
}
