/*
 * Shows each note at its own position and adds one extra row after the last note. The view type
 * decides the row layout, and onBindViewHolder fills it from the matching PromoNote. Holder keeps
 * the two text views found in the inflated row.
 */
package app.promo.lib.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PromoNote;
import app.promo.ui.StringIds;

import java.util.ArrayList;

/**
 * Grid of submitted receipts (type 0, one per note, same position) and a footer row (type 1).
 */
public class NotasAdapter extends RecyclerView.Adapter<NotasAdapter.Holder> {
    public Context context;
    public ArrayList<PromoNote> notas;

    public NotasAdapter(Context context, ArrayList<PromoNote> notas) {
        this.context = context;
        this.notas = notas;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are notes and position size is the footer. With 3 notes, positions
        // 0-2 get type 0 and position 3 gets type 1.
        return position < notas.size() ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has only text1, so for the footer Holder the status field is null.
        return new Holder(LayoutInflater.from(context).inflate(viewType == 0
                ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The footer writes only to data, because its status view is absent.
        if (position == notas.size()) {
            holder.data.setText(StringIds.ep_lista_notas_rodape);
            return;
        }
        PromoNote nota = notas.get(position);
        holder.data.setText(context.getString(StringIds.ep_enviada_em, nota.sentDate));
        // Approval wins. Otherwise a non-null reviewDate shows the reason, and with neither the
        // waiting text is shown.
        if (nota.approved) {
            holder.status.setText(StringIds.ep_nota_aprovada);
        } else if (nota.reviewDate != null) {
            holder.status.setText(nota.reason);
        } else {
            holder.status.setText(StringIds.ep_aguardando_aprovacao);
        }
    }

    @Override
    public int getItemCount() {
        // The +1 keeps the footer row, so an empty list still has one row.
        return notas.size() + 1;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView data;
        public TextView status;

        public Holder(View view) {
            super(view);
            data = (TextView) view.findViewById(android.R.id.text1);
            status = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
