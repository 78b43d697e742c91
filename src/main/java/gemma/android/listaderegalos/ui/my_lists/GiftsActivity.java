/*
 * Shows the gifts of one list and lets the user add a gift. onCreate reads the "list_id" extra as
 * a string id, resolves the Lista through MyListsFragment.getList, and then calls loadGifts, which
 * fetches gifts from the API into the static listGift. That same ArrayList is passed to
 * GiftsAdapter, which keeps it in its own static field, so the two classes share the loaded gifts.
 * The add button opens AddEditGiftActivity with gift_id -1.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class GiftsActivity extends AppCompatActivity {

    private String list_id = null;
    private RecyclerView recyclerView = null;
    private ProgressBar progress_bar = null;
    private TextView no_gifts_yet = null;
    private FloatingActionButton add_new_gift = null;
    /**
     * Static, and replaced by a fresh list on every loadGifts call; GiftsAdapter receives the same
     * reference.
     */
    public static ArrayList<Gift> listGift = new ArrayList<>();
    public Lista list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and without a toolbar, so it relies on the theme's
        // action bar; requireNonNull throws if there is none.
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts);
        // retrieve list_id var
        Bundle b = getIntent().getExtras();
        assert b != null;
        this.list_id = b.getString("list_id");
        Log.d("list id: ", this.list_id);

        // get list from id
        this.list = MyListsFragment.getList(this.list_id);

        this.progress_bar = findViewById(R.id.progress_bar);
        this.no_gifts_yet = findViewById(R.id.no_gifts_yet);
        this.add_new_gift = findViewById(R.id.add_new_gift);

        assert this.list != null;
        setTitle(this.list.title);

        loadGifts();
        onClickFunctions();

    }

    public void loadGifts(){
        View recycler = findViewById(R.id.list_gifts);
        // No request is made unless the layout view is a RecyclerView and the list id is
        // non-empty.
        if (recycler instanceof RecyclerView && !this.list_id.equals("")) {
            this.recyclerView = findViewById(R.id.list_gifts);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);

            // A fresh list for each load keeps repeated loads from piling up duplicates; the
            // adapter is attached at once so the RecyclerView has one before the response arrives.
            listGift = new ArrayList<>();
            // Set the adapter
            recyclerView.setAdapter(new GiftsAdapter(listGift, this.list));

            // get gifts from this var
            Call<ArrayList<Gift>> call = ApiAdapter.getApiService().getGifts(this.list_id, "");
            call.enqueue(new Callback<ArrayList<Gift>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Gift>> call, @NonNull Response<ArrayList<Gift>> response) {
                    // add gift to list of ArrayList<Gift>
                    ArrayList<Gift> resource = response.body();
                    // A null body, as Retrofit returns for a non-success response, adds no gifts.
                    for (int i = 0; resource != null && i < resource.size(); i++) {
                        Gift gift = resource.get(i);
                        Gift.addNewGift(gift, listGift);
                    }
                    // stop loading gif
                    progress_bar.setVisibility(View.GONE);
                    // The add button appears only after the request finishes, whether it succeeds
                    // or fails.
                    add_new_gift.setVisibility(View.VISIBLE);

                    // The empty-state text is shown only after a load that returned no gifts.
                    if(listGift.size() == 0){ // if there's no gifts
                        no_gifts_yet.setVisibility(View.VISIBLE);
                    } else {
                        // A new adapter over the filled listGift makes the RecyclerView show the
                        // loaded gifts.
                        recyclerView.setAdapter(new GiftsAdapter(listGift, list));
                    }

                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Gift>> call, @NonNull Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                    add_new_gift.setVisibility(View.VISIBLE);
                    MyApplication.showFailed();
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void onClickFunctions(){
        // A gift_id of -1 opens the add/edit screen for a new gift; starting it from the
        // application context needs FLAG_ACTIVITY_NEW_TASK.
        this.add_new_gift.setOnClickListener(v -> {
            Intent intent = new Intent(MyApplication.getAppContext(), AddEditGiftActivity.class);
            intent.putExtra("gift_id", -1);
            intent.putExtra("list_id", list_id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getAppContext().startActivity(intent);
        });
    }

}
