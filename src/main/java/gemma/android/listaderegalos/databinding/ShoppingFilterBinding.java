/*
 * Holds direct references to the views of one inflated shopping_filter tree: a button, a nested
 * LinearLayout and four text views. inflate builds the tree and hands it to bind. bind finds each
 * required child in a fixed order and throws naming the first absent one. Otherwise it passes the
 * children with the root to the private constructor.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class ShoppingFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button applyFilters;

  @NonNull
  public final LinearLayout peopleWrap;

  @NonNull
  public final TextView selectBuyed;

  @NonNull
  public final TextView selectCategory;

  @NonNull
  public final TextView selectPeople;

  @NonNull
  public final TextView selectYear;

  /**
   * Same object as rootView, since bind assigns the cast root instead of searching for a child.
   */
  @NonNull
  public final LinearLayout shoppingFilterLayout;

  private ShoppingFilterBinding(@NonNull LinearLayout rootView, @NonNull Button applyFilters,
      @NonNull LinearLayout peopleWrap, @NonNull TextView selectBuyed,
      @NonNull TextView selectCategory, @NonNull TextView selectPeople,
      @NonNull TextView selectYear, @NonNull LinearLayout shoppingFilterLayout) {
    this.rootView = rootView;
    this.applyFilters = applyFilters;
    this.peopleWrap = peopleWrap;
    this.selectBuyed = selectBuyed;
    this.selectCategory = selectCategory;
    this.selectPeople = selectPeople;
    this.selectYear = selectYear;
    this.shoppingFilterLayout = shoppingFilterLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShoppingFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only shapes LayoutParams; attaching happens below when asked
    // for, which needs a non-null parent.
    View root = inflater.inflate(R.layout.shopping_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in declaration order, and id is set before each, so a break leaves the
    // failing ID in id. For example, with the button and people_wrap present but selectBuyed
    // absent, the message names R.id.selectBuyed.
    missingId: {
      id = R.id.applyFilters;
      Button applyFilters = rootView.findViewById(id);
      if (applyFilters == null) {
        break missingId;
      }

      id = R.id.people_wrap;
      LinearLayout peopleWrap = rootView.findViewById(id);
      if (peopleWrap == null) {
        break missingId;
      }

      id = R.id.selectBuyed;
      TextView selectBuyed = rootView.findViewById(id);
      if (selectBuyed == null) {
        break missingId;
      }

      id = R.id.selectCategory;
      TextView selectCategory = rootView.findViewById(id);
      if (selectCategory == null) {
        break missingId;
      }

      id = R.id.selectPeople;
      TextView selectPeople = rootView.findViewById(id);
      if (selectPeople == null) {
        break missingId;
      }

      id = R.id.selectYear;
      TextView selectYear = rootView.findViewById(id);
      if (selectYear == null) {
        break missingId;
      }

      // The root is taken as shoppingFilterLayout only after all six lookups succeed, so a root
      // that is not a LinearLayout throws ClassCastException here instead of the missing-view
      // exception.
      LinearLayout shoppingFilterLayout = (LinearLayout) rootView;

      return new ShoppingFilterBinding((LinearLayout) rootView, applyFilters, peopleWrap,
          selectBuyed, selectCategory, selectPeople, selectYear, shoppingFilterLayout);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
