/*
 * Loads the signed-in user's profile from the API, shows it in editable fields and sends the
 * edited values back. On create, an asynchronous request fetches the profile. Its answer is copied
 * into the shared NavigationActivity.user object and then written into the form. Pressing the save
 * icon validates the form first. Only when it passes is an update request sent, with a loading
 * dialog shown until the call ends.
 */
package gemma.android.listaderegalos.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.User;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));

        getUserInformation();

        // Guarda los datos del perfil al pulsar el icono
        ImageView save_icon = findViewById(R.id.save_icon);
        save_icon.setOnClickListener(v -> saveUserCheck());
    }

    private void getUserInformation() {
        // The request uses the current user's id and the "information" action. enqueue returns at
        // once and the callbacks run later on the main thread, so the form stays empty until the
        // answer arrives.
        Call<User> call = ApiAdapter.getApiService().getUser(NavigationActivity.get_current_user_id(), "information");

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                User resource = response.body();
                User user = NavigationActivity.user;
                // A response without a body, such as one with an error status, leaves the shared
                // user and the form untouched.
                if (resource == null) return;
                // Fields are copied one by one into the existing shared object rather than
                // replacing it, so any reference to NavigationActivity.user keeps pointing at the
                // same, now updated, object.
                user.name = resource.name;
                user.surname = resource.surname;
                user.username = resource.username;
                user.email = resource.email;
                user.birthday = resource.birthday;
                user.telephone = resource.telephone;
                user.address = resource.address;
                user.city = resource.city;
                user.country = resource.country;
                user.postal_code = resource.postal_code;

                // This call must come after the copy, since fillUser reads every value from
                // NavigationActivity.user.
                fillUser();
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                // A failed fetch is only logged; the form stays empty and nothing is shown to the
                // user.
                Log.d("error", t.toString());
            }
        });
    }

    // LLAMADA PARA RELLENAR EDITTEXT CON LOS DATOS DEL USUARIO
    private void fillUser() {
        // The password fields are not filled here; they stay empty unless the user types a new
        // password.
        User user = NavigationActivity.user;
        EditText username = findViewById(R.id.username);
        EditText email = findViewById(R.id.email);
        EditText name = findViewById(R.id.name);
        EditText surname = findViewById(R.id.surname);
        EditText birthday = findViewById(R.id.birthday);
        EditText telephone = findViewById(R.id.telephone);
        EditText address = findViewById(R.id.address);
        EditText city = findViewById(R.id.city);
        EditText country = findViewById(R.id.country);
        EditText postal_code = findViewById(R.id.postal_code);

        username.setText(user.username);
        email.setText(user.email);
        name.setText(user.name);
        surname.setText(user.surname);
        birthday.setText(user.birthday);
        telephone.setText(user.telephone);
        address.setText(user.address);
        city.setText(user.city);
        country.setText(user.country);
        postal_code.setText(user.postal_code);
    }

    // COMPRUEBA QUE LOS CAMPOS OBLIGATORIOS ESTEN BIEN INDICADOS
    public void saveUserCheck() {
        // Every check runs even after one fails, and each failure requests focus. With several
        // errors, focus ends on the last one checked, in the order name, surname, then password
        // confirmation.
        boolean all_required = true;

        EditText name = findViewById(R.id.name);
        String name_text = name.getText().toString();
        if (TextUtils.isEmpty(name_text)) {
            name.requestFocus();
            all_required = false;
        }

        EditText surname = findViewById(R.id.surname);
        String surname_text = surname.getText().toString();
        if (TextUtils.isEmpty(surname_text)) {
            surname.requestFocus();
            all_required = false;
        }

        EditText password = findViewById(R.id.password);
        String password_text = password.getText().toString();
        EditText password2 = findViewById(R.id.password2);
        String password2_text = password2.getText().toString();
        // A new password must be typed again in the confirmation; both empty keep the old one.
        if (!password_text.equals(password2_text)) {
            password2.requestFocus();
            all_required = false;
        }

        EditText birthday = findViewById(R.id.birthday);
        EditText telephone = findViewById(R.id.telephone);
        EditText address = findViewById(R.id.address);
        EditText city = findViewById(R.id.city);
        EditText country = findViewById(R.id.country);
        EditText postal_code = findViewById(R.id.postal_code);

        // The map is built whether or not the checks passed, but it is sent only when all_required
        // is still true.
        HashMap<String, String> params = new HashMap<>();
        params.put("**name_text**", "**" + name_text + "**");
        params.put("**surname**", "**" + surname_text + "**");
        params.put("**password**", "**" + password_text + "**");
        params.put("**password2**", "**" + password2_text + "**");
        params.put("**birthday**", "**" + birthday.getText().toString() + "**");
        params.put("**city**", "**" + city.getText().toString() + "**");
        params.put("**telephone**", "**" + telephone.getText().toString() + "**");
        params.put("**address**", "**" + address.getText().toString() + "**");
        params.put("**country**", "**" + country.getText().toString() + "**");
        params.put("**postal_code**", "**" + postal_code.getText().toString() + "**");

        if (all_required) {
            saveUser(params);
        }
    }

    // ENVÍA LOS DATOS DEL PERFIL A LA API
    public void saveUser(HashMap params) {
        // The dialog handle is kept so both callbacks can close it. onResponse closes it for any
        // HTTP status, error codes included.
        ProgressDialog progress = MyApplication.showLoading(this);

        // The server answer is not read; a failure to reach it is shown.
        Call<Boolean> call = ApiAdapter.getApiService().changeUser(NavigationActivity.get_current_user_id(), "update_profile", params);

        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                // Only a transport failure reaches this branch; it closes the dialog before
                // showing the failure notice.
                MyApplication.showFailed();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar back arrow just closes this screen, and unsaved edits are dropped.
        finish();
        return true;
    }
}
