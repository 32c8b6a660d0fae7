/*
 * Runs app-startup initializers declared as meta-data on this package's InitializationProvider and
 * caches what each creates. discoverAndInitialize scans that meta-data, and doInitialize builds
 * each initializer after its dependencies, depth first. Results are kept in the initialized map,
 * so a created value is reused instead of being created again. The static lock guards both
 * singleton creation in getInstance and every doInitialize call. get lets callers fetch one
 * initializer's result on demand.
 */
package support.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.InitializationProvider;
import androidx.startup.Initializer;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StartupInitializer {

    /**
     * Java monitors are reentrant, so doInitialize can recurse into dependencies while holding
     * this lock.
     */
    public static final Object lock = new Object();

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed instance.
     */
    public static volatile StartupInitializer instance;

    /**
     * The application context is kept instead of the one passed in, so the singleton does not hold
     * the caller's context.
     */
    public final Context context;

    public final Set<Class<? extends Initializer<?>>> discovered;


    /**
     * A present key means create already ran for that class, and its value is returned without
     * running it again.
     */
    public final Map<Class<?>, Object> initialized;

    public StartupInitializer(Context context) {
        this.context = context.getApplicationContext();
        discovered = new HashSet<>();
        initialized = new HashMap<>();
    }


    @SuppressWarnings("unchecked")
    public void discoverAndInitialize() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.beginSection("Startup");
            }
            ComponentName provider = new ComponentName(context.getPackageName(),
                    InitializationProvider.class.getName());
            ProviderInfo providerInfo =
                    context.getPackageManager().getProviderInfo(provider, PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            // Only meta-data entries whose value equals this resource string count, and the key is
            // taken as a fully qualified class name. Classes that do not implement Initializer are
            // skipped. A missing provider or class ends discovery with a StartupException.
            String startup = context.getString(StartupIds.androidx_startup);
            if (metadata != null) {
                // Tracks classes whose create is still running along the current chain of
                // dependency calls during this scan.
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            Class<? extends Initializer<?>> component = (Class<? extends Initializer<?>>) clazz;
                            discovered.add(component);
                            doInitialize(component, initializing);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException exception) {
            throw new StartupException(exception);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Trace.endSection();
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from both creating one.
     */
    public static StartupInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupInitializer(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<? extends Initializer<T>> component) {
        // Each call starts with an empty in-progress set; cached results are returned directly.
        return (T) doInitialize(component, new HashSet<>());
    }

    @SuppressWarnings("unchecked")
    public <T> T doInitialize(
            Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
        synchronized (lock) {
            boolean traceEnabled = androidx.tracing.Trace.isEnabled();
            try {
                if (traceEnabled) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Trace.beginSection(component.getSimpleName());
                    }
                }
                // A class already in the set is an ancestor on the current chain. Take A depending
                // on B and B on A: the set holds {A, B} when A is requested again and
                // IllegalStateException is thrown. The catch around B's creation wraps it in
                // StartupException, and A's level wraps that again.
                if (initializing.contains(component)) {
                    String message =
                            String.format(
                                    "Cannot initialize %s. Cycle detected.", component.getName());
                    throw new IllegalStateException(message);
                }
                Object result;
                if (!initialized.containsKey(component)) {
                    initializing.add(component);
                    try {
                        Class<Initializer<?>> clazz = (Class<Initializer<?>>) component;
                        // Needs a no-argument constructor; any failure in construction, dependency
                        // setup or create surfaces as StartupException.
                        Initializer<?> initializer = clazz.getDeclaredConstructor().newInstance();
                        List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class<? extends Initializer<?>> clazzy : dependencies) {
                                // Dependencies already created are skipped; the rest are created
                                // first, in list order, before this component's create runs.
                                if (!initialized.containsKey(clazzy)) {
                                    doInitialize(clazzy, initializing);
                                }
                            }
                        }
                        result = initializer.create(context);
                        // Leaving the in-progress set before caching lets the same class be
                        // reached again through another branch without a false cycle error; the
                        // cache then answers.
                        initializing.remove(component);
                        initialized.put(component, result);
                    } catch (Throwable exception) {
                        throw new StartupException(exception);
                    }
                } else {
                    result = initialized.get(component);
                }
                return (T) result;
            } finally {
                // The section is closed even when tracing was not enabled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Trace.endSection();
                }
            }
        }
    }

}
