/*
 * Lets the user choose a day, night or system-following theme. onCreate checks the radio button
 * whose id name matches the stored "mode" preference, which defaults to "day". Each button's click
 * handler calls setModeDayNight, which stores the choice together with a theme_just_changed flag
 * and applies it through AppCompatDelegate.
 */
package gemma.android.listaderegalos.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;

import java.util.Objects;

public class ModeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String mode = sharedPref.getString("mode", "day");
        assert mode != null;
        RadioGroup mode_group = findViewById(R.id.mode);
        // Clearing first leaves only the stored mode's button checked, and the buttons must have
        // ids named day, night and system to be found by name.
        mode_group.clearCheck();
        int resID = getResources().getIdentifier(mode, "id", getPackageName());
        RadioButton button = findViewById(resID);
        button.setChecked(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void onClickDay(View v) {
        setModeDayNight("day", true);
    }

    public void onClickNight(View v) {
        setModeDayNight("night", true);
    }

    public void onClickSystem(View v) {
        setModeDayNight("system", true);
    }

    /**
     * With changeEditor false, only the night mode is applied and neither preference is written.
     * An unrecognised mode is stored when changeEditor is true but changes nothing.
     */
    public static void setModeDayNight(String mode, Boolean changeEditor) {
        if (changeEditor) {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("mode", mode);
            editor.putBoolean("theme_just_changed", true);
            editor.apply();
        }
        switch (mode) {
            case "day":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "night":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }
}
