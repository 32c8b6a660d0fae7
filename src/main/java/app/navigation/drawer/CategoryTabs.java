/*
 * Turns an array of titles into one button per tab for a RecyclerView and tracks the selected tab
 * in currentIndex. Subclasses supply the colours and drawables and react in onTabSelected. A click
 * stores the new index, rebinds every button so only the new one looks selected, and then calls
 * onTabSelected.
 */
package app.navigation.drawer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip of category buttons; a click selects the tab, restyles the strip and calls
 * onTabSelected.
 */
public abstract class CategoryTabs extends RecyclerView.Adapter<CategoryTabs.TabHolder> {
    public String[] titles;
    public float density;
    public int currentIndex;

    public CategoryTabs(String[] titles, float density, int startingIndex) {
        this.titles = titles;
        this.density = density;
        this.currentIndex = startingIndex;
    }

    public abstract void onTabSelected(int position);

    public abstract int getSelectedBackgroundColor();

    public abstract int getTextColor();

    public abstract Drawable getOffDrawable();

    public abstract Drawable getOnDrawable();

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Button button = new Button(parent.getContext());
        // The padding is 8 dp scaled by density and doubled on the sides. At density 2.0 that is
        // 16 px top and bottom and 32 px left and right.
        int padding = (int) (8 * density);
        button.setPadding(2 * padding, padding, 2 * padding, padding);
        button.setAllCaps(false);
        return new TabHolder(button);
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position) {
        Button button = (Button) holder.itemView;
        boolean selected = position == currentIndex;
        button.setText(titles[position]);
        button.setTextColor(getTextColor());
        // The background is set on every bind because a recycled button may still carry another
        // position's selected style.
        button.setBackground(selected ? getOnDrawable() : getOffDrawable());
        // Without an on-drawable, the selected button falls back to a plain colour. A null
        // off-drawable leaves the other buttons with no background.
        if (selected && getOnDrawable() == null) {
            button.setBackgroundColor(getSelectedBackgroundColor());
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time stays correct because notifyDataSetChanged
                // rebinds every row with a fresh listener.
                currentIndex = position;
                notifyDataSetChanged();
                onTabSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class TabHolder extends RecyclerView.ViewHolder {
        public TabHolder(View itemView) {
            super(itemView);
        }
    }
}
