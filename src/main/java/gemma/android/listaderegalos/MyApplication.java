/*
 * Stores the application context in a static field when the app starts, and offers static helpers
 * the rest of the app uses for action-bar back arrows, blocking loading dialogs, failure toasts,
 * default preferences and image URLs. The helpers that read the stored context depend on onCreate
 * having run first.
 */
package gemma.android.listaderegalos;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

public class MyApplication extends Application {

    /**
     * Set only in onCreate and null until then.
     */
    private static Context context;

    /**
     * Shows the up button and swaps its icon for the back drawable tinted in the lighter primary
     * color; SRC_ATOP paints the color only where the icon has visible pixels, so the icon keeps
     * its shape.
     */
    public static void enableBackArrow(ActionBar mActionBar) {
        assert mActionBar != null;
        mActionBar.setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.my_actionbar_top_back);
        assert upArrow != null;
        upArrow.setColorFilter(ContextCompat.getColor(MyApplication.getAppContext(), R.color.colorPrimaryLighter), PorterDuff.Mode.SRC_ATOP);
        mActionBar.setHomeAsUpIndicator(upArrow);
    }

    public void onCreate() {
        super.onCreate();
        MyApplication.context = getApplicationContext();
    }

    /**
     * The user can't cancel the dialog, so the caller must keep the returned dialog and pass it to
     * stopLoading to close it.
     */
    public static ProgressDialog showLoading(Context context) {
        ProgressDialog progressDialogBar = new ProgressDialog(context);
        progressDialogBar.setTitle(R.string.loading);
        progressDialogBar.setMessage(context.getResources().getString(R.string.loading_changes_save));
        progressDialogBar.setCancelable(false);
        progressDialogBar.show();

        return progressDialogBar;
    }

    public static void stopLoading(ProgressDialog progressDialog) {
        progressDialog.dismiss();
    }

    public static void showFailed() {
        Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String replaceUrlImage(String image) {

        // Cambiar localhost por el host del servidor (ajuste R.string.api_url) en la url de la imagen
        return image.replace("localhost", Uri.parse(context.getString(R.string.api_url)).getHost());
    }
}
