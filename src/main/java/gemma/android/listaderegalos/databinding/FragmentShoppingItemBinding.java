/*
 * Holds direct references to the views of one inflated fragment_shopping_item tree, including text
 * views, images, a progress bar and a nested LinearLayout. inflate creates the tree and hands it
 * to bind. bind searches the required children in declaration order and stops at the first one
 * missing; otherwise it passes them with the root to the private constructor. The root is exposed
 * twice, as getRoot() and as listWrapper.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class FragmentShoppingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView changePerson;

  @NonNull
  public final LinearLayout linearLayout1;

  /**
   * Always the same object as rootView, since bind assigns the cast root instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout listWrapper;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final ProgressBar progressGifts;

  @NonNull
  public final TextView seeGiftsBuyed;

  @NonNull
  public final TextView totalSpent;

  private FragmentShoppingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView changePerson, @NonNull LinearLayout linearLayout1,
      @NonNull RelativeLayout listWrapper, @NonNull TextView name,
      @NonNull ImageView profilePicture, @NonNull ProgressBar progressGifts,
      @NonNull TextView seeGiftsBuyed, @NonNull TextView totalSpent) {
    this.rootView = rootView;
    this.changePerson = changePerson;
    this.linearLayout1 = linearLayout1;
    this.listWrapper = listWrapper;
    this.name = name;
    this.profilePicture = profilePicture;
    this.progressGifts = progressGifts;
    this.seeGiftsBuyed = seeGiftsBuyed;
    this.totalSpent = totalSpent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the inflater only reads LayoutParams from parent; attachment,
    // when asked for, happens through addView below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_shopping_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Seven children are searched, and id is updated before each findViewById. When a break jumps
    // past the return, id identifies the first absent view, for example R.id.name if changePerson
    // and linearLayout1 were found but name was not.
    missingId: {
      id = R.id.changePerson;
      ImageView changePerson = rootView.findViewById(id);
      if (changePerson == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = rootView.findViewById(id);
      if (linearLayout1 == null) {
        break missingId;
      }

      // This cast sits between lookups: with a root that is not a RelativeLayout,
      // ClassCastException is thrown here before name and the later views are checked.
      RelativeLayout listWrapper = (RelativeLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = rootView.findViewById(id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.progress_gifts;
      ProgressBar progressGifts = rootView.findViewById(id);
      if (progressGifts == null) {
        break missingId;
      }

      id = R.id.see_gifts_buyed;
      TextView seeGiftsBuyed = rootView.findViewById(id);
      if (seeGiftsBuyed == null) {
        break missingId;
      }

      id = R.id.total_spent;
      TextView totalSpent = rootView.findViewById(id);
      if (totalSpent == null) {
        break missingId;
      }

      return new FragmentShoppingItemBinding((RelativeLayout) rootView, changePerson, linearLayout1,
          listWrapper, name, profilePicture, progressGifts, seeGiftsBuyed, totalSpent);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
