/*
 * Lists parking payment receipts, one row per ParkingReceipt showing its payment date and amount
 * paid. The row at selectedPosition is highlighted through the SelectableBaseAdapter helpers. Rows
 * reuse a StatementHolder from the view tag, and selectedPosition starts at
 * ListView.INVALID_POSITION, so no row is highlighted until it is set.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.model2.ParkingReceipt;

import java.util.List;

public class StatementAdapter extends SelectableBaseAdapter {
    public List<ParkingReceipt> statements;
    public LayoutInflater inflater;
    public int selectedPosition;

    public StatementAdapter(Context context, List<ParkingReceipt> statements) {
        super(context);
        this.statements = statements;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = ListView.INVALID_POSITION;
    }

    @Override
    public int getCount() {
        return statements.size();
    }

    @Override
    public Object getItem(int position) {
        return statements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StatementHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (StatementHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.extrato_linkc_celula, null);
            holder = new StatementHolder(convertView);
            convertView.setTag(holder);
        }

        ParkingReceipt statement = statements.get(position);

        holder.date.setText(statement.paymentDate);
        // The amount gets two decimals after an "R$ " prefix; for example, 12.5 becomes "R$
        // 12.50". amountPaid must be a floating-point value for %f, and String.format uses the
        // default locale, so the decimal separator follows it.
        holder.fee.setText(new StringBuilder().append("R$ ").
                append(String.format("%.02f", statement.amountPaid)).toString());

        // Both branches run so a recycled row drops any highlight it had at another position.
        if (selectedPosition == position)
            highlight(convertView);
        else
            removeHighlight(convertView);

        return convertView;
    }

    /**
     * Caches the date and fee views of one receipt row so rebinding a recycled row skips the
     * findViewById lookups.
     */
    public class StatementHolder {
        public TextView date;
        public TextView fee;

        public StatementHolder(View convertView) {
            date = (TextView) convertView.findViewById(IdRes.extrato_lista_celula_data_pagamento);
            fee = (TextView) convertView.findViewById(IdRes.extrato_lista_celula_tarifa);
        }
    }
}
