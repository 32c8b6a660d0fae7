/*
 * TextView that cuts its text to maxLines itself and ends it with "..." at a word boundary.
 * onTextChanged stores the caller's text as originalText and marks it dirty. The next onDraw
 * builds StaticLayouts at the view's inner width to find where to cut, shows the shortened text,
 * and tells the listeners when the ellipsized state flips. The platform ellipsize is turned off:
 * the override ignores it and onDraw clears it.
 */
package br.com.ralratro.easypromo.componente;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class TextViewMultilineEllipse extends TextViewCustomFont {

    /**
     * Called from onDraw, and only when the ellipsized state changes.
     */
    public final List<EllipsisListener> listeners = new ArrayList<EllipsisListener>();
    public boolean ellipsized;
    public boolean textChanged;
    /**
     * True only while onDraw sets the shortened text, so onTextChanged does not take that text as
     * the new original.
     */
    public boolean settingText;
    public String originalText;
    public int maxLines = -1;      // -1 = sem limite
    public float lineSpacingMultiplier = 1.0f;
    public float lineSpacingExtra = 0.0f;

    public TextViewMultilineEllipse(Context context) {
        super(context);
        readSuperAttributes();
    }

    public TextViewMultilineEllipse(Context context, AttributeSet attrs) {
        super(context, attrs);
        readSuperAttributes();
    }

    public TextViewMultilineEllipse(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readSuperAttributes();
    }

    private void readSuperAttributes() {
        // Field initializers run after the superclass constructor, so the values it applied are read back.
        this.maxLines = super.getMaxLines();
        this.lineSpacingMultiplier = getLineSpacingMultiplier();
        this.lineSpacingExtra = getLineSpacingExtra();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Text set by outside callers becomes the new original and forces a new cut on the next
        // draw.
        if (!settingText) {
            textChanged = true;
            this.originalText = text.toString();
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        if (textChanged) {
            // Calls super directly because the override here ignores the call; this clears any
            // platform ellipsize, so the text is not shortened a second time.
            super.setEllipsize(null);

            String workingText = originalText;
            boolean ellipsized = false;
            int maxLines = getMaxLines();
            if (maxLines != -1) {
                Layout layout = buildLayout(workingText);
                if (layout.getLineCount() > maxLines) {
                    // getLineEnd(maxLines − 1) is the offset just after the last allowed line, so
                    // the substring keeps exactly those lines; trim drops trailing whitespace.
                    workingText = originalText.substring(0, layout.getLineEnd(maxLines - 1)).trim();

                    // Removes whole words from the end until the text plus "..." fits. For
                    // example, with maxLines 2, if two full lines plus "..." wrap to a third line,
                    // the last word is dropped. A text with no spaces stops the loop, and "..." is
                    // appended anyway.
                    while(buildLayout(workingText + "...").getLineCount() > maxLines) {
                        int lastSpace = workingText.lastIndexOf(' ');
                        if (lastSpace == -1) {
                            break;
                        }
                        workingText = workingText.substring(0, lastSpace);
                    }
                    workingText = workingText + "...";
                    ellipsized = true;
                }
            }
            // With maxLines at −1 the working text is the full original, so a text that was cut
            // before is restored. The finally block resets settingText even if setText throws.
            if (!workingText.equals(getText())) {
                settingText = true;
                try {
                    setText(workingText);
                } finally {
                    settingText = false;
                }
            }

            textChanged = false;

            // Listeners are called only when the state flips, not on every redraw.
            if (ellipsized != this.ellipsized) {
                this.ellipsized = ellipsized;
                for (EllipsisListener listener : listeners) {
                    listener.onEllipsisChanged(ellipsized);
                }
            }
        }
        super.onDraw(canvas);
    }

    /**
     * The layout width is the view width minus the horizontal padding. The spacing values stored
     * here are used, so the measured lines match what the TextView renders.
     */
    public final Layout buildLayout(final String workingText) {
        return new StaticLayout(workingText, getPaint(), getWidth() - getPaddingLeft()
                - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                lineSpacingExtra, false);
    }

    @Override
    public void setLineSpacing(final float add, final float mult) {
        // The values are stored before super is called, so buildLayout matches the new spacing.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(final int maxLines) {
        // Marks the text dirty, so the next draw cuts it again for the new limit.
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        textChanged = true;
    }

    @Override
    public int getMaxLines() {
        // Returns the stored value, so onDraw and the constructors see −1 for no limit.
        return maxLines;
    }

    /*
     * Ignora o ellipsize definido externamente; o truncamento e feito em onDraw.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }

    /**
     * Receives true when the text starts being cut and false when it is shown whole again.
     */
    public interface EllipsisListener {
        void onEllipsisChanged(boolean ellipsized);
    }

}
