package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.NoticiaFragment;

/**
 * Share choice for a news item: item 0 shares its (shortened) link on Facebook, any other item the
 * title and the link through the system share.
 */
public class ShareNoticiaDialogListener implements DialogInterface.OnClickListener {
    public final NoticiaFragment fragment;

    public ShareNoticiaDialogListener(NoticiaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // shortUrl still holds the full link until ShortenUrlTask finishes, and keeps it if
            // shortening failed, so the long form may be shared.
            fragment.compartilharNoFacebook(fragment.shortUrl);
        } else {
            fragment.compartilhar(fragment.noticia.title, fragment.noticia.title + "\n" + fragment.shortUrl);
        }
    }
}
