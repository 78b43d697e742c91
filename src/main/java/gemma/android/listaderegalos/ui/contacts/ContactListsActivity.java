/*
 * Shows one contact's gift lists. onCreate reads a row position from the intent and looks the
 * contact up in ContactsAdapter's shared static list. It fills the header with the circular photo
 * and the name, then calls loadListsUser. loadListsUser attaches an empty ContactsListAdapter at
 * once and asks the API for that contact's lists as seen by the current user. The callback fills
 * the static listList, hides the spinner, and shows either the empty-state text or a new adapter.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.CircleTransform;
import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Contact;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactListsActivity extends AppCompatActivity {
    private RecyclerView recyclerView = null;
    private ProgressBar progress_bar = null;
    private TextView no_lists_yet = null;
    /**
     * Replaced by a new list on each load, and the callback adds into whichever list this field
     * holds when it runs.
     */
    public static ArrayList<Lista> listList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_lists);

        Bundle b = getIntent().getExtras();
        assert b != null;
        // Despite the key, this is a row position in ContactsAdapter.listContact, which can
        // include letter header rows, so it is valid only while that static list is unchanged.
        int contact_position = b.getInt("contact_id");
        Contact contact = ContactsAdapter.listContact.get(contact_position);

        ImageView image_view = findViewById(R.id.profile_picture_card);
        Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(contact.image)).transform(new CircleTransform()).into(image_view);

        TextView text_view = findViewById(R.id.contact_full_name);
        text_view.setText(contact.full_name);
        setTitle(contact.full_name);

        progress_bar = findViewById(R.id.progress_bar);
        no_lists_yet = findViewById(R.id.no_lists_yet);

        // user_id must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        loadListsUser(Integer.parseInt(contact.user_id));

    }

    public void loadListsUser(int user_id) {
        // Nothing is loaded if the layout has no RecyclerView under this id.
        if(findViewById(R.id.recyclerView) instanceof RecyclerView) {
            recyclerView = findViewById(R.id.recyclerView);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            listList = new ArrayList<>();
            // An empty adapter is set first so the list is attached while the request runs.
            recyclerView.setAdapter(new ContactsListAdapter(listList));

            Call<ArrayList<Lista>> call = ApiAdapter.getApiService().getLists(user_id, NavigationActivity.get_current_user_id());
            call.enqueue(new Callback<ArrayList<Lista>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Lista>> call, @NonNull Response<ArrayList<Lista>> response) {
                    ArrayList<Lista> resource = response.body();
                    if(resource != null) {
                        for (int i = 0; i < resource.size(); i++) {
                            Lista.addNewList(resource.get(i), listList);
                        }
                    }
                    progress_bar.setVisibility(View.GONE);

                    if(listList.size() == 0) {
                        no_lists_yet.setVisibility(View.VISIBLE);
                    } else {
                        // A fresh adapter makes the rows added after the first empty adapter
                        // appear, and it points ContactsListAdapter's static list at listList
                        // again.
                        recyclerView.setAdapter(new ContactsListAdapter(listList));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Lista>> call, @NonNull Throwable t) {
                    // On failure only the spinner is hidden: no message appears and the
                    // empty-state text stays hidden.
                    progress_bar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
