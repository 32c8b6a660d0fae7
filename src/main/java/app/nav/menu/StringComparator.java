/*
 * Wraps the default-locale Collator at PRIMARY strength, so case and accent differences compare as
 * equal: "eletro" and "Elétro" give 0.
 */
package app.nav.menu;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders names alphabetically ignoring case and accents.
 */
public class StringComparator implements Comparator<String> {
    public final Collator collator = Collator.getInstance();

    public StringComparator() {
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(String a, String b) {
        return collator.compare(a, b);
    }
}
