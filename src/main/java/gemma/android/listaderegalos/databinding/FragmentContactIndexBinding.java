/*
 * Wraps the fragment_contact_index layout, whose root is itself the only bound view, a TextView,
 * so bind needs no child lookups.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class FragmentContactIndexBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvIndex;

    private FragmentContactIndexBinding(@NonNull TextView rootView, @NonNull TextView tvIndex) {
        this.rootView = rootView;
        this.tvIndex = tvIndex;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_contact_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactIndexBinding bind(@NonNull View rootView) {
        // There is no child id to report here, so a null root is rejected with the parameter name
        // instead of the missing-view message the other bindings use.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // tvIndex and rootView are the same object. A root that is not a TextView throws
        // ClassCastException on this cast.
        TextView tvIndex = (TextView) rootView;

        return new FragmentContactIndexBinding((TextView) rootView, tvIndex);
    }
}
