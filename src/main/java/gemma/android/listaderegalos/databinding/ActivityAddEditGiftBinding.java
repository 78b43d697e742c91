/*
 * Gives typed access to the widgets of the add/edit-gift layout. The inflate overloads build the
 * view hierarchy from the layout resource and pass its root to bind. bind can also be called on a
 * hierarchy that was inflated elsewhere. bind looks up each required view by ID in a fixed order,
 * then either builds an instance holding all of them or throws an exception naming the first ID it
 * could not find. Every field is final, so each instance stays tied to the one hierarchy it was
 * built from.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

import gemma.android.listaderegalos.R;

public final class ActivityAddEditGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addImage;

  @NonNull
  public final TextView addLink;

  @NonNull
  public final CheckBox buyed;

  @NonNull
  public final EditText comments;

  @NonNull
  public final EditText exampleLink;

  @NonNull
  public final RadioButton high;

  @NonNull
  public final FlexboxLayout imageWrap;

  /**
   * Not found by ID: bind stores the root view itself here, so this is always the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linkWrap;

  @NonNull
  public final RadioButton low;

  @NonNull
  public final RadioButton medium;

  @NonNull
  public final EditText name;

  @NonNull
  public final RadioGroup priority;

  private ActivityAddEditGiftBinding(@NonNull LinearLayout rootView, @NonNull Button addImage,
      @NonNull TextView addLink, @NonNull CheckBox buyed, @NonNull EditText comments,
      @NonNull EditText exampleLink, @NonNull RadioButton high, @NonNull FlexboxLayout imageWrap,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linkWrap,
      @NonNull RadioButton low, @NonNull RadioButton medium, @NonNull EditText name,
      @NonNull RadioGroup priority) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.addLink = addLink;
    this.buyed = buyed;
    this.comments = comments;
    this.exampleLink = exampleLink;
    this.high = high;
    this.imageWrap = imageWrap;
    this.linearLayout = linearLayout;
    this.linkWrap = linkWrap;
    this.low = low;
    this.medium = medium;
    this.name = name;
    this.priority = priority;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEditGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout parameters from,
    // and the result is detached, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEditGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater size the root for that parent;
    // attaching happens in the next step, which needs a non-null parent whenever attachToParent is
    // true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_edit_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEditGiftBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the ID of the missing view for
    // the error message.
    int id;
    // Labeled block used as an early exit: the first null lookup breaks out, later IDs are never
    // searched, and only a pass with every view found reaches the constructor.
    missingId: {
      id = R.id.add_image;
      Button addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.add_link;
      TextView addLink = rootView.findViewById(id);
      if (addLink == null) {
        break missingId;
      }

      id = R.id.buyed;
      CheckBox buyed = rootView.findViewById(id);
      if (buyed == null) {
        break missingId;
      }

      id = R.id.comments;
      EditText comments = rootView.findViewById(id);
      if (comments == null) {
        break missingId;
      }

      id = R.id.example_link;
      EditText exampleLink = rootView.findViewById(id);
      if (exampleLink == null) {
        break missingId;
      }

      id = R.id.high;
      RadioButton high = rootView.findViewById(id);
      if (high == null) {
        break missingId;
      }

      id = R.id.image_wrap;
      FlexboxLayout imageWrap = rootView.findViewById(id);
      if (imageWrap == null) {
        break missingId;
      }

      // A cast rather than a search, so a root that is not a LinearLayout fails with a
      // ClassCastException instead of the missing-view exception.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.link_wrap;
      LinearLayout linkWrap = rootView.findViewById(id);
      if (linkWrap == null) {
        break missingId;
      }

      id = R.id.low;
      RadioButton low = rootView.findViewById(id);
      if (low == null) {
        break missingId;
      }

      id = R.id.medium;
      RadioButton medium = rootView.findViewById(id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.priority;
      RadioGroup priority = rootView.findViewById(id);
      if (priority == null) {
        break missingId;
      }

      return new ActivityAddEditGiftBinding((LinearLayout) rootView, addImage, addLink, buyed,
          comments, exampleLink, high, imageWrap, linearLayout, linkWrap, low, medium, name,
          priority);
    }
    // Turns the numeric ID into its full resource name, of the form package:id/entry, so the
    // message says which view was absent, for example id/name when the name field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
