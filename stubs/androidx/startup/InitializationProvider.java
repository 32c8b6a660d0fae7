// Stand-in for androidx.startup.InitializationProvider: the manifest provider that runs the initializers listed in its meta-data.
package androidx.startup;

import androidx.core.content.NoRowsProvider;

import support.startup.StartupInitializer;

public class InitializationProvider extends NoRowsProvider {

    @Override
    public boolean onCreate() {
        StartupInitializer.getInstance(getContext()).discoverAndInitialize();
        return true;
    }
}
