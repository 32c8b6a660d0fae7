// Stand-in for com.google.android.material.navigation.NavigationView: a vertical LinearLayout with the header
// (app:headerLayout) over a ListView of the items of its menu (app:menu), submenu items listed under their parent.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends LinearLayout {
    private final Menu menu;
    private final List<View> headers = new ArrayList<>();
    private final List<MenuItem> shown = new ArrayList<>();
    private final BaseAdapter adapter;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            int res = attrs.getAttributeResourceValue(i, 0);
            // Only menu and headerLayout are read, matched by attribute name; other attributes
            // such as item colours are ignored.
            if ("menu".equals(attrs.getAttributeName(i))) new MenuInflater(context).inflate(res, menu);
            if ("headerLayout".equals(attrs.getAttributeName(i))) {
                headers.add(LayoutInflater.from(context).inflate(res, this, false));
                addView(headers.get(headers.size() - 1));
            }
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public MenuItem getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return shown.get(position).getItemId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                MenuItem item = shown.get(position);
                view.setText(item.getTitle());
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
                view.setActivated(item.isChecked());
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The listener's return value is ignored and nothing gets checked on click, unlike the
            // library, which checks the item when the listener returns true.
            if (listener != null) listener.onNavigationItemSelected(shown.get(position));
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Lists the menu as it is now (titles and checks may have changed since the last time). */
    private void refresh() {
        shown.clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) continue;
            shown.add(item);
            for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
                if (item.getSubMenu().getItem(j).isVisible()) shown.add(item.getSubMenu().getItem(j));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Menu changes show only when the view becomes visible or setCheckedItem runs; the library
        // updates as the menu changes.
        if (visibility == VISIBLE && adapter != null) refresh();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public View getHeaderView(int index) {
        return headers.get(index);
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item != null) item.setChecked(true);
        refresh();
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
