package gemma.android.listaderegalos;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared by the screen tests: the API stand-in, users made through the app's own ApiService, and waiting for answers. */
public final class TestSupport {
    private static int counter = 0;

    private TestSupport() { }

    /** Starts the stand-in on the port of the setting api_url, registers a new user through the API and returns its id. */
    public static int newUser(String name) throws Exception {
        ApiServer.start(Uri.parse(MyApplication.getAppContext().getString(R.string.api_url)).getPort());
        String unique = name.toLowerCase().replace(' ', '_') + (++counter) + "_" + System.nanoTime();
        Map<String, String> params = new HashMap<>();
        params.put("**username**", "**" + unique + "**");
        params.put("**email**", "**" + unique + "@mail.test**");
        params.put("**name**", "**" + name + "**");
        params.put("**surname**", "**Test**");
        params.put("**password**", "**secret**");
        return ApiAdapter.getApiService().register(params, "register").execute().body();
    }

    /** Runs the steps while the API stand-in is stopped, as with no network, then starts it again. */
    public static void offline(Steps steps) throws Exception {
        ApiServer.stop();
        try {
            steps.run();
        } finally {
            ApiServer.start(Uri.parse(MyApplication.getAppContext().getString(R.string.api_url)).getPort());
        }
    }

    public interface Steps {
        void run() throws Exception;
    }

    /** Stores the user as logged in, as LoginActivity does, and forgets any user loaded before. */
    public static void logIn(int userId) {
        MyApplication.getPreferences().edit().putInt("user_id", userId).putBoolean("logged_in", true).commit();
        NavigationActivity.user = null;
        NavigationActivity.user_id = userId;
    }

    /** Runs the main looper, where Retrofit delivers its answers, until the condition holds (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lays the list out and returns the row at the position. */
    public static View row(RecyclerView list, int position) {
        return row(list, position, 1600);
    }

    /** Lays the list out that high at the position and returns the row; a low list reuses its rows. */
    public static View row(RecyclerView list, int position, int height) {
        list.scrollToPosition(position);
        layout(list, height);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out 480 px wide and that high where it stands. */
    public static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
