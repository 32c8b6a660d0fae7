// Stand-in for com.google.android.material.appbar.CollapsingToolbarLayout: a FrameLayout; the toolbar shows its own title.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This layout draws no title of its own, so there is nothing to switch. */
    public void setTitleEnabled(boolean enabled) {
    }
}
