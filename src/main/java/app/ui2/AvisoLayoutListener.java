/*
 * Waits for the notice view's layout pass, when its width and height are known, then asks the
 * view's parents to bring that whole rectangle on screen.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import br.com.ralratro.mobitsplaza.MeusDadosFidelidadeFragment;

/**
 * Once the notice is laid out, scrolls it into view and stops listening.
 */
public class AvisoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MeusDadosFidelidadeFragment fragment;

    public AvisoLayoutListener(MeusDadosFidelidadeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the scroll happens once and later layouts, including any the scroll
        // triggers, do not repeat it.
        fragment.layoutAviso.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.layoutAviso.requestRectangleOnScreen(new Rect(0, 0, fragment.layoutAviso.getWidth(), fragment.layoutAviso.getHeight()));
    }
}
