/*
 * Lists shows, each cell holding an image, a name, a genre and classification line, an optional
 * exhibition period and a three-line synopsis. Cells are recycled through a ShowViewHolder kept in
 * each view's tag. The period is handled only in layouts where its view starts visible. The
 * selected position is drawn with the inherited highlight helpers.
 */
package app.offers.list;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.model2.Show;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.util.AppUtils;

import java.util.List;

public class ShowListAdapter extends SelectableBaseAdapter {

    public List<Show> shows;
    public LayoutInflater inflater;

    /**
     * Row to highlight. -1 means none.
     */
    public int selectedPosition;

    public class ShowViewHolder {
        public ImageView image;
        public TextView nameView;
        public TextView genreView;
        public TextView periodView;
        public TextView synopsisView;
        /**
         * Read once at inflation from the layout's initial visibility, before getView can change
         * it.
         */
        private boolean periodEnabled;

        public ShowViewHolder(View view) {
            image = (ImageView) view.findViewById(IdRes.espetaculo_lista_imagem);
            nameView = (TextView) view.findViewById(IdRes.espetaculo_lista_nome);
            genreView = (TextView) view.findViewById(IdRes.espetaculo_lista_genero_classificacao);
            periodView = (TextView) view.findViewById(IdRes.espetaculo_lista_periodo_exibicao);
            periodEnabled = periodView.getVisibility() == View.VISIBLE;
            synopsisView = (TextView) view.findViewById(IdRes.espetaculo_lista_sinopse);
        }
    }

    public ShowListAdapter(Context context, List<Show> shows) {
        super(context);
        this.shows = shows;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return shows.size();
    }

    @Override
    public Object getItem(int position) {
        return shows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions in shows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShowViewHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            holder = (ShowViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_espetaculos_celula, null);
            holder = new ShowViewHolder(convertView);
            convertView.setTag(holder);
        }

        Show show = shows.get(position);

        // Seta a imagem
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(Uri.parse(ApiRequest.imageBaseUrl() + show.imageUrl));
        // The transparent placeholder replaces a recycled cell's old image while the new one
        // loads.
        request.placeholder(android.R.color.transparent);
        // With a null callback, nothing of this adapter runs when the load succeeds or fails.
        request.into(holder.image, null);

        holder.nameView.setText(show.name);

        String genreStr = show.getGenreAndClassification();
        holder.genreView.setText(genreStr);

        // The period is filled in only when the view was visible when the cell was inflated; the
        // branch below may hide it for a show and show it again for a later one.
        if (holder.periodEnabled) {
            // A null start date, or one at or before the epoch (getTime() <= 0), hides the period.
            if (show.startDate != null && show.startDate.getTime() > 0) {
                String periodStr = AppUtils.formatDateExtenso(context, show.startDate);

                // A start and end at the same instant show as a single date. A different positive
                // end puts both dates into the periodo_entre_datas pattern, start first.
                if (show.endDate != null
                        && show.endDate.getTime() > 0 && show.startDate.getTime() != show.endDate.getTime()) {
                    periodStr = context.getString(
                            AppStrings.periodo_entre_datas, periodStr, AppUtils.formatDateExtenso(context, show.endDate));
                }

                holder.periodView.setText(periodStr);
                holder.periodView.setVisibility(View.VISIBLE);
            } else {
                holder.periodView.setVisibility(View.GONE);
            }
        }

        holder.synopsisView.setText(show.synopsis);
        holder.synopsisView.setMaxLines(3);

        // Both branches are needed since a recycled view may still carry another row's highlight.
        if (selectedPosition == position) {
            highlight(convertView);
        } else {
            removeHighlight(convertView);
        }

        return convertView;
    }
}
