// Stand-in for the MeowBottomNavigation library (no registry here serves it): a bottom bar with
// one icon per item and a count badge. Showing an item, or tapping one, fires the listeners with
// that item; tapping the shown item again fires the reselect listener.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MeowBottomNavigation extends LinearLayout {

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }

    private final List<Model> models = new ArrayList<>();
    private final List<FrameLayout> cells = new ArrayList<>();
    private ShowListener showListener;
    private ClickListener clickListener;
    private ReselectListener reselectListener;
    private int selectedId = -1;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(final Model model) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setPadding(24, 24, 24, 24);
        cell.addView(icon, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setVisibility(GONE);
        cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClickItem(model);
                }
                if (model.getId() == selectedId) {
                    if (reselectListener != null) {
                        reselectListener.onReselectItem(model);
                    }
                } else {
                    show(model.getId(), true);
                }
            }
        });
        models.add(model);
        cells.add(cell);
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setCount(int id, String count) {
        TextView badge = (TextView) cells.get(indexOf(id)).getChildAt(1);
        badge.setText(count);
        badge.setVisibility(VISIBLE);
    }

    /**
     * The animate flag is ignored here and the chosen cell only gets a shaded background, whereas
     * the library animates the bar's move to the item when the flag is true.
     */
    public void show(int id, boolean animate) {
        int index = indexOf(id);
        selectedId = id;
        for (int i = 0; i < cells.size(); i++) {
            cells.get(i).setBackgroundColor(i == index ? 0x33000000 : Color.TRANSPARENT);
        }
        if (showListener != null) {
            showListener.onShowItem(models.get(index));
        }
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }

    private int indexOf(int id) {
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId() == id) {
                return i;
            }
        }
        throw new IllegalArgumentException("No item with id " + id);
    }
}
