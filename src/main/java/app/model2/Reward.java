/*
 * Reward parsed from JSON. "titulo" is required, and a missing key makes getString throw
 * JSONException. text and imageUrl stay null and points stays 0 when their keys are missing or
 * null.
 */
package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class Reward
{
	public String title;
	public String text;
	public double points;
	public String imageUrl;

	public Reward()
	{
	}

	public Reward(final JSONObject obj) throws JSONException
	{
		this.title = obj.getString(
				"titulo");

		if (!obj.isNull(
				"texto"))
		{
			this.text = obj.getString(
					"texto");
		}

		if (!obj.isNull(
				"pontos"))
		{
			this.points = obj.getDouble(
					"pontos");
		}

		if (!obj.isNull(
				"imagem"))
		{
			this.imageUrl = obj.getString(
					"imagem");
		}
	}
}
