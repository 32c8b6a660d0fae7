/*
 * Fetches the benefit sections with the session cookie and turns each array entry into a
 * BenefitSection that holds its Reward objects.
 */
package app.api.request;

import app.model2.Reward;
import app.nav.menu.BenefitSection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the loyalty benefits as sections: [{"titulo", "beneficios": [reward]}].
 */
public class BenefitsRequest extends BaseApiRequest {

    public BenefitsRequest(ConnectionListener listener, String cookie) {
        super(listener, cookie);
    }

    @Override
    public String getPath() {
        return "/api/v1/fidelidade/beneficios.json";
    }

    @Override
    public Object parseResponse(String content) throws JSONException {
        // A missing "titulo" or "beneficios" key makes the whole list fail as -1001 instead of
        // skipping that section; an empty array gives an empty list.
        JSONArray array = new JSONArray(content);
        ArrayList<BenefitSection> sections = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject sectionJson = array.getJSONObject(i);
            BenefitSection section = new BenefitSection();
            section.title = sectionJson.getString("titulo");
            JSONArray rewards = sectionJson.getJSONArray("beneficios");
            for (int r = 0; r < rewards.length(); r++) {
                section.items.add(new Reward(rewards.getJSONObject(r)));
            }
            sections.add(section);
        }
        return sections;
    }
}
