/*
 * Shows InstantResult entries in a list. Each row is the platform two-line layout, with the title
 * in text1 and the description in text2.
 */
package app.promo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.InstantResult;

import java.util.ArrayList;

/**
 * Rows of the instant-prize results (vouchers): title over description.
 */
public class VouchersAdapter extends ArrayAdapter<InstantResult> {

    public VouchersAdapter(Context context, ArrayList<InstantResult> vouchers) {
        super(context, android.R.layout.simple_list_item_2, vouchers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Only a null convertView inflates a new one, with the same
        // layout given to the super constructor, so text1 and text2 always exist.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // getItem reads from the list passed to the constructor.
        InstantResult voucher = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(voucher.title);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(voucher.description);
        return convertView;
    }
}
