/*
 * Fills the about screen with the Android release string and a version label built from fixed
 * literals, and makes the up arrow act as back.
 */
package ar.com.dratania.hq64.feature.about;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import ar.com.dratania.hq64.DrawableIds;
import ar.com.dratania.hq64.LayoutIds;

/**
 * Actividad que muestra informacion sobre la aplicacion, como la version en ejecucion y la
 * version de Android.
 */
public class AboutActivity extends androidx.appcompat.app.AppCompatActivity
{
    private TextView appVersionView;
    private TextView osVersionView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_about);

        // getSupportActionBar returns null when the theme provides no action bar, so these calls
        // need a theme that has one.
        getSupportActionBar().setTitle("Acerca de");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appVersionView = findViewById(DrawableIds.app_version);
        osVersionView = findViewById(DrawableIds.os_version);

        osVersionView.setText(Build.VERSION.RELEASE);
        // The label is assembled from hard-coded values, not read from package info: "18.5.3" and
        // 105 give "18.5.3 (105)".
        String versionName = "18.5.3";
        String versionCode = Integer.toString(105);
        String version = versionName + " (" + versionCode + ")";
        appVersionView.setText(version);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation reuses back handling, and returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
