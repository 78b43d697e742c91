/*
 * Inflates or wraps the fragment_settings layout and keeps typed references to its LinearLayout
 * root and thirteen views. Four groups each pair a LinearLayout with an ImageView and a TextView,
 * and fragmentSettingsLayout is the root itself. Both inflate overloads end in bind, which casts
 * the root first and then looks up the twelve children by id in a fixed order. The holder is built
 * only if every lookup succeeds. Otherwise a NullPointerException names the first id that was not
 * found, and no later view is checked.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * Typed as LinearLayout because bind casts the root to that type before any lookup. A root of
     * another type throws ClassCastException before any id check runs.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: assigned from the root by cast, not found by id.
     */
    @NonNull
    public final LinearLayout fragmentSettingsLayout;

    @NonNull
    public final ImageView languageIcon;

    @NonNull
    public final LinearLayout languageLayout;

    @NonNull
    public final TextView languageText;

    @NonNull
    public final ImageView modeIcon;

    @NonNull
    public final LinearLayout modeLayout;

    @NonNull
    public final TextView modeText;

    /**
     * The ids here are notificaciones_icon and notificaciones_text, while the group's layout uses
     * notificationsLayout. Each field follows its own id, so a renamed id must be matched in bind.
     */
    @NonNull
    public final ImageView notificacionesIcon;

    @NonNull
    public final TextView notificacionesText;

    @NonNull
    public final LinearLayout notificationsLayout;

    /**
     * R.id.profileIcon is also looked up in AppBarSaveBinding. Lookups search only inside the
     * given root, so sharing the id causes no clash.
     */
    @NonNull
    public final ImageView profileIcon;

    @NonNull
    public final LinearLayout profileLayout;

    @NonNull
    public final TextView profileText;

    /**
     * Fourteen arguments in the same order as the fields. Only bind calls this, after all twelve
     * lookups returned non-null, so every NonNull field holds a real view.
     */
    private FragmentSettingsBinding(@NonNull LinearLayout rootView,
                                      @NonNull LinearLayout fragmentSettingsLayout,
                                      @NonNull ImageView languageIcon,
                                      @NonNull LinearLayout languageLayout,
                                      @NonNull TextView languageText, @NonNull ImageView modeIcon,
                                      @NonNull LinearLayout modeLayout, @NonNull TextView modeText,
                                      @NonNull ImageView notificacionesIcon,
                                      @NonNull TextView notificacionesText,
                                      @NonNull LinearLayout notificationsLayout,
                                      @NonNull ImageView profileIcon,
                                      @NonNull LinearLayout profileLayout,
                                      @NonNull TextView profileText) {
        this.rootView = rootView;
        this.fragmentSettingsLayout = fragmentSettingsLayout;
        this.languageIcon = languageIcon;
        this.languageLayout = languageLayout;
        this.languageText = languageText;
        this.modeIcon = modeIcon;
        this.modeLayout = modeLayout;
        this.modeText = modeText;
        this.notificacionesIcon = notificacionesIcon;
        this.notificacionesText = notificacionesText;
        this.notificationsLayout = notificationsLayout;
        this.profileIcon = profileIcon;
        this.profileLayout = profileLayout;
        this.profileText = profileText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent for layout parameters and nothing
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is always false. The parent, if given, only supplies layout parameters, and
        // addView below attaches it, throwing NullPointerException when attachToParent is true and
        // parent is null.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Set before any id is assigned. Every break below follows an assignment to id, so the
            // reported id is always the one that just failed.
            LinearLayout fragmentSettingsLayout = (LinearLayout) rootView;

            // Searched in this order: language, then mode, notifications and profile. The first
            // missing view ends the search, so a missing languageIcon is reported even if
            // profileText is also absent.
            id = R.id.languageIcon;
            ImageView languageIcon = rootView.findViewById(id);
            if (languageIcon == null) {
                break missingId;
            }

            id = R.id.languageLayout;
            LinearLayout languageLayout = rootView.findViewById(id);
            if (languageLayout == null) {
                break missingId;
            }

            id = R.id.languageText;
            TextView languageText = rootView.findViewById(id);
            if (languageText == null) {
                break missingId;
            }

            id = R.id.modeIcon;
            ImageView modeIcon = rootView.findViewById(id);
            if (modeIcon == null) {
                break missingId;
            }

            id = R.id.modeLayout;
            LinearLayout modeLayout = rootView.findViewById(id);
            if (modeLayout == null) {
                break missingId;
            }

            id = R.id.modeText;
            TextView modeText = rootView.findViewById(id);
            if (modeText == null) {
                break missingId;
            }

            id = R.id.notificaciones_icon;
            ImageView notificacionesIcon = rootView.findViewById(id);
            if (notificacionesIcon == null) {
                break missingId;
            }

            id = R.id.notificaciones_text;
            TextView notificacionesText = rootView.findViewById(id);
            if (notificacionesText == null) {
                break missingId;
            }

            // Reached only after both notificaciones_ lookups succeed, so a missing
            // notificationsLayout is reported only when the icon and text exist.
            id = R.id.notificationsLayout;
            LinearLayout notificationsLayout = rootView.findViewById(id);
            if (notificationsLayout == null) {
                break missingId;
            }

            id = R.id.profileIcon;
            ImageView profileIcon = rootView.findViewById(id);
            if (profileIcon == null) {
                break missingId;
            }

            id = R.id.profileLayout;
            LinearLayout profileLayout = rootView.findViewById(id);
            if (profileLayout == null) {
                break missingId;
            }

            // Last lookup: it decides between returning the holder and throwing.
            id = R.id.profileText;
            TextView profileText = rootView.findViewById(id);
            if (profileText == null) {
                break missingId;
            }

            // The root is cast again here. The same cast already succeeded at the start of the
            // block, so this one cannot fail now.
            return new FragmentSettingsBinding((LinearLayout) rootView, fragmentSettingsLayout,
                    languageIcon, languageLayout, languageText, modeIcon, modeLayout, modeText,
                    notificacionesIcon, notificacionesText, notificationsLayout, profileIcon,
                    profileLayout, profileText);
        }
        // id holds the value assigned just before the failing break. For example, with modeText
        // absent and everything before it present, the message names R.id.modeText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
