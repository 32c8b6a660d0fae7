/*
 * Static helpers over StringBuilder and org.json. Most are aliases that delegate straight to
 * builder, concat or getObject, so each group behaves the same whichever name a caller uses. The
 * one-argument helpers start a buffer. The three-argument helpers append a middle value and an
 * ending and return the finished string. The JSON helpers either parse a string and read one key,
 * or read fields leniently from an already parsed object.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import app.ui2.BaseListActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String-building and JSON helpers shared by the requests, under the names their callers use.
 */
public class ApiUtils {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return builder(start);
    }

    public static StringBuilder toBuffer(String start) {
        return builder(start);
    }

    public static StringBuilder buildUrl(String start) {
        return builder(start);
    }

    public static StringBuilder buildPath(String start) {
        return builder(start);
    }

    public static StringBuilder log(String start) {
        return builder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * Appends to the caller's builder in place, so the builder still holds the added text after
     * the call; middle goes in through its string form, so a null middle adds the text null.
     */
    public static String concat(StringBuilder builder, Object middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    public static String join(StringBuilder builder, Object middle, String end) {
        return concat(builder, middle, end);
    }

    public static String buildPath(StringBuilder builder, Object middle, String end) {
        return concat(builder, middle, end);
    }

    /**
     * Appends the resolved resource text after whatever the builder already holds, with no
     * separator, and returns the whole string.
     */
    public static String prefixError(Context context, int messageRes, StringBuilder builder) {
        return builder.append(context.getString(messageRes)).toString();
    }

    /**
     * Parses the full string on every call and throws JSONException when the text is not JSON, or
     * the key is missing or not an object.
     */
    public static JSONObject getObject(String json, String key) throws JSONException {
        return new JSONObject(json).getJSONObject(key);
    }

    public static JSONObject getJsonObject(String json, String key) throws JSONException {
        return getObject(json, key);
    }

    public static JSONObject extractObject(String json, String key) throws JSONException {
        return getObject(json, key);
    }

    public static JSONObject childObject(String json, String key) throws JSONException {
        return getObject(json, key);
    }

    /**
     * True only when the key is present with a non-null value; a key mapped to JSON null counts as
     * absent.
     */
    public static boolean hasKey(String json, String key) throws JSONException {
        return !new JSONObject(json).isNull(key);
    }

    /** The string under key, or null when the key is missing or null. */
    public static String text(JSONObject json, String key) throws JSONException {
        // isNull covers both a missing key and an explicit null, so getString is reached only when
        // a value exists.
        return json.isNull(key) ? null : json.getString(key);
    }

    /** The strings of the array under key; empty when the key is missing or null. */
    public static ArrayList<String> strings(JSONObject json, String key) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        // optJSONArray gives null for a missing key or a non-array value, and the loop condition
        // then stops at once, leaving the list empty.
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            // Elements keep array order; for example ["a","b"] gives a list of a then b.
            list.add(array.getString(i));
        }
        return list;
    }

    /** Puts the analytics form of a string resource into the event parameters. */
    public static void putString(BaseListActivity activity, int valueRes, Bundle params, String key) {
        // The resource text passes through the activity's getItem before storage, and putString
        // replaces any earlier value under the same key.
        params.putString(key, activity.getItem(activity.getString(valueRes)));
    }
}
