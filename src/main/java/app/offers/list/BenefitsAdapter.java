/*
 * Feeds a sectioned list from a list of BenefitSection objects. Each section becomes a header row
 * showing its title, and each Reward in that section's items becomes a child row. The
 * SectionedBaseAdapter base asks for counts through getSectionCount and getSectionSize, then for
 * rows through getSectionView and getChildView, and all of these read the same shared sections
 * list by section and index. Child rows reuse their views through a BenefitItemHolder kept as the
 * view tag, and load the reward picture with Picasso from the API base URL plus the reward's image
 * path.
 */
package app.offers.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.AppStrings;
import app.ui2.DrawableRes;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.api.request.ApiRequest;
import app.model2.Reward;
import app.nav.menu.BenefitSection;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class BenefitsAdapter extends SectionedBaseAdapter {

    public LayoutInflater inflater;
    public List<BenefitSection> sections;
    public Context context;

    /**
     * The sections list is stored by reference, so later changes to it show up the next time the
     * list asks for counts or rows.
     */
    public BenefitsAdapter(Context context, List<BenefitSection> sections) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sections = sections;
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
    public Object getChild(int section, int index) {
        return sections.get(section).items.get(index);
    }

    @Override
    public long getChildId(int section, int index) {
        return 0;
    }

    @Override
    public View getSectionView(int section, View view, ViewGroup parent) {
        // The section header layout must have a TextView as its root, because both the recycled
        // view and the newly inflated one are cast to it directly.
        TextView v = (TextView) view;

        if (v == null) {
            v = (TextView) inflater.inflate(LayoutRes.lista_beneficios_secao, null);
        }

        BenefitSection entry = sections.get(section);
        v.setText(entry.title);

        return v;
    }

    @Override
    public View getChildView(int section, int position, View view, ViewGroup parent) {
        Reward benefit = sections.get(section).items.get(position);

        BenefitItemHolder holder;
        // A recycled view without a holder tag is treated like a missing one and inflated again,
        // so the cast below only ever sees a BenefitItemHolder.
        if (view != null && view.getTag() != null) {
            holder = (BenefitItemHolder) view.getTag();
        } else {
            view = inflater.inflate(LayoutRes.lista_beneficios_celula, null);
            holder = new BenefitItemHolder(view);
            view.setTag(holder);
        }

        // The background is cleared before the load so a recycled row does not keep the previous
        // reward's backdrop; the callback applies fundo_imagem only once the picture has arrived.
        holder.icon.setBackgroundResource(android.R.color.transparent);
        Picasso imageLoader = Picasso.get();
        RequestCreator r = imageLoader.load(ApiRequest.getBaseUrl() + benefit.imageUrl);
        r.into(holder.icon, new Callback() {

            @Override
            public void onSuccess() {
                holder.icon.setBackgroundResource(DrawableRes.fundo_imagem);
            }

            @Override
            public void onError(Exception e) {
                holder.icon.setBackgroundResource(android.R.color.transparent);
            }
        });

        holder.title.setText(benefit.title);
        // The points line appears only for positive values. For example, 150 points fills
        // por_pontos with "150", while 0 or a negative value hides the line.
        if (benefit.points > 0) {
            holder.subtitle.setText(context.getString(AppStrings.por_pontos, String.valueOf(benefit.points)));
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        // Only a null text hides the description; an empty string still leaves an empty view
        // visible.
        if (benefit.text != null) {
            holder.description.setText(benefit.text);
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the four views of one child row so rebinding a recycled row skips the findViewById
     * lookups.
     */
    public class BenefitItemHolder {
        public TextView title;
        public TextView subtitle;
        public TextView description;
        public ImageView icon;

        public BenefitItemHolder(View convertView) {
            title = (TextView) convertView.findViewById(IdRes.beneficio_celula_titulo);
            subtitle = (TextView) convertView.findViewById(IdRes.beneficio_celula_subtitulo);
            description = (TextView) convertView.findViewById(IdRes.beneficio_celula_descricao);
            icon = (ImageView) convertView.findViewById(IdRes.beneficio_celula_imagem);
        }
    }
}
