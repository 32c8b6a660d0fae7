/*
 * Keeps the instruction pager's buttons and page indicator in step with the selected page; only
 * onPageSelected does any work. It sets the skip button's visibility and label and the next
 * button's label, then checks the radio button for the page's own position, reading the activity's
 * pages list, whose entries carry an enabled flag and a position.
 */
package app.ui2;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import br.com.ralratro.mobitsplaza.InstrucoesActivity;

import app.util.ApiUtils;

public class InstructionPageChangeListener implements ViewPager.OnPageChangeListener {

    public final InstrucoesActivity activity;
    public final RadioGroup radioGroup;

    public InstructionPageChangeListener(InstrucoesActivity activity, RadioGroup rg) {
        this.activity = activity;
        radioGroup = rg;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // There are three cases. The first page gets the next label, the last page gets the finish
        // label, and every middle page gets the next label. With a single page, position 0 takes
        // the first branch, so the finish label never appears.
        if (position == 0) {
            if (activity.pages.get(0).enabled) {
                activity.skipButton.setVisibility(View.VISIBLE);
            } else {
                activity.skipButton.setVisibility(View.INVISIBLE);
            }
            activity.skipButton.setText(activity.getSkipText());
            activity.nextButton.setText(activity.getNextText());
        } else if (position == (activity.pages.size() - 1)) {
            if (activity.pages.get(1).enabled) {
                activity.skipButton.setVisibility(View.VISIBLE);
            } else {
                activity.skipButton.setVisibility(View.INVISIBLE);
            }
            activity.skipButton.setText(activity.getSkipText());
            activity.nextButton.setText(activity.getFinishText());
        } else {
            if (activity.pages.get(1).enabled) {
                activity.skipButton.setVisibility(View.VISIBLE);
            } else {
                activity.skipButton.setVisibility(View.INVISIBLE);
            }
            activity.skipButton.setText(activity.getSkipText());
            activity.nextButton.setText(activity.getNextText());
        }
        // The radio button id is looked up by resource name: a page whose position field is 2 maps
        // to the id named radioButton2. getIdentifier returns 0 when no such id exists.
        int radioButtonId = activity.getResources().getIdentifier(ApiUtils.builder("radioButton").append(activity.pages.get(position).position).toString(), "id", activity.getPackageName());
        radioGroup.check(radioButtonId);
    }
}
