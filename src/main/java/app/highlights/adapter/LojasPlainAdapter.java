/*
 * LojasChildAdapter variant whose reservation tag never shows, because isTagMeEnabled always
 * returns false; every other tag follows the parent's rules.
 */
package app.highlights.adapter;

import android.content.Context;

import app.model2.Store;
import app.nav.menu.ListSection;

import java.util.List;

public class LojasPlainAdapter extends LojasChildAdapter {

	public LojasPlainAdapter(Context context, List<ListSection> sections) {
		
		super(context, sections);
		
	}

	@Override
	public boolean isTagMeEnabled(Store store) {
		return false;
	}

}
