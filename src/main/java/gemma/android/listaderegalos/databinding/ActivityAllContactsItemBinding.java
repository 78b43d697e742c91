/*
 * Binds one row of a contacts list. Its RelativeLayout root holds an add icon, a profile picture
 * inside its own container, and the full name, username and email texts. The inflate overloads
 * create the row from the layout resource and delegate to bind, which resolves each child by ID
 * and throws on the first one missing. A returned binding has all eight public fields set.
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

public final class ActivityAllContactsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final RelativeLayout contactWrapper;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final RelativeLayout imageProfile;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final RelativeLayout textName;

  @NonNull
  public final TextView username;

  private ActivityAllContactsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addIcon,
      @NonNull RelativeLayout contactWrapper, @NonNull TextView email, @NonNull TextView fullName,
      @NonNull RelativeLayout imageProfile, @NonNull ImageView profilePicture,
      @NonNull RelativeLayout textName, @NonNull TextView username) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.contactWrapper = contactWrapper;
    this.email = email;
    this.fullName = fullName;
    this.imageProfile = imageProfile;
    this.profilePicture = profilePicture;
    this.textName = textName;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with attach false gives the row layout parameters suited to that parent.
    // When attachToParent is true, parent must be non-null, or the next step throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_all_contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllContactsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null leaves this block early with id naming the missing view.
    // Reaching the constructor means every lookup succeeded.
    missingId: {
      id = R.id.add_icon;
      ImageView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      // contactWrapper is the root itself: the cast replaces a lookup, so it always equals
      // getRoot(), and a root of another type throws a ClassCastException.
      RelativeLayout contactWrapper = (RelativeLayout) rootView;

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.full_name;
      TextView fullName = rootView.findViewById(id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.image_profile;
      RelativeLayout imageProfile = rootView.findViewById(id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = rootView.findViewById(id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.text_name;
      RelativeLayout textName = rootView.findViewById(id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      return new ActivityAllContactsItemBinding((RelativeLayout) rootView, addIcon, contactWrapper,
          email, fullName, imageProfile, profilePicture, textName, username);
    }
    // Converts the failing ID to its resource name, for example package:id/email if the email text
    // is missing, and reports it in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
