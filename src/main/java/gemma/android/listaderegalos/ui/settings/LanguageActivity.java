/*
 * Lets the user pick the app language and applies it. getLanguage turns the stored "language"
 * preference into a code, with "es" as the fallback. selectLanguage checks the radio button whose
 * id name equals that code, and changeLanguage stores the checked button's id name and then calls
 * setLanguage. setLanguage changes the default locale and the resource configuration, tells the
 * server through updateLanguageUser, and starts LoginActivity.
 */
package gemma.android.listaderegalos.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.login.LoginActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        selectLanguage();
    }

    public void selectLanguage() {
        String language = getLanguage();
        // The radio button ids double as language codes, so the layout needs ids named es, en and
        // ca for the lookup by name to find a button.
        int resID = getResources().getIdentifier(language, "id", getPackageName());
        RadioButton button = findViewById(resID);
        button.setChecked(true);
    }

    public static void setLanguage(Context context) {
        String lang = getLanguage();
        Locale current = context.getResources().getConfiguration().locale;
        // The check compares against the current locale's whole string form, so "ca" matches a
        // current locale of "ca" but not "ca_ES".
        if (!lang.equals("") && !lang.equals(String.valueOf(current))) {
            Locale myLocale = new Locale(lang);
            Locale.setDefault(myLocale);
            Resources res = context.getResources();
            Configuration conf = new Configuration(res.getConfiguration());
            conf.setLocale(myLocale);
            // Updating the shared Resources makes later string lookups use the new locale.
            // LoginActivity is then started with NEW_TASK, because context can be the application
            // context, which is what changeLanguage passes.
            res.updateConfiguration(conf, res.getDisplayMetrics());
            updateLanguageUser(lang);
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void updateLanguageUser(String language) {
        HashMap<String, Object> params = new HashMap<>();
        // Both the key and the value are wrapped in double asterisks, the same form
        // NotificationsActivity.save uses for its keys.
        params.put("**language**", "**" + language + "**");
        Call<Boolean> call = ApiAdapter.getApiService().changeUser(NavigationActivity.get_current_user_id(), "change_language", params);
        // Both callbacks are empty, so the result of the request is never reported to the user.
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
            }
        });
    }

    public static String getLanguage() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        String language_pref = sharedPref.getString("language", "");
        String language = language_pref;
        assert language_pref != null;
        if (language_pref.equals("")) {
            // With no stored preference, the device language's display name is used instead, such
            // as "English", which the switch also accepts.
            language = Locale.getDefault().getDisplayLanguage();
        }
        // Any value not matched below, including the display name of a device language other than
        // English or Catalan, falls back to "es".
        String code = "es";
        switch (language) {
            case "en":
            case "en_UK":
            case "English":
                code = "en";
                break;
            case "ca":
            case "català":
                code = "ca";
                break;
        }
        return code;
    }

    public void changeLanguage(View view) {
        RadioGroup group = findViewById(R.id.language);
        int selectedId = group.getCheckedRadioButtonId();
        // The checked button's id name is stored as the language code; for example, a button with
        // id en stores "en".
        String language = getResources().getResourceEntryName(selectedId);
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("language", language);
        editor.apply();
        setLanguage(MyApplication.getAppContext());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
