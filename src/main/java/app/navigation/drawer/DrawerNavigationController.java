/*
 * Builds and runs the side navigation drawer for a BaseListActivity. setupDrawer must run first:
 * it looks up the toolbar, navigation view and drawer layout by resource name, restyles the menu
 * titles with a font span, wires the account header, checks the menu item that matches the current
 * activity and installs the drawer toggle. Every other method reads the views it stores, so
 * calling them earlier dereferences null fields. A tapped item goes through handleMenuItem, which
 * either starts a target activity or performs a direct action. After starting an activity, the
 * current one finishes unless it is DestaquesActivity or the target uses the dialog theme. refresh
 * re-reads the login state and the checked item.
 */
package app.navigation.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.drawerlayout.widget.DrawerLayout;

import app.util.ApiUtils;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.BoolResources;
import app.ui2.ButtonStrings;
import app.ui2.IdRes;
import app.ui2.IntegerIds;
import app.ui2.ParkingCardActivity;
import app.ui2.StyleIds;
import app.ui2.StyleableIds;
import app.util.AppUtils;

import common.shared.core.app.text.FontSpan;

import br.com.ralratro.mobitsplaza.CadastrarContaActivity;
import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.ExibirSiteActivity;
import br.com.ralratro.mobitsplaza.IntervencaoOnyoActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFavoritosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarMeusCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.ListarServicosDoShoppingActivity;
import br.com.ralratro.mobitsplaza.LoginFidelidadeActivity;
import br.com.ralratro.mobitsplaza.MinhaContaActivity;
import br.com.ralratro.mobitsplaza.PlantaActivity;
import br.com.ralratro.mobitsplaza.ProgramaDeFidelidadeActivity;
import br.com.ralratro.mobitsplaza.QRCodeActivity;
import br.com.ralratro.mobitsplaza.ShoppingActivity;
import br.com.ralratro.mobitsplaza.SobreActivity;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerNavigationController extends BaseNavigationController {

    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NavigationView navigationView;
    /**
     * Position of the checked top-level menu item, or -1 when findMenuIndexForActivity finds no
     * match; rewritten on each updateCheckedItem call.
     */
    public int selectedItemIndex = 0;

    public DrawerNavigationController(BaseListActivity activity) {
        super(activity);
    }

    @Override
    public void setupDrawer() {
        int idToolbar = activity.getResources().getIdentifier("toolbar", "id", activity.getPackageName());
        toolbar = (Toolbar) activity.findViewById(idToolbar);

        // The toolbar must become the action bar first, so that getSupportActionBar on the
        // following lines returns the bar built from it.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The base setup runs only once the toolbar is installed as the action bar.
        super.setupDrawer();

        int idNavigationView = activity.getResources().getIdentifier("navigation_view", "id", activity.getPackageName());
        navigationView = (NavigationView) activity.findViewById(idNavigationView);
        // navigationView has just been assigned, and setupHeader reads its header view, so these
        // two steps cannot be swapped.
        setupHeader();
        for (int i = 0; i < navigationView.getMenu().size(); i++) {

            String fonte = activity.getString(AppStrings.fonte_menu_lateral);
            MenuItem menuItem = navigationView.getMenu().getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();

            // Submenu items only get the font span; the capitalization rule below applies to
            // top-level titles alone.
            if(subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++){

                    MenuItem subItem = subMenu.getItem(j);
                    SpannableString s = new SpannableString(subItem.getTitle());
                    s.setSpan(new FontSpan(activity, fonte), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    subItem.setTitle(s);
                }
            }

            // O Menu lateral usa o FontSpan
            // Para setar a fonte nos itens.
            String title = menuItem.getTitle().toString();
            // Any value other than the lowercase or uppercase constants leaves the title as
            // written. For example, when it equals capitalization_uppercase, "Lojas" becomes
            // "LOJAS". Both conversions use the default locale.
            int capitalization = activity.getResources().getInteger(IntegerIds.capitalization_title_menu_item_drawer);

            if(capitalization == activity.getResources().getInteger(IntegerIds.capitalization_lowercase)){
                title = title.toLowerCase();
            }else if (capitalization == activity.getResources().getInteger(IntegerIds.capitalization_uppercase)){
                title = title.toUpperCase();
            }

            // The title was taken through toString, so any styling the item had is dropped before
            // the single font span covers the whole text.
            SpannableString s = new SpannableString(title);
            s.setSpan(new FontSpan(activity, fonte), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(s);
        }

        // Needs the navigationView field set above. It only looks at top-level items.
        updateCheckedItem();

        // drawerLayout is read when an item is tapped, not now, so it is assigned further down.
        // Returning true shows the tapped item as selected.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                handleMenuItem(menuItem);
                drawerLayout.closeDrawer(navigationView);
                return true;
            }
        });

        int idDrawerLayout = activity.getResources().getIdentifier("drawer_layout", "id", activity.getPackageName());
        drawerLayout = (DrawerLayout) activity.findViewById(idDrawerLayout);

        // The shadow is drawn along the start edge, the same side the drawer opens from.
        drawerLayout.setDrawerShadow(ButtonStrings.drawer_shadow, Gravity.START);

        // Ties the toolbar's navigation button to the drawer. The two strings describe the open
        // and closed states.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, AppStrings.drawer_open, AppStrings.drawer_close);
        // The hook lets subclasses hide the hamburger indicator. The custom icon block below can
        // turn it off again.
        drawerToggle.setDrawerIndicatorEnabled(hasDrawerToggle());
        drawerLayout.addDrawerListener(drawerToggle);

        // Sincroniza o indicador do toggle com o estado atual do drawer
        drawerToggle.syncState();

        /*
         * Utiliza um ícone personalizado no lugar do hamburguer.
         * Esse ícone servirá para abrir o menu.
         */
        TypedArray a = activity.obtainStyledAttributes(StyleableIds.NavegacaoDrawer);
        // Falls back to 0 when the current theme does not set the custom icon attribute, which
        // skips the block below.
        int icon = a.getResourceId(StyleableIds.NavegacaoDrawer_custom_navigation_icon, 0);
        a.recycle();

        // With the indicator disabled, the toggle no longer opens the drawer on its own, so an
        // explicit click listener is installed below to open it.
        if (icon > 0) {
            drawerToggle.setDrawerIndicatorEnabled(false);

            a = activity.obtainStyledAttributes(StyleableIds.NavegacaoDrawer);
            int resId = a.getResourceId(StyleableIds.NavegacaoDrawer_custom_navigation_icon, 0);
            a.recycle();

            // A non-zero id is loaded as the drawable; otherwise null is passed.
            Drawable upArrow = resId != 0
                    ? drawerLayout.getResources().getDrawable(resId)
                    : null;
            // This drawable stands in for the hamburger while the indicator is disabled.
            drawerToggle.setHomeAsUpIndicator(upArrow);

            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawerLayout.openDrawer(Gravity.START);
                }
            });
        }
    }

    /**
     * Always true here; a subclass that returns false hides the drawer indicator set in
     * setupDrawer.
     */
    public boolean hasDrawerToggle(){
        return true;
    }

    @Override
    public boolean onBackPressed() {
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
            return true;
        }
        navigateUp();
        return false;
    }

    /**
     * Maps the activity's type to a menu id, then returns that id's position among the top-level
     * items, or -1. An activity that matches no branch is looked up as menu_destaques. The first
     * matching instanceof branch wins, so if one of these classes extends another, the earlier
     * check takes it.
     */
    public final int findMenuIndexForActivity() {
        try {
            int navigationId = IdRes.menu_destaques;

            if (activity instanceof ListarLojasActivity){
                // The area string picks between the regular item and the expansion item. Any area
                // other than the expansion value, including null, selects the regular one.
                String area = ((ListarLojasActivity) activity).getArea();

                if (activity.getString(AppStrings.area_loja_expansao).equals(area)){
                    navigationId = IdRes.menu_lojas_expansao;
                }else {
                    navigationId = IdRes.menu_lojas;
                }

                // Exact class equality with the resolved food-court class overrides the store
                // choice above. For example, that class with area equal to
                // area_alimentacao_expansao yields menu_alimentacao_expansao.
                if(activity.getClass() == ActivityLauncher.activityResolver.resolve(ListarLojasAlimentacaoActivity.class).getClass()){
                    if (activity.getString(AppStrings.area_alimentacao_expansao).equals(area)){
                        navigationId = IdRes.menu_alimentacao_expansao;
                    }else {
                        navigationId = IdRes.menu_alimentacao;
                    }
                }

            }else if ((activity instanceof LoginFidelidadeActivity) || (activity instanceof ProgramaDeFidelidadeActivity)){
                navigationId = IdRes.menu_fidelidade;
            }else if (activity instanceof ListarFilmesActivity) {
                navigationId = IdRes.menu_filmes;
            } else if (activity instanceof ListarEspetaculosActivity) {
                navigationId = IdRes.menu_espetaculos;
            } else if (activity instanceof EstacionamentoActivity) {
                navigationId = IdRes.menu_estacionamento;
            } else if (activity instanceof ShoppingActivity) {
                navigationId = IdRes.menu_shopping;
            } else if (activity instanceof ListarServicosDoShoppingActivity) {
                navigationId = IdRes.menu_servicos_shopping;
            } else if (activity.getClass() == ActivityLauncher.activityResolver.resolve(PlantaActivity.class).getClass()) {
                navigationId = IdRes.menu_planta;
            } else if (activity instanceof ListarEventosActivity) {
                navigationId = IdRes.menu_eventos;
            } else if (activity instanceof ListarPromocoesActivity) {
                navigationId = IdRes.menu_promocoes;
            } else if (activity instanceof ListarNoticiasActivity) {
                navigationId = IdRes.menu_noticias;
            } else if (activity instanceof ListarFavoritosActivity) {
                navigationId = IdRes.menu_favoritos;
            } else if (activity instanceof QRCodeActivity) {
                navigationId = IdRes.menu_qrcode;
            } else if (activity instanceof SobreActivity) {
                navigationId = IdRes.menu_sobre;
            } else if (activity instanceof ExibirSiteActivity) {
                navigationId = IdRes.menu_site;
            } else if (activity instanceof ListarMeusCuponsActivity){
                navigationId = IdRes.menu_meus_cupons;
            } else if (activity instanceof ListarCuponsActivity) {
                navigationId = IdRes.menu_cupons;
            } else if(activity instanceof ParkingCardActivity) {
                navigationId = IdRes.menu_cartao_estacionamento;
            }

            // Only top-level items are searched; ids that live inside a submenu are never found.
            // For example, if menu_filmes is the third top-level item, the method returns 2.
            for (int i = 0; i < navigationView.getMenu().size(); i++) {
                if (navigationView.getMenu().getItem(i).getItemId() == navigationId) {
                    return i;
                }
            }
        } catch (java.lang.NoSuchFieldError err) {
            err.printStackTrace();
        }

        return -1;
    }

    /**
     * Fills the first header view from the login state given by hasShoppingCookie. When logged in,
     * it shows the client name stored as JSON in the "cliente" preferences. When logged out, it
     * shows the subtitle and a placeholder name built from apelido_shopping.
     */
    public final void updateHeaderAccount() {
        SharedPreferences sharedpreferences;
        ViewGroup headerView = (ViewGroup) navigationView.getHeaderView(0);
        TextView subtituloCliente = (TextView) headerView.findViewById(IdRes.subtitulo_cliente_conta);
        TextView nomeCliente = (TextView) headerView.findViewById(IdRes.nome_cliente_conta);
        Button entrarMinhaContaButton = (Button) headerView.findViewById(IdRes.entrar_minha_conta_button);

        if (AppUtils.hasShoppingCookie(activity)) {
            sharedpreferences = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject clienteJSON = null;
            try {
                // A missing entry defaults to "", which fails to parse and falls back to an empty
                // object. The name then stays blank.
                clienteJSON = new JSONObject(sharedpreferences.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                clienteJSON = new JSONObject();
            }

            entrarMinhaContaButton.setText(activity.getResources().getString(AppStrings.botao_logado_view_header_menu_lateral));
            subtituloCliente.setVisibility(View.GONE);

            String nomeText = "";
            try {
                // isNull is true both for an absent key and for a JSON null, and either case
                // leaves the name empty.
                if (!clienteJSON.isNull("nome")) {
                    nomeText = clienteJSON.getString("nome");
                }
            } catch (JSONException e) {
            }
            nomeCliente.setText(nomeText);

        } else {
            entrarMinhaContaButton.setText(activity.getResources().getString(AppStrings.botao_deslogado_view_header_menu_lateral));

            subtituloCliente.setVisibility(View.VISIBLE);
            subtituloCliente.setText(activity.getResources().getString(AppStrings.subtitulo_view_header_menu_lateral));

            nomeCliente.setText(activity.getResources().getString(AppStrings.conta_view_header_placeholder, activity.getResources().getString(AppStrings.apelido_shopping)));

        }
    }

    /**
     * Wires the header button and background, then fills the account text. Called from setupDrawer
     * right after navigationView is assigned.
     */
    public final void setupHeader() {
        ViewGroup headerView = (ViewGroup) navigationView.getHeaderView(0);
        Button entrarMinhaContaButton = (Button) headerView.findViewById(IdRes.entrar_minha_conta_button);
        entrarMinhaContaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent;
                // Logged-in users go to MinhaContaActivity with request code 2; others go to
                // CadastrarContaActivity with request code 1. In both cases the current activity
                // then finishes unless it is DestaquesActivity.
                if (AppUtils.hasShoppingCookie(activity)) {
                    intent = new Intent(activity.getApplicationContext(), ActivityLauncher.activityResolver.resolve(MinhaContaActivity.class).getClass());
                    activity.startActivityForResult(intent, 2);
                } else {
                    intent = new Intent(activity.getApplicationContext(), ActivityLauncher.activityResolver.resolve(CadastrarContaActivity.class).getClass());
                    activity.startActivityForResult(intent, 1);
                }

                if (!(activity instanceof DestaquesActivity)) {
                    activity.finish();
                }
            }
        });

        int backgroundImageView_id = activity.getResources().getIdentifier("background_imageview", "id", activity.getPackageName());
        // getIdentifier returns 0 when no resource has that name, so the blurred background is
        // only built when the layout defines background_imageview.
        if (backgroundImageView_id > 0){
            Bitmap imagemBlur = AppUtils.blurBitmap(activity,  BitmapFactory.decodeResource(activity.getResources(), ButtonStrings.foto_destaque));
            // A null result from blurBitmap leaves the header image as the layout set it.
            if(imagemBlur != null) {
                ImageView image = (ImageView) headerView.findViewById(IdRes.background_imageview);
                image.setImageDrawable(new BitmapDrawable(activity.getResources(), imagemBlur));

            }
        }

        updateHeaderAccount();
    }

    /**
     * Checks the item for the current activity. When none matches (-1), it unchecks every
     * top-level item so no stale selection remains.
     */
    public final void updateCheckedItem() {
        selectedItemIndex = findMenuIndexForActivity();
        if (selectedItemIndex >= 0) {
            navigationView.setCheckedItem(navigationView.getMenu().getItem(selectedItemIndex).getItemId());
        } else {
            for (int i = 0; i < navigationView.getMenu().size(); i++) {
                navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }

    /**
     * The parent comes from the activity's declared parent. With no parent declared the intent is
     * null and nothing happens. CLEAR_TOP with SINGLE_TOP reuses an existing parent instance
     * instead of stacking a new one.
     */
    public final void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent != null) {
            upIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.navigateUpTo(upIntent);
        }
    }

    /**
     * Re-derives the header text and checked item after the base refresh, for example after
     * returning from the account screens.
     */
    @Override
    public void refresh() {
        super.refresh();
        updateHeaderAccount();
        updateCheckedItem();
    }

    /**
     * Resolves item ids by resource name at each comparison. A name that does not exist resolves
     * to 0, which matches no real item id. Branches that only assign intent fall through to the
     * shared start-and-finish step at the end. Branches that act directly return early and skip
     * it.
     */
    public final void handleMenuItem(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Placeholder only; every branch that reaches the shared start replaces it.
        Intent intent = new Intent();

        if (itemId == activity.getResources().getIdentifier("menu_lojas", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarLojasActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_lojas_expansao", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarLojasActivity.class).getClass());
            intent.putExtra("area", activity.getString(AppStrings.area_loja_expansao));
        } else if (itemId == activity.getResources().getIdentifier("menu_onyo", "id", activity.getPackageName())) {
            // A zero value is only logged; the flow continues and appends it as text.
            int onyoID = activity.getResources().getInteger(IntegerIds.id_shopping_integracao_onyo);

            if (onyoID == 0) {
                Log.e(getClass().getSimpleName(), "OnyoId não pode ser 0. Verifique as configurações");
            }

            String onyoIDString = String.valueOf(onyoID);
            // When the package is installed, each of the three base strings gets the id appended;
            // for an id of 42 each one ends in "42". Otherwise an intermediate screen is started
            // here, and the return below skips the finish logic.
            if (activity.isPackageInstalled(activity.getString(AppStrings.onyo_package))) {
                activity.openApp(activity.getString(AppStrings.url_onyo_app) + onyoIDString,
                        activity.getString(AppStrings.url_onyo_market) + onyoIDString,
                        activity.getString(AppStrings.url_onyo_google_play) + onyoIDString);
            } else {
                intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(IntervencaoOnyoActivity.class).getClass());
                activity.startActivity(intent);
            }
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_alimentacao", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarLojasAlimentacaoActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_alimentacao_expansao", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarLojasAlimentacaoActivity.class).getClass());
            intent.putExtra("area", activity.getString(AppStrings.area_alimentacao_expansao));
        }else if (itemId == activity.getResources().getIdentifier("menu_fidelidade", "id", activity.getPackageName())) {
            // Reads the same stored client JSON as the header, with the same empty-object fallback
            // on a parse failure.
            SharedPreferences sharedpreferences = activity.getSharedPreferences("cliente", Context.MODE_PRIVATE);
            JSONObject clienteJSON = null;
            try {
                clienteJSON = new JSONObject(sharedpreferences.getString("cliente_objeto", ""));
            } catch (JSONException e) {
                clienteJSON = new JSONObject();
            }

            boolean possuiModalidade = false;
            // The program screen needs both a non-empty cookie and a non-empty codigo_modalidade.
            // For example, a cookie with an empty or null code leads to LoginFidelidadeActivity.
            if (!AppUtils.getShoppingCookie(activity).equalsIgnoreCase("")) {
                String codigoModalidade;
                try {
                    if (!clienteJSON.isNull("codigo_modalidade")) {
                        codigoModalidade = clienteJSON.getString("codigo_modalidade");
                    } else {
                        codigoModalidade = "";
                    }
                } catch (JSONException e) {
                    codigoModalidade = "";
                }
                possuiModalidade = !codigoModalidade.equalsIgnoreCase("");
            }

            if(possuiModalidade) {
                intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ProgramaDeFidelidadeActivity.class).getClass());
            } else {
                intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(LoginFidelidadeActivity.class).getClass());
            }
        } else if (itemId == activity.getResources().getIdentifier("menu_filmes", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarFilmesActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_espetaculos", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarEspetaculosActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_estacionamento", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(EstacionamentoActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_cartao_estacionamento", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ParkingCardActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_shopping", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ShoppingActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_servicos_shopping", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarServicosDoShoppingActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_planta", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(PlantaActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_como_chegar", "id", activity.getPackageName())) {
            // Coordinates are stored as string resources. Double.parseDouble throws
            // NumberFormatException if either is not a number.
            Double latitude = Double.parseDouble(activity.getResources().getString(AppStrings.latitude_shopping));
            Double longitude = Double.parseDouble(activity.getResources().getString(AppStrings.longitude_shopping));
            activity.openRoute(latitude, longitude, activity.getString(AppStrings.endereco_shopping));
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_eventos", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarEventosActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_promocoes", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarPromocoesActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_noticias", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarNoticiasActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_favoritos", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarFavoritosActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_meus_cupons", "id", activity.getPackageName())){
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarMeusCuponsActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_cupons", "id", activity.getPackageName())){
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(ListarCuponsActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_facebook", "id", activity.getPackageName())) {
            // The menu_facebook, menu_instagram, menu_twitter and menu_youtube branches each log
            // "abrir_aplicativo" with a category and app name. Each then calls one presenter
            // method on the activity and returns without starting an intent.
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_facebook, params, "aplicativo");
            activity.getAnalytics().logEvent("abrir_aplicativo", params);
            activity.presenterStart();
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_instagram", "id", activity.getPackageName())) {
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_instagram, params, "aplicativo");
            activity.getAnalytics().logEvent("abrir_aplicativo", params);
            activity.presenterResume();
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_twitter", "id", activity.getPackageName())) {
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_twitter, params, "aplicativo");
            activity.getAnalytics().logEvent("abrir_aplicativo", params);
            activity.presenterStop();
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_youtube", "id", activity.getPackageName())) {
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_youtube, params, "aplicativo");
            activity.getAnalytics().logEvent("abrir_aplicativo", params);
            activity.presenterDestroy();
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_site", "id", activity.getPackageName())) {
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_site, params, "item_nome");

            // The site_url_externo flag chooses between deleteItem and sendEvent and records the
            // matching mini_browser value. The analytics event below is logged on both paths.
            if (ActivityLauncher.appContext.getResources().getBoolean(BoolResources.site_url_externo)) {
                activity.deleteItem(activity.getString(AppStrings.site_url));
                ApiUtils.putString(activity, AppStrings.ga_sucesso_nao, params, "mini_browser");
            } else {
                ApiUtils.putString(activity, AppStrings.ga_sucesso_sim, params, "mini_browser");
                activity.sendEvent(activity.getString(AppStrings.site_url), activity.getString(AppStrings.menu_site));
            }
            activity.getAnalytics().logEvent("abrir_navegador", params);
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_site_2", "id", activity.getPackageName())) {
            Bundle params = new Bundle();
            ApiUtils.putString(activity, AppStrings.ga_tela_inicial, params, "categoria");
            ApiUtils.putString(activity, AppStrings.ga_site, params, "item_nome");

            // Same flow as the first site item, driven by its own flag and URL.
            if (ActivityLauncher.appContext.getResources().getBoolean(BoolResources.site_url_2_externo)) {
                ApiUtils.putString(activity, AppStrings.ga_sucesso_nao, params, "mini_browser");
                activity.deleteItem(activity.getString(AppStrings.site_url_2));
            } else {
                ApiUtils.putString(activity, AppStrings.ga_sucesso_sim, params, "mini_browser");
                activity.sendEvent(activity.getString(AppStrings.site_url_2), activity.getString(AppStrings.menu_site_2));
            }
            activity.getAnalytics().logEvent("abrir_navegador", params);
            return;
        } else if (itemId == activity.getResources().getIdentifier("menu_qrcode", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(QRCodeActivity.class).getClass());
        } else if (itemId == activity.getResources().getIdentifier("menu_sobre", "id", activity.getPackageName())) {
            intent = new Intent(activity, ActivityLauncher.activityResolver.resolve(SobreActivity.class).getClass());
        } else {
            navigateUp();
            return;
        }


        // DestaquesActivity is never finished here, so it stays in the back stack under the screen
        // just started.
        activity.startActivity(intent);
        if (!(activity instanceof DestaquesActivity)) {
            // Telas com tema de diálogo mantêm a activity atual aberta
            if (intent.resolveActivityInfo(activity.getPackageManager(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA).theme != StyleIds.Theme_Mobitsplaza_Dialog_ActionBar) {
                activity.finish();
            }
        }
    }
}
