/*
 * Keeps the instruction screen's controls in step with its ViewPager. When a page is selected, it
 * checks the matching radio button and sets the cancel and next texts on the InstrucoesActivity.
 * Only positions 0, 1 and 2 are handled, and any other position changes nothing. The scroll
 * callbacks are left empty.
 */
package app.promo.ui;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.ralratro.easypromo.InstrucoesActivity;

public class InstructionPageListener implements ViewPager.OnPageChangeListener {

    public final InstrucoesActivity activity;
    public final RadioGroup radioGroup;

    public InstructionPageListener(InstrucoesActivity activity, RadioGroup radioGroup) {
        this.activity = activity;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Example: swiping to position 2 checks radioButton2, hides the cancel text and puts the
        // finish label on the next control, while swiping back to 1 restores both labels.
        switch (position) {
            case 0 : {
                radioGroup.check(IdIds.radioButton0);
                // The cancel option shows on the first two pages only when that instruction is
                // flagged cancelable, so instrucoes must hold at least two items.
                if(activity.instrucoes.get(0).cancelable) {
                    activity.cancelarTextView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the cancel text's space, so the controls
                    // around it do not shift between pages.
                    activity.cancelarTextView.setVisibility(View.INVISIBLE);
                }
                // Both labels are set again on the first two pages because case 2 replaces the
                // next label, and moving back from the last page must undo that.
                activity.cancelarTextView.setText(StringIds.ep_cancelar_instrucoes);
                activity.proximoTextView.setText(StringIds.ep_proxima_instrucao);
                break;
            }
            case 1 : {
                radioGroup.check(IdIds.radioButton1);
                if(activity.instrucoes.get(1).cancelable) {
                    activity.cancelarTextView.setVisibility(View.VISIBLE);
                } else {
                    activity.cancelarTextView.setVisibility(View.INVISIBLE);
                }
                activity.cancelarTextView.setText(StringIds.ep_cancelar_instrucoes);
                activity.proximoTextView.setText(StringIds.ep_proxima_instrucao);
                break;
            }
            case 2 : {
                radioGroup.check(IdIds.radioButton2);
                // The last page never offers cancelling, whatever its instruction's cancelable
                // flag says.
                activity.cancelarTextView.setVisibility(View.INVISIBLE);
                activity.proximoTextView.setText(activity.getString(StringIds.ep_finalizar_instrucoes));
                break;
            }
        }
    }
}
