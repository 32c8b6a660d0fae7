/*
 * Supplies search results grouped into sections to SectionedBaseAdapter, which turns flat list
 * positions into either a section header or a (section, item) pair. Each section title becomes a
 * header row. Each Record in a section's entries becomes a cell with its value as the title and,
 * unless the key is the text 'null', its key as the subtitle.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model2.Record;
import app.model2.SectionData;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import java.util.List;

// Adapter para exibição de resultados de busca agrupados em seções.
public class SearchResultsAdapter extends SectionedBaseAdapter {

    public LayoutInflater inflater;
    public List<SectionData> sections;

    public SearchResultsAdapter(Context context, List<SectionData> sections) {
        super(context);
        inflater = LayoutInflater.from(context);
        this.sections = sections;
    }

    public class SearchResultViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public SearchResultViewHolder(View view) {
            titleView = (TextView) view.findViewById(IdRes.busca_celula_titulo);
            subtitleView = (TextView) view.findViewById(IdRes.busca_celula_subtitulo);
        }
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionSize(int section) {
        // With sections of sizes 2 and 1, the base class lists five rows: 0 is a header, 1–2 are
        // items, 3 is a header and 4 is an item.
        return sections.get(section).entries.size();
    }

    @Override
    public Object getChild(int section, int item) {
        return sections.get(section).entries.get(item);
    }

    @Override
    public long getChildId(int section, int item) {
        // Every child id is 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // The TextView cast holds because the base class gives headers their own view type, so
        // only header views are handed back here.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) inflater.inflate(LayoutRes.lista_secao, null);
        }
        view.setText(sections.get(section).title);
        return view;
    }

    @Override
    public View getChildView(int section, int item, View convertView, ViewGroup parent) {
        SearchResultViewHolder holder;

        if (convertView != null && convertView.getTag() != null) {
            holder = (SearchResultViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(LayoutRes.lista_busca_celula, null);
            holder = new SearchResultViewHolder(convertView);
            convertView.setTag(holder);
        }

        Record data = sections.get(section).entries.get(item);

        holder.titleView.setText(data.value);

        // A key spelled 'null' in any letter case, such as 'NULL', hides the subtitle.
        if (!data.key.equalsIgnoreCase("null")) {
            holder.subtitleView.setText(data.key);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        return convertView;
    }
}
