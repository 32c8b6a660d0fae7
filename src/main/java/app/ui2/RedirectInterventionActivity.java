/*
 * Redirect flavour of the partner screen. Accepting returns OK to the caller with the current time
 * in milliseconds under the accept-time key. The item name, tracking name and terms URL are
 * derived from the partner category name and a subclass terms path.
 */
package app.ui2;

import android.content.Intent;

public abstract class RedirectInterventionActivity extends PartnerInterventionActivity {
    @Override
    public void accept() {
        Intent intent = new Intent();
        intent.putExtra(PartnerInterventionActivity.ACCEPT_TIME_KEY, System.currentTimeMillis());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public String getItemName() {
        return getPartnerCategoryName().toLowerCase();
    }

    @Override
    public String getCategory() {
        return getString(AppStrings.ga_redirecionamento);
    }

    public abstract String getTermsPath();

    @Override
    public String getRedirectTrackingName() {
        // Spaces in the category name become underscores and the result is lowercased before it is
        // formatted into the tracking string.
        return getString(AppStrings.ga_intervencao_parceiro_redirecionamento, getPartnerCategoryName().replace(' ', '_').toLowerCase());
    }

    @Override
    public String getTermsUrl() {
        // An empty path yields an empty URL, which hides the terms section. Otherwise the path is
        // appended to the base URL with no separator added.
        return getTermsPath().isEmpty() ? "" : getString(AppStrings.base_url) + getTermsPath();
    }
}
