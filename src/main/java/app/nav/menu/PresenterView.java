package app.nav.menu;

/**
 * Marks the classes that open links, shares and calls for a screen.
 */
public interface PresenterView {
}
