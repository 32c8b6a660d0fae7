/*
 * Lists promotions with an image, name, store name and description, highlighting the row whose
 * position equals selectedPosition. getView reuses a PromotionHolder from the view tag. It loads
 * the thumbnail, or the full image when there is no thumbnail, through Picasso with a
 * PromotionImageCallback, then applies or clears the highlight through the SelectableBaseAdapter
 * helpers. selectedPosition starts at ListView.INVALID_POSITION, so no row is highlighted until it
 * is set.
 */
package app.offers.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.model2.Promotion;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class PromotionAdapter extends SelectableBaseAdapter {
    public List<Promotion> promotions;
    public LayoutInflater inflater;
    public int selectedPosition;

    public PromotionAdapter(Context context, List<Promotion> promotions) {
        super(context);
        this.promotions = promotions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedPosition = ListView.INVALID_POSITION;
    }

    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromotionHolder holder;
        if (convertView != null && convertView.getTag() != null) {
            holder = (PromotionHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_promocoes_celula, null);
            holder = new PromotionHolder(convertView);
            convertView.setTag(holder);
        }

        Promotion promotion = promotions.get(position);

        // Clearing the background first keeps a recycled row from showing the previous promotion's
        // backdrop while the new image loads.
        holder.image.setBackgroundResource(android.R.color.transparent);
        Picasso imageLoader = Picasso.get();
        // The thumbnail wins over the image; when both are null or empty, the request is for the
        // bare base URL.
        RequestCreator r = imageLoader.load(ApiRequest.getBaseUrl() +
                (!TextUtils.isEmpty(promotion.thumbnail) ? promotion.thumbnail :
                        !TextUtils.isEmpty(promotion.image) ? promotion.image : ""));
        r.into(holder.image, new PromotionImageCallback(this, holder));

        holder.title.setText(promotion.name);
        // A null store hides the subtitle; a store that is present shows its name even if that
        // name is empty.
        if (promotion.store != null) {
            holder.subtitle.setText(promotion.store.name);
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // The description is filled only when the layout shows it, and nothing here makes it
        // visible, so a row whose description starts out GONE keeps it hidden.
        if (holder.description.getVisibility() != View.GONE) {
            holder.description.setText(promotion.description);
            holder.description.setMaxLines(2);
        }

        // Both branches run on every bind because a recycled row may still carry the highlight it
        // had at another position.
        if (position == selectedPosition)
            highlight(convertView);
        else
            removeHighlight(convertView);

        return convertView;
    }

    public class PromotionHolder {
        public ImageView image;
        public TextView title;
        public TextView subtitle;
        public TextView description;
        public PromotionHolder(View convertView) {
            image = (ImageView) convertView.findViewById(IdRes.promocao_imagem);
            ImageView fadeLayer = (ImageView) convertView.findViewById(IdRes.promocao_imagem_fundo);
            title = (TextView) convertView.findViewById(IdRes.promocao_titulo);
            subtitle = (TextView) convertView.findViewById(IdRes.promocao_subtitulo);
            description = (TextView) convertView.findViewById(IdRes.promocao_descricao);
        }
    }
}
