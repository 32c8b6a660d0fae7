/*
 * Builds one map floor from JSON and treats two floors as the same floor when their numeric ids
 * match. The constructor copies name and id, reads an optional order, and may read center and
 * corner coordinates from a nested object. The stores and points lists start empty. equals and
 * hashCode both use mapId alone, so floors can serve as set members or map keys.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFloor implements Serializable
    {
    public String name;
    public int mapId;
    public int order;
    public  String googleMapsId;
    public boolean defaultMap;
    public float centerLongitude;
    public float centerLatitude;
    public ArrayList<Store> stores;
    public float neLongitude;
    public float swLatitude;
    public float neLatitude;
    public float swLongitude;
    public ArrayList<MapPoint> points;

    /**
     * Only stores is created here, so points stays null until assigned, unlike the JSON
     * constructor, which creates both lists.
     */
    public MapFloor()
        {
        this.stores = new ArrayList();
        }

    /**
     * Floors with equal mapId compare equal even when every other field differs, which matches
     * hashCode returning mapId.
     */
    @Override
    public boolean equals(Object other)
        {
        if (this == other)
            {
            return true;
            }
        if (other == null)
            {
            return false;
            }
        if (MapFloor.class != other.getClass())
            {
            return false;
            }
        final MapFloor mapFloor = (MapFloor)other;

        if(this.mapId == mapFloor.mapId)
            {
            return true;
            }

        return false;
        }

    @Override
    public int hashCode()
        {
        return this.mapId;
        }

    /**
     * getString and getInt throw JSONException when "nome" or "id" is missing, so no floor is
     * built without them.
     */
    public MapFloor(JSONObject json) throws JSONException
        {
        this.name = json.getString("nome");
        this.mapId = json.getInt("id");
        // When "ordem" is absent or JSON null, order keeps its default of 0.
        if(!json.isNull("ordem"))
            {
            this.order = json.getInt("ordem");
            }
        // Without this nested object every coordinate stays 0.0f and defaultMap stays false.
        // Inside it, each key is read with a throwing getter, so one missing key aborts the whole
        // constructor.
        if(!json.isNull("google_maps"))
            {
            JSONObject json2 = json.getJSONObject("google_maps");
            this.googleMapsId = json2.getString("id");
            // required key, value not kept
            json2.getString("planta_id");
            this.defaultMap = json2.getBoolean("padrao");
            // The double is narrowed to float, which keeps about seven significant digits, so a
            // value like -23.5613456 is stored only to about the sixth decimal place.
            this.centerLongitude = (float)json2.getJSONObject("centro").getDouble("longitude");
            this.centerLatitude = (float)json2.getJSONObject("centro").getDouble("latitude");
            this.neLongitude = (float)json2.getJSONObject("limites").getDouble("ne_longitude");
            this.swLatitude = (float)json2.getJSONObject("limites").getDouble("sw_latitude");
            this.neLatitude = (float)json2.getJSONObject("limites").getDouble("ne_latitude");
            this.swLongitude = (float)json2.getJSONObject("limites").getDouble("sw_longitude");
            }
        this.stores = new ArrayList();
        this.points = new ArrayList();
        }
    }
