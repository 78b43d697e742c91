/*
 * Binds one contact's gift lists, each row showing the title, a bought/total count and a progress
 * bar. Tapping a row opens ContactGiftActivity with that row's position. The rows come from a
 * static list that each new adapter replaces.
 */
package gemma.android.listaderegalos.ui.contacts;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Lista;

import java.util.ArrayList;

public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> {
    public static ArrayList<Lista> listLists;

    public ContactsListAdapter(ArrayList<Lista> listLists) {
        ContactsListAdapter.listLists = listLists;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_details_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.title.setText(listLists.get(position).title);
        String total_gifts = listLists.get(position).total_gifts;
        String gifts_buyed = listLists.get(position).gifts_buyed;
        // For example, 2 bought out of 5 gives the text "2/5".
        String gifts = gifts_buyed + '/' + total_gifts;
        holder.progress_gifts.setVisibility(View.VISIBLE);
        holder.see_gifts_buyed.setText(gifts);
        // Both counts must be decimal integer strings for parseInt, and a total of zero skips the
        // division and shows 0.
        if(Integer.parseInt(total_gifts) > 0) {
            // Integer percent, rounded down: 2*100/5 = 40, and 1*100/3 = 33.
            int total_progress = (Integer.parseInt(gifts_buyed)*100)/Integer.parseInt(total_gifts);
            holder.progress_gifts.setProgress(total_progress);
        } else {
            holder.progress_gifts.setProgress(0);
        }

        holder.view_item.setOnClickListener(v -> {
            Intent intent2 = new Intent(MyApplication.getAppContext(), ContactGiftActivity.class);
            // list_id carries the row position in listLists, not an id.
            intent2.putExtra("list_id", position);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getAppContext().startActivity(intent2);
        });
    }

    @Override
    public int getItemCount() {
        return listLists.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View view_item;
        public TextView title;
        public ProgressBar progress_gifts;
        public TextView see_gifts_buyed;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            title = view.findViewById(R.id.contact_list_title);
            progress_gifts = view.findViewById(R.id.progress_gifts);
            see_gifts_buyed = view.findViewById(R.id.see_gifts_buyed);
        }
    }
}
