/*
 * Holds a direct reference to the LinearLayout publicList inside one inflated info_list tree,
 * whose root is also a LinearLayout. inflate creates the tree and passes it to bind, which throws
 * if publicList cannot be found.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class InfoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout publicList;

  private InfoListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout publicList) {
    this.rootView = rootView;
    this.publicList = publicList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Only LayoutParams come from parent here; with attachToParent set to true and no parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.info_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // findViewById searches the root and its descendants, so publicList may be any view in the
      // tree carrying this ID, cast to LinearLayout.
      id = R.id.public_list;
      LinearLayout publicList = rootView.findViewById(id);
      if (publicList == null) {
        break missingId;
      }

      // The root is cast without a type check, so a root of another type throws
      // ClassCastException.
      return new InfoListBinding((LinearLayout) rootView, publicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
