/*
 * Holds direct references to the image and text view of one inflated image_text_gift tree, whose
 * root is a LinearLayout. inflate builds the tree and delegates to bind, which requires both
 * children and throws naming the first one not found.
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

public final class ImageTextGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageGiftNew;

  @NonNull
  public final TextView textGiftNew;

  private ImageTextGiftBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageGiftNew,
      @NonNull TextView textGiftNew) {
    this.rootView = rootView;
    this.imageGiftNew = imageGiftNew;
    this.textGiftNew = textGiftNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageTextGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attaching is done below only when
    // asked for, and then parent must not be null.
    View root = inflater.inflate(R.layout.image_text_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextGiftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The image is looked up before the text, so if both are missing the exception names
    // R.id.image_gift_new.
    missingId: {
      id = R.id.image_gift_new;
      ImageView imageGiftNew = rootView.findViewById(id);
      if (imageGiftNew == null) {
        break missingId;
      }

      id = R.id.text_gift_new;
      TextView textGiftNew = rootView.findViewById(id);
      if (textGiftNew == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here rather than the
      // missing-view exception.
      return new ImageTextGiftBinding((LinearLayout) rootView, imageGiftNew, textGiftNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
