/*
 * Splits a store list into titled sections for the store screens. All three group methods call
 * group with a mode number. group sorts a copy of the stores by name, then files each store under
 * a key in a TreeMap that uses the same StringComparator. Sections come out ordered by title, and
 * stores keep name order inside each section.
 */
package app.nav.menu;

import app.model2.Store;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * A titled group of stores; items and stores are the same list.
 */
public class ListSection {
    public String title;
    public List<Store> items = new ArrayList<>();
    /**
     * Both fields point to one list object, so adding through either shows in the other.
     * Reassigning one of them breaks that link.
     */
    public List<Store> stores = items;

    public ListSection(String title) {
        this.title = title;
    }

    public static ArrayList<ListSection> groupAlphabetically(List<Store> stores) {
        return group(stores, 0);
    }

    public static ArrayList<ListSection> groupByFloor(List<Store> stores) {
        return group(stores, 1);
    }

    public static ArrayList<ListSection> groupByCategory(List<Store> stores) {
        return group(stores, 2);
    }

    /**
     * Sections sorted by title and stores by name, both ignoring case and accents. by: 0 = first
     * letter of the name, 1 = floor, 2 = segment.
     */
    public static ArrayList<ListSection> group(List<Store> stores, int by) {
        StringComparator comparator = new StringComparator();
        // Sorting a copy leaves the caller's list in its order. Null names sort as "".
        List<Store> sorted = new ArrayList<>(stores);
        Collections.sort(sorted, (a, b) -> comparator.compare(text(a.name), text(b.name)));
        // Keys compare at primary strength, so "a" and "Á" fall into one section, titled by
        // whichever key came first.
        TreeMap<String, ListSection> sections = new TreeMap<>(comparator);
        for (Store store : sorted) {
            String key;
            if (by == 0) {
                String name = Normalizer.normalize(text(store.name).trim(), Normalizer.Form.NFD);
                // NFD splits an accented first letter from its mark, so "Ótica" gives key "O".
                // Blank names go under "#".
                key = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
            } else {
                // Stores without floors or segment fall into a section titled "".
                key = text(by == 1 ? store.getFloor() : store.segment);
            }
            ListSection section = sections.get(key);
            if (section == null) {
                section = new ListSection(key);
                sections.put(key, section);
            }
            section.items.add(store);
        }
        return new ArrayList<>(sections.values());
    }

    public static String text(String s) {
        return s == null ? "" : s;
    }
}
