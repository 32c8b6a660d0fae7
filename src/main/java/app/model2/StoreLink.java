package app.model2;

/**
 * A link to an app's page in an app store, "market://..." or a web address.
 */
public class StoreLink {
    public final String url;

    public StoreLink(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
