/*
 * Shows the purchases for one person, whose index in ShoppingAdapter.listPerson arrives in the
 * "person" extra, filtered by ShoppingFilter's year, category and buyed choices. onCreate resolves
 * the person, loads the list and then wires the shared filter panel in "gifts" mode. get_gifts is
 * static so ShoppingFilter.applyFilters can reload without a reference to the activity. It works
 * on the static person, views and list that the latest onCreate set.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Person;
import gemma.android.listaderegalos.data.classes.Shopping;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingGiftsActivity extends AppCompatActivity {


    /**
     * Static so get_gifts can reach them. Each onCreate overwrites them.
     */
    public static Person person = null;
    public static RecyclerView recyclerView = null;
    public static ProgressBar progress_bar = null;
    public static TextView no_gifts_yet = null;
    public static FloatingActionButton add_new_gift = null;
    public static ArrayList<Shopping> listShopping = new ArrayList<>();
    LinearLayoutManager llm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_gifts);

        Bundle b = getIntent().getExtras();
        assert b != null;
        // The "person" extra must be a valid index into ShoppingAdapter.listPerson; getInt returns
        // 0 when the key is absent.
        person = ShoppingAdapter.listPerson.get(b.getInt("person"));
        setTitle(person.name);

        progress_bar = findViewById(R.id.shopping_progressBar);
        no_gifts_yet = findViewById(R.id.no_gifts_yet);
        add_new_gift = findViewById(R.id.shopping_gifts_add_new_gift);

        //get list
        loadGifts();

        // The activity's own filter icon and panel, wired like the fragment's but in "gifts" mode.
        ImageView filters_icon = findViewById(R.id.shopping_filters_icon);
        filters_icon.setVisibility(View.VISIBLE);
        LinearLayout filter_layout = findViewById(R.id.shopping_filters_layout);
        RecyclerView shopping_layout = findViewById(R.id.shopping_gifts_layout);
        ShoppingFilter.filters_tab(filters_icon, filter_layout, shopping_layout, this, no_gifts_yet, "gifts");
        ShoppingFilter.fillFilters(filter_layout);

        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Flecha de return
        MyApplication.enableBackArrow(Objects.requireNonNull(getSupportActionBar()));
    }

    /**
     * Sets up the list with an empty adapter, starts the request and wires the add button.
     */
    public void loadGifts() {
        if (findViewById(R.id.shopping_gifts_layout) instanceof RecyclerView) {

            recyclerView = findViewById(R.id.shopping_gifts_layout);
            llm = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llm);
            listShopping = new ArrayList<>();
            recyclerView.setAdapter(new ShoppingGiftsAdapter(listShopping));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                    llm.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);

            get_gifts();

            add_new_gift.setOnClickListener(v -> { //add new Gift
                Intent intent = new Intent(MyApplication.getAppContext(), AddEditShoppingActivity.class);
                intent.putExtra("shopping_id", -1);
                // The person's id and name go with the new gift so the edit screen is tied to this
                // person.
                intent.putExtra("person_id", person.id);
                intent.putExtra("person_name", person.name);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent);
            });
        }
    }

    /**
     * The person filter is not read here; the request always uses this screen's person. The other
     * defaults match ShoppingFragment.LoadPeople.
     */
    public static void get_gifts(){
        String selected_year = "";
        if (ShoppingFilter.selected_year != null )
            selected_year = ShoppingFilter.selected_year;

        String selected_buyed = "";
        if (ShoppingFilter.selected_buyed != null)
            selected_buyed = ShoppingFilter.selected_buyed;

        String selected_category = "0";
        if (ShoppingFilter.selected_category != null)
            selected_category = ShoppingFilter.selected_category;


        Call<ArrayList<Shopping>> call = ApiAdapter.getApiService().getGiftsPerson(NavigationActivity.get_current_user_id(), selected_year, selected_category, selected_buyed, person.id, person.name,"gifts");
        call.enqueue(new Callback<ArrayList<Shopping>>() {
            @Override
            public void onResponse(@NonNull Call<ArrayList<Shopping>> call, @NonNull Response<ArrayList<Shopping>> response) {
                ArrayList<Shopping> resource = response.body();
                // The shared list is cleared before refilling, so a reload replaces the rows
                // instead of appending to them.
                listShopping.clear();

                if (resource != null) {
                    for (int i= 0; i < resource.size(); i++)
                        Shopping.addNewShopping(resource.get(i), listShopping);
                }

                progress_bar.setVisibility(View.GONE);
                add_new_gift.setVisibility(View.VISIBLE);


                // With no gifts the empty message is shown; a new adapter displays the list either
                // way, so no rows of an earlier answer stay.
                if (listShopping.size() == 0) {
                    no_gifts_yet.setVisibility(View.VISIBLE);
                }
                recyclerView.setAdapter(new ShoppingGiftsAdapter(listShopping));
            }

            @Override
            public void onFailure(@NonNull Call<ArrayList<Shopping>> call, @NonNull Throwable t) {
                // On failure the empty message is shown and the list keeps what it held before.
                progress_bar.setVisibility(View.GONE);
                no_gifts_yet.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() { //back arrow del action bar
        // Closing this activity returns to the screen that opened it.
        finish();
        return true;
    }


}
