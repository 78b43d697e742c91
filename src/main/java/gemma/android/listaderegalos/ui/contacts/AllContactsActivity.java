/*
 * Lists every contact the server returns for the current user, each row handled by
 * AllContactsAdapter. onCreate sets up the screen and calls get_contacts. That method shows an
 * empty list at once, requests "all_contacts" and, on reply, fills the static listContacts and
 * attaches a new adapter. The adapter receives this same list object, so rows it removes disappear
 * from listContacts too.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Contacts;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllContactsActivity extends AppCompatActivity {

    private RecyclerView recyclerView = null;
    private ProgressBar progress_bar = null;
    private TextView no_gifts_yet = null;
    /**
     * Replaced with a fresh list on each get_contacts call, so rows from an earlier load are not
     * carried over.
     */
    public static ArrayList<Contacts> listContacts = new ArrayList<>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requireNonNull throws if the activity has no support action bar.
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_contacts);

        get_contacts();

    }

    public void get_contacts() {

        // Loading happens only when the layout's list view is a RecyclerView. Otherwise the screen
        // stays empty.
        if (findViewById(R.id.list_all_contacts) instanceof RecyclerView) {

            progress_bar = findViewById(R.id.progress_bar);
            recyclerView = findViewById(R.id.list_all_contacts);

            listContacts = new ArrayList<>();

            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);

            // An empty adapter is attached at once, so the list has one while the request is
            // pending.
            recyclerView.setAdapter(new AllContactsAdapter(listContacts));

            // The id comes from NavigationActivity's static state: the loaded user's id, or the
            // stored id if the user is not loaded yet.
            Call<ArrayList<Contacts>> call = ApiAdapter.getApiService().getAllContacts(NavigationActivity.get_current_user_id(), "all_contacts");
            call.enqueue(new Callback<ArrayList<Contacts>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Contacts>> call, @NonNull Response<ArrayList<Contacts>> response) {

                    final ArrayList<Contacts> resource = response.body();

                    // An error status brings no body: only the progress bar is hidden.
                    if (resource == null) {
                        progress_bar.setVisibility(View.GONE);
                        return;
                    }
                    for (int i = 0; i < resource.size(); i++) {
                        Contacts.addNewContact(resource.get(i), listContacts);
                    }

                    progress_bar.setVisibility(View.GONE);
                    // A new adapter over the filled list replaces the empty one.
                    recyclerView.setAdapter(new AllContactsAdapter(listContacts));

                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Contacts>> call, @NonNull Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                    // A network failure, unlike an error status, also shows the failure message.
                    MyApplication.showFailed();
                }
            });

        }

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

}
