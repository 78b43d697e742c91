/*
 * Inflates or wraps the fragment_contacts layout. It holds an add-contact button, two
 * RecyclerViews, a TabLayout, two message TextViews and a ProgressBar under a RelativeLayout root.
 * Every inflate path ends in bind, which resolves the seven children by id one after another and
 * builds the holder only if all are present. The first absent id stops the search and is reported
 * by name in a NullPointerException, so the views after it are never checked.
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
import com.google.android.material.tabs.TabLayout;

import gemma.android.listaderegalos.R;

public final class FragmentContactsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FloatingActionButton addNewContact;

    /**
     * contact and index are both RecyclerViews, so their types do not tell them apart; only their
     * ids R.id.contact and R.id.index do.
     */
    @NonNull
    public final RecyclerView contact;

    @NonNull
    public final TabLayout contactsTab;

    @NonNull
    public final RecyclerView index;

    @NonNull
    public final TextView noContactsYet;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView somethingWentWrong;

    /**
     * Private so that only bind, after every lookup has returned non-null, can create a holder.
     */
    private FragmentContactsBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton addNewContact, @NonNull RecyclerView contact,
            @NonNull TabLayout contactsTab, @NonNull RecyclerView index,
            @NonNull TextView noContactsYet, @NonNull ProgressBar progressBar,
            @NonNull TextView somethingWentWrong) {
        this.rootView = rootView;
        this.addNewContact = addNewContact;
        this.contact = contact;
        this.contactsTab = contactsTab;
        this.index = index;
        this.noContactsYet = noContactsYet;
        this.progressBar = progressBar;
        this.somethingWentWrong = somethingWentWrong;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent for layout parameters and nothing
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself. When attachToParent is true, addView below attaches
        // the root, and a null parent then throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Searched first, so if it is missing the error names add_new_contact whatever else is
            // absent.
            id = R.id.add_new_contact;
            FloatingActionButton addNewContact = rootView.findViewById(id);
            if (addNewContact == null) {
                break missingId;
            }

            id = R.id.contact;
            RecyclerView contact = rootView.findViewById(id);
            if (contact == null) {
                break missingId;
            }

            id = R.id.contacts_tab;
            TabLayout contactsTab = rootView.findViewById(id);
            if (contactsTab == null) {
                break missingId;
            }

            id = R.id.index;
            RecyclerView index = rootView.findViewById(id);
            if (index == null) {
                break missingId;
            }

            id = R.id.noContactsYet;
            TextView noContactsYet = rootView.findViewById(id);
            if (noContactsYet == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // Last check: reaching the constructor below needs every earlier lookup to have
            // returned a view.
            id = R.id.somethingWentWrong;
            TextView somethingWentWrong = rootView.findViewById(id);
            if (somethingWentWrong == null) {
                break missingId;
            }

            // The root is cast only here, after all lookups, so a root that is not a
            // RelativeLayout throws ClassCastException only when every child was found.
            return new FragmentContactsBinding((RelativeLayout) rootView, addNewContact, contact,
                    contactsTab, index, noContactsYet, progressBar, somethingWentWrong);
        }
        // id still holds the value assigned just before the failing break, for example R.id.index
        // when the tab layout exists but the index list does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
