/*
 * Gives typed access to the add/edit-list layout: the title, category and contacts inputs, plus
 * the visibility and see-gifts-buyed radio groups with their buttons. inflate builds the hierarchy
 * from the layout resource and hands the root to bind. bind checks each required ID in turn and
 * either constructs the binding or throws, so a returned instance never holds a null field.
 */
package gemma.android.listaderegalos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

public final class ActivityAddEditListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText categoryText;

  @NonNull
  public final EditText contactsAvailableText;

  /**
   * Alias of rootView, filled by casting the root rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RadioButton no;

  @NonNull
  public final RadioButton privateContacts;

  @NonNull
  public final RadioButton privateList;

  @NonNull
  public final RadioButton publicList;

  @NonNull
  public final RadioGroup seeGiftsBuyed;

  @NonNull
  public final EditText title;

  @NonNull
  public final RadioGroup visibility;

  @NonNull
  public final RadioButton yes;

  private ActivityAddEditListBinding(@NonNull LinearLayout rootView,
      @NonNull EditText categoryText, @NonNull EditText contactsAvailableText,
      @NonNull LinearLayout linearLayout, @NonNull RadioButton no,
      @NonNull RadioButton privateContacts, @NonNull RadioButton privateList,
      @NonNull RadioButton publicList, @NonNull RadioGroup seeGiftsBuyed, @NonNull EditText title,
      @NonNull RadioGroup visibility, @NonNull RadioButton yes) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.contactsAvailableText = contactsAvailableText;
    this.linearLayout = linearLayout;
    this.no = no;
    this.privateContacts = privateContacts;
    this.privateList = privateList;
    this.publicList = publicList;
    this.seeGiftsBuyed = seeGiftsBuyed;
    this.title = title;
    this.visibility = visibility;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEditListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the caller must place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEditListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching happens only in the step below, and
    // there a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_edit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEditListBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this block with id still holding the ID that was searched; the
    // checks stop at the first missing view.
    missingId: {
      id = R.id.category_text;
      EditText categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.contacts_available_text;
      EditText contactsAvailableText = rootView.findViewById(id);
      if (contactsAvailableText == null) {
        break missingId;
      }

      // If the root is of another type, this cast throws a ClassCastException, not the
      // missing-view exception.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.no;
      RadioButton no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      id = R.id.private_contacts;
      RadioButton privateContacts = rootView.findViewById(id);
      if (privateContacts == null) {
        break missingId;
      }

      id = R.id.private_list;
      RadioButton privateList = rootView.findViewById(id);
      if (privateList == null) {
        break missingId;
      }

      id = R.id.public_list;
      RadioButton publicList = rootView.findViewById(id);
      if (publicList == null) {
        break missingId;
      }

      id = R.id.see_gifts_buyed;
      RadioGroup seeGiftsBuyed = rootView.findViewById(id);
      if (seeGiftsBuyed == null) {
        break missingId;
      }

      id = R.id.title;
      EditText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.visibility;
      RadioGroup visibility = rootView.findViewById(id);
      if (visibility == null) {
        break missingId;
      }

      id = R.id.yes;
      RadioButton yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new ActivityAddEditListBinding((LinearLayout) rootView, categoryText,
          contactsAvailableText, linearLayout, no, privateContacts, privateList, publicList,
          seeGiftsBuyed, title, visibility, yes);
    }
    // Resolves the ID left in id to a readable resource name. The lookups run in order, so the yes
    // button is reported missing only after all nine earlier lookups have succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
