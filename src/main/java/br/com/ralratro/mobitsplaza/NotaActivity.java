/*
 * Shows a swipeable pager of OfferItem entries received in the launching intent's "notas" extra,
 * opening on the page given by "posicao". The pager listener reacts to nothing, and onResume logs
 * the screen view.
 */
package br.com.ralratro.mobitsplaza;

import androidx.viewpager.widget.ViewPager;

import app.util.AppUtils;

import app.model2.OfferItem;
import app.offers.list.FragmentListAdapter;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import java.util.ArrayList;

public class NotaActivity extends BaseListActivity {
    public FragmentListAdapter adapter;
    public ArrayList<OfferItem> notas;

    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.nota);
        if(getIntent()!=null){
            android.os.Bundle bundle = getIntent().getExtras();
            // Both values come from the same extras bundle; if "posicao" is absent, getInt returns
            // 0 and the first page opens.
            notas = bundle.getParcelableArrayList("notas");
            int posicao = bundle.getInt("posicao");
            adapter = new FragmentListAdapter(getSupportFragmentManager(),notas);

            final ViewPager viewPager = (ViewPager) findViewById(IdRes.pageView);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(posicao);

            // All three callbacks are empty, so page changes trigger no action.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {

                }
            });
        }
    }


    @Override public void onResume() {
        super.onResume();
        // Logs the loyalty-note screen on every resume.
        AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_nota_fidelidade));
    }
}
