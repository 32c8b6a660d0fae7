package app.nav.menu;

/**
 * An entry of the action-bar navigation list; two entries are equal when they open the same class.
 */
public class MenuItem2 {
    public String title;
    public int iconActionBarRes;
    public int iconRes;
    public Class<?> targetClass;

    public MenuItem2(String title, int iconActionBarRes, int iconRes, Class<?> targetClass) {
        this.title = title;
        this.iconActionBarRes = iconActionBarRes;
        this.iconRes = iconRes;
        this.targetClass = targetClass;
    }

    @Override
    public boolean equals(Object o) {
        // Entries with different titles or icons are equal when targetClass matches. An entry
        // without targetClass equals no entry.
        return o instanceof MenuItem2 && targetClass != null && targetClass.equals(((MenuItem2) o).targetClass);
    }

    @Override
    public int hashCode() {
        return targetClass == null ? 0 : targetClass.hashCode();
    }
}
