/*
 * Shows the current user's people with their purchases, filtered by ShoppingFilter's static
 * choices, plus the total spent. onCreateView inflates the view and calls LoadPeople, which resets
 * the list and enqueues the request. The answer fills the list, shows the total, wires the filter
 * panel and asks for filter options while ShoppingFilter has none. onStart finds the activity's
 * filter icon and onResume wires and refills the panel; applyFilters reaches the fragment through
 * the static getInstance to reload.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Person;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingFragment extends Fragment {

    public Context context = null;
    private FloatingActionButton add_new_person = null;
    private View view = null;
    private ProgressBar progress_bar = null;
    private TextView no_persons_yet = null;
    private RecyclerView recyclerView = null;
    LinearLayoutManager llm;
    /**
     * Static list replaced on each LoadPeople. The adapters receive this list, and the answer's
     * people are passed to Person.addNewPerson together with it.
     */
    public static ArrayList<Person> listPerson = new ArrayList<>();

    LinearLayout filter_layout = null;
    ImageView filters_icon = null;
    RecyclerView shopping_layout = null;



    /**
     * Set at the end of onCreateView, so getInstance returns null until the first view exists and
     * afterwards the most recently created fragment.
     */
    private static ShoppingFragment instance;
    public static ShoppingFragment getInstance() {
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shopping, container, false);
        add_new_person = view.findViewById(R.id.floatingActionButton);
        progress_bar = view.findViewById(R.id.shopping_progressBar);
        no_persons_yet = view.findViewById(R.id.no_persons_yet);

        filter_layout = view.findViewById(R.id.shopping_filters_layout);
        shopping_layout = view.findViewById(R.id.shopping_layout);

        ///get list
        LoadPeople();

        // Assigned after LoadPeople has enqueued its request; the answer always arrives later on
        // the main thread.
        instance = this;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filter icon belongs to the activity's layout, not to this fragment's view, so it is
        // looked up once the activity's views exist, before the people's answer can arrive.
        filters_icon = requireActivity().findViewById(R.id.shopping_filters_icon);
        filters_icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onStart, so filters_icon is already found. fillFilters rebinds the static
        // text views to this panel, so after returning from the gifts screen the dialogs write
        // here again.
        ShoppingFilter.filters_tab(filters_icon, filter_layout, shopping_layout, getActivity(), no_persons_yet,"persons");
        ShoppingFilter.fillFilters(filter_layout);

    }



    /**
     * Each call rebuilds the list from scratch with the current filters.
     */
    public void LoadPeople()
    {
        if (view.findViewById(R.id.shopping_layout) instanceof RecyclerView ) {//llamada a cargar todas las personas
            context = view.getContext();


            recyclerView = view.findViewById(R.id.shopping_layout);
            llm = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llm);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                    llm.getOrientation());
            recyclerView.addItemDecoration(dividerItemDecoration);


            // A fresh empty list and adapter clear the rows of the previous filter while the
            // request is pending.
            listPerson = new ArrayList<>();
            recyclerView.setAdapter(new ShoppingAdapter(listPerson));


            // Defaults sent when nothing was picked: empty year, buyed and name, person id 0, and
            // category "0".
            String selected_year = "";
            if (ShoppingFilter.selected_year != null )
                selected_year = ShoppingFilter.selected_year;

            int selected_person_id = 0;
            if (ShoppingFilter.selected_person_id != 0 )
                selected_person_id = ShoppingFilter.selected_person_id;


            String selected_person_name = "";
            if (ShoppingFilter.selected_person_name != null)
                selected_person_name = ShoppingFilter.selected_person_name;

            String selected_buyed = "";
            if (ShoppingFilter.selected_buyed != null)
                selected_buyed = ShoppingFilter.selected_buyed;

            String selected_category = "0";
            if (ShoppingFilter.selected_category != null)
                selected_category = ShoppingFilter.selected_category;


            // The request carries the current user id, the five filter values and the tag
            // "people".
            Call<ArrayList<Person>> call = ApiAdapter.getApiService().getPeople(NavigationActivity.get_current_user_id(), selected_year, selected_category, selected_buyed, selected_person_id, selected_person_name, "people");
            call.enqueue(new Callback<ArrayList<Person>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Person>> call, @NonNull Response<ArrayList<Person>> response) {
                    // A screen left before the answer has no views or resources to fill.
                    if (!isAdded()) return;
                    ArrayList<Person> resource = response.body();
                    // The total is the float sum of each person's total: 12.5 and 7.25 show the
                    // total_spent string, then "19.75 €".
                    float total=0;
                    if (resource != null) {
                        for (int i= 0; i < resource.size(); i++)
                        {
                            total = total + resource.get(i).total;
                            Person.addNewPerson(resource.get(i), listPerson);
                        }
                    }

                    TextView total_spent = view.findViewById(R.id.total_spent_text);
                    String spent_string = getString(R.string.total_spent) + " " + total + " €";
                    total_spent.setText(spent_string);

                    progress_bar.setVisibility(View.GONE);
                    add_new_person.setVisibility(View.VISIBLE);

                    // The empty message is shown only when listPerson is still empty after the
                    // loop.
                    if (listPerson.size() == 0) {
                        no_persons_yet.setVisibility(View.VISIBLE);
                    }
                    else {
                        no_persons_yet.setVisibility(View.GONE);
                        recyclerView.setAdapter(new ShoppingAdapter(listPerson));

                    }

                    // Wired again here as well as in onResume. The options request is only made
                    // while sf is null.
                    ShoppingFilter.filters_tab(filters_icon, filter_layout, shopping_layout, getActivity(), no_persons_yet,"persons");
                    if (ShoppingFilter.sf == null)
                        ShoppingFilter.get_select_options(filter_layout);
                }
                @Override
                public void onFailure(@NonNull Call<ArrayList<Person>> call, @NonNull Throwable t) {
                    // On failure the list stays empty and no empty message is shown.
                    progress_bar.setVisibility(View.GONE);
                    add_new_person.setVisibility(View.VISIBLE);
                }
            });


            // The app context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // AddEditShoppingActivity from it. The -1 extras open the screen with no shopping and
            // no person.
            add_new_person.setOnClickListener(v -> { //add new Shopping
                Intent intent = new Intent(MyApplication.getAppContext(), AddEditShoppingActivity.class);
                intent.putExtra("shopping_id", -1);
                intent.putExtra("person_id", -1);
                intent.putExtra("person_name", -1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getAppContext().startActivity(intent);
            });
        }
    }
}
