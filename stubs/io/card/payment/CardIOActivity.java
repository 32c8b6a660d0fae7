// Stand-in for card.io's CardIOActivity: reads no card and returns cancelled.
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {
    public static final int RESULT_ENTRY_CANCELED = RESULT_FIRST_USER + 1;

    public static boolean canReadCardWithCamera() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
