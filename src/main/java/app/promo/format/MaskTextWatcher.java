/*
 * Applies a mask to an EditText while the user types. onTextChanged strips the characters . - / (
 * ) from the current text and places the remaining characters, one per '#', into the mask. It
 * writes the result back and puts the cursor at the end. The isUpdating flag makes the callback
 * caused by that write return at once.
 */
package app.promo.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class MaskTextWatcher implements TextWatcher {
    /**
     * Set just before this watcher calls setText, so the change that call triggers is skipped and
     * the flag is cleared.
     */
    public boolean isUpdating;
    public final String mask;
    public final EditText editText;

    public MaskTextWatcher(String mask, EditText editText) {
        this.mask = mask;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only these five separator characters are removed; spaces or letters stay and fill '#'
        // slots.
        String str = s.toString().replaceAll("[.]", "").replaceAll("[-]", "").replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[)]", "");

        if (isUpdating) {
            isUpdating = false;
            return;
        }

        // Each '#' in the mask takes the next input character; other mask characters are copied as they are.
        String mascara = "";
        char[] charMascara = mask.toCharArray();
        int indexStr = 0;
        for (char carac : charMascara) {
            if (carac != '#') {
                mascara += carac;
            } else {
                // Example: mask "(##)" with input "1" gives "(1", because charAt throws on the
                // second slot; input "12" gives "(12)", since a literal after the last filled slot
                // is still copied.
                try {
                    mascara += str.charAt(indexStr);
                    indexStr = indexStr + 1;
                } catch (Exception e) {
                    break;
                }
            }
        }

        // Example: mask "##/##/####" with input "1234" builds "12/34/", and this trims it to
        // "12/34"; only one trailing slash is removed.
        if (mascara.endsWith("/")) {
            mascara = mascara.substring(0, mascara.length() - 1);
        }

        isUpdating = true;
        editText.setText(mascara);
        // The cursor goes to the end of the masked text.
        editText.setSelection(mascara.length());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
