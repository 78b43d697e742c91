/*
 * Robolectric tests for the shopping screens: per-person totals on NavigationActivity's shopping
 * screen, its filter panel, one person's purchases in ShoppingGiftsActivity and the add/edit form
 * in AddEditShoppingActivity. setUp makes two users contacts, logs the first in and clears
 * ShoppingFilter's static state. Tests seed purchases through the app's ApiService with buy, then
 * open screens the way the app chains them: shopping, then purchases, then edit, each built from
 * the intent the previous click started, as next returns it. Results are checked both on the views
 * and on the server through gifts, and choices in dialogs are made by choose.
 */
package gemma.android.listaderegalos.ui.shopping;

import static gemma.android.listaderegalos.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.TestSupport;
import gemma.android.listaderegalos.data.classes.Shopping;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.data.model.ApiService;
import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.my_lists.AddEditListActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping, a person's purchases, add or edit a purchase. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    /**
     * The application whose shadow records started activities; next reads intents from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Server ids of the logged-in user and of her contact, set in setUp for each test.
     */
    private int me;
    private int bob;

    @Before
    public void setUp() throws Exception {
        me = TestSupport.newUser("Ana");
        bob = TestSupport.newUser("Bob");
        // Ana sends Bob a contact request and Bob accepts it, so purchases can name Bob by id.
        api().actionContacts(me, String.valueOf(bob), "new").execute();
        api().actionContacts(bob, String.valueOf(me), "accept").execute();
        TestSupport.logIn(me);
        // The filter state is static and would carry another test's choices and options.
        ShoppingFilter.sf = null;
        ShoppingFilter.selected_year = ShoppingFilter.selected_buyed = ShoppingFilter.selected_category = null;
        ShoppingFilter.selected_person = ShoppingFilter.selected_person_name = null;
        // selected_person_id is an int, so it is reset to 0 rather than null.
        ShoppingFilter.selected_person_id = 0;
    }

    @Test
    public void shoppingListsPeopleWithTotalsAndFilters() throws Exception {
        // One purchase for Bob by id and one for "Grandma" by name only with person 0, so the
        // screen lists two people and the total is 10.5 + 4.5 = 15.0 €.
        buy("Book", "10.5", "2023", true, 2, bob, "");
        buy("Scarf", "4.5", "2024", false, 1, 0, "Grandma");
        NavigationActivity a = shopping(2);
        assertEquals("Total spent: 15.0 €", text(a, R.id.total_spent_text));
        RecyclerView list = a.findViewById(R.id.shopping_layout);
        View bobRow = row(list, 0);
        assertEquals("Bob Test", text(bobRow, R.id.name));
        // The count reads bought over total for that person: Bob has 1 of 1 bought, Grandma 0 of
        // 1.
        assertEquals("1/1", text(bobRow, R.id.see_gifts_buyed));
        assertEquals("10.5 €", text(bobRow, R.id.total_spent));
        assertEquals("0/1", text(row(list, 1), R.id.see_gifts_buyed));

        a.findViewById(R.id.shopping_filters_icon).performClick();
        View panel = a.findViewById(R.id.shopping_filters_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.selectYear).performClick();
        // Year 2024 keeps only the Scarf, so the total becomes 4.5 € and Grandma is the single
        // row.
        choose("2024");
        a.findViewById(R.id.applyFilters).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // The total changes only after the filtered reload arrives, so the test waits on it
        // instead of reading it at once.
        TestSupport.waitFor(() -> "Total spent: 4.5 €".equals(text(a, R.id.total_spent_text)));
        assertEquals("Grandma", text(row(list, 0), R.id.name));
        assertEquals(1, list.getAdapter().getItemCount());

        a.findViewById(R.id.floatingActionButton).performClick();
        assertEquals(AddEditShoppingActivity.class.getName(), next().getComponent().getClassName());
        row(list, 0).performClick();
        Intent opened = next();
        assertEquals(ShoppingGiftsActivity.class.getName(), opened.getComponent().getClassName());
        // This row's person extra must be 0; -1 is only the default returned when the extra is
        // absent.
        assertEquals(0, opened.getIntExtra("person", -1));
    }

    @Test
    public void shoppingOfAnUnknownUserLoadsNoFilterOptions() throws Exception {
        // No created user has id Integer.MAX_VALUE, so the request for filter options finds
        // nothing.
        TestSupport.logIn(Integer.MAX_VALUE);
        Intent intent = new Intent(app, NavigationActivity.class).putExtra("fragment", R.id.my_shopping);
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !a.findViewById(R.id.shopping_progressBar).isShown());
        // The sleep and idle let a late filter-options response arrive; ShoppingFilter.sf must
        // still be null after it.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShoppingFilter.sf);
    }

    @Test
    public void personsPurchasesToggleBoughtDeleteEditAndAdd() throws Exception {
        buy("Book", "10", "2024", false, 1, bob, "");
        buy("Pen", "2", "2024", true, 1, bob, "");
        ShoppingGiftsActivity g = purchases(2);
        RecyclerView list = g.findViewById(R.id.shopping_gifts_layout);
        assertEquals("Book", text(row(list, 0), R.id.title));
        assertEquals("Price: 10€", text(row(list, 0), R.id.price));
        assertEquals("Year: 2024", text(row(list, 0), R.id.year));
        // A grey tint on the buy icon marks a purchase not yet bought.
        assertEquals(color(R.color.grey), tint(row(list, 0)));

        // The buy icon marks bought, then unbought again, and its tint follows.
        row(list, 0).findViewById(R.id.buyed).performClick();
        // The tint changes only once the server has answered, so the test waits for it and then
        // checks the stored flag.
        TestSupport.waitFor(() -> tint(row(list, 0)) == color(R.color.green));
        assertTrue(gifts(bob, "").get(0).buyed);
        row(list, 0).findViewById(R.id.buyed).performClick();
        TestSupport.waitFor(() -> tint(row(list, 0)) == color(R.color.grey));
        assertFalse(gifts(bob, "").get(0).buyed);

        // Row 1 is Pen; deleting it must leave one row on screen and one purchase on the server.
        row(list, 1).findViewById(R.id.delete).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, gifts(bob, "").size());

        row(list, 0).performClick();
        // Opening an existing purchase must pass a shopping_id extra, here 0.
        assertEquals(0, next().getIntExtra("shopping_id", -1));
        g.findViewById(R.id.shopping_gifts_add_new_gift).performClick();
        Intent add = next();
        // Adding passes shopping_id -1 and the person's id as a String extra, not as the int used
        // by the shopping screen's person extra.
        assertEquals(-1, add.getIntExtra("shopping_id", 0));
        assertEquals(String.valueOf(bob), add.getStringExtra("person_id"));
    }

    @Test
    public void reusedPurchaseRowsShowTheirOwnBoughtColour() throws Exception {
        // 24 purchases with every third bought (i % 3 == 1), enough that rows scroll and views are
        // reused.
        for (int i = 0; i < 24; i++) buy("P" + i, "1", "2024", i % 3 == 1, 1, bob, "");
        RecyclerView list = purchases(24).findViewById(R.id.shopping_gifts_layout);
        for (int step = 0; step < 72; step++) {
            // The step walks positions 0 to 23, then 23 back to 0, then 0 to 23 again; step / 24
            // == 1 picks the backward pass, so step 30 gives 23 - 6 = 17.
            View row = row(list, step / 24 == 1 ? 23 - step % 24 : step % 24, 200);
            // The purchase number comes from its title, "P7" giving 7, so the expected colour
            // follows the data: 7 % 3 == 1 means green, whatever view the row reuses.
            int p = Integer.parseInt(text(row, R.id.title).substring(1));
            assertEquals(color(p % 3 == 1 ? R.color.green : R.color.grey), tint(row));
        }
    }

    @Test
    public void editingAPurchaseSavesItAndKeepsItsCategory() throws Exception {
        buy("Book", "10", "2024", false, 2, bob, "");
        AddEditShoppingActivity e = edit(purchases(1));
        assertEquals("Book", text(e, R.id.title));
        assertEquals("Bob Test", text(e, R.id.to));
        // Category 2 from buy is shown as Christmas.
        assertEquals("Christmas", text(e, R.id.category));
        ((TextView) e.findViewById(R.id.price)).setText("12");
        ((CheckBox) e.findViewById(R.id.buyed)).setChecked(true);
        // With no network the form stays, the loading dialog closes and the failure shows.
        TestSupport.offline(() -> {
            e.findViewById(R.id.save_icon).performClick();
            // offline runs the block with the network cut; the latest dialog is the loading one,
            // which must close when the save fails.
            TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(app.getString(R.string.action_failed), ShadowToast.getTextOfLatestToast());
        // Back online, the same form saves, and the test waits until the server holds the new
        // price.
        e.findViewById(R.id.save_icon).performClick();
        TestSupport.waitFor(() -> gifts(bob, "").get(0).price.equals("12"));
        Shopping saved = gifts(bob, "").get(0);
        // The form's category was never touched, yet the saved purchase must still have 2.
        assertEquals(2, saved.category);
        assertTrue(saved.buyed);
        Intent back = next();
        assertEquals(NavigationActivity.class.getName(), back.getComponent().getClassName());
        // Saving returns to NavigationActivity on the my_shopping screen.
        assertEquals(R.id.my_shopping, back.getIntExtra("fragment", 0));

        // Shopping is a top-level screen: the toolbar's button opens the drawer.
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, back).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, since the navigation button has no id
        // here to find it by.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer slides in as the clock runs and the layout computes its scroll.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll applies the drawer's slide, which idling the looper alone does not move
        // on.
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    @Test
    public void homeAndShoppingSurviveRecreation() throws Exception {
        buy("Book", "10", "2024", false, 1, bob, "");
        Map<String, String> list = new HashMap<>();
        list.put("**title**", "**Books**");
        list.put("**visibility**", "**public**");
        list.put("**see_gifts_buyed**", "**0**");
        list.put("**contacts**", "**null**");
        list.put("**category**", "**0**");
        // Saves one list for Ana through actionLists, so the home screen, like the shopping screen
        // with Bob's purchase, has exactly one row to survive recreation.
        api().actionLists("0", "edit", me, list).execute();
        for (int screen : new int[]{R.id.nav_home, R.id.my_shopping}) {
            // Home shows its lists in R.id.list, while shopping shows people in shopping_layout.
            int rows = screen == R.id.nav_home ? R.id.list : R.id.shopping_layout;
            ActivityController<NavigationActivity> c = Robolectric.buildActivity(NavigationActivity.class,
                    new Intent(app, NavigationActivity.class).putExtra("fragment", screen)).setup();
            TestSupport.waitFor(() -> ((RecyclerView) c.get().findViewById(rows)).getAdapter().getItemCount() == 1);
            // recreate runs the activity through a configuration change; the single row must come
            // back after it.
            c.recreate();
            TestSupport.waitFor(() -> ((RecyclerView) c.get().findViewById(rows)).getAdapter().getItemCount() == 1);
            // The filter icon must show only on the shopping screen, and stay gone on home, also
            // after recreation.
            assertEquals(screen == R.id.my_shopping ? View.VISIBLE : View.GONE,
                    c.get().findViewById(R.id.shopping_filters_icon).getVisibility());
        }
    }

    @Test
    public void filtersSendPersonByIdOrNameBoughtAndCategory() throws Exception {
        buy("Book", "10", "2024", true, 1, bob, "");
        buy("Pen", "2", "2024", false, 2, bob, "");
        buy("Scarf", "5", "2024", true, 1, 0, "Grandma");
        NavigationActivity a = shopping(2);
        RecyclerView list = a.findViewById(R.id.shopping_layout);

        a.findViewById(R.id.shopping_filters_icon).performClick();
        a.findViewById(R.id.selectPeople).performClick();
        choose("Grandma");
        // A person chosen by name is stored with the lr_name_ prefix, apart from
        // selected_person_id used for contacts.
        assertEquals("lr_name_Grandma", ShoppingFilter.selected_person_name);
        a.findViewById(R.id.applyFilters).performClick();
        // Only Scarf belongs to Grandma, so the total is 5.0 €.
        TestSupport.waitFor(() -> "Total spent: 5.0 €".equals(text(a, R.id.total_spent_text)));
        assertEquals("Grandma", text(row(list, 0), R.id.name));

        a.findViewById(R.id.shopping_filters_icon).performClick();
        a.findViewById(R.id.selectPeople).performClick();
        choose("Bob Test");
        a.findViewById(R.id.selectBuyed).performClick();
        AlertDialog bought = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bought", ((TextView) bought.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Bob plus not bought leaves only Pen, 2.0 €.
        choose("Not bought");
        a.findViewById(R.id.applyFilters).performClick();
        TestSupport.waitFor(() -> "Total spent: 2.0 €".equals(text(a, R.id.total_spent_text)));
        assertEquals("Bob Test", text(row(list, 0), R.id.name));

        a.findViewById(R.id.shopping_filters_icon).performClick();
        a.findViewById(R.id.selectBuyed).performClick();
        choose("All");
        a.findViewById(R.id.selectCategory).performClick();
        // All clears the bought filter and Birthday is category 1; the Bob filter still holds, so
        // Book alone gives 10.0 €, not the 15.0 € Scarf would add.
        choose("Birthday");
        a.findViewById(R.id.applyFilters).performClick();
        TestSupport.waitFor(() -> "Total spent: 10.0 €".equals(text(a, R.id.total_spent_text)));
    }

    @Test
    public void applyOnAPersonsPurchasesShowsOnlyTheFilteredOnes() throws Exception {
        buy("Book", "10", "2024", true, 1, bob, "");
        buy("Pen", "2", "2024", false, 1, bob, "");
        ShoppingGiftsActivity g = purchases(2);
        RecyclerView list = g.findViewById(R.id.shopping_gifts_layout);
        g.findViewById(R.id.shopping_filters_icon).performClick();
        g.findViewById(R.id.selectBuyed).performClick();
        choose("Bought");
        g.findViewById(R.id.applyFilters).performClick();
        // Only Book is bought, so the list must shrink to it.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && "Book".equals(text(row(list, 0), R.id.title)));
    }

    @Test
    public void purchaseAddedFromAPersonsScreenIsForThatPerson() throws Exception {
        buy("Scarf", "5", "2024", false, 1, 0, "Grandma");
        ShoppingGiftsActivity g = purchases(1);
        g.findViewById(R.id.shopping_gifts_add_new_gift).performClick();
        AddEditShoppingActivity e = Robolectric.buildActivity(AddEditShoppingActivity.class, next()).setup().get();
        // The form opened from Grandma's screen already names her as the person.
        assertEquals("Grandma", text(e, R.id.to));
        ((TextView) e.findViewById(R.id.title)).setText("Gloves");
        ((TextView) e.findViewById(R.id.year)).setText("2024");
        e.findViewById(R.id.save_icon).performClick();
        // Grandma's purchases are fetched by name with person 0; the new one makes two.
        TestSupport.waitFor(() -> gifts(0, "Grandma").size() == 2);
    }

    @Test
    public void editingAfterAPersonFilterKeepsThePurchasesPerson() throws Exception {
        buy("Book", "10", "2024", false, 1, bob, "");
        buy("Scarf", "5", "2024", false, 1, 0, "Grandma");
        NavigationActivity a = shopping(2);
        a.findViewById(R.id.shopping_filters_icon).performClick();
        a.findViewById(R.id.selectPeople).performClick();
        choose("Bob Test");
        a.findViewById(R.id.applyFilters).performClick();
        TestSupport.waitFor(() -> ((RecyclerView) a.findViewById(R.id.shopping_layout)).getAdapter().getItemCount() == 1);
        // After a person filter the row still opens Bob's purchases, and editing there must save
        // Bob's purchase.
        row(a.findViewById(R.id.shopping_layout), 0).performClick();
        ShoppingGiftsActivity g = Robolectric.buildActivity(ShoppingGiftsActivity.class, next()).setup().get();
        TestSupport.waitFor(() -> ((RecyclerView) g.findViewById(R.id.shopping_gifts_layout)).getAdapter().getItemCount() == 1);
        AddEditShoppingActivity e = edit(g);
        ((TextView) e.findViewById(R.id.price)).setText("11");
        e.findViewById(R.id.save_icon).performClick();
        TestSupport.waitFor(() -> gifts(bob, "").get(0).price.equals("11"));
    }

    @Test
    public void choicesShowTheirNamesWhenThePanelIsBuiltAgainAndNoCategoryShowsInTheListForm() throws Exception {
        buy("Book", "10", "2024", false, 1, bob, "");
        NavigationActivity a = shopping(1);
        a.findViewById(R.id.shopping_filters_icon).performClick();
        a.findViewById(R.id.selectPeople).performClick();
        choose("Bob Test");
        a.findViewById(R.id.selectBuyed).performClick();
        choose("Not bought");
        a.findViewById(R.id.selectCategory).performClick();
        choose("Birthday");
        // Coming back to the screen builds the panel again from the stored choices.
        NavigationActivity again = Robolectric.buildActivity(NavigationActivity.class,
                new Intent(app, NavigationActivity.class).putExtra("fragment", R.id.my_shopping)).setup().get();
        // A screen built again shows the stored choices by their names.
        assertEquals("Bob Test", text(again, R.id.selectPeople));
        assertEquals("Not bought", text(again, R.id.selectBuyed));
        assertEquals("Birthday", text(again, R.id.selectCategory));

        AddEditListActivity form = Robolectric.buildActivity(AddEditListActivity.class,
                new Intent(app, AddEditListActivity.class).putExtra("list_id", -1)).setup().get();
        form.findViewById(R.id.category_text).performClick();
        choose("Birthday");
        form.findViewById(R.id.category_text).performClick();
        // No category chosen after Birthday must replace it on the form.
        choose("No category");
        assertEquals("No category", text(form, R.id.category_text));
    }

    @Test
    public void emptyTitleOrYearSendsNothing() throws Exception {
        AddEditShoppingActivity e = Robolectric.buildActivity(AddEditShoppingActivity.class,
                new Intent(app, AddEditShoppingActivity.class).putExtra("shopping_id", -1).putExtra("person_id", -1)).setup().get();
        ((TextView) e.findViewById(R.id.year)).setText("2024");
        e.findViewById(R.id.save_icon).performClick();
        // With an empty title, focus moves to the title and nothing is sent.
        assertTrue(e.findViewById(R.id.title).isFocused());
        ((TextView) e.findViewById(R.id.title)).setText("Gloves");
        ((TextView) e.findViewById(R.id.year)).setText("");
        e.findViewById(R.id.save_icon).performClick();
        // With an empty year, focus moves to the year instead.
        assertTrue(e.findViewById(R.id.year).isFocused());
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No activity was started and the server still reports no people with purchases.
        assertNull(next());
        assertTrue(api().getPeople(me, "", "0", "", 0, "", "people").execute().body().isEmpty());
    }

    // ---- the screens, as the app opens them

    private NavigationActivity shopping(int people) throws Exception {
        Intent intent = new Intent(app, NavigationActivity.class).putExtra("fragment", R.id.my_shopping);
        NavigationActivity a = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.shopping_layout);
        // Also waits for ShoppingFilter.sf, the loaded filter options, so tests can open the
        // filter panel straight away.
        TestSupport.waitFor(() -> ShoppingFilter.sf != null && list.getAdapter().getItemCount() == people);
        return a;
    }

    /** Opens the purchases of the only person on the shopping screen. */
    private ShoppingGiftsActivity purchases(int rows) throws Exception {
        // Only works with exactly one person on the shopping screen, as shopping(1) waits for that
        // count.
        NavigationActivity a = shopping(1);
        row(a.findViewById(R.id.shopping_layout), 0).performClick();
        ShoppingGiftsActivity g = Robolectric.buildActivity(ShoppingGiftsActivity.class, next()).setup().get();
        RecyclerView list = g.findViewById(R.id.shopping_gifts_layout);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return g;
    }

    private AddEditShoppingActivity edit(ShoppingGiftsActivity g) {
        row(g.findViewById(R.id.shopping_gifts_layout), 0).performClick();
        // Always opens the first purchase, row 0, in the edit form.
        return Robolectric.buildActivity(AddEditShoppingActivity.class, next()).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void choose(String option) {
        // Picks from the list of the latest AlertDialog by its label, passing null as the view,
        // and fails the test when no label matches.
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemAtPosition(i).toString().equals(option)) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view, so a view anywhere in the window can be found.
        return TestSupport.text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return TestSupport.text(v, id);
    }

    private static int tint(View row) {
        // Compares colours by the default colour of the buy icon's tint list.
        return ((ImageView) row.findViewById(R.id.buyed)).getImageTintList().getDefaultColor();
    }

    private int color(int id) {
        return ContextCompat.getColor(app, id);
    }

    // ---- data through the app's own ApiService

    private static ApiService api() {
        return ApiAdapter.getApiService();
    }

    private void buy(String title, String price, String year, boolean bought, int category, int person, String name)
            throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("**name**", "**" + title + "**");
        p.put("**price**", "**" + price + "**");
        p.put("**year**", "**" + year + "**");
        p.put("**buyed**", "**" + (bought ? 1 : 0) + "**");
        p.put("**category**", "**" + category + "**");
        p.put("**person_id**", "**" + person + "**");
        p.put("**person_name**", "**" + name + "**");
        // Creates a purchase for Ana through actionShoppings with id "0" and "edit"; bought is
        // sent as 1 or 0, and person 0 with a name gives a person known only by name, like
        // Grandma.
        api().actionShoppings("0", "edit", me, p).execute();
    }

    private List<Shopping> gifts(int person, String name) {
        try {
            return api().getGiftsPerson(me, "", "0", "", String.valueOf(person), name, "gifts").execute().body();
        } catch (java.io.IOException e) {
            // IOException is rethrown as AssertionError, so the method can be called inside
            // waitFor conditions.
            throw new AssertionError(e);
        }
    }
}
