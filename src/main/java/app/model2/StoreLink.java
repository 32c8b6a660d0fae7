package app.model2;

/**
 * A link to an app's page in an app store, "market://..." or a web address.
 */
public class StoreLink {
    /**
     * Both forms are kept as given, and nothing here checks which one it is.
     */
    public String url;

    public String getUrl() {
        return url;
    }
}
