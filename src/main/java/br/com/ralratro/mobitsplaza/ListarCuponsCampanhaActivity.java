/*
 * Narrows the coupon list to one campaign. onCreate reads the campaign from the campanha_cupom
 * extra before the base onCreate starts loading, and startCouponTask passes it, along with any
 * store, to the request. The carousel is turned off by returning a null pager. Selection, screen
 * and search analytics report under the campaign names, and opened coupons carry the
 * veioDeCampanha flag.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import app.api.request.CouponsAndCampaignsRequest;

import app.model2.Coupon;
import app.model2.Group;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;

public class ListarCuponsCampanhaActivity extends ListarCuponsActivity {
    public Group campaign;

    @Override
    public void startCouponTask() {
        couponTask = new CouponsAndCampaignsRequest(this, AppUtils.getShoppingCookie(this));
        if (campaign != null) {
            couponTask.campaign = campaign;
        }
        if (store != null) {
            couponTask.shop = store;
        }
        couponTask.execute();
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

    @Override
    public void trackCouponSelected(Coupon coupon) {
        Bundle b = new Bundle();
        b.putString("categoria", getItem(getString(AppStrings.ga_campanha_de_cupom)));
        b.putString("item_id", getItem(String.valueOf(coupon.id)));
        b.putString("item_nome", getItem(coupon.title));
        getAnalytics().logEvent("selecionar_item_na_lista", b);
    }

    @Override
    public void openCouponDetail(Coupon coupon) {
        Intent cupomDetalhesIntent = new Intent(getApplicationContext(), ActivityLauncher.instance.findActivity(VerCupomActivity.class).getClass());
        cupomDetalhesIntent.putExtra("cupom", coupon);
        cupomDetalhesIntent.putExtra("veioDeCampanha", true);
        startActivity(cupomDetalhesIntent);
    }

    @Override
    public String getAnalyticsCategory() {
        return getString(AppStrings.ga_campanha_de_cupom);
    }

    @Override
    public void restoreAfterSearch() {
        super.restoreAfterSearch();
        hideCampaignPager();
        if (categoriesAdapter == null) {
            hideCategories();
        }
    }

    @Override
    public void trackScreen() {
        AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_cupons_de_campanha));
    }

    @Override
    public void trackFilter(String category) {
        Bundle b = new Bundle();
        b.putString("categoria", getItem(getString(AppStrings.ga_categoria_de_cupom)));
        b.putString("item_nome", getItem(category));
        getAnalytics().logEvent("filtrar_lista", b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The campaign must be read before super.onCreate, since that call runs reload and
        // therefore this class's startCouponTask; the extra must be present because the title is
        // taken from it.
        Intent intent = getIntent();
        if (intent != null) {
            campaign = intent.getParcelableExtra("campanha_cupom");
        }
        super.onCreate(savedInstanceState);
        setActionBarTitle(campaign.name);
    }

    @Override
    public ViewPager getCampaignPager() {

        return null;
    }
}
