/*
 * Shows a swipeable tutorial built from the Instruction list passed in the intent, with a
 * radio-button indicator and skip and next buttons. onCreate reads the list into pages, reveals
 * one indicator button per page, and installs an inline PagerAdapter that inflates a page view
 * from each Instruction's resource ids. A page-change listener keeps the indicator in step with
 * the pager. The next button either advances the pager or, on the last page, finishes the
 * activity.
 */
package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.model2.Instruction;
import app.ui2.BaseListActivity;
import app.ui2.InstructionPageChangeListener;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A tutorial of the pages in "instrucoes": "next" steps through them and the last one finishes
 * with RESULT_OK; "skip" finishes with RESULT_CANCELED. Subclasses may change the button texts.
 */
public class InstrucoesActivity extends BaseListActivity {
    public ArrayList<Instruction> pages;
    public ViewPager viewPager;
    public Button skipButton;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instrucoes);
        // The intent must carry the "instrucoes" list, because pages is used with no null check by
        // the loop below and by the adapter.
        pages = getIntent().getParcelableArrayListExtra("instrucoes");
        skipButton = (Button) findViewById(R.id.instrucoes_cancelar);
        nextButton = (Button) findViewById(R.id.instrucoes_proximo);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        for (Instruction page : pages) {
            // Indicator buttons are looked up by a name built from each page's position, so a page
            // with position 2 reveals "radioButton2"; a position with no such view in the radio
            // group leaves no button shown.
            View radioButton = radioGroup.findViewById(getResources().getIdentifier("radioButton" + page.position, "id", getPackageName()));
            if (radioButton != null) {
                radioButton.setVisibility(View.VISIBLE);
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == page;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Instruction instruction = pages.get(position);
                // Inflated without attaching so that the adapter adds it itself below; destroyItem
                // removes that same view when the pager drops the page.
                View view = getLayoutInflater().inflate(R.layout.instrucoes_item, container, false);
                view.setBackgroundResource(instruction.backgroundColorResId);
                ((ImageView) view.findViewById(R.id.instrucao_imagem)).setImageResource(instruction.imageResId);
                ((TextView) view.findViewById(R.id.instrucao_titulo)).setText(instruction.titleResId);
                ((TextView) view.findViewById(R.id.instrucao_descricao)).setText(instruction.descriptionResId);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }
        });
        InstructionPageChangeListener listener = new InstructionPageChangeListener(this, radioGroup);
        viewPager.addOnPageChangeListener(listener);
        // ViewPager does not report its initial page through onPageSelected, so it is called once
        // by hand to sync the indicator with page 0.
        listener.onPageSelected(0);
        skipButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        nextButton.setOnClickListener(v -> {
            // With 3 pages, next on page 2 (size - 1) finishes with RESULT_OK; on pages 0 and 1 it
            // moves one page forward.
            if (viewPager.getCurrentItem() == pages.size() - 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    public String getSkipText() {
        return getString(R.string.ep_cancelar_instrucoes);
    }

    public String getNextText() {
        return getString(R.string.ep_proxima_instrucao);
    }

    public String getFinishText() {
        return getString(R.string.ep_finalizar_instrucoes);
    }
}
