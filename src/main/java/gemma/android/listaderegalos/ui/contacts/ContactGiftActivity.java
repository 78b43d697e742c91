/*
 * Shows the gifts of one list belonging to a contact. The launching intent's "list_id" extra is an
 * index into ContactsListAdapter.listLists, and that entry supplies the screen title and the id
 * sent with the gifts request. An empty adapter is shown while the request runs. A reply fills the
 * static listGift and then either shows the no-gifts message or attaches a ContactGiftAdapter,
 * which handles buying and returning. A floating button opens an info dialog.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactGiftActivity extends AppCompatActivity {

    private RecyclerView recyclerView = null;
    private ProgressBar progress_bar = null;
    private TextView no_gifts_yet = null;
    public static ArrayList<Gift> listGift = new ArrayList<>();
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_gift);

        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras. list_id is a position in
        // ContactsListAdapter.listLists, not a server id, and is 0 when the key is absent.
        assert b != null;
        Lista list = ContactsListAdapter.listLists.get(b.getInt("list_id"));

        setTitle(list.title);

        if (findViewById(R.id.gift) instanceof RecyclerView) {

            progress_bar = findViewById(R.id.progress_bar);
            no_gifts_yet = findViewById(R.id.no_gifts_yet);
            recyclerView = findViewById(R.id.gift);

            // A new list on every onCreate, so gifts of a list opened before are not mixed in.
            listGift = new ArrayList<>();

            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);

            // This activity is passed as the context the adapter uses for its dialogs and link
            // views.
            recyclerView.setAdapter(new ContactGiftAdapter(this, listGift));

            Call<ArrayList<Gift>> call = ApiAdapter.getApiService().getGifts(list.id, "1");
            call.enqueue(new Callback<ArrayList<Gift>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Gift>> call, @NonNull Response<ArrayList<Gift>> response) {

                    final ArrayList<Gift> resource = response.body();

                    // An error status brings no body: only the progress bar is hidden, as on
                    // failure.
                    if (resource == null) {
                        progress_bar.setVisibility(View.GONE);
                        return;
                    }
                    for (int i = 0; i < resource.size(); i++) {
                        // Each received gift is added to listGift through Gift.addNewGift.
                        Gift.addNewGift(resource.get(i), listGift);
                    }

                    progress_bar.setVisibility(View.GONE);

                    // Checked after filling: an empty reply shows the no-gifts message and keeps
                    // the empty adapter.
                    if (listGift.size() == 0) {
                        no_gifts_yet.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setAdapter(new ContactGiftAdapter(context, listGift));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Gift>> call, @NonNull Throwable t) {
                    // A network failure only hides the progress bar; no message is shown.
                    progress_bar.setVisibility(View.GONE);
                }
            });

            FloatingActionButton info = findViewById(R.id.info);
            // The dialog shows a fixed layout; nothing from the list is put into it.
            info.setOnClickListener(v -> new AlertDialog.Builder(this).setView(R.layout.info_alert_mode_dialog).show());

        }

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

}
