/*
 * Shows a list of coupons that are loaded together with campaigns, with an optional campaign
 * carousel, category tabs and a search box. onCreate reads the store extras and calls reload.
 * reload starts a CouponsAndCampaignsRequest behind a cancellable progress dialog, and the request
 * reports back to this activity through conexaoRetornouComSucesso or conexaoRetornouComErro. On
 * success, the coupon and campaign lists are taken from the result map, the distinct categories
 * are collected, and applyCoupons decides which sections to show. When the screen is opened from a
 * store, the search item, carousel and category tabs are left out. Category and search filters
 * both go through the shared couponAdapter, and searchActive records whether a search has hidden
 * the other sections.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.CouponsAndCampaignsRequest;

import app.model2.Coupon;
import app.model2.Group;
import app.model2.Store;

import app.navigation.drawer.CategoryTabs;

import app.nav.menu.StringComparator;

import app.offers.list.CouponListAdapter;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import shop.app.common.core.ColorRes;
import app.ui2.DrawableRes;
import app.ui2.IdRes;
import app.ui2.IntegerIds;
import app.ui2.LayoutRes;
import shop.app.common.core.MenuRes;

import br.com.ralratro.mobitsplaza.componente.PageControl;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ListarCuponsActivity extends BaseListActivity implements ConnectionListener {
    /**
     * True while a search of two or more characters has hidden the carousel, the tab button and
     * the list; restoreAfterSearch clears it, and onStop reads it.
     */
    public boolean searchActive;
    public AppBarLayout appBar;
    public ListView listView;
    public ViewPager campaignPager;
    public PageControl pageControl;
    public View divider;
    /**
     * Starts as an empty list in onCreate and is replaced by the list from each successful
     * response.
     */
    public ArrayList<Coupon> coupons;
    public ArrayList<Group> campaigns;
    /**
     * Distinct non-empty coupon categories in sorted order, with the "all" label inserted at index
     * 0, so a size above 2 means at least two real categories.
     */
    public ArrayList<String> categories;
    public CouponListAdapter couponAdapter;
    public CampaignPagerAdapter campaignAdapter;
    public ProgressDialog progressDialog;
    /**
     * The request in flight; it is set to null once it is cancelled from the dialog or in
     * onDestroy.
     */
    public CouponsAndCampaignsRequest couponTask;
    /**
     * Tab index restored from the saved state under CategoriasClicado and passed to the tab
     * adapter as its starting index.
     */
    public int selectedCategory;
    /**
     * Set from the veioDaLoja extra; when true, the search item, carousel and tabs are skipped and
     * analytics use the store names.
     */
    public boolean fromStore;
    public Store store;
    public View categoriesButton;
    public RecyclerView categoriesRecycler;
    public RecyclerView.LayoutManager categoriesLayoutManager;
    public CategoryButtonsAdapter categoriesAdapter;


    @Override
    public int readNavigationType() {
        // Coming from a store switches to the navigation config with no menu and an up button; the
        // intent extra is read here directly.
        if (getIntent() != null && getIntent().getBooleanExtra("veioDaLoja", false)) {
            return getResources().getInteger(IntegerIds.config_sem_menu_com_up);
        } else {
            return super.readNavigationType();
        }
    }

    @Override
    public int getEmptyImageRes() {
        return DrawableRes.sem_cupom;
    }

    @Override
    public int getEmptyMessageRes() {
        return AppStrings.nao_ha_cupons;
    }

    /**
     * Clears the no-internet and empty-list views before requesting again, so a refresh after a
     * failure starts from the bare list.
     */
    public void reload() {
        hideNoInternet(android.R.id.list);
        hideEmptyList();
        startCouponTask();
    }

    public void startCouponTask() {
        // A new request is built on every call, and the store, when there is one, is handed to it.
        couponTask = new CouponsAndCampaignsRequest(this, AppUtils.getShoppingCookie(this));
        if (store != null) {
            couponTask.shop = store;
        }
        couponTask.execute();
        // Cancelling the dialog cancels the request and nulls couponTask, so onDestroy does not
        // cancel it a second time.
        progressDialog = ProgressDialog.show(this,
                null,
                getString(AppStrings.carregando),
                true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (couponTask != null) {
                    couponTask.cancel();
                    couponTask = null;
                }
            }
        });
    }

    public void setupCampaignPager() {
        // Expands the app bar and shows the carousel. The divider appears for any campaigns, and
        // the page dots appear only for two or more campaigns, one dot per campaign.
        appBar.setExpanded(true);
        divider.setVisibility(View.GONE);
        pageControl.setVisibility(View.GONE);
        campaignPager.setVisibility(View.VISIBLE);
        campaignAdapter = new CampaignPagerAdapter(this, campaigns);
        campaignAdapter.notifyDataSetChanged();
        campaignPager.setAdapter(campaignAdapter);
        if (campaignPager != null) {
            // The offscreen limit equals the campaign count, so every page stays inflated while
            // swiping.
            campaignPager.setOffscreenPageLimit(campaigns.size());
        }
        if (campaigns.size() == 1) {
            divider.setVisibility(View.VISIBLE);
            pageControl.setVisibility(View.GONE);
        } else if (campaigns.size() > 1) {
            pageControl.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            pageControl.setPageCount(campaigns.size());
        }

        campaignPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // If a drag goes past the last page (position is the last index and the pixel
                // offset is positive), the pager snaps back to that page; with 3 campaigns, i is
                // 2.
                if (i == (campaignAdapter.getCount() - 1) && i2 > 0) {
                    campaignPager.setCurrentItem(i);
                }
            }

            @Override
            public void onPageSelected(int position) {

                // A selected position beyond the last index is moved back by one; the dots are
                // then set to the position as it was reported.
                if (position > (campaignAdapter.getCount() - 1)) {
                    campaignPager.setCurrentItem(position - 1);
                }
                pageControl.setPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the tabs from the categories, "all" entry included, starting at selectedCategory so
     * that a restored tab stays selected.
     */
    public void setupCategories() {
        categoriesButton.setVisibility(View.VISIBLE);
        categoriesAdapter = new CategoryButtonsAdapter(categories.toArray(new String[0]), selectedCategory);
        categoriesRecycler.setAdapter(categoriesAdapter);
    }

    public void setupCouponList() {

        // Each call looks the list up again and gives it a fresh adapter over the current coupons,
        // so every successful load replaces both the data and the click handler.
        listView = (ListView) findViewById(android.R.id.list);

        listView.setScrollingCacheEnabled(false);
        listView.setScrollingCacheEnabled(false);
        couponAdapter = createCouponAdapter(coupons);
        listView.setAdapter(couponAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the adapter's filtered items rather than coupons, so a click
                // picks the right coupon while a category or search filter is active.
                Coupon coupon = couponAdapter.filteredItems.get(position);
                onCouponSelected(coupon);
            }
        });
    }

    public void hideCampaignPager() {
        divider.setVisibility(View.GONE);
        pageControl.setVisibility(View.GONE);
        if (campaignPager != null) {
            campaignPager.setVisibility(View.GONE);
        }
    }

    /**
     * Factory for the list adapter; it passes fromStore along with the coupons.
     */
    public CouponListAdapter createCouponAdapter(ArrayList<Coupon> coupons) {
        return new CouponListAdapter(this, coupons, fromStore);
    }

    public void hideCategories() {
        categoriesButton.setVisibility(View.GONE);
    }

    /**
     * Logs the selection before opening the detail screen; subclasses override either of the two
     * steps.
     */
    public void onCouponSelected(Coupon coupon) {
        trackCouponSelected(coupon);
        openCouponDetail(coupon);
    }

    public void showCouponList() {
        findViewById(android.R.id.list).setVisibility(View.VISIBLE);
        findViewById(IdRes.nao_encontrado).setVisibility(View.GONE);
    }

    /**
     * Both branches log the same event with the same keys; only the category string differs
     * between store coupons and the general list.
     */
    public void trackCouponSelected(Coupon coupon) {
        if (fromStore) {
            Bundle b = new Bundle();
            b.putString("categoria", getItem(getString(AppStrings.ga_cupons_de_loja)));
            b.putString("item_id", getItem(String.valueOf(coupon.id)));
            b.putString("item_nome", getItem(coupon.title));
            getAnalytics().logEvent("selecionar_item_na_lista", b);
        } else {
            Bundle b = new Bundle();
            b.putString("categoria", getItem(getString(AppStrings.ga_cupom)));
            b.putString("item_id", getItem(String.valueOf(coupon.id)));
            b.putString("item_nome", getItem(coupon.title));
            getAnalytics().logEvent("selecionar_item_na_lista", b);
        }
    }

    public void showEmptyState() {
        findViewById(android.R.id.list).setVisibility(View.GONE);
        findViewById(IdRes.nao_encontrado).setVisibility(View.VISIBLE);
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        // The dialog is dismissed first, whatever the request type.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (request instanceof CouponsAndCampaignsRequest) {
            // Error codes -1000 and -1002 replace the list with the no-internet view; any other
            // code only shows a short snackbar anchored on the divider.
            if ((request.error.getCode() == -1000) || (request.error.getCode() == -1002)) {
                showNoInternet(android.R.id.list);
            } else
                Snackbar.make(divider, AppStrings.erro_listar_cupons, Snackbar.LENGTH_SHORT).show();
            // Then the app bar collapses, the tab button hides, and all three lists are emptied in
            // place with their adapters notified, so no data from an earlier load stays visible.
            appBar.setExpanded(false);
            categoriesButton.setVisibility(View.GONE);
            if (coupons != null) {
                coupons.clear();
            }

            if (categories != null) {
                categories.clear();
            }

            if (campaigns != null) {
                campaigns.clear();
            }

            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }

            if (campaignAdapter != null) {
                campaignAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        if (request instanceof CouponsAndCampaignsRequest) {
            // The result is a map with the coupon list under cupons and the campaign list under
            // campanhas; because of the raw casts, a wrong element type only fails when an element
            // is read.
            Map couponsAndCampaignsResponse = (Map) request.result;
            coupons = (ArrayList) couponsAndCampaignsResponse.get("cupons");
            campaigns = (ArrayList) couponsAndCampaignsResponse.get("campanhas");
            categories = new ArrayList<>();
            // Each category is collected once, skipping null and empty ones. Coupons tagged Food,
            // null, Books and Food give the two names Books and Food, which are sorted and placed
            // after the "all" label, for a size of 3.
            for (Coupon c : coupons) {
                String category = c.category;
                if (!categories.contains(category) && !(category == null || category.isEmpty())) {
                    categories.add(category);
                }
            }
            Collections.sort(categories, new StringComparator());
            categories.add(0, getString(AppStrings.cupons_categoria_todos));
            applyCoupons();
        }
        // The dialog is dismissed after the lists are applied, and also for any other request
        // type.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void openCouponDetail(Coupon coupon) {
        // The activity class comes from ActivityLauncher's lookup for VerCupomActivity, and the
        // coupon travels as the cupom extra.
        Intent cupomDetalhesIntent = new Intent(getApplicationContext(), ActivityLauncher.instance.findActivity(VerCupomActivity.class).getClass());
        cupomDetalhesIntent.putExtra("cupom", coupon);
        startActivity(cupomDetalhesIntent);
    }

    /**
     * Subclasses return null here to turn the carousel off; onCreate and applyCoupons both go
     * through this method.
     */
    public ViewPager getCampaignPager() {
        return (ViewPager) findViewById(IdRes.campanha_corrossel);
    }

    public String getAnalyticsCategory() {
        return getString(AppStrings.ga_cupom);
    }

    /**
     * Undoes what a search hid, but only for sections that have data: the carousel if campaigns
     * exist, and the tab button if there are at least two real categories besides "all".
     */
    public void restoreAfterSearch() {
        if (searchActive) {
            if (campaigns != null && campaigns.size() > 0) {
                divider.setVisibility(View.VISIBLE);
                pageControl.setVisibility(View.VISIBLE);
                if (campaignPager != null) {
                    campaignPager.setVisibility(View.VISIBLE);
                }
            }
            if (categories != null && categories.size() > 2) {
                categoriesButton.setVisibility(View.VISIBLE);
            }
            searchActive = false;
        }
    }

    /**
     * An empty result shows the empty-list state. Otherwise the list is bound, and the carousel
     * and the tabs are each shown or hidden, with both skipped when coming from a store. Five
     * coupons in a single category X give categories [all, X], size 2, so the tabs stay hidden.
     */
    public void applyCoupons() {

        if (coupons.size() == 0) {
            hideNoInternet(null);
            showEmptyListState(android.R.id.list, null);
        } else {
            setupCouponList();
            if (getCampaignPager() != null && campaigns != null && campaigns.size() > 0 && !fromStore) {
                setupCampaignPager();
            } else {
                hideCampaignPager();
            }
            if (categories.size() > 2 && !fromStore) {
                setupCategories();
            } else {
                hideCategories();
            }
        }
    }

    /**
     * Runs on every resume, so each return to the screen logs it again under the store name or the
     * general name.
     */
    public void trackScreen() {
        if (fromStore) {
            AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_cupons_de_loja));
        } else {
            AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_cupons));
        }
    }

    public void trackFilter(String category) {
        Bundle b = new Bundle();
        b.putString("categoria", getItem(getString(AppStrings.ga_categoria_de_cupom)));
        b.putString("item_nome", getItem(category));
        getAnalytics().logEvent("filtrar_lista", b);
    }

    /**
     * Inflates one page per campaign, with the campaign's name and image; tapping a page opens
     * that campaign's coupons.
     */
    public class CampaignPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        public ArrayList<Group> campaignList;
        public Context context;
        public LayoutInflater inflater;


        public CampaignPagerAdapter(Context context, ArrayList<Group> campaignList) {
            this.context = context;
            this.campaignList = campaignList;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // The count comes from the activity's campaigns field, the same list this adapter was
            // built with in setupCampaignPager.
            return campaigns.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are their own keys: instantiateItem returns the inflated view, so identity
            // comparison matches a view to its page.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(LayoutRes.campanha_pager_item, container,
                    false);
            RelativeLayout itemLayout = (RelativeLayout) itemView.findViewById(IdRes.campanha_pager_item_id);
            ImageView imgView = (ImageView)
                    itemView.findViewById(IdRes.campanha_imageview);
            TextView titulo = (TextView) itemView.findViewById(IdRes.campanha_titulo);
            titulo.setText(campaignList.get(position).name);
            Picasso picasso = Picasso.get();
            // The campaign's imageUrl is appended to the API base URL to form the address that is
            // loaded.
            RequestCreator request = picasso.load(ApiRequest.getBaseUrl() +
                    campaignList.get(position).imageUrl);
            // placeholder frame, then a centered crop of the campaign image
            int placeholderRes = DrawableRes.moldura_foto_campanha;
            request.placeholder(placeholderRes);
            request.fit();
            request.centerCrop();
            request.into(imgView, null);
            // A tap logs ver_lista_de_itens and starts the campaign coupon list, with the selected
            // campaign in the campanha_cupom extra that ListarCuponsCampanhaActivity reads in
            // onCreate.
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent listarCuponsCampanhaIntent = new Intent(getApplicationContext(),
                            ActivityLauncher.instance.findActivity(ListarCuponsCampanhaActivity.class).getClass());
                    listarCuponsCampanhaIntent.putExtra("campanha_cupom", campaignList.get(position));
                    Bundle b = new Bundle();
                    b.putString("categoria", getItem(getString(AppStrings.ga_campanha_de_cupom)));
                    b.putString("item_nome", getItem(campaignList.get(position).name));
                    getAnalytics().logEvent("ver_lista_de_itens", b);
                    startActivity(listarCuponsCampanhaIntent);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

    }

    /**
     * Category tabs over the titles built in conexaoRetornouComSucesso, sized by screen density
     * and starting at the restored index; selectedIndex lets a cleared search reapply the chosen
     * tab.
     */
    public class CategoryButtonsAdapter extends CategoryTabs {

        public int selectedIndex;

        public CategoryButtonsAdapter(String[] titles, int startingIndex) {
            super(titles, ListarCuponsActivity.this.getResources().getDisplayMetrics().density, startingIndex);
        }

        @Override
        public void onTabSelected(int position) {
            selectedIndex = position;
            // Tab 0 is the "all" entry and filters with an empty string instead of its label;
            // every other tab filters by its own title.
            if (position == 0) {
                couponAdapter.filterBy("", CouponListAdapter.FilterMode.CATEGORIA);
            } else {
                couponAdapter.filterBy(titles[position], CouponListAdapter.FilterMode.CATEGORIA);
            }
        }

        @Override
        public int getSelectedBackgroundColor() {
            return ListarCuponsActivity.this.getResources().getColor(ColorRes.fundo_botao_categoria_cupom_selecionado);
        }


        @Override
        public int getTextColor() {
            return ListarCuponsActivity.this.getResources().getColor(ColorRes.branco);
        }

        @Override
        public Drawable getOffDrawable() {
            return ListarCuponsActivity.this.getDrawable(DrawableRes.bt_categoria_off);
        }

        @Override
        public Drawable getOnDrawable() {
            return ListarCuponsActivity.this.getDrawable(DrawableRes.bt_categoria_on);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.lista_cupons);
        // Views are looked up once here; the pager comes from getCampaignPager, so a subclass that
        // returns null gets no carousel.
        appBar = findViewById(IdRes.appBarLayout);
        pageControl = (PageControl) findViewById(IdRes.pageControl);
        divider = findViewById(IdRes.divisoria);
        categoriesButton = findViewById(IdRes.categorias_radio_button);
        campaignPager = getCampaignPager();
        categoriesRecycler = (RecyclerView) findViewById(IdRes.categorias_recycle_view);
        categoriesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoriesRecycler.setLayoutManager(categoriesLayoutManager);



        // The saved tab index is restored before the first load, so setupCategories reopens the
        // same tab.
        if (savedInstanceState != null) {
            selectedCategory = savedInstanceState.getInt("CategoriasClicado");
        }
        // An empty list is set before the request, so coupons is already a list when the search
        // listener or applyCoupons reads it.
        coupons = new ArrayList<Coupon>();
        updateEmptyView();
        Intent intent = getIntent();
        if (intent != null) {
            store = intent.getParcelableExtra("loja");
            fromStore = intent.getBooleanExtra("veioDaLoja", false);
        }

        if (fromStore) {
            setActionBarTitle(getString(AppStrings.actionbar_cupons_loja));
        }

        searchActive = false;
        // Starts the first load; subclasses that attach extra data to the request must have set it
        // before this point.
        reload();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The search item is inflated only outside the store view, while refresh is always added.
        if (!fromStore) {
            inflater.inflate(MenuRes.menu_bt_buscar, menu);
        }
        inflater.inflate(MenuRes.menu_bt_atualizar, menu);

        if (!fromStore) {
            MenuItem searchItem = menu.findItem(IdRes.menu_bt_busca);
            SearchView searchView = (SearchView) searchItem.getActionView();
            searchView.setQueryHint(getString(AppStrings.busca_cupom_hint));
            searchView.setOnSearchClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Bundle b = new Bundle();
                    b.putString("categoria", getItem(getAnalyticsCategory()));
                    getAnalytics().logEvent("buscar_conteudo", b);
                }
            });

            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // The refresh button is hidden while the search field is open; it comes back
                    // on collapse, and the menu is then rebuilt.
                    menu.findItem(IdRes.menu_bt_atualizar).setVisible(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    menu.findItem(IdRes.menu_bt_atualizar).setVisible(true);
                    invalidateOptionsMenu();
                    return true;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Until the adapter exists and there are coupons, submitting returns false and
                    // leaves the query to the default handling.
                    if (couponAdapter != null && !coupons.isEmpty()) {
                        // A query shorter than two characters ends the search: the hidden sections
                        // return, the list is shown, and the current tab filter is reapplied, or
                        // the search filter is cleared when there are no tabs.
                        if (query.length() < 2) {
                            restoreAfterSearch();
                            showCouponList();
                            if (categoriesAdapter == null) {
                                couponAdapter.filterBy("", CouponListAdapter.FilterMode.BUSCA);
                            } else {
                                categoriesAdapter.onTabSelected(categoriesAdapter.selectedIndex);
                            }
                        } else {

                            // The first real query hides the carousel, the tabs and the list once;
                            // later queries only refilter.
                            if (!searchActive) {
                                hideCampaignPager();
                                hideCategories();
                                findViewById(android.R.id.list).setVisibility(View.GONE);
                                searchActive = true;
                            }
                            couponAdapter.filterBy(query, CouponListAdapter.FilterMode.BUSCA);
                        }
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs only on submit, never while the text is changing.
                    return false;
                }
            });

        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Cancels any request still in flight before the activity is torn down.
        if (couponTask != null) {
            couponTask.cancel();
            couponTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menu_bt_atualizar) {
            Bundle b = new Bundle();
            b.putString("categoria", getItem(getString(AppStrings.ga_cupom)));
            getAnalytics().logEvent("recarregar_lista", b);
            reload();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the tab the adapter reports as current, or the restored value if the tabs were
        // never built.
        if (categoriesAdapter != null) {
            savedInstanceState.putInt("CategoriasClicado", categoriesAdapter.currentIndex);
        } else {
            savedInstanceState.putInt("CategoriasClicado", selectedCategory);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        // While a search is active the menu is left as it is; otherwise it is asked to be rebuilt.
        if (!searchActive) {
            invalidateOptionsMenu();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller before finishing.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }
}
