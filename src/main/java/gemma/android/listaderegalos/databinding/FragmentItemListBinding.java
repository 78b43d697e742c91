/*
 * Inflates or wraps the fragment_item_list layout, exposing two floating action buttons, a
 * RecyclerView, an empty-state TextView and a ProgressBar under a RelativeLayout root. Both
 * inflate overloads end in bind. bind looks up the five children in a fixed order and creates the
 * holder only if all are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.R;

public final class FragmentItemListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * addNewList and info are both FloatingActionButtons, so only their ids R.id.add_new_list and
     * R.id.info tell them apart.
     */
    @NonNull
    public final FloatingActionButton addNewList;

    @NonNull
    public final FloatingActionButton info;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView noListsYet;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Private so that only bind, once all five lookups have succeeded, can create a holder.
     */
    private FragmentItemListBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton addNewList, @NonNull FloatingActionButton info,
            @NonNull RecyclerView list, @NonNull TextView noListsYet,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.addNewList = addNewList;
        this.info = info;
        this.list = list;
        this.noListsYet = noListsYet;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): nothing attached and no parent for layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentItemListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation. With attachToParent true, addView below does it, and a
        // null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItemListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The first lookup, so a missing add_new_list is what gets reported even when later
            // views are also missing.
            id = R.id.add_new_list;
            FloatingActionButton addNewList = rootView.findViewById(id);
            if (addNewList == null) {
                break missingId;
            }

            id = R.id.info;
            FloatingActionButton info = rootView.findViewById(id);
            if (info == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }

            id = R.id.noListsYet;
            TextView noListsYet = rootView.findViewById(id);
            if (noListsYet == null) {
                break missingId;
            }

            // R.id.progressBar is also looked up in FragmentContactsBinding. findViewById searches
            // only within this root, so the two layouts can share the id.
            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast only here, after every lookup, so a non-RelativeLayout root throws
            // ClassCastException only when all children exist.
            return new FragmentItemListBinding((RelativeLayout) rootView, addNewList, info, list,
                    noListsYet, progressBar);
        }
        // id holds the value set just before the failing break, for example R.id.list when both
        // buttons exist but the list does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
