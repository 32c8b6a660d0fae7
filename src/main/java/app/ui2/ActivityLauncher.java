/*
 * Sets static fields once in onCreate, and the rest of the app reads them through static getters.
 * init has to run after appContext is set, because it reads a string through it. One Navigator
 * object is stored in six fields and in ActivityRegistry.instance, so every alias resolves screens
 * the same way. The device token lives in one SharedPreferences file, and getInstance, getUserKey
 * and getSession all return that same token.
 */
package app.ui2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import app.nav.menu.ScreenNavigator;
import app.util.AppUtils;

/**
 * The app's Application: keeps the app context, the screen resolver (one ScreenNavigator under the
 * names its callers use) and the settings read from the resources and the stored session.
 */
public class ActivityLauncher extends Application {

    /**
     * Both context fields hold the same application context. They stay null until onCreate runs,
     * so any static getter that uses appContext fails if it is called earlier.
     */
    public static Context appContext;
    public static Context context;
    public static String rootPackage;
    public static Navigator screenNavigator;
    public static Navigator activityRegistry;
    public static Navigator activityResolver;
    public static Navigator registry;
    public static Navigator instance;
    public static Navigator resolver;
    public static String apiKey;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init, which reads the api key through appContext.
        appContext = context = getApplicationContext();
        rootPackage = getPackageName();
        init();
        // One Navigator serves every alias. ActivityRegistry.resolve depends on this assignment
        // having run.
        screenNavigator = activityRegistry = activityResolver = registry = instance = resolver = ActivityRegistry.instance = new Navigator(appContext, rootPackage);
    }

    public static void init() {
        apiKey = appContext.getString(R.string.server_api_key);
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getBaseUrl() {
        return appContext.getString(R.string.base_url);
    }

    public static String getShoppingId(Context context) {
        return context.getString(R.string.apelido_shopping);
    }

    /**
     * All token reads and writes go through the private "aparelho" preferences file.
     */
    public static SharedPreferences devicePrefs(Context context) {
        return context.getSharedPreferences("aparelho", Context.MODE_PRIVATE);
    }

    /** The push token of this device, as last registered with the mall API. */
    public static void saveDeviceToken(String token) {
        // apply updates the in-memory preferences at once and writes to disk later, so getInstance
        // sees the new token right away.
        devicePrefs(appContext).edit().putString("token", token).apply();
    }

    public static void setToken(String token) {
        saveDeviceToken(token);
    }

    public static String getInstance(Context context) {
        // Returns null when no token has been saved yet.
        return devicePrefs(context).getString("token", null);
    }

    public static String getUserKey(Context context) {
        return getInstance(context);
    }

    public static String getSession(Context context) {
        return getInstance(context);
    }

    public static boolean isLoggedIn() {
        // Logged in means the shopping cookie is non-empty.
        return !AppUtils.getShoppingCookie(appContext).isEmpty();
    }

    public static boolean isStandardUser() {
        return isLoggedIn();
    }

    public static boolean hasLoyaltyProgram() {
        return appContext.getResources().getBoolean(R.bool.cupons_fidelidade_habilitado);
    }

    public static boolean areCouponsEnabled() {
        return appContext.getResources().getBoolean(R.bool.cupom_habilitado);
    }

    /** A module is on unless a bool resource "<module>_habilitado" turns it off. */
    public static boolean isModuleEnabled(String module) {
        // getIdentifier returns 0 when no such bool exists. For module "cupom" it looks up
        // cupom_habilitado, and if that resource is missing the module counts as enabled.
        int id = appContext.getResources().getIdentifier(module + "_habilitado", "bool", appContext.getPackageName());
        return id == 0 || appContext.getResources().getBoolean(id);
    }

    /** Stand-in for starting the beacon SDK, which is not part of this build. */
    public void startFullLab() {
    }

    /** The screen resolver under the method names its callers use. */
    public static class Navigator extends ScreenNavigator {
        public Navigator(Context context, String rootPackage) {
            super(context, rootPackage);
        }

        /**
         * All four activity lookups delegate to createActivity and differ only in name.
         */
        public BaseListActivity resolve(Class<?> cls) {
            return createActivity(cls);
        }

        public BaseListActivity getActivityClassFor(Class<?> cls) {
            return createActivity(cls);
        }

        public BaseListActivity newActivity(Class<?> cls) {
            return createActivity(cls);
        }

        public BaseListActivity findActivity(Class<?> cls) {
            return createActivity(cls);
        }

        /**
         * Both fragment lookups delegate to createFragment.
         */
        public Fragment newFragment(Class<? extends Fragment> cls) {
            return createFragment(cls);
        }

        public Fragment create(Class<? extends Fragment> cls) {
            return createFragment(cls);
        }
    }

    /**
     * Static access to the shared Navigator. instance is null until ActivityLauncher.onCreate
     * assigns it, so calling resolve before then throws a NullPointerException.
     */
    public static class ActivityRegistry {
        public static Navigator instance;

        public static BaseListActivity resolve(Class<?> cls) {
            return instance.createActivity(cls);
        }

        public static BaseListActivity forClass(Class<?> cls) {
            return resolve(cls);
        }

        /**
         * Returns the same stored device token as ActivityLauncher.getSession.
         */
        public static String getSession(Context context) {
            return ActivityLauncher.getSession(context);
        }
    }
}
