/*
 * Drives the login and register screens and the navigation drawer under Robolectric, with real
 * calls made through ApiAdapter's service. Each test builds a fresh user or unique credentials,
 * fills the form through type, clicks the button, and then checks the outcome in shared
 * preferences, the latest toast or the next activity started. Answers arrive off the main thread,
 * so tests either poll with TestSupport.waitFor when something must happen or drain the looper
 * with settle when nothing should. The drawer tests log in through TestSupport, start
 * NavigationActivity with or without a "fragment" extra, and read the NavController destination
 * and the drawer header.
 */
package gemma.android.listaderegalos.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.navigation.NavigationView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.TestSupport;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Writes the text straight into the EditText with that id; a view of another type fails with a
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String started(Activity activity) {
        // Each call takes one intent off the shadow's queue of started activities, so a second
        // call sees the next start, not the same one again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Yields null when the activity started nothing, which is how the failure tests assert
        // that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Lets any answer that a sent call would get arrive. */
    private static void settle() throws InterruptedException {
        // Twenty-five rounds of draining the main looper and sleeping 20 ms give roughly half a
        // second for an answer from a background thread to be posted and run; there is no
        // condition to stop early, so it suits tests that expect nothing to happen.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String email(int id) throws Exception {
        // Reads the user's email synchronously with execute(); a null body throws and fails the
        // test.
        return ApiAdapter.getApiService().getUser(id, "information").execute().body().email;
    }

    private static LoginActivity logInWith(String email, String password) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are typed into.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_email, email);
        type(activity, R.id.login_password, password);
        // Returns right after the click, without waiting; each caller waits for the outcome it
        // expects.
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    private static RegisterActivity register(String username, String email, String password2) {
        // Name, surname and the first password are fixed to "Eva", "Soler" and "pw1", so password2
        // alone decides whether the two passwords match.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.register_username, username);
        type(activity, R.id.register_email, email);
        type(activity, R.id.register_name, "Eva");
        type(activity, R.id.register_surname, "Soler");
        type(activity, R.id.register_password, "pw1");
        type(activity, R.id.register_password_2, password2);
        activity.findViewById(R.id.register).performClick();
        return activity;
    }

    @Test
    public void logInOpensTheDrawer() throws Exception {
        int id = TestSupport.newUser("Ana");
        LoginActivity activity = logInWith(email(id), "secret");
        // "logged_in" is written once the login answer arrives, so the test polls for it before it
        // reads "user_id"; the default 0 would otherwise hide a missing id.
        TestSupport.waitFor(() -> MyApplication.getPreferences().getBoolean("logged_in", false));
        assertEquals(id, MyApplication.getPreferences().getInt("user_id", 0));
        assertEquals(NavigationActivity.class.getName(), started(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(email(id)));
        // The password travels in the request's body, not in its URL.
        assertNull(ApiAdapter.getApiService().login(email(id), "secret", "login").request().url().queryParameter("password"));
    }

    @Test
    public void wrongPasswordShowsTheFailureToast() throws Exception {
        // Fails on purpose: "wrong" is not the password the test logs in with in
        // logInOpensTheDrawer.
        LoginActivity activity = logInWith(email(TestSupport.newUser("Ana")), "wrong");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
        // contains() rather than getBoolean(): a failed login must not write the key at all, not
        // even as false.
        assertFalse(MyApplication.getPreferences().contains("logged_in"));
    }

    @Test
    public void emptyLoginFieldSendsNothing() throws Exception {
        // Nothing is sent, so there is no event to wait for; settle gives any stray call time to
        // answer before the checks.
        LoginActivity activity = logInWith(email(TestSupport.newUser("Ana")), "");
        settle();
        assertNull(ShadowToast.getLatestToast());
        // Focus on the password field shows the empty field was caught before any request.
        assertTrue(activity.findViewById(R.id.login_password).isFocused());
    }

    @Test
    public void registerCreatesTheUserAndOpensTheDrawer() throws Exception {
        // System.nanoTime() keeps the email and the username unique across runs, so the server
        // does not refuse them as taken.
        String email = "eva" + System.nanoTime() + "@mail.test";
        RegisterActivity activity = register("eva" + System.nanoTime(), email, "pw1");
        // 0 is getInt's default here, so any other value means the register answer has stored the
        // new id.
        TestSupport.waitFor(() -> MyApplication.getPreferences().getInt("user_id", 0) != 0);
        int id = MyApplication.getPreferences().getInt("user_id", 0);
        assertEquals(NavigationActivity.class.getName(), started(activity));
        // A login with the new credentials must answer the same id that registration stored.
        assertEquals(Integer.valueOf(id), ApiAdapter.getApiService().login(email, "pw1", "login").execute().body());
        assertNull(ApiAdapter.getApiService().register(java.util.Map.of("**password**", "**pw1**"), "register")
                .request().url().queryParameter("params"));
    }

    @Test
    public void takenEmailShowsInvalidRegister() throws Exception {
        // The email belongs to an existing user, so the server refuses it while the username is
        // new.
        RegisterActivity activity = register("new" + System.nanoTime(), email(TestSupport.newUser("Ana")), "pw1");
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.invalid_register), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    @Test
    public void differentPasswordsSendNothing() throws Exception {
        String email = "eva" + System.nanoTime() + "@mail.test";
        RegisterActivity activity = register("eva" + System.nanoTime(), email, "pw2");
        settle();
        assertNull(started(activity));
        assertTrue(activity.findViewById(R.id.register_password_2).isFocused());
        // The login for the typed email answers 0, matching an account that was never created.
        assertEquals(Integer.valueOf(0), ApiAdapter.getApiService().login(email, "pw1", "login").execute().body());
    }

    @Test
    public void drawerShowsTheUserAndReachesTheScreens() throws Exception {
        TestSupport.logIn(TestSupport.newUser("Ana"));
        // The "fragment" extra names the menu item whose destination the drawer opens first.
        Intent intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class).putExtra("fragment", R.id.nav_contacts);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        NavController controller = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.nav_contacts, controller.getCurrentDestination().getId());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        TextView name = drawer.getHeaderView(0).findViewById(R.id.full_name_id);
        ImageView picture = drawer.getHeaderView(0).findViewById(R.id.image_id);
        // The header is filled after the user's data arrives, so the test waits for a non-empty
        // name.
        TestSupport.waitFor(() -> name.length() > 0);
        assertEquals("Ana Test", name.getText().toString());
        // Picasso hands finished pictures on in batches after a delay of the (paused) clock
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            // Each round moves the paused looper clock on 100 ms and sleeps 20 ms; the loop ends
            // when the picture appears or after 50 rounds, about five seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(picture.getDrawable());

        for (int item : new int[]{R.id.my_shopping, R.id.nav_settings, R.id.nav_home, R.id.nav_contacts}) {
            // Menu item ids double as destination ids, so after the looper runs the controller's
            // current destination must equal the clicked item.
            drawer.getMenu().performIdentifierAction(item, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(item, controller.getCurrentDestination().getId());
        }

        // Extras without "fragment" start at home.
        intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class).putExtra("shopping_id", 1);
        // A second activity is built, so its own NavController is looked up rather than reusing
        // controller.
        activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        assertEquals(R.id.nav_home, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void drawerOfAnUnknownUserStaysOpenWithAnEmptyHeader() throws Exception {
        TestSupport.newUser("Ana");
        // Integer.MAX_VALUE is used as an id that no created user holds.
        TestSupport.logIn(Integer.MAX_VALUE);
        Intent intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class).putExtra("fragment", R.id.nav_settings);
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        settle();
        // NavigationActivity.user is a static field, so it is read directly; it stays null because
        // no user data came back.
        assertNull(NavigationActivity.user);
        TextView name = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.full_name_id);
        assertEquals(0, name.length());
    }
}
