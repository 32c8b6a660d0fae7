/*
 * Base activity that fetches the Firebase Analytics instance in onCreate and exposes it through a
 * public field and two getters that return the same reference.
 */
package app.promo.ui;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsActivity extends androidx.appcompat.app.AppCompatActivity {

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * Returns null until onCreate has run, because the field is assigned only there.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public FirebaseAnalytics getAnalytics() {
        return firebaseAnalytics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtém a instância do Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

}
