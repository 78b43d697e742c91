/*
 * Binds one gift row of a contact's list. Its LinearLayout root contains title and details
 * containers, the title, details and description texts, the buyed-by text, and the buy-gift,
 * return-gift and comprado views. inflate produces the row from the layout resource and passes the
 * root to bind. bind finds each required child by ID or throws, naming the first one that is
 * missing. getRoot and giftWrapper both refer to the root that was bound.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class ActivityContactGiftItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buyGift;

  @NonNull
  public final TextView buyedBy;

  @NonNull
  public final RelativeLayout comprado;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout giftDetails;

  @NonNull
  public final LinearLayout giftTitle;

  /**
   * Not searched for: bind stores the root view here, so this is the same object as getRoot().
   */
  @NonNull
  public final LinearLayout giftWrapper;

  @NonNull
  public final RelativeLayout returnGift;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleDetails;

  private ActivityContactGiftItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buyGift, @NonNull TextView buyedBy,
      @NonNull RelativeLayout comprado, @NonNull TextView description,
      @NonNull LinearLayout giftDetails, @NonNull LinearLayout giftTitle,
      @NonNull LinearLayout giftWrapper, @NonNull RelativeLayout returnGift,
      @NonNull TextView title, @NonNull TextView titleDetails) {
    this.rootView = rootView;
    this.buyGift = buyGift;
    this.buyedBy = buyedBy;
    this.comprado = comprado;
    this.description = description;
    this.giftDetails = giftDetails;
    this.giftTitle = giftTitle;
    this.giftWrapper = giftWrapper;
    this.returnGift = returnGift;
    this.title = title;
    this.titleDetails = titleDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters; attaching is left to the next step, where a
    // null parent with attachToParent true causes a NullPointerException.
    View root = inflater.inflate(R.layout.activity_contact_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactGiftItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block for early exit: a null lookup jumps past the constructor with id still set to
    // the ID that was searched.
    missingId: {
      id = R.id.buy_gift;
      RelativeLayout buyGift = rootView.findViewById(id);
      if (buyGift == null) {
        break missingId;
      }

      id = R.id.buyed_by;
      TextView buyedBy = rootView.findViewById(id);
      if (buyedBy == null) {
        break missingId;
      }

      id = R.id.comprado;
      RelativeLayout comprado = rootView.findViewById(id);
      if (comprado == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gift_details;
      LinearLayout giftDetails = rootView.findViewById(id);
      if (giftDetails == null) {
        break missingId;
      }

      id = R.id.gift_title;
      LinearLayout giftTitle = rootView.findViewById(id);
      if (giftTitle == null) {
        break missingId;
      }

      // A cast in place of a lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-view exception.
      LinearLayout giftWrapper = (LinearLayout) rootView;

      id = R.id.return_gift;
      RelativeLayout returnGift = rootView.findViewById(id);
      if (returnGift == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_details;
      TextView titleDetails = rootView.findViewById(id);
      if (titleDetails == null) {
        break missingId;
      }

      return new ActivityContactGiftItemBinding((LinearLayout) rootView, buyGift, buyedBy, comprado,
          description, giftDetails, giftTitle, giftWrapper, returnGift, title, titleDetails);
    }
    // Reports the missing view by resource name. The lookups are ordered, so if both comprado and
    // title are absent, only comprado is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
