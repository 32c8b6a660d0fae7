/*
 * Lists shopping services as a sectioned list. Each Place is a header row with its icon, name,
 * HTML description and location, and each of its ContactButton entries is a child row holding one
 * button. Tapping a button logs an analytics event through the hosting BaseListActivity, then
 * opens the matching channel through an IntentLauncher chosen by the button's type. Both row kinds
 * keep holders in view tags. Divider views are found by resource name: a top divider separates
 * each header after the first, and a closing divider appears only under the final row of the whole
 * list.
 */
package app.offers.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.model2.Place;
import app.model2.Place.ContactButton;
import app.nav.menu.IntentLauncher;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ServicesAdapter extends SectionedBaseAdapter {
    public LayoutInflater inflater;
    public List<Place> services;
    public IntentLauncher actionHelper;
    public Context context;

    /**
     * context must be an Activity, and for taps a BaseListActivity, because getChildView and the
     * click listener cast it to those types.
     */
    public ServicesAdapter(Context context, List<Place> services) {
        super(context);
        this.context = context;
        this.services = services;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getSectionCount() {
        return services.size();
    }

    @Override
    public int getSectionSize(int section) {
        // contactButtons must be non-null for every Place, since counts, children and the divider
        // checks all call size on it.
        return services.get(section).contactButtons.size();
    }

    @Override
    public Object getChild(int section, int index) {
        return services.get(section).contactButtons.get(index);
    }

    @Override
    public long getChildId(int section, int index) {
        return 0;
    }

    @Override
    public View getSectionView(int section, View view, ViewGroup parent) {
        final Place service = services.get(section);
        ServiceHolder holder;

        if (view != null && view.getTag() != null) {
            holder = (ServiceHolder) view.getTag();
        } else {
            view = inflater.inflate(LayoutRes.servicos_shopping_celula, null);
            holder = new ServiceHolder(view);
            view.setTag(holder);
        }

        // These null checks are needed because ServiceHolder sets the dividers only when their ids
        // exist in the app's resources.
        if (holder.topDivider != null) {
            if (section == 0) {
                holder.topDivider.setVisibility(View.GONE);
            } else {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
        }

        if (holder.bottomDivider != null) {
            // The closing divider goes under the last header only when that section has no contact
            // rows; otherwise its last contact row draws it. For example, with 3 services, section
            // 2 with zero buttons shows it, but section 2 with buttons does not.
            if (service.contactButtons.size() == 0 && section == services.size() - 1)
                holder.bottomDivider.setVisibility(View.VISIBLE);
            else
                holder.bottomDivider.setVisibility(View.GONE);
        }

        if (service.icon != null && !service.icon.isEmpty()) {
            // The icon string is loaded as given, not joined to the API base URL. It is scaled
            // with fit and centerInside to the view's bounds, and the null callback means nothing
            // runs after the load.
            RequestCreator r = Picasso.get().load(service.icon);
            r.fit();
            r.centerInside();
            r.placeholder(android.R.color.transparent);
            r.into(holder.image, null);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        if (service.name != null && !service.name.isEmpty()) {
            holder.title.setText(service.name);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (service.description != null && !service.description.isEmpty()) {
            // The FROM_HTML_MODE_COMPACT overload exists only from API level N, so older devices
            // use the one-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                holder.description.setText(Html.fromHtml(service.description, Html.FROM_HTML_MODE_COMPACT));
            else
                holder.description.setText(Html.fromHtml(service.description));
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        if (service.location != null && !service.location.isEmpty()) {
            holder.location.setText(service.location);
            holder.location.setVisibility(View.VISIBLE);
        } else {
            holder.location.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public View getChildView(int section, int position, View view, ViewGroup parent) {
        final Place service = services.get(section);
        final List<ContactButton> buttons = service.contactButtons;
        final ContactButton button = buttons.get(position);

        // A new IntentLauncher is created on every child bind and stored in the shared field. The
        // click listeners read that field when tapped, so they use whichever launcher was created
        // last.
        actionHelper = new IntentLauncher((Activity) context);

        ContactHolder holder;
        if (view != null && view.getTag() != null) {
            holder = (ContactHolder) view.getTag();
        } else {
            view = inflater.inflate(LayoutRes.contatos_servicos_celula, null);
            holder = new ContactHolder(view);
            view.setTag(holder);
        }

        if (holder.divider != null) {
            // Only the last contact row of the last section shows its divider, so the list ends
            // with one line whether its final row is a header or a contact.
            if (position == buttons.size() - 1 && section == services.size() -1)
                holder.divider.setVisibility(View.VISIBLE);
            else
                holder.divider.setVisibility(View.GONE);
        }

        holder.button.setVisibility(View.VISIBLE);
        // labelId is used as the left compound drawable resource, and value is both the visible
        // text and the argument passed to the channel on tap.
        holder.button.setCompoundDrawablesWithIntrinsicBounds(button.labelId, 0, 0, 0);
        holder.button.setText(button.value);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseListActivity activity = ((BaseListActivity) context);
                Bundle params = new Bundle();
                // The categoria entry is added for every tap; each type branch adds its own
                // channel entry and event name.
                params.putString("categoria", activity.getItem(context.getString(
                        AppStrings.ga_servicos_do_shopping)));
                // Log the chosen contact channel, then open it
                switch (button.type) {
                    // Types map as 1 to a phone dial, 2 to WhatsApp, 3 to email and 4 to a
                    // website; any other type logs nothing and opens nothing.
                    case 1:
                        params.putString("aplicativo",
                                activity.getItem(context.getString(AppStrings.ga_telefone)));
                        activity.getAnalytics().logEvent("abrir_aplicativo", params);
                        actionHelper.dialPhone(button.value);
                        break;
                    // Type 4 reads url rather than value, and logs abrir_navegador with a
                    // mini_browser entry instead of aplicativo.
                    case 4:
                        params.putString("mini_browser",
                                activity.getItem(context.getString(AppStrings.ga_sucesso_sim)));
                        activity.getAnalytics().logEvent("abrir_navegador", params);
                        actionHelper.openSite(button.url);
                        break;
                    case 3:
                        params.putString("aplicativo",
                                activity.getItem(context.getString(AppStrings.ga_email)));
                        activity.getAnalytics().logEvent("abrir_aplicativo", params);
                        actionHelper.sendEmail(button.value, "", "");
                        break;
                    case 2:
                        params.putString("aplicativo",
                                activity.getItem(context.getString(AppStrings.ga_whatsapp)));
                        activity.getAnalytics().logEvent("abrir_aplicativo", params);
                        actionHelper.openWhatsApp(button.value);
                        break;
                    default:
                        break;
                }
            }
        });

        return view;
    }

    public class ServiceHolder {
        public ImageView image;
        public TextView description;
        public TextView title;
        public TextView location;
        public View topDivider;
        public View bottomDivider;

        public ServiceHolder(View view) {
            // Dividers are looked up by name; not every layout variant has them
            int id = context.getResources().getIdentifier("divisor_servico_shopping", "id", context.getPackageName());
            if (id != 0) {
                topDivider = view.findViewById(id);
            }
            id = context.getResources().getIdentifier("ultimo_divisor_servico_shopping", "id", context.getPackageName());
            if (id != 0) {
                bottomDivider = view.findViewById(id);
            }
            image = (ImageView) view.findViewById(IdRes.imagem_servico_shopping);
            title = (TextView) view.findViewById(IdRes.titulo_servico_shopping);
            description = (TextView) view.findViewById(IdRes.descricao_servico_shopping);
            // A typeface is created from assets each time a header holder is built, from the path
            // in fonte_servico_descricao. The subpixel flag is OR-ed in so the paint flags already
            // set stay on.
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(AppStrings.fonte_servico_descricao));
            description.setTypeface(customFont);
            description.setPaintFlags(description.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            location = (TextView) view.findViewById(IdRes.localizacao_servico_shopping);
        }
    }

    /**
     * ContactHolder also finds its divider by name, so divider is null in layouts that lack that
     * id.
     */
    public class ContactHolder {
        public Button button;
        public View divider;

        public ContactHolder(View view) {
            button = (Button) view.findViewById(IdRes.botao_contato_servico);
            int id = context.getResources().getIdentifier("ultimo_divisor_contato_servico_shopping", "id", context.getPackageName());
            if (id != 0) {
                divider = view.findViewById(id);
            }
        }
    }
}
