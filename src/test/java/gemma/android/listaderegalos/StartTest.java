/*
 * Robolectric checks of the launcher: the package's launch intent must name LoginActivity. That
 * activity shows its form when nobody is logged in, and once the preferences say someone is, it
 * starts NavigationActivity and finishes.
 */
package gemma.android.listaderegalos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts at its launcher, LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() {
        // Resolved from the manifest by package name, so renaming the package or moving the
        // launcher breaks this test.
        Intent launch = MyApplication.getAppContext().getPackageManager().getLaunchIntentForPackage("gemma.android.listaderegalos");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int id : new int[]{R.id.login_email, R.id.login_password, R.id.login, R.id.go_register}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // Nothing started means the activity did not skip ahead.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launcherSkipsTheFormWhenLoggedIn() throws Exception {
        // newUser registers a user on the API server; logIn writes the logged_in and user_id
        // preferences that onCreate reads.
        TestSupport.logIn(TestSupport.newUser("Ana"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
