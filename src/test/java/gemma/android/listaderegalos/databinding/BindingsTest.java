/*
 * Reflectively checks each generated view binding listed in BINDINGS. Its static
 * inflate(LayoutInflater) must succeed. Each public instance field must hold a view that is the
 * root or has an id, hangs under the root, and is the same object that bind(root) finds again.
 * Problems are gathered into one string, so a single run names all of them.
 */
package gemma.android.listaderegalos.databinding;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import gemma.android.listaderegalos.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every binding inflates its layout, and its fields are that layout's views, found again by bind(root). */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Only the bindings named here are checked; a new layout's binding has to be added to be
     * covered.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityAddEditGiftBinding.class, ActivityAddEditListBinding.class, ActivityAddEditShoppingBinding.class,
            ActivityAllContactsItemBinding.class, ActivityContactGiftBinding.class, ActivityContactGiftItemBinding.class,
            AppBarSaveBinding.class, FragmentContactIndexBinding.class, FragmentContactItemBinding.class,
            FragmentContactsBinding.class, FragmentItemBinding.class, FragmentItemListBinding.class,
            FragmentSettingsBinding.class, FragmentShoppingGiftsItemBinding.class, FragmentShoppingGiftsListBinding.class,
            FragmentShoppingItemBinding.class, FragmentShoppingListBinding.class, ImageTextGiftBinding.class,
            InfoListBinding.class, ShoppingFilterBinding.class};

    @Test
    public void everyBindingInflatesAndBindsItsLayout() throws Exception {
        // Wrapping the application in AppTheme lets the theme attributes used by the layouts
        // resolve while inflating.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        StringBuilder failures = new StringBuilder();
        for (Class<?> type : BINDINGS) {
            try {
                ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                View root = binding.getRoot();
                Object again = type.getMethod("bind", View.class).invoke(null, root);
                for (Field field : type.getFields()) {
                    if (Modifier.isStatic(field.getModifiers())) continue;
                    View view = (View) field.get(binding);
                    // bind can't find a view without an id again, so only the root may lack one.
                    boolean inLayout = view != null && (view == root || view.getId() != View.NO_ID);
                    // Walks up from the view; meeting a parent that isn't a View, such as null,
                    // before the root means the view isn't in this layout.
                    for (View v = view; inLayout && v != root; v = (View) v.getParent()) {
                        inLayout = v.getParent() instanceof View;
                    }
                    if (!inLayout || view != field.get(again)) {
                        failures.append(type.getSimpleName()).append('.').append(field.getName()).append('\n');
                    }
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside inflate or bind arrives wrapped; its cause is
                // recorded and the next binding is tried.
                failures.append(type.getSimpleName()).append(": ").append(e.getCause()).append('\n');
            }
        }
        // Comparing with an empty string makes the failure message list each bad field or binding
        // on its own line.
        assertEquals("", failures.toString());
    }
}
