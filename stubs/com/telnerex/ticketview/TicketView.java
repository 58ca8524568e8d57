// Stand-in for the TicketView library (no registry here serves it): the app only declares fields
// of this type, so a plain layout that holds its children is enough.
package com.telnerex.ticketview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TicketView extends FrameLayout {

    public TicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
