/*
 * Exposes the app's shake animation resource id as a constant in this package.
 */
package promo.sdk.core.app;

import br.com.ralratro.mobitsplaza.R;

// Animation resource ids
public final class ResourceAnimations {
    public static final int shake = R.anim.shake;
}
