/*
 * Holds direct references to the views of one inflated fragment_shopping_list tree: an add button,
 * a RecyclerView named person, a progress bar and two text views. Both inflate overloads end in
 * bind, which resolves the five children by ID. It returns a binding only if every one exists and
 * otherwise throws, so no instance holds a null field.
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

public final class FragmentShoppingListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addNewPerson;

  @NonNull
  public final TextView noPersonsYet;

  @NonNull
  public final RecyclerView person;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView totalSpent;

  private FragmentShoppingListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addNewPerson, @NonNull TextView noPersonsYet,
      @NonNull RecyclerView person, @NonNull ProgressBar progressBar,
      @NonNull TextView totalSpent) {
    this.rootView = rootView;
    this.addNewPerson = addNewPerson;
    this.noPersonsYet = noPersonsYet;
    this.person = person;
    this.progressBar = progressBar;
    this.totalSpent = totalSpent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShoppingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to generate LayoutParams; attachToParent set to true with a
    // null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_shopping_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShoppingListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The five lookups run in the order shown and the first null breaks out; for example, a
    // missing RecyclerView leaves id at R.id.person, and progress_bar and total_spent are never
    // searched.
    missingId: {
      id = R.id.add_new_person;
      FloatingActionButton addNewPerson = rootView.findViewById(id);
      if (addNewPerson == null) {
        break missingId;
      }

      id = R.id.no_persons_yet;
      TextView noPersonsYet = rootView.findViewById(id);
      if (noPersonsYet == null) {
        break missingId;
      }

      id = R.id.person;
      RecyclerView person = rootView.findViewById(id);
      if (person == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.total_spent;
      TextView totalSpent = rootView.findViewById(id);
      if (totalSpent == null) {
        break missingId;
      }

      // The root is cast without a check here, after every lookup has succeeded.
      return new FragmentShoppingListBinding((RelativeLayout) rootView, addNewPerson, noPersonsYet,
          person, progressBar, totalSpent);
    }
    // Reached only through a break, so id is the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
