// Stand-in for Salesforce Marketing Cloud's MarketingCloudConfig: the builder takes the settings; nothing reads them here.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setApplicationId(String id) { return this; }
        public Builder setAccessToken(String token) { return this; }
        public Builder setMarketingCloudServerUrl(String url) { return this; }
        public Builder setMid(String mid) { return this; }
        public Builder setAnalyticsEnabled(boolean on) { return this; }
        public Builder setPiAnalyticsEnabled(boolean on) { return this; }
        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean on) { return this; }
        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) { return this; }
        public Builder setUrlHandler(UrlHandler handler) { return this; }

        /**
         * Checks nothing, so a missing application id or access token passes; the SDK's build
         * rejects it.
         */
        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig();
        }
    }
}
