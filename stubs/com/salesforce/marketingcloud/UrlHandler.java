// Stand-in for Salesforce Marketing Cloud's UrlHandler.
package com.salesforce.marketingcloud;

import android.app.PendingIntent;
import android.content.Context;

public interface UrlHandler {
    PendingIntent handleUrl(Context context, String url, String urlSource);
}
