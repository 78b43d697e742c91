/*
 * Feeds a RecyclerView of contacts from a list held in a static field, so all instances read the
 * list passed to the last constructor call. onCreateViewHolder stores the parent's context, which
 * contact_actions needs for its loading dialog. onBindViewHolder fills each row and wires its add
 * icon to contact_actions with the "new" action. When the server answers true, the contact is
 * removed from the shared list and the RecyclerView is told which rows shifted.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import gemma.android.listaderegalos.CircleTransform;
import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Contacts;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows contacts with an add icon. Tapping it sends the "new" action for that contact and removes
 * the row once the server accepts it.
 */
public class AllContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first row is created, then updated on each onCreateViewHolder.
     * contact_actions builds its loading dialog on it.
     */
    public Context mcontext;
    /**
     * Static and replaced by each constructor call. When the adapter is built by
     * AllContactsActivity, this is the same object as that activity's listContacts.
     */
    public static ArrayList<Contacts> listContacts;

    public AllContactsAdapter(ArrayList<Contacts> listContacts) {
        AllContactsAdapter.listContacts = listContacts;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        mcontext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.full_name.setText(listContacts.get(position).full_name);
        viewHolder.email.setText(listContacts.get(position).email);
        viewHolder.username.setText(listContacts.get(position).username);

        String image = listContacts.get(position).image;

        // The image address passes through replaceUrlImage before loading, and the picture is
        // cropped to a circle.
        Picasso.with(MyApplication.getAppContext())
                .load(MyApplication.replaceUrlImage(image))
                .transform(new CircleTransform())
                .into(viewHolder.profile_picture);

        // The position is fixed when the row is bound. A tap uses it both to pick the contact id
        // and to choose the row removed afterwards.
        viewHolder.add_icon.setOnClickListener(v -> contact_actions( listContacts.get(position).user_id, "new", position));

    }

    @Override
    public int getItemCount() {
        return listContacts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final View view_item;
        public TextView full_name;
        public ImageView profile_picture;
        public TextView email;
        public TextView username;
        public ImageView add_icon;

        public RelativeLayout image_profile;
        public RelativeLayout text_name;

        /**
         * Each child view is looked up once per row, so onBindViewHolder only sets values.
         */
        public ViewHolder(View view) {
            super(view);

            view_item = view;
            full_name = view.findViewById(R.id.full_name_id);
            profile_picture = view.findViewById(R.id.profile_picture);
            email = view.findViewById(R.id.email_id);
            username = view.findViewById(R.id.username_id);
            add_icon = view.findViewById(R.id.add_icon);

            image_profile = view.findViewById(R.id.image_profile);
            text_name = view.findViewById(R.id.text_name);

        }
    }

    /**
     * Shows a loading dialog and sends the action for the contact on behalf of the current user.
     * When the server accepts it, it removes the row at position.
     */
    public void contact_actions(String contact_id, String action, int position) {

        ProgressDialog progress = MyApplication.showLoading(mcontext);

            // The current user acts and contact_id is the target. The server answers with a
            // Boolean.
            Call<Boolean> call = ApiAdapter.getApiService().actionContacts(
                    NavigationActivity.get_current_user_id(),
                    contact_id,
                    action);

            call.enqueue(new Callback<Boolean>() {
                @Override
                public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {

                    // The dialog is closed first, whatever the answer.
                    MyApplication.stopLoading(progress);

                    // The row is removed only when the server returns true; otherwise it stays and
                    // the failure is shown.
                    if (!Boolean.TRUE.equals(response.body())) {
                        MyApplication.showFailed();
                        return;
                    }
                    // The row is removed from the data before the notifications. Rows from
                    // position onward are then marked changed, so they rebind with their new
                    // indexes. Example: removing index 1 of 3 contacts moves the contact at index
                    // 2 to index 1, and the rebind gives its add icon position 1.
                    listContacts.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, listContacts.size());

                }

                @Override
                public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                    MyApplication.stopLoading(progress);
                    // A network failure changes no data and shows the failure message.
                    MyApplication.showFailed();
                }
            });

    }

}
