package com.mellelia.payesmoney.Adapter;

import android.content.Context;

import com.mellelia.payesmoney.Model.Datamodel_dashboard_image;

import java.util.ArrayList;

/**
 * Dashboard's image slider: the same image rows as Adapter_dashboard, over the same list.
 */
public class Adapter_dashboard_1 extends Adapter_dashboard {

    public Adapter_dashboard_1(Context context, ArrayList<Datamodel_dashboard_image> imageArrayList) {
        super(context, imageArrayList);
    }
}
