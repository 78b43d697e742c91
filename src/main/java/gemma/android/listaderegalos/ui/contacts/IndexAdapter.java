package gemma.android.listaderegalos.ui.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.R;

import java.util.ArrayList;

/**
 * The letter bar beside the contacts: one row per header letter. Tapping a letter hands its
 * TextView to the listener, which scrolls the contacts to that header.
 */
public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.ViewHolder> {
    private final ArrayList<String> listIndex;
    private final SelectListner selectListner;

    public IndexAdapter(ArrayList<String> listIndex, SelectListner selectListner) {
        this.listIndex = listIndex;
        this.selectListner = selectListner;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_index, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        holder.tvIndex.setText(listIndex.get(position));
        holder.tvIndex.setOnClickListener(v -> selectListner.selectedIndex(v));
    }

    @Override
    public int getItemCount() {
        return listIndex.size();
    }

    public interface SelectListner {
        void selectedIndex(View view);
    }

    /** Also the header row of ContactsAdapter: contact_item_index's root is the TextView. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;

        public ViewHolder(View view) {
            super(view);
            tvIndex = (TextView) view;
        }
    }
}
