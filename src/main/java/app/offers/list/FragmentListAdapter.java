/*
 * Pages through a list of OfferItem objects with one NotaFragment per page.
 * FragmentStatePagerAdapter calls getItem when a page is needed, and each new fragment receives
 * its offer as a parcelable under the "EXTRA" argument key.
 */
package app.offers.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.model2.OfferItem;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {
    public List<OfferItem> offers;

    public FragmentListAdapter(FragmentManager fm, List<OfferItem> offers) {
        super(fm);
        this.offers = offers;
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA", offers.get(position));
        Fragment fragment = new br.com.ralratro.mobitsplaza.NotaFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
