/*
 * Robolectric tests for the settings screens: the settings rows in the navigation drawer, editing
 * the profile, choosing language and day/night mode, and the per-channel notification boxes. Each
 * test logs a user in through TestSupport, builds the activity under test, acts on its views, then
 * reads back either MyApplication's SharedPreferences or the server through ApiAdapter's
 * ApiService. The helpers drawer, profile, boxes and pushTab hand a screen over only after
 * TestSupport.waitFor sees its data on show, so callers always act on loaded views. The @After
 * hook puts back the default locale that getLanguageMapsStoredOrDeviceLanguage changes.
 */
package gemma.android.listaderegalos.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.TestSupport;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, profile, language, mode, notifications. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void resetLocale() {
        // Runs after every test because getLanguageMapsStoredOrDeviceLanguage sets the JVM default
        // locale, and a later getLanguage call would otherwise read that changed locale.
        Locale.setDefault(Locale.US);
    }

    /** Logs a new user in and opens the drawer on the given screen, waiting for the user to load. */
    private static NavigationActivity drawer(int fragment) throws Exception {
        TestSupport.logIn(TestSupport.newUser("Ana"));
        // The "fragment" extra carries the menu id of the screen NavigationActivity should show;
        // callers pass nav_settings or nav_home.
        Intent intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class).putExtra("fragment", fragment);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // NavigationActivity.user is static and is filled in after setup returns, so the test
        // waits for it before anything reads NavigationActivity.user_id.
        TestSupport.waitFor(() -> NavigationActivity.user != null);
        return activity;
    }

    /** Asks the stand-in (through the app's ApiService) until the condition holds. */
    private static void waitForServer(Callable<Boolean> condition) throws Exception {
        TestSupport.waitFor(() -> {
            try {
                // TestSupport.waitFor takes a condition that cannot throw checked exceptions, so
                // any exception from the network call is rethrown unchecked as an AssertionError.
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static String city() throws Exception {
        // Reads the city from the server rather than from the screen, so assertions see what was
        // really saved.
        return ApiAdapter.getApiService().getUser(NavigationActivity.user_id, "information").execute().body().city;
    }

    private static ProfileActivity profile() throws Exception {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.name);
        // The profile fills its fields after setup; a non-empty name field is the sign the load
        // finished, which is why an unknown user's profile cannot be built through this helper.
        TestSupport.waitFor(() -> name.length() > 0);
        return activity;
    }

    private static void type(ProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The rows on show once the tab holds the notifications from firstId on. */
    private static List<CheckBox> boxes(NotificationsActivity activity, String firstId) throws Exception {
        RecyclerView recycler = activity.findViewById(R.id.notifications_recycler_view);
        // Both tabs show three rows, so the tag of the first row is what tells them apart: email
        // rows carry tags 1 to 3, push rows 4 to 6.
        TestSupport.waitFor(() -> recycler.getChildCount() == 3 && firstId.equals(recycler.getChildAt(0).getTag()));
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            boxes.add((CheckBox) recycler.getChildAt(i));
        }
        return boxes;
    }

    /** Waits for the load (email tab), then shows the push tab. */
    private static List<CheckBox> pushTab(NotificationsActivity activity) throws Exception {
        // This first call only waits for the initial email load, so the tab switch does not race
        // it.
        boxes(activity, "1");
        TabLayout tabs = activity.findViewById(R.id.notifications_tab);
        // Tab index 1 is the push tab, whose first row carries tag 4.
        tabs.getTabAt(1).select();
        return boxes(activity, "4");
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        NavigationActivity activity = drawer(R.id.nav_settings);
        // Drops intents queued during setup, so each getNextStartedActivity below returns the one
        // the click just started.
        shadowOf(activity).clearNextStartedActivities();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        int[] rows = {R.id.profileLayout, R.id.languageLayout, R.id.modeLayout, R.id.notificationsLayout};
        Class<?>[] screens = {ProfileActivity.class, LanguageActivity.class, ModeActivity.class, NotificationsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void profileLoadsSavesAndReloads() throws Exception {
        drawer(R.id.nav_home);
        ProfileActivity activity = profile();
        // "Test" is the surname the user made by TestSupport.newUser carries.
        assertEquals("Test", ((EditText) activity.findViewById(R.id.surname)).getText().toString());
        type(activity, R.id.city, "Girona");
        type(activity, R.id.surname, "Puig");
        activity.findViewById(R.id.save_icon).performClick();
        // After the server holds the new city, a second activity is built so the assertions check
        // values reloaded from the server, not the fields just typed.
        waitForServer(() -> "Girona".equals(city()));
        ProfileActivity reloaded = profile();
        assertEquals("Puig", ((EditText) reloaded.findViewById(R.id.surname)).getText().toString());
        assertEquals("Girona", ((EditText) reloaded.findViewById(R.id.city)).getText().toString());
    }

    @Test
    public void profileEmptyNameOrDifferentPasswordsSendNothing() throws Exception {
        drawer(R.id.nav_home);
        ProfileActivity activity = profile();
        type(activity, R.id.city, "Vic");
        type(activity, R.id.name, "");
        activity.findViewById(R.id.save_icon).performClick();
        // Focus moving to the empty name field is the visible sign the save was refused.
        assertTrue(activity.findViewById(R.id.name).isFocused());
        type(activity, R.id.name, "Ana");
        type(activity, R.id.password, "one");
        type(activity, R.id.password2, "two");
        activity.findViewById(R.id.save_icon).performClick();
        assertTrue(activity.findViewById(R.id.password2).isFocused());
        // With nothing to wait for, the main looper is run 25 times with 20 ms sleeps, about half
        // a second, giving any request wrongly sent time to arrive before the city is checked as
        // still empty.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", city());
    }

    @Test
    public void profileAndNotificationsOfAnUnknownUserStayEmpty() throws Exception {
        TestSupport.newUser("Ana");
        // Integer.MAX_VALUE is an id no created user has, so both screens load for a user the
        // server does not know.
        TestSupport.logIn(Integer.MAX_VALUE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        // The hidden progress bar marks the end of the load; only then is an empty adapter a real
        // result.
        TestSupport.waitFor(() -> !notifications.findViewById(R.id.progress_bar).isShown());
        assertEquals(0, ((RecyclerView) notifications.findViewById(R.id.notifications_recycler_view)).getAdapter().getItemCount());
        assertEquals(0, ((EditText) profile.findViewById(R.id.name)).length());
    }

    @Test
    public void languageIsStoredSentAndTheAppRestartsInIt() throws Exception {
        TestSupport.logIn(TestSupport.newUser("Ana"));
        // commit writes synchronously, so LanguageActivity already reads "es" when it is created.
        MyApplication.getPreferences().edit().putString("language", "es").commit();
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.es)).isChecked());

        activity.findViewById(R.id.ca).performClick();
        assertEquals("ca", MyApplication.getPreferences().getString("language", ""));
        // The restart intent is read from the application's shadow, not the activity's, because
        // that is where this test expects LoginActivity to be recorded.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        waitForServer(() -> "ca".equals(ApiAdapter.getApiService().getUser(NavigationActivity.user_id, "basic_information").execute().body().language));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        // The login button must come from the ca resources, proving the stored language is applied
        // when LoginActivity starts.
        assertEquals("Entra", login.getString(R.string.login_button));
    }

    @Test
    public void getLanguageMapsStoredOrDeviceLanguage() {
        // Each case is {stored, expected} or {stored, device locale, expected}: stored en or ca is
        // kept and fr becomes es; with nothing stored the device language decides, so en and ca
        // pass through and de gives es.
        String[][] cases = {{"en", "en"}, {"ca", "ca"}, {"fr", "es"}, {"", "en", "en"}, {"", "ca", "ca"}, {"", "de", "es"}};
        for (String[] c : cases) {
            MyApplication.getPreferences().edit().putString("language", c[0]).commit();
            if (c.length == 3) {
                Locale.setDefault(new Locale(c[1]));
            }
            // The joined case is the failure message, for example "/de/es" for the last one.
            assertEquals(String.join("/", c), c[c.length - 1], LanguageActivity.getLanguage());
        }
    }

    @Test
    public void modeIsCheckedStoredAndApplied() {
        MyApplication.getPreferences().edit().putString("mode", "night").commit();
        ModeActivity activity = Robolectric.buildActivity(ModeActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.night)).isChecked());
        activity.findViewById(R.id.day).performClick();
        assertEquals("day", MyApplication.getPreferences().getString("mode", ""));
        // Clicking day must both store "day" and set AppCompatDelegate's default night mode at
        // once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        MyApplication.getPreferences().edit().putString("mode", "system").commit();
        // Creating LoginActivity applies the stored mode, and "system" must map to
        // MODE_NIGHT_FOLLOW_SYSTEM.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void notificationsTabsSaveAndReload() throws Exception {
        TestSupport.logIn(TestSupport.newUser("Ana"));
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        for (CheckBox box : boxes(activity, "1")) {
            assertTrue(List.of("1", "2", "3").contains((String) box.getTag()));
        }
        List<CheckBox> push = pushTab(activity);
        // The push tab must list notifications 4, 5 and 6 in that order.
        assertEquals(List.of("4", "5", "6"), List.of(push.get(0).getTag(), push.get(1).getTag(), push.get(2).getTag()));
        // Clicking the middle box toggles notification 5; get(4) in the server check below is the
        // fifth entry of the list.
        push.get(1).performClick();
        activity.findViewById(R.id.save_icon).performClick();
        waitForServer(() -> ApiAdapter.getApiService().getNotifications(NavigationActivity.user_id, "notifications").execute().body().get(4).value);
        // A new activity reloads from the server, so only the saved push choice shows checked:
        // false, true, false.
        List<CheckBox> reloaded = pushTab(Robolectric.buildActivity(NotificationsActivity.class).setup().get());
        assertEquals(List.of(false, true, false), List.of(reloaded.get(0).isChecked(), reloaded.get(1).isChecked(), reloaded.get(2).isChecked()));
    }
}
