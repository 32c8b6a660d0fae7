/*
 * Lists events, each cell showing a name, a three-line description, a start-to-end date pair and,
 * when the layout has one, a Picasso-loaded image. The start date and its connector are sometimes
 * hidden. Cells are recycled through an EventViewHolder kept in the view's tag. The selected
 * position is drawn with the inherited highlight helpers.
 */
package app.offers.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.model2.Event;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.util.AppUtils;

import java.text.ParseException;
import java.util.List;

public class EventListAdapter extends SelectableBaseAdapter {

    public List<Event> events;
    public LayoutInflater inflater;

    /**
     * Position to highlight. -1 means none.
     */
    public int selectedPosition;

    public class EventViewHolder {
        public TextView connectorView;
        // Só é preenchido quando o id evento_imagem existe nos recursos
        public ImageView image;

        public TextView startDateView;
        public TextView endDateView;
        public TextView nameView;
        public TextView descriptionView;

        public EventViewHolder(View view) {
            connectorView = (TextView) view.findViewById(IdRes.evento_lista_conector);
            startDateView = (TextView) view.findViewById(IdRes.evento_lista_data_inicio);
            endDateView = (TextView) view.findViewById(IdRes.evento_lista_data_fim);
            nameView = (TextView) view.findViewById(IdRes.evento_lista_nome);
            descriptionView = (TextView) view.findViewById(IdRes.evento_lista_descricao);

            Resources resources = view.getResources();
            // getIdentifier returns 0 when the package has no such id, which leaves image null.
            // getView then skips the Picasso load entirely.
            int imageId = resources.getIdentifier("evento_imagem", "id", view.getContext().getPackageName());

            if (imageId > 0) {
                image = (ImageView) view.findViewById(imageId);
            }
        }
    }

    public EventListAdapter(Context context, List<Event> events) {
        super(context);
        this.events = events;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = -1;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions in events.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            holder = (EventViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_eventos_celula, null);
            holder = new EventViewHolder(convertView);
            convertView.setTag(holder);
        }

        Event event = events.get(position);

        holder.nameView.setText(event.nome);

        // Pega os dados do evento
        holder.descriptionView.setText(event.descricao);
        holder.descriptionView.setMaxLines(3);

        // The end date is written first, so it stays shown even if the start date fails to parse.
        // Any ParseException skips the remaining date updates, and those views keep their previous
        // text and visibility.
        try {
            // Mostra a data final
            holder.endDateView.setText(
                    AppUtils.reformatDate(event.endDate, context.getString(AppStrings.formato_data_evento)));

            // Mostra a data inicial e o conector, exceto quando o conector é "?"
            if (!event.getStartDateText().equals("?")) {
                // The connector and start date are shown or hidden together, so a cell never shows
                // the connector alone.
                holder.connectorView.setVisibility(View.VISIBLE);
                holder.startDateView.setVisibility(View.VISIBLE);
                holder.startDateView.setText(
                        AppUtils.reformatDate(event.startDate, context.getString(AppStrings.formato_data_evento)));
            } else {
                holder.connectorView.setVisibility(View.GONE);
                holder.startDateView.setVisibility(View.GONE);
            }
        } catch (ParseException ignore) {}

        // Clearing the background first stops a recycled cell from showing the previous event's
        // frame until EventImageCallback sets it.
        if (holder.image != null){
            holder.image.setBackgroundResource(android.R.color.transparent);

            // Seta a imagem
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(ApiRequest.imageBaseUrl() + event.imagePath);
            request.into(holder.image, new EventImageCallback(this, holder));
        }

        // Both branches are needed since a recycled view may keep another row's highlight.
        if (selectedPosition == position) {
            highlight(convertView);
        } else {
            removeHighlight(convertView);
        }

        return convertView;
    }
}
