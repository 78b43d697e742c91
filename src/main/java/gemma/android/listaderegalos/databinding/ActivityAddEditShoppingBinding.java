/*
 * Holds typed references to the add/edit-shopping layout's widgets: the name, price, year, person
 * and category inputs, the two wrapper texts and the buyed checkbox. inflate turns the layout
 * resource into views and passes the root to bind, which finds each required view or throws. The
 * private constructor sets every field once.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class ActivityAddEditShoppingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox buyed;

  @NonNull
  public final EditText categoryText;

  @NonNull
  public final TextView categoryWrapper;

  /**
   * Same object as the root: bind casts the root view instead of searching for an ID.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText personText;

  @NonNull
  public final TextView personWrapper;

  @NonNull
  public final EditText price;

  @NonNull
  public final EditText year;

  private ActivityAddEditShoppingBinding(@NonNull LinearLayout rootView, @NonNull CheckBox buyed,
      @NonNull EditText categoryText, @NonNull TextView categoryWrapper,
      @NonNull LinearLayout linearLayout, @NonNull EditText name, @NonNull EditText personText,
      @NonNull TextView personWrapper, @NonNull EditText price, @NonNull EditText year) {
    this.rootView = rootView;
    this.buyed = buyed;
    this.categoryText = categoryText;
    this.categoryWrapper = categoryWrapper;
    this.linearLayout = linearLayout;
    this.name = name;
    this.personText = personText;
    this.personWrapper = personWrapper;
    this.price = price;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEditShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEditShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the layout parameters here; the next step attaches the view, and that
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_edit_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEditShoppingBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in this order. The first missing one ends the block with id set to its ID,
    // and the remaining lookups are skipped.
    missingId: {
      id = R.id.buyed;
      CheckBox buyed = rootView.findViewById(id);
      if (buyed == null) {
        break missingId;
      }

      id = R.id.category_text;
      EditText categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.category_wrapper;
      TextView categoryWrapper = rootView.findViewById(id);
      if (categoryWrapper == null) {
        break missingId;
      }

      // Throws a ClassCastException when the root is not a LinearLayout, which is a separate
      // failure from a missing ID.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.person_text;
      EditText personText = rootView.findViewById(id);
      if (personText == null) {
        break missingId;
      }

      id = R.id.person_wrapper;
      TextView personWrapper = rootView.findViewById(id);
      if (personWrapper == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.year;
      EditText year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      return new ActivityAddEditShoppingBinding((LinearLayout) rootView, buyed, categoryText,
          categoryWrapper, linearLayout, name, personText, personWrapper, price, year);
    }
    // The message ends with the name from getResourceName, for example package:id/price when the
    // price input is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
