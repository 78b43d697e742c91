/*
 * Shows the current user's gift lists in a RecyclerView, fetched from the API each time the
 * fragment resumes. onCreateView inflates the layout, keeps its views in fields and wires the add
 * and info buttons. onResume calls loadLists, which swaps in an empty static listList, shows the
 * progress bar and enqueues the request; the callback fills listList and switches between the rows
 * and the empty-state text. Because listList is static, getList can look a list up by id from
 * outside the fragment, and the adapter is built from that same list. The info button's handler
 * relies on context, which loadLists assigns.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyListsFragment extends Fragment {
    private Context context = null;
    private LayoutInflater inflater = null;
    private FloatingActionButton add_new_list = null;
    private FloatingActionButton info = null;
    private View view = null;
    private ProgressBar progress_bar = null;
    private TextView no_lists_yet = null;
    private RecyclerView recyclerView = null;
    LinearLayoutManager llm;
    /**
     * Replaced by a fresh list on every load, so a reference taken during an earlier load keeps
     * the old contents; getList and each new adapter read the list this field holds at that
     * moment.
     */
    public static ArrayList<Lista> listList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are looked up once here and kept in fields because the network callback in loadLists
     * later reads progress_bar, add_new_list, info and no_lists_yet, so they must be set before
     * onResume runs.
     */
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_mylists, container, false);
        this.add_new_list = view.findViewById(R.id.add_new_list);
        this.info = view.findViewById(R.id.info);
        this.progress_bar = view.findViewById(R.id.progress_bar);
        this.no_lists_yet = view.findViewById(R.id.no_lists_yet);
        onClicksFunctions();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The filters icon lives in the host activity's toolbar, so it is hidden through the
        // activity rather than this layout, once the activity's views exist.
        Toolbar toolbar = requireActivity().findViewById(R.id.toolbar);
        ImageView filters_icon = toolbar.findViewById(R.id.shopping_filters_icon);
        filters_icon.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume rebuilds the rows from the server each time the fragment comes
        // back to the front, for example after the add screen started below is closed.
        loadLists();
    }

    public void loadLists() {
        // The whole load is skipped when the layout's list view is not a RecyclerView, and in that
        // case context also stays unset.
        if (view.findViewById(R.id.list) instanceof RecyclerView) {
            context = view.getContext();
            recyclerView = view.findViewById(R.id.list);
            llm = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llm);
            // An empty list and adapter go in before the request, so the old rows disappear while
            // the progress bar shows.
            listList = new ArrayList<>();
            recyclerView.setAdapter(new MyMyListsRecyclerViewAdapter(listList));
            progress_bar.setVisibility(View.VISIBLE);
            // Call to API to load data.
            Call<ArrayList<Lista>> call = ApiAdapter.getApiService().getLists(NavigationActivity.get_current_user_id(), NavigationActivity.get_current_user_id());
            call.enqueue(new Callback<ArrayList<Lista>>() {
                @Override
                public void onResponse(@NonNull Call<ArrayList<Lista>> call, @NonNull Response<ArrayList<Lista>> response) {
                    // Retrofit gives a null body for a non-success response, which leaves listList
                    // empty and leads to the empty-state text below.
                    ArrayList<Lista> resource = response.body();
                    if (resource != null) {
                        for (int i = 0; i < resource.size(); i++) {
                            // Each returned list is passed to Lista.addNewList together with
                            // listList.
                            Lista.addNewList(resource.get(i), listList);
                        }
                    }
                    // Once any answer arrives, the progress bar is hidden and both buttons are
                    // revealed.
                    progress_bar.setVisibility(View.GONE);
                    add_new_list.setVisibility(View.VISIBLE);
                    info.setVisibility(View.VISIBLE);
                    // With no lists, only the empty-state text is shown. Otherwise it is hidden and
                    // the adapter is replaced so the rows reflect the filled list.
                    if (listList.size() == 0) {
                       no_lists_yet.setVisibility(View.VISIBLE);
                    } else {
                        no_lists_yet.setVisibility(View.GONE);
                        recyclerView.setAdapter(new MyMyListsRecyclerViewAdapter(listList));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ArrayList<Lista>> call, @NonNull Throwable t) {
                    // On a failed request only the add button is revealed; the empty-state text
                    // and the info button keep their current visibility.
                    progress_bar.setVisibility(View.GONE);
                    add_new_list.setVisibility(View.VISIBLE);
                    MyApplication.showFailed();
                }
            });
        }
    }

    public void onClicksFunctions() {
        add_new_list.setOnClickListener(view -> {
            // -1 is the list_id sent by the add button, while the adapter's edit menu item sends a
            // row position instead.
            Intent intent = new Intent(MyApplication.getAppContext(), AddEditListActivity.class);
            intent.putExtra("list_id", -1);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getAppContext().startActivity(intent);
        });
        // context is assigned in loadLists, which runs in onResume before the button can be
        // tapped.
        info.setOnClickListener(view -> new AlertDialog.Builder(context).setView(inflater.inflate(R.layout.dialog_info_list, null)).show());
    }

    /**
     * Linear scan returning the first entry whose id equals list_id; null entries are skipped, and
     * null is returned when nothing matches or the list is empty.
     */
    public static Lista getList(String list_id) {
        for (int i = 0; i < listList.size(); i++) {
            if (listList.get(i) != null && listList.get(i).id.equals(list_id)) {
                return listList.get(i);
            }
        }
        return null;
    }
}
