/*
 * Binds the contact-gift screen, whose RelativeLayout root holds the gift RecyclerView, the info
 * button, a no-gifts text and a progress bar. inflate creates the hierarchy from the layout
 * resource and passes it to bind. bind checks all four IDs before building the instance and throws
 * on the first one it cannot find.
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

public final class ActivityContactGiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gift;

  @NonNull
  public final FloatingActionButton info;

  @NonNull
  public final TextView noGiftsYet;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityContactGiftBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gift, @NonNull FloatingActionButton info,
      @NonNull TextView noGiftsYet, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.gift = gift;
    this.info = info;
    this.noGiftsYet = noGiftsYet;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached only in the next step, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactGiftBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the remaining lookups, and id keeps the ID that
    // failed, for example the ID of the progress bar when it is the only view missing, since it is
    // checked last.
    missingId: {
      id = R.id.gift;
      RecyclerView gift = rootView.findViewById(id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.info;
      FloatingActionButton info = rootView.findViewById(id);
      if (info == null) {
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

      return new ActivityContactGiftBinding((RelativeLayout) rootView, gift, info, noGiftsYet,
          progressBar);
    }
    // Builds the exception message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
