package app.api.request;

import app.highlights.request.DestaquesParser;

/**
 * Lists one kind of the mall's items (events, movies, news, promotions) from getPath(), an array
 * wrapped like the highlights feed, e.g. [{"evento": {...}}].
 */
public class ItemListRequest extends DestaquesParser {
    public String path;

    /**
     * path is appended to the base URL as given; parsing comes from DestaquesParser.
     */
    public ItemListRequest(ConnectionListener listener, String path) {
        super(listener);
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
