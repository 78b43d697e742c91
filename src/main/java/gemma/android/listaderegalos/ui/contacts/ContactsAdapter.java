/*
 * Binds the contacts list, which mixes letter header rows (contacts whose index is set) with
 * contact rows. Contact rows show the name, the list count, the photo and status icons. Tapping
 * the photo or name opens ContactListsActivity with the row position, and the icons send a resend
 * or accept action through contact_actions. The list lives in a static field that each new adapter
 * overwrites, and ContactListsActivity reads that same field by position, so both depend on the
 * list currently shown.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import gemma.android.listaderegalos.data.classes.Contact;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with ContactListsActivity, which indexes it by the position passed in see_lists.
     */
    public static ArrayList<Contact> listContact;
    /**
     * Set from the parent in onCreateViewHolder, and contact_actions shows its loading dialog on
     * it, so a row must have been created first.
     */
    public Context mcontext;

    public ContactsAdapter(ArrayList<Contact> listContact) {
        ContactsAdapter.listContact = listContact;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a letter header row built by ContactsFragment.get_alphabetic, and type 1 is a
        // contact row.
        return listContact.get(position).index != null ? 0 : 1;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for contact_actions, whose loading dialog needs a context from the views on screen.
        mcontext = parent.getContext();

        if(getItemViewType(viewType) == 0) {
            return new IndexAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_index, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false));
        }
    }



    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if(getItemViewType(position) == 0) {
            IndexAdapter.ViewHolder viewHolder = (IndexAdapter.ViewHolder)holder;

            String index = listContact.get(position).index;
            // Header rows show only their letter, such as "A".
            viewHolder.tvIndex.setText(index);

        } else {

            final ViewHolder viewHolder = (ViewHolder)holder;
            // A reused row shows both icons again before the status hides them.
            viewHolder.resend_icon.setVisibility(View.VISIBLE);
            viewHolder.accept_icon.setVisibility(View.VISIBLE);
            viewHolder.full_name.setText(listContact.get(position).full_name);
            // For example, a number_lists of "3" gives "3 " followed by the lists_text string
            // resource.
            String text_listas = listContact.get(position).number_lists + " " + MyApplication.getAppContext().getResources().getString(R.string.lists_text);
            viewHolder.number_lists.setText(text_listas);
            String image = listContact.get(position).image;

            Picasso.with(MyApplication.getAppContext()).load(MyApplication.replaceUrlImage(image)).transform(new CircleTransform()).into(viewHolder.profile_picture);

            // A contact row's status must not be null, because a switch on a null String throws
            // NullPointerException. Pending hides resend and keeps accept. Waiting hides accept
            // and keeps resend. Accepted hides both. Any other status shows both icons.
            switch (listContact.get(position).status) {
                case "pending":
                    viewHolder.resend_icon.setVisibility(View.GONE);
                    break;
                case "waiting":
                    viewHolder.accept_icon.setVisibility(View.GONE);
                    break;
                case "accepted":
                    viewHolder.resend_icon.setVisibility(View.GONE);
                    viewHolder.accept_icon.setVisibility(View.GONE);
                    break;
            }

            // The position is captured at bind time, so the opened screen shows whatever the
            // static list holds at that position when it starts.
            viewHolder.image_profile.setOnClickListener(v -> see_lists(position));
            viewHolder.text_name.setOnClickListener(v -> see_lists(position));
            // Both actions send the contact's user_id string, not its row position.
            viewHolder.resend_icon.setOnClickListener(v -> contact_actions(listContact.get(position).user_id, "resend"));
            viewHolder.accept_icon.setOnClickListener(v -> contact_actions(listContact.get(position).user_id, "accept"));
        }
    }

    public void see_lists(int position) {
        // The application context is used here, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        Intent intent2 = new Intent(MyApplication.getAppContext(), ContactListsActivity.class);
        // The extra carries the row position, header rows included, under the key contact_id.
        intent2.putExtra("contact_id", position);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent2);
    }

    @Override
    public int getItemCount() {
        return listContact.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        public TextView full_name;
        public TextView number_lists;
        public ImageView resend_icon;
        public ImageView accept_icon;
        public ImageView profile_picture;

        /**
         * The photo and name areas are the tap targets that open the contact's lists.
         */
        public RelativeLayout image_profile;
        public RelativeLayout text_name;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            full_name = view.findViewById(R.id.contact_full_name);
            profile_picture = view.findViewById(R.id.profile_picture_card);
            number_lists = view.findViewById(R.id.number_lists);
            resend_icon = view.findViewById(R.id.resend_icon);
            accept_icon = view.findViewById(R.id.accept_icon);
            image_profile = view.findViewById(R.id.image_profile);
            text_name = view.findViewById(R.id.text_name);
        }
    }

    /**
     * contact_id here is the contact's user_id string, and action is "resend" or "accept". The
     * loading dialog is dismissed when a response arrives or the request fails, and a refusal or
     * failure is shown. The list is not reloaded afterwards.
     */
    public void contact_actions(String contact_id, String action) {
        final ProgressDialog progress = MyApplication.showLoading(mcontext);

        Call<Boolean> call = ApiAdapter.getApiService().actionContacts(NavigationActivity.get_current_user_id(), contact_id, action);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                MyApplication.stopLoading(progress);
                // A null body, which Retrofit gives for an unsuccessful HTTP status, counts the
                // same as false.
                if (!Boolean.TRUE.equals(response.body())) MyApplication.showFailed();
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                MyApplication.stopLoading(progress);
                MyApplication.showFailed();
            }
        });
    }
}
