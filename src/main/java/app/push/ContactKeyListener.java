/*
 * Once the Marketing Cloud SDK is ready, copies its contact key into slot 0 of the array the
 * caller passed in. The caller then reads the key from that array.
 */
package app.push;

import com.salesforce.marketingcloud.MarketingCloudSdk;

public final class ContactKeyListener implements MarketingCloudSdk.WhenReadyListener
{
	private final String[] contactKeys;

	public ContactKeyListener(final String[] contactKeys) {this.contactKeys = contactKeys;}

	@Override
	public final void ready(final MarketingCloudSdk markSdk)
	{
		contactKeys[0] = markSdk.getRegistrationManager().getContactKey();
	}
}
