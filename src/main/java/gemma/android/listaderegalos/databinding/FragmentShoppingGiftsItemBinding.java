/*
 * Holds direct references to the views of one inflated fragment_shopping_gifts_item tree, so
 * callers read fields instead of searching for views. Both inflate methods build the tree and pass
 * it to bind. bind looks up every required child once and throws if one is absent. Only then does
 * it call the private constructor, so every instance refers to a complete tree.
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

public final class FragmentShoppingGiftsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buyed;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final RelativeLayout listWrapper;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView year;

  private FragmentShoppingGiftsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView buyed,
      @NonNull ImageView delete, @NonNull RelativeLayout listWrapper, @NonNull TextView price,
      @NonNull TextView title, @NonNull TextView year) {
    this.rootView = rootView;
    this.buyed = buyed;
    this.delete = delete;
    this.listWrapper = listWrapper;
    this.price = price;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingGiftsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingGiftsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply LayoutParams without attaching the view; attaching is
    // done below, and attachToParent set to true needs a non-null parent or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_shopping_gifts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingGiftsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that after a break it holds the first missing view; for
    // example, with buyed present and delete absent, the message names R.id.delete and the
    // remaining views are never searched.
    missingId: {
      id = R.id.buyed;
      ImageView buyed = rootView.findViewById(id);
      if (buyed == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      // The root itself is listWrapper, so it is cast rather than searched; a root of another type
      // throws ClassCastException here, not the missing-view exception.
      RelativeLayout listWrapper = (RelativeLayout) rootView;

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      return new FragmentShoppingGiftsItemBinding((RelativeLayout) rootView, buyed, delete,
          listWrapper, price, title, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
