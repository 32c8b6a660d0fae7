/*
 * Plain holder for a tag, key, value and note plus an untyped data object.
 */
package app.model2;

public class Record
    {
    public Object data;
    public String tag;
    public String key;
    public String value;
    public String note;
    }
