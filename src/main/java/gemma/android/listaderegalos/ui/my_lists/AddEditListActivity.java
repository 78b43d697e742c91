/*
 * A form screen that creates a gift list or edits an existing one, then sends it to the server.
 * onCreate reads the "list_id" extra as a position: a non-negative value loads that entry from
 * MyMyListsRecyclerViewAdapter.listList and prefills the form through fillList, while a negative
 * value leaves list_id at "0". The category and contact dialogs write their choices into
 * category_choosed and contacts_choosed. save_list_check later reads those fields together with
 * the radio groups to build the request, and save_list submits it and returns to
 * NavigationActivity when the server answers true.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditListActivity extends AppCompatActivity {
    /**
     * Parallel arrays built from NavigationActivity.getCategoryList: index i of categories_names
     * is the label for the numeric key at index i of categories_keys.
     */
    String[] categories_names;
    String[] categories_keys;
    /**
     * Parallel arrays of contact names and user ids, with checkedContacts holding each contact's
     * checked state for the multi-choice dialog; they stay null if there is no contacts list.
     */
    String[] contacts_available_names;
    String[] contacts_available_keys;
    boolean[] checkedContacts;
    Lista list = null;
    /**
     * Sent as the list id in the request: "0" for a new list, the edited list's own id otherwise.
     */
    String list_id = "0";
    RadioButton public_list_button = null;
    RadioButton see_gift_buyed_button = null;
    TextView contacts_available_text = null;
    TextView category = null;
    /**
     * User ids of the chosen contacts; null until an edited list supplies them or the contact
     * dialog's OK is pressed, and its toString() value goes into the request.
     */
    ArrayList<String> contacts_choosed = null;
    ArrayList<Map<String, String>> categories_array = null;
    /**
     * Numeric category key of the current choice; 0 means no category.
     */
    int category_choosed = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_list);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setting the toolbar did not produce an action bar.
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));

        int user_id = NavigationActivity.get_current_user_id();

        // Receive data
        Bundle b = getIntent().getExtras();
        assert b != null;
        // Despite the key name, this is a position in the adapter's list, not a list id; a
        // negative value means a new list.
        int list_position = b.getInt("list_id");

        contacts_available_text = findViewById(R.id.contacts_available_text);
        category = findViewById(R.id.category_text);

        public_list_button = findViewById(R.id.public_list);
        // These defaults (public, buyed gifts hidden) apply to a new list; fillList overrides them
        // when editing.
        public_list_button.setChecked(true);

        see_gift_buyed_button = findViewById(R.id.no);
        see_gift_buyed_button.setChecked(true);

        // This must run before fillList, which looks up category names in categories_keys.
        create_arrays_selects();

        if (list_position >= 0) {
            // The position indexes the static list held by MyMyListsRecyclerViewAdapter, so that
            // list must still hold the same entries that were shown when this screen was opened.
            list = MyMyListsRecyclerViewAdapter.listList.get(list_position);
            list_id = list.id;
            fillList();
        }

        // save list on click ok button
        ImageView save_icon = findViewById(R.id.action_bar_save_list);
        save_icon.setOnClickListener(v -> save_list_check(list_id, user_id));

    }

    /*
    * Create categories and contacts array that will load the selects
    * */
    public void create_arrays_selects(){
        // contacts array
        ArrayList<Map< String, String>> contacts_availables_array = NavigationActivity.getContactsList();
        if(contacts_availables_array != null){
            this.contacts_available_names = new String[contacts_availables_array.size()];
            this.contacts_available_keys = new String[contacts_availables_array.size()];
            this.checkedContacts = new boolean[contacts_availables_array.size()];
            for (int i = 0; i < contacts_availables_array.size(); i++) {
                Map<String, String> contact = contacts_availables_array.get(i);
                this.contacts_available_names[i] = contact.get("name");
                this.contacts_available_keys[i] = contact.get("user_id");
                this.checkedContacts[i] = false;
            }
        }

        // categories array
        this.categories_array = NavigationActivity.getCategoryList();

        // Unlike the contacts list, the categories list is expected to be non-null here.
        assert this.categories_array != null;
        this.categories_names = new String[this.categories_array.size()];
        this.categories_keys = new String[this.categories_array.size()];

        // For example, an entry {name: "Books", category_id: "3"} at index 2 yields
        // categories_names[2] = "Books" and categories_keys[2] = "3".
        for (int i = 0; i < this.categories_array.size(); i++) {
            Map<String, String> category = this.categories_array.get(i);
            this.categories_names[i] = category.get("name");
            this.categories_keys[i] = category.get("category_id");
        }

    }

    public void fillList(){

        EditText title = findViewById(R.id.title);
        String list_name = list.title;
        setTitle(list_name);
        title.setText(list_name);
        contacts_available_text.setText(list.contacts);
        // This shares the list's own ArrayList; the contact dialog's OK replaces the field with a
        // new list instead of mutating this one.
        contacts_choosed = this.list.contacts_choosed;

        // An empty category string means none; otherwise the string is parsed as an int and its
        // label found by scanning the keys, e.g. "3" matches keys[2] and shows names[2].
        if(!list.category.equals("")){
            category_choosed = Integer.parseInt(list.category);
            for (int i = 0; i < this.categories_keys.length; i++) {
                if(Integer.parseInt(this.categories_keys[i]) == this.category_choosed){
                    category.setText(this.categories_names[i]);
                }
            }
        }

        String see_gifts_buyed = list.see_gifts_buyed;
        // "0" checks the "no" button and "1" checks the "yes" button; any other value keeps the
        // default from onCreate.
        switch (see_gifts_buyed) {
            case "0":
                see_gift_buyed_button.setChecked(true);
                break;
            case "1":
                RadioButton button2 = findViewById(R.id.yes);
                button2.setChecked(true);
                break;
        }

        String visibility = list.visibility;
        // Only the "contacts" visibility shows the chosen-contacts text; an unrecognised value
        // keeps the public default from onCreate.
        switch (visibility) {
            case "public":
                public_list_button.setChecked(true);
                contacts_available_text.setVisibility(View.GONE);
                break;
            case "private":
                RadioButton button2 = findViewById(R.id.private_list);
                button2.setChecked(true);
                contacts_available_text.setVisibility(View.GONE);
                break;
            case "contacts":
                RadioButton button3 = findViewById(R.id.private_contacts);
                button3.setChecked(true);
                contacts_available_text.setVisibility(View.VISIBLE);
                break;
        }

    }

    public void selectCategory(View v){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.select_category);

        // The dialog preselects the index whose key equals category_choosed; it stays at 0 when
        // nothing is chosen or no key matches.
        int checkedItem = 0;
        if(this.category_choosed > 0){
            for (int i = 0; i < this.categories_keys.length; i++) {
                if(Integer.parseInt(this.categories_keys[i]) == this.category_choosed){
                    checkedItem = i;
                }
            }
        }

        // Choosing index 0 stores 0. Any other index stores that entry's numeric key, not the
        // index. The label shows the entry picked.
        alertDialog.setSingleChoiceItems(this.categories_names, checkedItem, (dialog, which) -> {
            // For example, picking index 2 whose key is "3" stores 3, while picking index 0 stores
            // 0.
            this.category_choosed = which;
            category.setText(this.categories_names[which]);
            if(which > 0){
                String key = this.categories_keys[which];
                this.category_choosed = Integer.parseInt(key);
            }
            dialog.dismiss();//dismiss the dialog
        });
        AlertDialog alert = alertDialog.create();
        // A tap outside the dialog does not close it, so a choice or the back button is needed.
        alert.setCanceledOnTouchOutside(false);
        alert.show();//show the dialog
    }

    /**
     * Shows a multi-choice dialog of contacts, pre-checked from contacts_choosed; pressing OK
     * rebuilds contacts_choosed and the comma-separated label from every checked box.
     */
    public void selectContacts() {
        // function when contacts button is pressed
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.select_contacts);
        mBuilder.setCancelable(false);
        //Make checked all contacts that were selected before
        for (int i = 0; i < this.contacts_available_keys.length; i++) {
            // This only ever sets boxes to true, so checkedContacts also keeps whatever was
            // checked in earlier dialogs during this activity.
            if (this.contacts_choosed != null && this.contacts_choosed.contains(this.contacts_available_keys[i])){
                checkedContacts[i] = true;
            }
        }
        // Each tap updates checkedContacts immediately; with setCancelable(false) and no negative
        // button, OK is the only way to close the dialog.
        mBuilder.setMultiChoiceItems(contacts_available_names, checkedContacts, (dialogInterface, position, isChecked) -> checkedContacts[position] = isChecked);

        mBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
            StringBuilder item = new StringBuilder();
            // The choice is rebuilt from scratch: with contacts A, B, C and only B and C checked,
            // the label reads "B, C" and the list holds their two user ids.
            contacts_choosed = new ArrayList<>();
            for (int i = 0; i < checkedContacts.length; i++) {
                if (checkedContacts[i]) {
                    // separate from the previously added names
                    if (item.length() > 0) {
                        item.append(", ");
                    }
                    item.append(contacts_available_names[i]);
                    contacts_choosed.add(contacts_available_keys[i]);
                }
            }
            TextView contacts_available_text = findViewById(R.id.contacts_available_text);
            contacts_available_text.setText(item.toString());
        });
        mBuilder.show();
    }

    // hide select contacts element in the form
    public void hideContacts(View v){
        contacts_available_text.setVisibility(View.GONE);
    }

    // show select contacts element in the form
    public void showContacts(View v){
        // Each selection of the contacts option reopens the dialog, not just the first one.
        contacts_available_text.setVisibility(View.VISIBLE);
        selectContacts();
    }

    /**
     * Collects the form values into a request map and calls save_list only when the title is
     * non-empty.
     */
    public void save_list_check(String list_id, int user_id){
        boolean all_required = true;
        EditText title = findViewById(R.id.title);
        String title_text = title.getText().toString();
        // An empty title moves focus to the field and blocks the save; no message is shown.
        if (TextUtils.isEmpty(title_text)){
            title.requestFocus();
            all_required = false;
        }
        String visibility = "public";
        RadioGroup radioButtonGroup = findViewById(R.id.visibility);
        int radioButtonID = radioButtonGroup.getCheckedRadioButtonId();
        View radioButton = radioButtonGroup.findViewById(radioButtonID);
        // Visibility comes from the checked button's child index in the RadioGroup: 1 gives
        // private, 2 gives contacts, and 0 or -1 (nothing checked) gives public, so it depends on
        // the order of buttons in the layout.
        int idx = radioButtonGroup.indexOfChild(radioButton);
        if(idx == 1){
            visibility = "private";
        }else if(idx == 2){
            visibility = "contacts";
        }

        String see_gifts_buyed = "0";
        RadioGroup radioButtonGroup1 = findViewById(R.id.see_gifts_buyed);
        int radioButtonID1 = radioButtonGroup1.getCheckedRadioButtonId();
        View radioButton1 = radioButtonGroup1.findViewById(radioButtonID1);
        int idx1 = radioButtonGroup1.indexOfChild(radioButton1);
        // Child index 1 gives "1"; any other index, including none checked, gives "0".
        if(idx1 == 1){
            see_gifts_buyed = "1";
        }

        // send data to be saved
        HashMap<String, String> params = new HashMap<>();
        // Both keys and values are wrapped in "**", e.g. a title of Birthday is sent under
        // "**title**" as "**Birthday**".
        params.put("**list_id**", "**"+list_id+"**");
        params.put("**title**", "**"+title_text+"**");
        params.put("**visibility**", "**"+visibility+"**");
        params.put("**see_gifts_buyed**", "**"+see_gifts_buyed+"**");
        params.put("**save_list**", "**"+1+"**");
        params.put("**user_id**", "**"+user_id+"**");
        // Contacts are sent as ArrayList.toString(), e.g. "**[4, 7]**", or "**null**" if none were
        // chosen; category is sent as "**0**" when unset.
        params.put("**contacts**", "**"+ this.contacts_choosed +"**");
        params.put("**category**", "**"+this.category_choosed+"**");
        if(all_required){
            save_list(list_id, params);
        }
    }

    /**
     * The same "edit" action serves both new and existing lists; the server is told which by
     * list_id, which is "0" for a new list.
     */
    public void save_list(String list_id, Map params) {

        // show loading gif
        ProgressDialog progress = MyApplication.showLoading(this);
        Call<Boolean> call = ApiAdapter.getApiService().actionLists(list_id, "edit", NavigationActivity.get_current_user_id(), params);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // A null body (as on a non-success HTTP response) or false shows the failure
                // message and keeps the form open.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.showFailed();
                    return;
                }
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK; this screen itself is not finished here.
                Intent intent = new Intent(MyApplication.getAppContext(), NavigationActivity.class);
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

    // Se llama cuando da a la flecha de atras en el toolbar
    @Override
    public boolean onSupportNavigateUp() {
        // Finishing discards any unsaved input without asking.
        finish();
        return true;
    }
}
