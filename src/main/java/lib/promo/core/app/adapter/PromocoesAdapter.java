/*
 * Binds a list of Promo items to the platform's two-line list item: the name on the first line and
 * the headline on the second. A validity line is added under the headline when validUntil is set.
 * The adapter keeps a reference to the list it was given and reads its size and items from that
 * list.
 */
package lib.promo.core.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Promo;
import app.promo.ui.StringIds;

import java.util.ArrayList;

/**
 * Promotion cards of the module's list: name, call and validity.
 */
public class PromocoesAdapter extends RecyclerView.Adapter<PromocoesAdapter.Holder> {
    public Context context;
    public ArrayList<Promo> promocoes;

    public PromocoesAdapter(Context context, ArrayList<Promo> promocoes) {
        this.context = context;
        this.promocoes = promocoes;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Promo promocao = promocoes.get(position);
        holder.nome.setText(promocao.name);
        // When validUntil is null only the headline shows. Otherwise a newline and the
        // ep_valido_ate_data_promo string, formatted with that date, follow the headline.
        holder.chamada.setText(promocao.validUntil == null ? promocao.headline
                : promocao.headline + "\n" + context.getString(StringIds.ep_valido_ate_data_promo, promocao.validUntil));
    }

    @Override
    public int getItemCount() {
        return promocoes.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public TextView nome;
        public TextView chamada;

        public Holder(View view) {
            super(view);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            nome = (TextView) view.findViewById(android.R.id.text1);
            chamada = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
