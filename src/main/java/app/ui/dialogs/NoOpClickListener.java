/*
 * Shared dialog click listener that does nothing. The constructor is private, so callers use the
 * static instance.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener
{
	public static final NoOpClickListener instance = new NoOpClickListener();

	private NoOpClickListener()
	{
		// Singleton
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// no-op
	}
}
