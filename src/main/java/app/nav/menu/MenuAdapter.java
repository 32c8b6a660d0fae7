/*
 * Shows navigation entries in an action-bar spinner with the platform's simple dropdown layout.
 * Both the closed view and each dropdown row go through bind, which sets the item's title and puts
 * an icon left of the text.
 */
package app.nav.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each navigation entry with its title and icon in the action-bar list.
 */
public class MenuAdapter extends ArrayAdapter<MenuItem2> {

    public MenuAdapter(Context context, List<MenuItem2> items) {
        super(context, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view uses iconActionBarRes while dropdown rows use iconRes, so one entry can
        // show two icons.
        return bind(position, super.getView(position, convertView, parent), getItem(position).iconActionBarRes);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, super.getDropDownView(position, convertView, parent), getItem(position).iconRes);
    }

    public View bind(int position, View view, int icon) {
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setText(getItem(position).title);
        // Setting the left drawable also replaces any icon a recycled view carried. A resource id
        // of 0 shows none.
        text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        return view;
    }
}
