/*
 * Resolves screen classes by simple name and creates them by reflection. The search starts in a
 * configured package and climbs toward rootPackage, so a class in a deeper package wins over one
 * with the same name higher up. createActivity and createFragment fall back to the requested class
 * when the search finds nothing. navigateTo uses the resolved activity, or a matching
 * DialogFragment when no activity can be made, to leave the current screen.
 */
package app.nav.menu;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.ui2.AppStrings;
import app.ui2.BaseListActivity;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.RalratroPlazaDialogFragment;

public class ScreenNavigator {

    /**
     * Screen this navigator serves; it stays null with the two-argument constructor, and then
     * navigateTo never finishes the caller.
     */
    public Class<?> currentClass;
    public Context context;
    public String rootPackage;
    /**
     * Probe entry for the highlights screen. navigateTo compares against it to choose the home
     * flags and to decide whether to finish the current screen.
     */
    public MenuItem2 homeItem;

    public ScreenNavigator(Class<?> currentClass, Context context, String rootPackage) {
        this.currentClass = currentClass;
        this.context = context;
        this.rootPackage = rootPackage;
        this.homeItem = new MenuItem2("", 0, 0, this.createActivity(DestaquesActivity.class).getClass());
    }

    public ScreenNavigator(Context context, String rootPackage) {
        this.context = context;
        this.rootPackage = rootPackage;
        this.homeItem = new MenuItem2("", 0, 0, this.createActivity(DestaquesActivity.class).getClass());
    }

    /**
     * Starts from AppStrings.package_name_ralratro_plaza, or from the app's package name when that
     * string is empty. It tries packageName + "." + className and drops the last package segment
     * after each miss: with start a.b.c and root a, it tries a.b.c.X, a.b.X and then a.X. It
     * returns null once the root package itself misses.
     */
    public final Class<?> findClass(String className) {
        Class<?> clazz = null;
        String packageName = this.context.getString(AppStrings.package_name_ralratro_plaza);
        if (packageName.isEmpty()) {
            packageName = this.context.getPackageName();
        }
        while(true) {
            try {
                clazz = Class.forName(packageName + "." + className);
                break;
            } catch (ClassNotFoundException e) {
                if (packageName.equals(this.rootPackage)) {
                    Log.e(ScreenNavigator.class.getSimpleName(), "Classe não encontrada no pacote padrão.");
                    break;
                }
            }
            packageName = packageName.substring(0, packageName.lastIndexOf("."));
        }
        return clazz;
    }

    /**
     * Creates an instance with the no-arg constructor only so callers can read its runtime class.
     * It returns null when instantiation fails, and a ClassCastException propagates when the
     * resolved class is not a BaseListActivity.
     */
    public BaseListActivity createActivity(Class<?> cls){
        BaseListActivity act = null;
        Class<?> clazz = this.findClass(cls.getSimpleName());
        // A class outside the flavour's packages (e.g. app.ui2) resolves to itself.
        if (clazz == null) {
            clazz = cls;
        }
        if(clazz != null){
            try {
                act = (BaseListActivity) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                Log.e(ScreenNavigator.class.getSimpleName(), "Erro ao instanciar a activity encontrada.");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(ScreenNavigator.class.getSimpleName(), "Erro ao instanciar a activity encontrada.");
            }
        }
        return act;
    }

    /**
     * When the target cannot be created as an activity, it looks for a class named after the
     * target with Activity replaced by DialogFragment, so QRCodeActivity leads to
     * QRCodeDialogFragment, and shows that class, returning false. Otherwise it starts the
     * activity and returns true. Going home adds CLEAR_TOP and SINGLE_TOP, and the calling
     * activity is finished unless the current screen is home.
     */
    public boolean navigateTo(BaseListActivity activity, MenuItem2 menuItem){
        boolean redirectedToActivity = true;
        Class<?> actClass = null;
        boolean isDialog = false;

        if(this.createActivity(menuItem.targetClass) == null){
            String className = menuItem.targetClass.getSimpleName().replace("Activity", "") + "DialogFragment";
            actClass = this.findClass(className);
            if(actClass != null){
                isDialog = true;
            }
        }

        if(isDialog){
            redirectedToActivity = false;
            RalratroPlazaDialogFragment cdf = null;
            try {
                cdf = (RalratroPlazaDialogFragment) actClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                Log.e(ScreenNavigator.class.getSimpleName(), "N\u00e2o foi possivel instanciar o dialog fragment com o nome fornecido: "+menuItem.targetClass.getSimpleName());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Log.e(ScreenNavigator.class.getSimpleName(), "N\u00e2o foi possivel instanciar o dialog fragment com o nome fornecido: "+menuItem.targetClass.getSimpleName());
            }
            cdf.show(activity.getSupportFragmentManager(), "frag_dialog");
        }else {
            BaseListActivity act = this.createActivity(menuItem.targetClass);

            Intent i = new Intent(activity.getApplicationContext(), act.getClass());
            if (menuItem.equals(this.homeItem)) {
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            if ((this.currentClass != null) && (!this.currentClass.getSimpleName().equals(this.homeItem.targetClass.getSimpleName()))) {
                activity.finish();
            }
            activity.startActivity(i);
        }
        return redirectedToActivity;
    }

    /**
     * Same lookup and fallback as createActivity, but for fragments; returns null when
     * instantiation fails.
     */
    public Fragment createFragment(Class<? extends Fragment> cls){
        Fragment fragment = null;
        Class<?> clazz = findClass(cls.getSimpleName());
        if (clazz == null) {
            clazz = cls;
        }
        try {
            fragment = (Fragment) clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(ScreenNavigator.class.getSimpleName(), "Erro ao instanciar o fragment encontrado.");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(ScreenNavigator.class.getSimpleName(), "Erro ao instanciar o fragment encontrado.");
        }
        return fragment;
    }


}
