package app.nav.menu;

/**
 * A row of a sectioned list: a section header (child -1) or a child of a section.
 */
public class ListPosition {
    public final int section;
    public final int child;

    public ListPosition(int section) {
        this(section, -1);
    }

    public ListPosition(int section, int child) {
        this.section = section;
        this.child = child;
    }

    public boolean isSection() {
        // Any negative child counts as a header, not only -1.
        return child < 0;
    }

    public boolean isChild() {
        return child >= 0;
    }
}
