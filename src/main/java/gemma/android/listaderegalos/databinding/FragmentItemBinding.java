/*
 * Inflates or wraps the fragment_item layout and exposes its RelativeLayout root plus six child
 * views: three TextViews, an ImageView, a ProgressBar and a further TextView. listWrapper is the
 * root itself rather than a looked-up child. inflate always hands the new root to bind. bind finds
 * each child by id in a fixed order and either returns the holder or throws a NullPointerException
 * naming the first id it could not resolve.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class FragmentItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView: bind assigns it from the root by cast, not by id.
     */
    @NonNull
    public final RelativeLayout listWrapper;

    @NonNull
    public final TextView myListOptions;

    @NonNull
    public final ProgressBar progressGifts;

    @NonNull
    public final TextView seeGiftsBuyed;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView visibilityImage;

    @NonNull
    public final TextView visibilityText;

    /**
     * Private so that holders exist only through bind, after every lookup has returned non-null.
     */
    private FragmentItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout listWrapper, @NonNull TextView myListOptions,
            @NonNull ProgressBar progressGifts, @NonNull TextView seeGiftsBuyed,
            @NonNull TextView title, @NonNull ImageView visibilityImage,
            @NonNull TextView visibilityText) {
        this.rootView = rootView;
        this.listWrapper = listWrapper;
        this.myListOptions = myListOptions;
        this.progressGifts = progressGifts;
        this.seeGiftsBuyed = seeGiftsBuyed;
        this.title = title;
        this.visibilityImage = visibilityImage;
        this.visibilityText = visibilityText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false so that attaching is controlled solely by attachToParent
        // below. The parent still provides layout parameters when given.
        View root = inflater.inflate(R.layout.fragment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Taken before any id is set. Each break below follows an assignment to id, so the
            // reported id is always the one just searched.
            RelativeLayout listWrapper = (RelativeLayout) rootView;

            // If the root is not a RelativeLayout, the cast above has already thrown
            // ClassCastException before this first lookup runs.
            id = R.id.myListOptions;
            TextView myListOptions = rootView.findViewById(id);
            if (myListOptions == null) {
                break missingId;
            }

            id = R.id.progressGifts;
            ProgressBar progressGifts = rootView.findViewById(id);
            if (progressGifts == null) {
                break missingId;
            }

            // Checked only after myListOptions and progressGifts were found, so a missing
            // seeGiftsBuyed is reported only when those two exist.
            id = R.id.seeGiftsBuyed;
            TextView seeGiftsBuyed = rootView.findViewById(id);
            if (seeGiftsBuyed == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.visibilityImage;
            ImageView visibilityImage = rootView.findViewById(id);
            if (visibilityImage == null) {
                break missingId;
            }

            id = R.id.visibilityText;
            TextView visibilityText = rootView.findViewById(id);
            if (visibilityText == null) {
                break missingId;
            }

            // rootView is cast again here. The cast already succeeded above, so this repeats a
            // check that cannot fail now.
            return new FragmentItemBinding((RelativeLayout) rootView, listWrapper, myListOptions,
                    progressGifts, seeGiftsBuyed, title, visibilityImage, visibilityText);
        }
        // For example, a layout lacking only visibilityText arrives here with id equal to
        // R.id.visibilityText, and getResourceName gives its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
