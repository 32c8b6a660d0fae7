/*
 * Draws a centred row of dots, one per page, with the selected page in dark grey and the others in
 * light grey. setPageCount remeasures and redraws, while setPageSelected only redraws because the
 * size does not change.
 */
package br.com.ralratro.mobitsplaza.componente;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots, one per page, the selected one darker.
 */
public class PageControl extends View {
    public int pageCount;
    public int pageSelected;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Spacing unit of 8 dp converted to pixels: each page takes two units of width, and each dot
     * has a radius of half a unit.
     */
    public final float dot = 8 * getResources().getDisplayMetrics().density;

    public PageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
        invalidate();
    }

    public void setPageSelected(int pageSelected) {
        this.pageSelected = pageSelected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (dot * 2 * pageCount), widthMeasureSpec), resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Places the first dot so the row is centred. With 3 pages and a 16 px unit the centres
        // fall at width/2 − 32, width/2 and width/2 + 32.
        float x = getWidth() / 2f - dot * (pageCount - 1);
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == pageSelected ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * 2 * dot, getHeight() / 2f, dot / 2, paint);
        }
    }
}
