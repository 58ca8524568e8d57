/*
 * A spinner adapter over the given list, indexed by position: getItem returns the entry and
 * getItemId returns the position itself. Each row's root must be a TextView, because getView casts
 * the inflated or recycled view to one.
 */
package com.mellelia.payesmoney.Adapter.bbps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellelia.payesmoney.Model.bbps.Datamodel_BBPS;
import com.mellelia.payesmoney.R;

import java.util.ArrayList;

/**
 * BBPS's bill type spinner: one row per entry, showing its service id (the placeholder row shows
 * "SELECT TYPE").
 */
public class Adapter_BBPS_Provider extends BaseAdapter {
    Context context;
    ArrayList<Datamodel_BBPS> arrayList;

    public Adapter_BBPS_Provider(Context context, ArrayList<Datamodel_BBPS> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row from the spinner is reused, so only its text is reset for the new
        // position.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_spinner_single, parent, false));
        // The row shows the service id rather than a name.
        textView.setText(arrayList.get(position).getServiceId());
        return textView;
    }
}
