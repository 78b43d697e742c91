/*
 * Collects a new user's username, email, name, surname and password twice, checks that every field
 * is filled and that the two passwords match, and only then posts the values to the API's register
 * action. A non-zero integer in the reply is taken as the new user's id. It is saved in the
 * default shared preferences together with a logged_in flag, and the navigation screen opens. A
 * null or zero reply, or a failed call, shows a short toast instead. The loading dialog opened
 * before the call is closed in both callbacks.
 */
package gemma.android.listaderegalos.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Button register_button = findViewById(R.id.register);
        Log.d("button: ", String.valueOf(register_button));
        // The button only runs validation; the network call is made from checkRegisterForm once
        // every check passes.
        register_button.setOnClickListener(v -> checkRegisterForm());
    }

    /**
     * Every field is checked even after one fails, so focus ends on the last failing field in
     * order. For example, with username and password2 both empty, password2 keeps the focus.
     */
    public void checkRegisterForm() {
        boolean all_required = true;

        EditText username = findViewById(R.id.register_username);
        String username_text = username.getText().toString();
        if(TextUtils.isEmpty(username_text)) {
            username.requestFocus();
            all_required = false;
        }

        EditText email = findViewById(R.id.register_email);
        String email_text = email.getText().toString();
        if(TextUtils.isEmpty(email_text)) {
            email.requestFocus();
            all_required = false;
        }

        EditText name = findViewById(R.id.register_name);
        String name_text = name.getText().toString();
        if(TextUtils.isEmpty(name_text)) {
            name.requestFocus();
            all_required = false;
        }

        EditText surname = findViewById(R.id.register_surname);
        String surname_text = surname.getText().toString();
        if(TextUtils.isEmpty(surname_text)) {
            surname.requestFocus();
            all_required = false;
        }

        EditText password = findViewById(R.id.register_password);
        String password_text = password.getText().toString();
        if(TextUtils.isEmpty(password_text)) {
            password.requestFocus();
            all_required = false;
        }

        EditText password2 = findViewById(R.id.register_password_2);
        String password2_text = password2.getText().toString();
        if(TextUtils.isEmpty(password2_text)) {
            password2.requestFocus();
            all_required = false;
        }

        // This runs even when both fields are filled, so different passwords block the request and
        // move focus to the confirmation field.
        if(!password_text.equals(password2_text)) {
            password2.requestFocus();
            all_required = false;
        }

        // The map is built in every case but only sent while all_required is still true; each key
        // and value is wrapped in ** markers.
        Map<String, String> params = new HashMap<>();
        params.put("**username**", "**" + username_text + "**");
        params.put("**email**", "**" + email_text + "**");
        params.put("**name**", "**" + name_text + "**");
        params.put("**surname**", "**" + surname_text + "**");
        params.put("**password**", "**" + password_text + "**");

        if(all_required) {
            register_user(params);
        }
    }

    public void register_user(Map params) {
        ProgressDialog progress = MyApplication.showLoading(this);
        Call<Integer> call = ApiAdapter.getApiService().register(params, "register");
        call.enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(@NonNull Call<Integer> call, @NonNull Response<Integer> response) {
                MyApplication.stopLoading(progress);
                Integer resource = response.body();
                // A missing body and zero are both treated as a rejected registration; any other
                // value becomes the user id.
                if(resource == null || resource == 0) {
                    showRegisterFailed();
                } else{
                    // logged_in and user_id are the preference keys under which the new session is
                    // stored for later screens.
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("logged_in", true);
                    editor.putInt("user_id", resource);
                    editor.apply();

                    Intent intent = new Intent(RegisterActivity.this, NavigationActivity.class);
                    startActivity(intent);
                }
            }
            @Override
            public void onFailure(@NonNull Call<Integer> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                showRegisterFailed();
            }
        });
    }

    private void showRegisterFailed() {
        Toast.makeText(getApplicationContext(), getString(R.string.invalid_register), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp(){
        finish();
        return true;
    }
}
