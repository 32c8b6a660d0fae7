// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout that does not scroll away;
// setExpanded reports the offset (0 or the whole range) to the OnOffsetChangedListener listeners.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getTotalScrollRange() {
        // The whole height; the real range counts only children with scroll flags.
        return getHeight();
    }

    public void setExpanded(boolean expanded) {
        offset = expanded ? 0 : -getTotalScrollRange();
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) l.onOffsetChanged(this, offset);
    }

    /** addOnOffsetChangedListener: told the current offset at once. */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
        listener.onOffsetChanged(this, offset);
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
