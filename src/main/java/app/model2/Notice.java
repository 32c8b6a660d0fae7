/*
 * Notice read from JSON, with title and message each set to "" when the key is missing or null.
 */
package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class Notice
{
	public String title;
	public String message;

	public Notice()
	{
	}

	public Notice(final JSONObject obj) throws JSONException
	{
		if (!obj.isNull(
				"id"))
		{
			// The id is read but not stored. A value that can't be read as an int still makes the
			// constructor throw JSONException.
			obj.getInt(
					"id");
		}

		if (!obj.isNull(
				"titulo"))
		{
			this.title = obj.getString(
					"titulo");
		}
		else
		{
			this.title = "";
		}

		if (!obj.isNull(
				"mensagem"))
		{
			this.message = obj.getString(
					"mensagem");
		}
		else
		{
			this.message = "";
		}
	}
}
