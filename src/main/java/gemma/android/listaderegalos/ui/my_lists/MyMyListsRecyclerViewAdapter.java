/*
 * Binds each Lista to a row showing its title, gift count, visibility and publish state, and runs
 * the per-row actions. onBindViewHolder fills the row and calls showHideMenuOptions, whose popup
 * either opens GiftsActivity or AddEditListActivity or calls api_call_list_action. That method
 * sends the action to the server and, on an answer of true, updates the list entry, the row colour
 * and the menu. The items sit in a static field that each new adapter overwrites, so the adapter
 * built last decides what every click handler reads. Handlers capture the row position at bind
 * time, so positions are refreshed after a removal.
 */
package gemma.android.listaderegalos.ui.my_lists;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMyListsRecyclerViewAdapter extends RecyclerView.Adapter<MyMyListsRecyclerViewAdapter.ViewHolder> {

    /**
     * Static and overwritten by the constructor, so it holds the list given to the most recently
     * built adapter.
     */
    public static ArrayList<Lista> listList;
    /**
     * Taken from the parent in onCreateViewHolder and used for the loading dialog, so it is set
     * only once the first row has been created.
     */
    public Context mcontext;

    public MyMyListsRecyclerViewAdapter(ArrayList<Lista> items) {
        listList = items;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mcontext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mylists_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A reused row loses the publish colour of the list bound before.
        holder.list_wrapper.setBackground(null);
        holder.number_item = listList.get(position);
        holder.title.setText(listList.get(position).title);
        // Shows only the total unless see_gifts_buyed is "1", in which case it becomes
        // bought/total; for example, gifts_buyed "3" and total_gifts "10" give "3/10".
        String see_gifts_buyed = listList.get(position).see_gifts_buyed,
                total_gifts = listList.get(position).total_gifts,
                gifts_buyed = listList.get(position).gifts_buyed,
                gifts = total_gifts;
        if (see_gifts_buyed.equals("1")) {
            gifts = gifts_buyed + '/' + total_gifts;
        }
        holder.see_gifts_buyed.setText(gifts);
        String visibility = listList.get(position).visibility;
        String visibility_text = "";
        // An unrecognised visibility leaves the text empty, and "contacts" appends the list's
        // contacts after the label and a colon.
        switch (visibility) {
            case "public":
                visibility_text = MyApplication.getAppContext().getString(R.string.public_list);
                break;
            case "private":
                visibility_text = MyApplication.getAppContext().getString(R.string.private_list);
                break;
            case "contacts":
                visibility_text = MyApplication.getAppContext().getString(R.string.only_contacts) + ": " + listList.get(position).contacts;
                break;
        }
        holder.visibility_text.setText(visibility_text);
        // Only "publish" colours the row here; every other status keeps the background cleared
        // above.
        if (listList.get(position).status.equals("publish")) {
            holder.list_wrapper.setBackgroundColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.green_publish_list));
        }

        // The listener captures position as it was when this row was bound.
        holder.view_item.setOnClickListener(view -> see_gifts(listList.get(position).id));

        // The list's stored status decides which popup items are hidden.
        showHideMenuOptions(listList.get(position).status, holder, position);
    }

    @Override
    public int getItemCount() {
        return listList.size();
    }


    /**
     * Keeps the row's views once per inflated row so binding does not search the layout again;
     * number_item holds the Lista last bound to the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        // Item of the view.
        public TextView title, visibility_text, see_gifts_buyed, my_list_options;
        public ProgressBar progress_gifts;
        public RelativeLayout list_wrapper;
        // Data to load.
        public Lista number_item;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            title = view.findViewById(R.id.title);
            visibility_text = view.findViewById(R.id.visibility_text);
            see_gifts_buyed = view.findViewById(R.id.see_gifts_buyed);
            my_list_options = view.findViewById(R.id.my_list_options);
            progress_gifts = view.findViewById(R.id.progress_gifts);
            list_wrapper = view.findViewById(R.id.list_wrapper);
        }
    }

    /**
     * Started from the application context, so NEW_TASK is required; the gifts screen receives the
     * list id as a string extra.
     */
    public void see_gifts(String list_id) {
        Intent intent = new Intent(MyApplication.getAppContext(), GiftsActivity.class);
        intent.putExtra("list_id", list_id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    /**
     * Sends "publish", "hide" or "delete" for one list and updates the row when the server
     * answers true. params is sent empty.
     */
    public void api_call_list_action(final String action, String list_id, final MyMyListsRecyclerViewAdapter.ViewHolder holder, final int position) {
        // The dialog is shown before the request and dismissed in both callbacks.
        ProgressDialog progress = MyApplication.showLoading(mcontext);
        final HashMap<String, Object> params = new HashMap<>();
        Call<Boolean> call = ApiAdapter.getApiService().actionLists(list_id, action, NavigationActivity.get_current_user_id(), params);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // Any body other than true, including the null body of an error response, counts
                // as a failure and leaves the entry and the row unchanged.
                if (!Boolean.TRUE.equals(response.body())) {
                    MyApplication.showFailed();
                    return;
                }
                switch (action) {
                    case "publish":
                        // The status is set to the action name, so later binds and the menu see
                        // "publish" or "hide".
                        listList.get(position).status = action;
                        holder.list_wrapper.setBackgroundColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.green_publish_list));
                        break;
                    case "hide":
                        listList.get(position).status = action;
                        holder.list_wrapper.setBackgroundColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.only_gradient_one));
                        break;
                    case "delete":
                        // When index 2 is removed from five entries, notifyItemRemoved(2) drops
                        // that row and notifyItemRangeChanged(2, 4) rebinds the rows that shifted
                        // up, which refreshes the positions their click handlers captured.
                        listList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, listList.size());
                        break;
                }
                // Reinstalls the menu with the action as the status, so after "publish" the
                // publish item is hidden and after "hide" the hide item is.
                showHideMenuOptions(action, holder, position);
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }

    /**
     * action is a list status: "publish" hides the publish item, "hide" or "draft" hides the hide
     * item, and any other value shows both. The popup is built anew on each tap.
     */
    public void showHideMenuOptions(final String action, final MyMyListsRecyclerViewAdapter.ViewHolder holder, final int position) {
        holder.my_list_options.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(MyApplication.getAppContext(), holder.my_list_options);
            popup.inflate(R.menu.popup_lists);
            if (action.equals("publish")) {
                popup.getMenu().findItem(R.id.publish).setVisible(false);
            } else if (action.equals("hide") || action.equals("draft")) {
                popup.getMenu().findItem(R.id.hide).setVisible(false);
            }
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.see_gifts:
                        see_gifts(listList.get(position).id);
                        break;
                    case R.id.delete_list:
                        api_call_list_action("delete", listList.get(position).id, holder, position);
                        break;
                    case R.id.edit_list:
                        Intent intent = new Intent(MyApplication.getAppContext(), AddEditListActivity.class);
                        // Sends the row position as an int list_id, whereas the add button in
                        // MyListsFragment sends -1.
                        intent.putExtra("list_id", position);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getAppContext().startActivity(intent);
                        break;
                    case R.id.publish:
                        api_call_list_action("publish", listList.get(position).id, holder, position);
                        break;
                    case R.id.hide:
                        api_call_list_action("hide", listList.get(position).id, holder, position);
                        break;
                }
                // Returning false reports that this listener did not consume the click.
                return false;
            });
            popup.show();
        });
    }
}
