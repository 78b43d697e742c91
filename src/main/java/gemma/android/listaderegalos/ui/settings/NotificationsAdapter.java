/*
 * Shows a list of Notification entries as checkboxes in a RecyclerView. The list passed to the
 * constructor is kept by reference and read at bind time, so its current size and content decide
 * what is shown. Each row is inflated from notification_checkbox, and its single CheckBox is
 * filled from the entry at that position.
 */
package gemma.android.listaderegalos.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.Notification;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {
    private final ArrayList<Notification> listNotification;
    Context context;

    public NotificationsAdapter(ArrayList<Notification> listNotification) {
        this.listNotification = listNotification;
    }

    @NonNull
    @Override
    public NotificationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_checkbox, parent, false);
        context = parent.getContext();
        return new NotificationsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Checked state is set on every bind, so a recycled holder never keeps the previous row's
        // tick. The id goes into the tag so the row can be matched back to its entry.
        holder.notification.setTag(listNotification.get(position).id);
        holder.notification.setText(listNotification.get(position).name);

        holder.notification.setChecked(listNotification.get(position).value);
    }

    @Override
    public int getItemCount() {
        return listNotification.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox notification;
        public final View view_item;

        public ViewHolder(View view) {
            super(view);
            view_item = view;
            notification = view.findViewById(R.id.notification);
        }
    }
}
