// Stand-in for com.google.android.material.appbar.AppBarLayout: a vertical LinearLayout that does not scroll away;
// setExpanded reports the offset (0 or the whole range) to the d_2 (OnOffsetChangedListener) listeners.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {
    private final List<d_2> listeners = new ArrayList<>();
    private int offset;

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public int getTotalScrollRange() {
        return getHeight();
    }

    public void setExpanded(boolean expanded) {
        offset = expanded ? 0 : -getTotalScrollRange();
        for (d_2 l : new ArrayList<>(listeners)) l.a(this, offset);
    }

    /** addOnOffsetChangedListener: told the current offset at once. */
    public void a(d_2 listener) {
        listeners.add(listener);
        listener.a(this, offset);
    }

    public interface d_2 {
        void a(AppBarLayout appBarLayout, int verticalOffset);
    }
}
