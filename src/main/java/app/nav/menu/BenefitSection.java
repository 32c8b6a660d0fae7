package app.nav.menu;

import app.model2.Reward;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of loyalty rewards.
 */
public class BenefitSection {
    public String title;
    /**
     * Starts empty rather than null, so rewards can be added directly.
     */
    public List<Reward> items = new ArrayList<>();
}
