/*
 * Keeps the year, person, category and buyed filter choices for the people list and the gifts list
 * in static fields that both screens share. filters_tab wires the filter icon, the four select
 * views and the apply button on a panel. get_select_options fetches the options,
 * create_arrays_selects turns them into parallel name and key arrays, and fillFilters shows the
 * current choices. Each select dialog writes the picked key into a selected_ field and its label
 * into the text view; applyFilters then reloads the list, and the reload reads those fields to
 * build its request. filters_tab must set activity before any dialog opens or the arrays are
 * built.
 */
package gemma.android.listaderegalos.ui.shopping;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.data.classes.ShoppingFilters;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Filtros (año, persona, comprado, categoría) de los listados de compras y regalos
 */

public class ShoppingFilter {

    /**
     * Parallel arrays: names[i] is the label a dialog shows and keys[i] is the id from the same
     * response entry, stored as the choice when that label is picked. create_arrays_selects fills
     * them, and they stay null until then.
     */
    static String[] categories_names;
    static String[] categories_keys;
    static String[] people_names;
    static String[] people_keys;
    static String[] year_names;
    static String[] year_keys;
    static String[] buyed_names;
    static String[] buyed_keys;
    /**
     * The last option response. It is null until the first non-empty answer, and ShoppingFragment
     * only requests options while it is null.
     */
    public static ShoppingFilters sf = null;

    /**
     * Current choices held as keys. Null means nothing was picked, and fillFilters treats null and
     * "0" alike as "all". Being static, the choices carry over between the people list and the
     * gifts screen.
     */
    public static String selected_year = null;
    /**
     * selected_person_id and selected_person_name are derived from the picked person's id by the
     * people dialog, and ShoppingFragment sends them in its request.
     */
    public static int selected_person_id = 0;
    public static String selected_person = null;
    public static String selected_person_name = null;
    public static String selected_buyed = null;
    public static String selected_category = null;
    /**
     * Text views of the panel last passed to fillFilters. The year and buyed dialogs write the
     * chosen label into them.
     */
    public static TextView selectYear = null;
    public static TextView selectPerson = null;
    public static TextView selectBuyed = null;
    public static TextView selectCategory = null;
    /**
     * Context for the dialogs and the string lookups; each call to filters_tab replaces it.
     */
    public static Activity activity = null;



    /**
     * Toggles between the filter panel and the list. A gone panel is shown and the list hidden;
     * otherwise the reverse. After any call exactly one of the two is visible, assuming they
     * started that way.
     */
    public static void showHideLayout(LinearLayout layout, RecyclerView shopping_layout)
    {
        int visibility = layout.getVisibility();
        if (visibility == View.GONE){
            layout.setVisibility(View.VISIBLE);
            shopping_layout.setVisibility(View.GONE);
        }
         else{
            layout.setVisibility(View.GONE);
            shopping_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setOnClickListener replaces a view's earlier listener, so the repeated calls from onResume,
     * from each people answer and from the gifts screen rewire the panel rather than stack
     * handlers. layout selects the mode: "gifts" or any other value.
     */
    public static void filters_tab(ImageView filter_icon, LinearLayout filter_layout, RecyclerView shopping_layout, FragmentActivity activity_shopping, TextView no_persons_yet , String layout)
    {
        activity = activity_shopping;

        filter_icon.setOnClickListener(v -> {
            // Opening or closing the panel hides the empty-list message so it does not sit beside
            // the filters.
            no_persons_yet.setVisibility(View.GONE);
            showHideLayout(filter_layout, shopping_layout);
        });

        filter_layout.findViewById(R.id.applyFilters).setOnClickListener(
                v -> applyFilters(filter_layout, shopping_layout, layout)
                );

        // The lambda reads the static activity and selectPerson when clicked, not when wired, so
        // it uses whatever fillFilters bound last.
        filter_layout.findViewById(R.id.selectPeople).setOnClickListener(
                v -> selectPeople(activity, selectPerson)
                );

        filter_layout.findViewById(R.id.selectCategory).setOnClickListener(
                v -> selectCategory(activity, selectCategory)
        );

        filter_layout.findViewById(R.id.selectYear).setOnClickListener(
                v -> selectYear()
        );

        filter_layout.findViewById(R.id.selectBuyed).setOnClickListener(
                v -> selectBuyed()
        );

        // The option_no_category_wrapper view is hidden in gifts mode and shown in any other mode.
        if (layout.equals("gifts"))
            filter_layout.findViewById(R.id.option_no_category_wrapper).setVisibility(View.GONE);
        else
            filter_layout.findViewById(R.id.option_no_category_wrapper).setVisibility(View.VISIBLE);
    }

    public static void get_select_options(LinearLayout filter_layout)
    {
        // Requests the filter options for the current user with the tag "shoppings".
        Call<ShoppingFilters> call = ApiAdapter.getApiService().getShoppings(NavigationActivity.get_current_user_id(), "shoppings");
        call.enqueue(new Callback<ShoppingFilters>() {
            @Override
            public void onResponse(@NonNull Call<ShoppingFilters> call, @NonNull Response<ShoppingFilters> response) {
                ShoppingFilters resource = response.body();

                // A null body or a failure leaves sf null, so the next people answer asks for the
                // options again.
                if (resource == null) return;
                sf = new ShoppingFilters(resource.years, resource.categories, resource.people, resource.buyed);

                // Arrays are built before fillFilters so that a stored non-"0" choice can be
                // turned back into its label.
                create_arrays_selects();
                fillFilters(filter_layout);
            }

            @Override
            public void onFailure(@NonNull Call<ShoppingFilters> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * For each of the four lists, entry i becomes names[i] and keys[i], keeping the response
     * order. For example, people [{"id":"0","name":"all"}, {"id":"7",…}] give people_keys
     * ["0","7"] and people_names[0] = the all_people string. A null list leaves that pair of
     * arrays as it was. It reads activity, so filters_tab must have run.
     */
    public static void create_arrays_selects()
    {
        ArrayList<Map<String, String>> listp = sf.people;
        if (listp != null){
            people_names = new String[listp.size()];
            people_keys = new String[listp.size()];
            for (int i = 0; i < listp.size(); i++) {
                Map<String, String> person = listp.get(i);
                String name = person.get("name");
                if (Objects.equals(name, "all")) {name = activity.getString(R.string.all_people);}
                people_names[i] = name;
                people_keys[i] = person.get("id");
            }
        }

        ArrayList<Map<String, String>> listc = sf.categories;
        if (listc != null){
            categories_names = new String[listc.size()];
            categories_keys = new String[listc.size()];
            for (int i = 0; i < listc.size(); i++) {
                Map<String, String> category = listc.get(i);
                String name = category.get("name");
                if (Objects.equals(name, "all")) {name = activity.getString(R.string.all_categories);}
                categories_names[i] = name;
                categories_keys[i] = category.get("id");
            }
        }

        ArrayList<Map<String, String>> listy = sf.years;
        if (listy != null){
            year_names = new String[listy.size()];
            year_keys = new String[listy.size()];
            for (int i = 0; i < listy.size(); i++) {
                Map<String, String> year = listy.get(i);
                String name = year.get("name");
                if (Objects.equals(name, "all")) {name = activity.getString(R.string.all_years);}
                year_names[i] = name;
                year_keys[i] = year.get("id");
            }
        }

        ArrayList<Map<String, String>> listb = sf.buyed;
        if (listb != null){
            buyed_names = new String[listb.size()];
            buyed_keys = new String[listb.size()];
            for (int i = 0; i < listb.size(); i++) {
                Map<String, String> buyed = listb.get(i);
                String name = buyed.get("name");
                // Only this list maps two more fixed names, "buyed" and "no_buyed", to their
                // strings; any other name is shown as received.
                if (Objects.equals(name, "all")) {name = activity.getString(R.string.all);}
                else if (Objects.equals(name, "buyed")) {name = activity.getString(R.string.buyed);}
                else if (Objects.equals(name, "no_buyed")) {name = activity.getString(R.string.not_buyed);}
                buyed_names[i] = name;
                buyed_keys[i] = buyed.get("id");
            }
        }
    }

    /**
     * Binds the four static text views to this layout and shows the current choices, each set one
     * by its option's name.
     */
    public static  void fillFilters(LinearLayout filter_layout)
    {
        selectYear = filter_layout.findViewById(R.id.selectYear);
        // The "all" label is set directly without searching the arrays, so this works before any
        // options arrive. A non-"0" choice can only come from a dialog, which needs the arrays, so
        // option_name then has them.
        if (selected_year == null || selected_year.equals("0"))
            selectYear.setText(R.string.all_years);
        else
            selectYear.setText(option_name(year_keys, year_names, selected_year));

        selectPerson = filter_layout.findViewById(R.id.selectPeople);
        if (selected_person == null  || selected_person.equals("0"))
            selectPerson.setText(R.string.all_people);
        else
            selectPerson.setText(option_name(people_keys, people_names, selected_person));

        selectBuyed = filter_layout.findViewById(R.id.selectBuyed);
        if (selected_buyed == null || selected_buyed.equals("0"))
            selectBuyed.setText(R.string.all);
        else
            selectBuyed.setText(option_name(buyed_keys, buyed_names, selected_buyed));

        selectCategory = filter_layout.findViewById(R.id.selectCategory);
        if (selected_category == null || selected_category.equals("0"))
            selectCategory.setText(R.string.all_categories);
        else
            selectCategory.setText(option_name(categories_keys, categories_names, selected_category));
    }

    /**
     * The name of the option with that key, from the parallel arrays that the dialogs use; the key
     * itself when no option has it.
     */
    static String option_name(String[] keys, String[] names, String key) {
        // Linear search; the first key that matches wins.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return names[i];
            }
        }
        return key;
    }

    /**
     * Opens a single-choice list of people with the current person preselected.
     */
    public static void selectPeople(Activity activity, TextView selectPerson) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.who);

        // Index 0 is preselected when nothing was picked or the stored key is no longer in the
        // list; if keys repeat, the loop keeps the last match.
        int selected = 0;
        if (selected_person != null) {
            for (int i = 0; i < people_keys.length; i++) {
                if (people_keys[i].equals(selected_person)) {
                    selected = i;
                }
            }
        }

        alertDialog.setSingleChoiceItems(people_names, selected, (dialog, which) -> {
            selected_person = people_keys[which];
            Log.d("selected",String.valueOf(which));
            Log.d("selected", selected_person);
            // people_keys was built from sf.people in the same order, so the entry at which is the
            // person just picked.
            Map<String, String> person = sf.people.get(which);
            String id = person.get("id");
            assert id != null;
            // An id containing "lr_name_" is sent whole as the name with id 0. Any other id goes
            // through parseInt with an empty name: "12" gives selected_person_id 12. A non-numeric
            // id without that marker throws NumberFormatException.
            if (id.contains("lr_name_")){
                selected_person_name = id;
                selected_person_id = 0;
            }
            else {
                selected_person_name = "";
                selected_person_id = Integer.parseInt(id);
            }
            selectPerson.setText(people_names[which]);
            dialog.dismiss();
        });

        AlertDialog alert = alertDialog.create();
        // Tapping outside does not close the dialog; it closes on a pick, and closing it any other
        // way keeps the earlier choice.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Same pattern as selectPeople, but only the key is stored and the label goes to the text view
     * passed in.
     */
    public static void selectCategory(Activity activity, TextView selectCategory) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.what_gift);

        int selected = 0;
        if (selected_category != null) {
            for (int i = 0; i < categories_keys.length; i++) {
                if (categories_keys[i].equals(selected_category)) {
                    selected = i;
                }
            }
        }

        alertDialog.setSingleChoiceItems(categories_names, selected, (dialog, which) -> {
            selected_category = categories_keys[which];
            selectCategory.setText(categories_names[which]);
            dialog.dismiss();
        });

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Unlike selectPeople, this uses the static activity and the static selectYear view set by
     * filters_tab and fillFilters.
     */
    public static void selectYear() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.year);

        int selected = 0;
        if (selected_year != null) {
            for (int i = 0; i < year_keys.length; i++) {
                if (year_keys[i].equals(selected_year)) {
                    selected = i;
                }
            }
        }

        alertDialog.setSingleChoiceItems(year_names, selected, (dialog, which) -> {
            selected_year = year_keys[which];
            selectYear.setText(year_names[which]);
            dialog.dismiss();
        });

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Same pattern as selectYear, using the buyed arrays and selectBuyed.
     */
    public static void selectBuyed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(R.string.buyed);

        int selected = 0;
        if (selected_buyed != null) {
            for (int i = 0; i < buyed_keys.length; i++) {
                if (buyed_keys[i].equals(selected_buyed)) {
                    selected = i;
                }
            }
        }

        alertDialog.setSingleChoiceItems(buyed_names, selected, (dialog, which) -> {
            selected_buyed = buyed_keys[which];
            selectBuyed.setText(buyed_names[which]);
            dialog.dismiss();
        });

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * No filter values are passed; the reload methods read the static selections themselves. Gifts
     * mode reloads via ShoppingGiftsActivity's static person and views. Any other mode needs a
     * ShoppingFragment whose onCreateView has run, because getInstance is null before that.
     */
    public static void applyFilters(LinearLayout filter_layout, RecyclerView shopping_layout, String layout)
    {
        if (layout.equals("gifts"))
            ShoppingGiftsActivity.get_gifts();
        else {
            ShoppingFragment.getInstance().LoadPeople();
        }
        // Toggling here closes the open panel and shows the list again.
        showHideLayout(filter_layout, shopping_layout);
    }
}
