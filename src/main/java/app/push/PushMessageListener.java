/*
 * Once the Marketing Cloud SDK is ready, passes the held Firebase message to the SDK's push
 * message manager for handling.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.MarketingCloudSdk;

public final class PushMessageListener implements MarketingCloudSdk.WhenReadyListener
{
	private final RemoteMessage message;

	public PushMessageListener(final RemoteMessage message) {this.message = message;}

	@Override
	public final void ready(final MarketingCloudSdk markSdk) {markSdk.getPushMessageManager().handleMessage(message);}
}
