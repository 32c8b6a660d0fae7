/*
 * Lists stores grouped into titled sections, relying on SectionedBaseAdapter to map flat positions
 * to headers and (section, item) pairs. Each store cell gets a frame chosen by whether the store
 * is food, a Picasso-loaded picture finished by StoreImageCallback, and the store name.
 * Highlighting follows selectedStore rather than a position.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiRequest;
import app.model2.Store;
import app.nav.menu.ListSection;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import java.util.List;

public class StoreListAdapter extends SectionedBaseAdapter {

    public LayoutInflater inflater;
    public List<ListSection> sections;
    /**
     * Compared with equals in getChildView, so the highlight follows the store wherever it
     * appears, even in several sections. Null means none.
     */
    public Store selectedStore;

    public class StoreViewHolder {
        public TextView nameView;
        public ImageView imageView;
        public ImageView thumbView;

        public StoreViewHolder(View view) {
            nameView = (TextView) view.findViewById(android.R.id.text1);
            imageView = (ImageView) view.findViewById(IdRes.lista_lojas_img_thumb);
            thumbView = (ImageView) view.findViewById(IdRes.lista_lojas_bkg_thumb);
        }
    }

    public StoreListAdapter(Context context, List<ListSection> sections) {
        super(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sections = sections;
        selectedStore = null;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionSize(int section) {
        return sections.get(section).items.size();
    }

    @Override
    public Object getChild(int section, int position) {
        return sections.get(section).items.get(position);
    }

    @Override
    public long getChildId(int section, int position) {
        // All child ids are 0, so ids do not identify stores.
        return 0;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // The TextView cast holds because the base class gives headers their own view type, so
        // only header views come back for header rows.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(LayoutRes.lista_secao, null);
        }
        view.setText(sections.get(section).title);
        return view;
    }

    @Override
    public View getChildView(int section, int item, View convertView, ViewGroup parent) {
        StoreViewHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            holder = (StoreViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_favoritos_celula, null);
            holder = new StoreViewHolder(convertView);
            convertView.setTag(holder);
        }

        Store store = sections.get(section).items.get(item);

        // Cleared before each load so a recycled cell does not show the previous store's
        // background until the callback runs.
        holder.imageView.setBackgroundResource(android.R.color.transparent);

        // Food stores get the food frame, and all others get the store frame.
        if (store.food){
            holder.thumbView.setImageResource(ButtonStrings.moldura_foto_alimentacao);
        } else {
            holder.thumbView.setImageResource(ButtonStrings.moldura_foto_loja);
        }

        // Seta a imagem
        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.get().load(ApiRequest.imageBaseUrl() + store.imagePath);
        request.into(holder.imageView, new StoreImageCallback(this, holder));

        holder.nameView.setText(store.name);

        // Both branches are needed since a recycled view may keep another store's highlight.
        if (selectedStore != null && selectedStore.equals(store)) {
            highlight(convertView);
        } else {
            removeHighlight(convertView);
        }

        return convertView;
    }
}
