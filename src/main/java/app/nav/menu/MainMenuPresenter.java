/*
 * Builds the action bar's drop-down navigation list for a BaseListActivity and turns selections
 * into screen changes. setupMenu calls buildMenuItems to fill menuItems with one MenuItem2 per app
 * area, moving the entry that matches selectedArea to the front. It then binds a MenuAdapter over
 * that list to the action bar in list navigation mode, with this presenter as the listener. When
 * an entry is picked, onNavigationItemSelected passes it to the ScreenNavigator created in the
 * constructor. Entry targets come from ActivityLauncher.screenNavigator.createActivity, so each
 * holds the class of the activity that call returns.
 */
package app.nav.menu;

import android.content.res.Resources;
import android.util.Log;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.ButtonStrings;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EstacionamentoActivity;
import br.com.ralratro.mobitsplaza.ListarEspetaculosActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarFavoritosActivity;
import br.com.ralratro.mobitsplaza.ListarFilmesActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarMidiasSociaisActivity;
import br.com.ralratro.mobitsplaza.ListarNoticiasActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.PlantaActivity;
import br.com.ralratro.mobitsplaza.QRCodeActivity;
import br.com.ralratro.mobitsplaza.ShoppingActivity;
import br.com.ralratro.mobitsplaza.SobreActivity;
import br.com.ralratro.mobitsplaza.exceptions.AreaAtualNaoEscolhidaException;

import java.util.ArrayList;
import java.util.List;

public class MainMenuPresenter implements androidx.appcompat.app.ActionBar.OnNavigationListener{

    public BaseListActivity activity;
    /**
     * Ordered list behind the adapter; the positions given to onNavigationItemSelected and
     * returned by getSelectedIndex index into it.
     */
    public List<MenuItem2> menuItems;
    public MenuAdapter menuAdapter;
    /**
     * Built for selectedArea, so navigateTo knows which screen is current when deciding whether to
     * finish it.
     */
    public ScreenNavigator navigator;
    /**
     * Class of the screen showing the menu. It is matched through MenuItem2.equals against a probe
     * item that carries only this class.
     */
    public Class<?> selectedArea;
    public androidx.appcompat.app.ActionBar actionBar;

    /**
     * Reads the support action bar right away, so the activity's action bar must already exist;
     * setupMenu later calls methods on it.
     */
    public MainMenuPresenter(BaseListActivity activity, Class<?> selectedArea) {
        this.activity = activity;
        this.selectedArea = selectedArea;
        this.actionBar = this.activity.getSupportActionBar();
        navigator = new ScreenNavigator(selectedArea, this.activity.getApplicationContext(), ActivityLauncher.rootPackage);
    }

    /**
     * Throws AreaAtualNaoEscolhidaException when selectedArea is null, leaving menuItems as it
     * was. Otherwise it adds 17 entries in a fixed order; the stores and food entries each appear
     * twice, with the same target and icons but different labels.
     */
    public void buildMenuItems() throws AreaAtualNaoEscolhidaException {
        if(this.selectedArea == null){
            throw new AreaAtualNaoEscolhidaException();
        }else{
            List<MenuItem2> menuItems = new ArrayList<>();
            Resources res = this.activity.getResources();
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_destaques), ButtonStrings.ico_destaques_actionbar, ButtonStrings.ico_destaques, ActivityLauncher.screenNavigator.createActivity(DestaquesActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_lojas), ButtonStrings.ico_lojas_actionbar, ButtonStrings.ico_lojas, ActivityLauncher.screenNavigator.createActivity(ListarLojasActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_lojas_expansao), ButtonStrings.ico_lojas_actionbar, ButtonStrings.ico_lojas, ActivityLauncher.screenNavigator.createActivity(ListarLojasActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_alimentacao), ButtonStrings.ico_alimentacao_actionbar, ButtonStrings.ico_alimentacao, ActivityLauncher.screenNavigator.createActivity(ListarLojasAlimentacaoActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_alimentacao_expansao), ButtonStrings.ico_alimentacao_actionbar, ButtonStrings.ico_alimentacao, ActivityLauncher.screenNavigator.createActivity(ListarLojasAlimentacaoActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_teatro), ButtonStrings.ico_teatro_actionbar, ButtonStrings.ico_teatro, ActivityLauncher.screenNavigator.createActivity(ListarEspetaculosActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_cinema), ButtonStrings.ico_cinema_actionbar, ButtonStrings.ico_cinema, ActivityLauncher.screenNavigator.createActivity(ListarFilmesActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_shopping), ButtonStrings.ico_shopping_actionbar, ButtonStrings.ico_shopping, ActivityLauncher.screenNavigator.createActivity(ShoppingActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_estacionamento), ButtonStrings.ico_estacionamento_actionbar, ButtonStrings.ico_estacionamento, ActivityLauncher.screenNavigator.createActivity(EstacionamentoActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_favoritos), ButtonStrings.ico_favorito_actionbar, ButtonStrings.ico_favorito, ActivityLauncher.screenNavigator.createActivity(ListarFavoritosActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_eventos), ButtonStrings.ico_evento_actionbar, ButtonStrings.ico_evento, ActivityLauncher.screenNavigator.createActivity(ListarEventosActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_qrcode), ButtonStrings.ico_qrcode_actionbar, ButtonStrings.ico_qrcode, ActivityLauncher.screenNavigator.createActivity(QRCodeActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_planta), ButtonStrings.ico_planta_actionbar, ButtonStrings.ico_planta, ActivityLauncher.screenNavigator.createActivity(PlantaActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_noticias), ButtonStrings.ico_noticias_actionbar, ButtonStrings.ico_noticias, ActivityLauncher.screenNavigator.createActivity(ListarNoticiasActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_promocoes), ButtonStrings.ico_promocao_actionbar, ButtonStrings.ico_promocao, ActivityLauncher.screenNavigator.createActivity(ListarPromocoesActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_social), ButtonStrings.ico_social_actionbar, ButtonStrings.ico_social, ActivityLauncher.screenNavigator.createActivity(ListarMidiasSociaisActivity.class).getClass()));
            menuItems.add(new MenuItem2(res.getString(AppStrings.mainmenu_sobre), ButtonStrings.ico_sobre_actionbar, ButtonStrings.ico_sobre, ActivityLauncher.screenNavigator.createActivity(SobreActivity.class).getClass()));
            menuItems.removeAll(new ArrayList<>());
            this.menuItems = menuItems;
            // The probe has an empty label and zero icons. The loop takes the first entry equal to
            // it and moves that entry to index 0, keeping the others in order; with no match, the
            // built order stays.
            MenuItem2 menuItem = new MenuItem2("",0,0, selectedArea);
            MenuItem2 realItem = null;
            for (MenuItem2 item : this.menuItems){
                if (item.equals(menuItem)){
                    realItem = item;
                    break;
                }
            }
            if (realItem != null){
                this.menuItems.remove(realItem);
                this.menuItems.add(0,realItem);
            }
        }
    }

    /**
     * Resets menuItems to an empty list before building. If buildMenuItems throws, the adapter is
     * bound to an empty menu and the error is only logged.
     */
    public void setupMenu(){
        menuItems = new ArrayList<>();
        try {
            this.buildMenuItems();
        } catch (AreaAtualNaoEscolhidaException e) {
            Log.e(MainMenuPresenter.class.getSimpleName(), "Voce deve escolher uma area atual da aplicacao antes de chamar o metodo onCreate de BPSListActivity.");
            e.printStackTrace();
        }
        menuAdapter = new MenuAdapter(this.activity.getApplicationContext(), menuItems);
        // 1 is ActionBar.NAVIGATION_MODE_LIST, which shows the adapter as a drop-down list in the
        // action bar.
        actionBar.setNavigationMode(1);
        actionBar.setListNavigationCallbacks(menuAdapter, this);
    }

    /**
     * Looks up the current area with indexOf and a probe item, which relies on MenuItem2.equals.
     * It logs and returns -1 when the area is not listed; after buildMenuItems moves the match to
     * the front, the result is 0.
     */
    public final int getSelectedIndex(){
        MenuItem2 menuItem = new MenuItem2("",0,0, selectedArea);
        int position = this.menuItems.indexOf(menuItem);
        if(position == -1){
            Log.e(MainMenuPresenter.class.getSimpleName(), "A area (classe) atualmente selecionada para o menu nao foi colocada no metodo getItensInclusosNoMenu()!!!");
        }
        return position;
    }

    /**
     * i is a position in menuItems and the item id l is ignored. The result is navigateTo's flag,
     * which is false when a dialog fragment was shown instead of an activity.
     */
    @Override
    public boolean onNavigationItemSelected(int i, long l) {
        return (navigator.navigateTo(this.activity, this.menuItems.get(i)));
    }
}
