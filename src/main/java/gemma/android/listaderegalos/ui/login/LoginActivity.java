/*
 * Entry screen: onCreate reads the shared preferences and either forwards a stored login to
 * NavigationActivity or shows the form. The login button runs checkLoginForm, which sends
 * non-empty credentials to login. Its Retrofit callback either saves logged_in and user_id,
 * welcomes the user and forwards, or shows one failure toast. The saved pair is what the next
 * launch reads to skip the form.
 */
package gemma.android.listaderegalos.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.settings.ModeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. Applies the stored mode, skips to NavigationActivity when a user is logged in, and
 * otherwise logs in with e-mail and password or goes to RegisterActivity.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences sharedPref = MyApplication.getPreferences();
        // Falls back to "day" when no mode has been saved yet.
        ModeActivity.setModeDayNight(sharedPref.getString("mode", "day"), false);
        super.onCreate(savedInstanceState);
        if (sharedPref.getBoolean("logged_in", false)) {
            startActivity(new Intent(this, NavigationActivity.class));
            // Finishing keeps Back on NavigationActivity from returning to this activity, which
            // never set a layout; the return skips setContentView.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        Button login_button = findViewById(R.id.login);
        login_button.setOnClickListener(v -> checkLoginForm());
        Button register_button = findViewById(R.id.go_register);
        register_button.setOnClickListener(v -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    public void checkLoginForm() {
        // Both fields are checked even after the first fails, so with both empty the focus ends on
        // the password field; no message is shown and nothing is sent.
        boolean all_required = true;

        EditText email = findViewById(R.id.login_email);
        String email_text = email.getText().toString();
        if (TextUtils.isEmpty(email_text)) {
            email.requestFocus();
            all_required = false;
        }

        EditText password = findViewById(R.id.login_password);
        String password_text = password.getText().toString();
        if (TextUtils.isEmpty(password_text)) {
            password.requestFocus();
            all_required = false;
        }

        if (all_required) {
            login(email_text, password_text);
        }
    }

    public void login(String email, String password) {
        Call<Integer> call = ApiAdapter.getApiService().login(email, password, "login");
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                // The body is the user id; null (error status or no body) and 0 both mean the
                // login was refused.
                Integer resource = response.body();
                if (resource == null || resource == 0) {
                    showLoginFailed();
                } else {
                    SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                    editor.putBoolean("logged_in", true);
                    editor.putInt("user_id", resource);
                    // apply writes to disk in the background, but the in-memory values are updated
                    // at once for later getPreferences readers.
                    editor.apply();

                    updateUiWithUser(new LoggedInUserView(email));
                    startActivity(new Intent(LoginActivity.this, NavigationActivity.class));
                    // The welcome toast uses the application context, so it outlives this
                    // activity, which finishes right after.
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                // A network failure gives the same toast as wrong credentials.
                showLoginFailed();
            }
        });
    }

    private void updateUiWithUser(LoggedInUserView model) {
        Toast.makeText(getApplicationContext(), getString(R.string.login_welcome, model.getDisplayName()), Toast.LENGTH_SHORT).show();
    }

    private void showLoginFailed() {
        Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
    }
}
