/*
 * Sets the about layout and title, then fills the version line from the installed package's
 * versionName.
 */
package br.com.ralratro.mobitsplaza;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import app.ui2.BaseListActivity;

/**
 * The about screen: the app's name, its version and a few words about it.
 */
public class SobreActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobre);
        setTitle(R.string.mainmenu_sobre);
        String versao;
        try {
            versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versao = "";
        }
        ((TextView) findViewById(R.id.sobre_versao)).setText(getString(R.string.sobre_versao, versao));
    }
}
