/*
 * Inflates or wraps the fragment_contact_item layout and exposes its RelativeLayout root and eight
 * views as final fields. The inflate overloads delegate to bind. bind checks the children in a
 * fixed order and either returns the holder or throws a NullPointerException naming the first id
 * it could not find. contactWrapper is not looked up at all: it is the root view itself, so
 * getRoot() and contactWrapper return the same object.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class FragmentContactItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView acceptIcon;

    /**
     * Same object as rootView: bind takes it from the root by cast, not by id.
     */
    @NonNull
    public final RelativeLayout contactWrapper;

    @NonNull
    public final TextView fullName;

    @NonNull
    public final RelativeLayout imageProfile;

    @NonNull
    public final TextView numberLists;

    @NonNull
    public final ImageView profilePicture;

    @NonNull
    public final ImageView resendIcon;

    @NonNull
    public final RelativeLayout textName;

    /**
     * Only bind calls this, and only after every lookup has returned non-null, which is what keeps
     * the NonNull annotations true for each field.
     */
    private FragmentContactItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView acceptIcon, @NonNull RelativeLayout contactWrapper,
            @NonNull TextView fullName, @NonNull RelativeLayout imageProfile,
            @NonNull TextView numberLists, @NonNull ImageView profilePicture,
            @NonNull ImageView resendIcon, @NonNull RelativeLayout textName) {
        this.rootView = rootView;
        this.acceptIcon = acceptIcon;
        this.contactWrapper = contactWrapper;
        this.fullName = fullName;
        this.imageProfile = imageProfile;
        this.numberLists = numberLists;
        this.profilePicture = profilePicture;
        this.resendIcon = resendIcon;
        this.textName = textName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters, and attaching happens separately below,
        // so a null parent with attachToParent true fails in addView.
        View root = inflater.inflate(R.layout.fragment_contact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Lookups run in this order, and each runs only if the previous one succeeded. When
            // several views are missing, the message names only the earliest, for example
            // acceptIcon even if text_name is also absent.
            id = R.id.acceptIcon;
            ImageView acceptIcon = rootView.findViewById(id);
            if (acceptIcon == null) {
                break missingId;
            }

            // Cast without a lookup and without updating id. A root that is not a RelativeLayout
            // throws ClassCastException here rather than the missing-view exception.
            RelativeLayout contactWrapper = (RelativeLayout) rootView;

            id = R.id.full_name;
            TextView fullName = rootView.findViewById(id);
            if (fullName == null) {
                break missingId;
            }

            id = R.id.image_profile;
            // findViewById searches the root and its descendants and returns the first match. If
            // an id appears twice in the layout, the view found first in that search is the one
            // bound.
            RelativeLayout imageProfile = rootView.findViewById(id);
            if (imageProfile == null) {
                break missingId;
            }

            id = R.id.numberLists;
            TextView numberLists = rootView.findViewById(id);
            if (numberLists == null) {
                break missingId;
            }

            id = R.id.profile_picture;
            ImageView profilePicture = rootView.findViewById(id);
            if (profilePicture == null) {
                break missingId;
            }

            id = R.id.resendIcon;
            ImageView resendIcon = rootView.findViewById(id);
            if (resendIcon == null) {
                break missingId;
            }

            id = R.id.text_name;
            RelativeLayout textName = rootView.findViewById(id);
            if (textName == null) {
                break missingId;
            }

            return new FragmentContactItemBinding((RelativeLayout) rootView, acceptIcon,
                    contactWrapper, fullName, imageProfile, numberLists, profilePicture, resendIcon,
                    textName);
        }
        // Reached only through a break, so id holds the id of the lookup that failed. For example,
        // if acceptIcon exists but full_name does not, id is R.id.full_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
