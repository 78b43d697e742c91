/*
 * Creates or edits one purchase and saves it through the API. The screen is opened with a position
 * into ShoppingGiftsAdapter.listGift, or a negative one for a new purchase, plus an optional
 * person. The chosen person and category live in static fields of ShoppingFilter, which this
 * screen reads and writes and hands to the pickers. Saving checks the required fields, builds a
 * parameter map and, on any server answer, reopens NavigationActivity on the shopping section.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Shopping;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditShoppingActivity extends AppCompatActivity {

    Shopping shopping = null;
    /**
     * Sent as the record id; it stays "0" for a new purchase.
     */
    String shopping_id = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));

        int user_id = NavigationActivity.get_current_user_id();
        Bundle b = getIntent().getExtras();
        assert b != null;
        // Despite the key, this is a list position. A value of 0 or more picks an existing entry
        // from ShoppingGiftsAdapter.listGift, and a negative one means a new purchase.
        int shopping_position = b.getInt("shopping_id");

        // The static selection is cleared on every open so a person picked on an earlier visit is
        // not reused. Id 0 with a null name later means nothing was picked here.
        ShoppingFilter.selected_person_id = 0;
        ShoppingFilter.selected_person_name = null;
        // A new purchase from a person's screen is for that person: a contact by id, else by "lr_name_" name.
        String person_id = b.getString("person_id");
        if (person_id != null) {
            // parseInt throws NumberFormatException if the extra is not a whole number. For id
            // "0", the selected name becomes "lr_name_" plus person_name. Any other id gives an
            // empty name, and the id alone identifies the contact.
            ShoppingFilter.selected_person_id = Integer.parseInt(person_id);
            ShoppingFilter.selected_person_name = person_id.equals("0") ? "lr_name_" + b.getString("person_name") : "";
            ((EditText) findViewById(R.id.to)).setText(b.getString("person_name"));
        }
        if (shopping_position >= 0) {
            // Filling runs after the person extras, so for an existing entry fillShopping
            // overwrites the "to" field with the stored person.
            shopping = ShoppingGiftsAdapter.listGift.get(shopping_position);
            shopping_id = shopping.id;
            fillShopping();
        }

        ImageView save_icon = findViewById(R.id.save_icon);
        findViewById(R.id.linear_to).setOnClickListener(v -> ShoppingFilter.selectPeople(this, findViewById(R.id.to)));
        findViewById(R.id.linear_category).setOnClickListener(v -> ShoppingFilter.selectCategory(this, findViewById(R.id.category)));
        save_icon.setOnClickListener(v -> save_shopping_check(shopping_id, user_id));
    }

    public void fillShopping() {
        String list_name = shopping.title;
        setTitle(list_name);
        EditText title = findViewById(R.id.title);
        title.setText(list_name);

        // PERSONA PEDIDO
        EditText person = findViewById(R.id.to);

        // Si hay persona
        if (!shopping.person_name.equals("")) {
            person.setText(shopping.person_name);

            // Marco la persona seleccionada buscándola por su nombre
            ArrayList<Map<String, String>> persons_array = ShoppingFilter.sf.people;
            // The matching index is also used on ShoppingFilter.people_keys, so that array must
            // line up with people entry for entry. If no name matches, selected_person keeps its
            // previous value.
            for (int i = 0; i < persons_array.size(); i++) {
                Map<String, String> contact = persons_array.get(i);
                String name = contact.get("name");
                assert name != null;
                if (name.equals(shopping.person_name)) {
                    ShoppingFilter.selected_person = ShoppingFilter.people_keys[i];
                    break;
                }
            }

        } else {
            // Sin nombre: busco la persona por su id
            String person_name = "";
            ArrayList<Map<String, String>> persons_array = ShoppingFilter.sf.people;
            for (int i = 0; i < persons_array.size(); i++) {
                Map<String, String> contact = persons_array.get(i);
                String name = contact.get("name");
                String id = contact.get("id");

                assert id != null;
                if (id.equals(String.valueOf(shopping.person_id))) {
                    ShoppingFilter.selected_person = ShoppingFilter.people_keys[i];
                    person_name = name;
                    break;
                }
            }

            person.setText(person_name);
        }

        // CATEGORIA PEDIDO
        EditText category = findViewById(R.id.category);
        ArrayList<Map<String, String>> categories_array = ShoppingFilter.sf.categories;
        String shopping_category = "";
        ShoppingFilter.selected_category = String.valueOf(shopping.category);
        // The loop does not stop at a match, so if two categories share an id, the last one's name
        // wins. Id 0 never yields a name and leaves the field empty, while selected_category still
        // holds the stored value.
        for (int i = 0; i < categories_array.size(); i++) {
            Map<String, String> _category = categories_array.get(i);
            String id = _category.get("id");
            assert id != null;
            if (shopping.category == Integer.parseInt(id) && Integer.parseInt(id) != 0) {
                shopping_category = _category.get("name");
            }
        }
        category.setText(shopping_category);

        EditText price = findViewById(R.id.price);
        price.setText(shopping.price);

        EditText year = findViewById(R.id.year);
        year.setText(shopping.year);

        CheckBox buyed = findViewById(R.id.buyed);
        // The box is only ever ticked here, never cleared, so this relies on the freshly inflated
        // layout starting unchecked.
        if (shopping.buyed) {
            buyed.setChecked(true);
        }
    }

    // COMPRUEBA QUE LOS CAMPOS OBLIGATORIOS ESTEN BIEN INDICADOS
    public void save_shopping_check(String shopping_id, int user_id) {
        boolean all_required = true;

        EditText title = findViewById(R.id.title);
        String title_text = title.getText().toString();
        if (TextUtils.isEmpty(title_text)) {
            title.requestFocus();
            all_required = false;
        }

        EditText year = findViewById(R.id.year);
        String year_text = year.getText().toString();
        if (TextUtils.isEmpty(year_text)) {
            year.requestFocus();
            all_required = false;
        }

        EditText price = findViewById(R.id.price);
        String price_text = price.getText().toString();

        CheckBox buyed_check = findViewById(R.id.buyed);
        boolean is_buyed = false;
        if (buyed_check.isChecked()) {
            is_buyed = true;
        }

        int selectedpersonid;
        String selectedpersonname;
        // When editing with the person selection still as onCreate left it, the stored person is
        // kept: an entry with person_id 7 is saved with 7. Any pick, or person extras from the
        // caller, replace it.
        if (shopping != null && ShoppingFilter.selected_person_id == 0 && ShoppingFilter.selected_person_name == null) {
            selectedpersonid = shopping.person_id;
            selectedpersonname = shopping.person_name;
        } else {
            selectedpersonid = ShoppingFilter.selected_person_id;
            selectedpersonname = ShoppingFilter.selected_person_name;
        }

        // PARÁMETROS PARA GUARDAR LA COMPRA CON LA API
        Map<String, String> params = new HashMap<>();
        params.put("**new_gift_shopping**", "**" + shopping_id + "**");
        params.put("**name**", "**" + title_text + "**");
        params.put("**price**", "**" + price_text + "**");
        params.put("**year**", "**" + year_text + "**");

        // The buyed key is added only when the box is ticked, so an unticked box sends no value
        // for it at all.
        if (is_buyed) {
            params.put("**buyed**", "**1**");
        }

        params.put("**category**", "**" + ShoppingFilter.selected_category + "**");
        params.put("**person_id**", "**" + selectedpersonid + "**");
        params.put("**person_name**", "**" + selectedpersonname + "**");
        params.put("**save_shopping**", "**1**");
        params.put("**user_id**", "**" + user_id + "**");

        // The map is always built, but the request goes out only when title and year are both
        // filled.
        if (all_required) {
            save_shopping(shopping_id, params);
        }
    }

    public void save_shopping(String shopping_id, Map params) {
        ProgressDialog progress = MyApplication.showLoading(this);

        // The "edit" action is used for both cases. Within this request, only shopping_id tells
        // them apart, with "0" marking a new entry.
        Call<Boolean> call = ApiAdapter.getApiService().actionShoppings(shopping_id, "edit", NavigationActivity.get_current_user_id(), params);

        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // Any HTTP answer, error statuses included, counts as done and leads back to the
                // shopping section. Starting from the application context rather than an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class);
                intent.putExtra("fragment", R.id.my_shopping);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent);
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
