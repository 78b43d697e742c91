/*
 * Inflates or wraps the app_bar_save layout and keeps typed references to its profile icon, save
 * icon and toolbar under a CoordinatorLayout root. Both inflate overloads end in bind. bind looks
 * up each child by id and builds the holder only if all three are found. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class AppBarSaveBinding implements ViewBinding {

    /**
     * Typed as CoordinatorLayout because bind casts the root to that type. The cast runs only
     * after all lookups succeed, so a root of another type fails with ClassCastException at that
     * point.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageView profileIcon;

    @NonNull
    public final ImageView saveIcon;

    @NonNull
    public final Toolbar toolbar;

    private AppBarSaveBinding(@NonNull CoordinatorLayout rootView,
                                @NonNull ImageView profileIcon, @NonNull ImageView saveIcon,
                                @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.profileIcon = profileIcon;
        this.saveIcon = saveIcon;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppBarSaveBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the layout parameters on the XML root have no container to be
        // resolved against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here: the parent only supplies layout parameters, and
        // attaching is done by addView below. With attachToParent true and a null parent, addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.app_bar_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppBarSaveBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.profileIcon;
            ImageView profileIcon = rootView.findViewById(id);
            if (profileIcon == null) {
                break missingId;
            }

            id = R.id.save_icon;
            ImageView saveIcon = rootView.findViewById(id);
            if (saveIcon == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            return new AppBarSaveBinding((CoordinatorLayout) rootView, profileIcon, saveIcon,
                    toolbar);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // names the view instead of printing a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
