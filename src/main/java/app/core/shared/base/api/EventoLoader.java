/*
 * Fetches one event by its id with the session cookie and builds a new Event from the object under
 * "evento".
 */
package app.core.shared.base.api;

import app.api.request.BaseApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Event;
import app.util.ApiUtils;

import org.json.JSONException;

/**
 * The full data of an event, {"evento": {...}}.
 */
public class EventoLoader extends BaseApiRequest {
    public Event event;

    public EventoLoader(ConnectionListener listener, Event event, String cookie) {
        super(listener, cookie);
        this.event = event;
    }

    @Override
    public String getPath() {
        // event must be non-null here; e.g. id 7 gives "/eventos/7.json".
        return "/eventos/" + event.id + ".json";
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        // The result is a new Event; the one passed in is used only for its id.
        return new Event(ApiUtils.getObject(content, "evento"));
    }
}
