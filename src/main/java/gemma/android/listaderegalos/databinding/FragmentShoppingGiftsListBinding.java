/*
 * Holds direct references to the views of one inflated fragment_shopping_gifts_list tree: a
 * floating button, a RecyclerView, a text view and a progress bar. inflate builds the tree and
 * delegates to bind. bind resolves each view by ID in a fixed order and calls the private
 * constructor only when all four were found.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gemma.android.listaderegalos.R;

public final class FragmentShoppingGiftsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addNewGift;

  @NonNull
  public final RecyclerView gifts;

  @NonNull
  public final TextView noGiftsYet;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentShoppingGiftsListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addNewGift, @NonNull RecyclerView gifts,
      @NonNull TextView noGiftsYet, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addNewGift = addNewGift;
    this.gifts = gifts;
    this.noGiftsYet = noGiftsYet;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingGiftsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingGiftsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams; attachToParent set to true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_shopping_gifts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingGiftsListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and keeps in id the first ID that was not found,
    // which the lines after the block turn into a readable resource name for the exception.
    missingId: {
      id = R.id.add_new_gift;
      FloatingActionButton addNewGift = rootView.findViewById(id);
      if (addNewGift == null) {
        break missingId;
      }

      id = R.id.gifts;
      RecyclerView gifts = rootView.findViewById(id);
      if (gifts == null) {
        break missingId;
      }

      id = R.id.no_gifts_yet;
      TextView noGiftsYet = rootView.findViewById(id);
      if (noGiftsYet == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a RelativeLayout throws
      // ClassCastException after all four lookups succeed.
      return new FragmentShoppingGiftsListBinding((RelativeLayout) rootView, addNewGift, gifts,
          noGiftsYet, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
