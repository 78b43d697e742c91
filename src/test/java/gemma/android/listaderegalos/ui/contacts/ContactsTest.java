/*
 * Robolectric end-to-end tests of the contacts screens against the local API server that
 * TestSupport.newUser starts. Each test registers fresh users through ApiService and builds
 * contacts, lists, gifts and purchases with direct synchronous calls. It then drives the screens
 * by clicks and checks both the views and the server's state. Answers arrive on the main looper,
 * so waitFor idles it until a condition holds, and TestSupport.offline stops the server to reach
 * the failure paths. Each next screen is built from the intent the app started, as a user's tap
 * would open it.
 */
package gemma.android.listaderegalos.ui.contacts;

import static gemma.android.listaderegalos.TestSupport.layout;
import static gemma.android.listaderegalos.TestSupport.row;
import static gemma.android.listaderegalos.TestSupport.text;
import static gemma.android.listaderegalos.TestSupport.newUser;
import static gemma.android.listaderegalos.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.TestSupport;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.data.model.ApiService;
import gemma.android.listaderegalos.ui.NavigationActivity;
import gemma.android.listaderegalos.ui.my_lists.GiftsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Contacts, all users, a contact's lists and a contact's gifts, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The same ApiService the screens use, so setup calls reach the server at the api_url the app
     * reads.
     */
    private static ApiService api() {
        return ApiAdapter.getApiService();
    }

    /**
     * Rethrows checked exceptions as AssertionError so Retrofit's execute can run inside lambdas,
     * as in status and gift.
     */
    private static <T> T call(Callable<T> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes alternating keys and values and wraps each in double asterisks, the form
     * TestSupport.newUser sends; params("title", "Books") gives {"**title**": "**Books**"}. An odd
     * count throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) p.put("**" + keyValues[i] + "**", "**" + keyValues[i + 1] + "**");
        return p;
    }

    /** Makes him my contact with the status I see: pending (he asked), waiting (I asked) or accepted. */
    private static void relate(int me, int him, String status) throws Exception {
        int from = status.equals("waiting") ? me : him;
        assertTrue(api().actionContacts(from, String.valueOf(from == me ? him : me), "new").execute().body());
        if (status.equals("accepted")) assertTrue(api().actionContacts(me, String.valueOf(him), "accept").execute().body());
    }

    /** His status among my contacts, as the server has it. */
    private static String status(int me, int him) {
        // Matches user_id as a string against his id; the result is null when he isn't among my
        // contacts, which a waitFor condition treats as not yet.
        return call(() -> api().getContacts(me, "my_contacts").execute().body()).stream()
                .filter(c -> c.user_id.equals(String.valueOf(him))).map(c -> c.status).findFirst().orElse(null);
    }

    /** A list of the owner's, published or left as a draft; returns its id. */
    private static String newList(int owner, String title, String visibility, String contacts, boolean publish) throws Exception {
        // List id "0" with "edit" creates a list, and its id is then found by title among the
        // owner's lists, so each title must be unique per owner within a test.
        api().actionLists("0", "edit", owner, params("title", title, "visibility", visibility, "see_gifts_buyed", "1",
                "contacts", contacts, "category", "0")).execute();
        String id = api().getLists(owner, owner).execute().body().stream()
                .filter(l -> l.title.equals(title)).findFirst().get().id;
        // Unpublished lists stay drafts, which contactLists expects me not to see.
        if (publish) api().actionLists(id, "publish", owner, new HashMap<>()).execute();
        return id;
    }

    private static String newGift(int owner, String list, String name, String priority) throws Exception {
        // Gift id "0" with "edit" creates a gift, which is found again by its name, so names must
        // be unique within a list.
        api().actionGifts("0", "edit", owner, params("list_id", list, "gift_name", name, "gift_note", name + " note",
                "gift_priority", priority), new HashMap<>()).execute();
        return gift(list, name).id;
    }

    private static Gift gift(String list, String name) {
        // findFirst().get() throws NoSuchElementException when no gift has that name.
        return call(() -> api().getGifts(list, "1").execute().body()).stream()
                .filter(g -> g.title.equals(name)).findFirst().get();
    }

    private static void buy(int buyer, String gift, String showName) throws Exception {
        // showName "true" or "false" decides whether others see the buyer's name; the server
        // answers true when it accepts the purchase.
        assertTrue(api().actionGifts(gift, "buy", buyer, params("show_name", showName), new HashMap<>()).execute().body());
    }

    /** Buys the gift of that row through both dialogs, keeping my name hidden. */
    private static void buyHidingMyName(View row) {
        row.findViewById(R.id.buy_gift_relative).performClick();
        // Positive confirms the purchase; idling the main looper lets the name dialog appear
        // before it is fetched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /** The next activity started for that class (the app starts them from its application context). */
    private static Intent started(Class<?> screen) {
        Intent intent;
        // Drains the application's queue of started intents. Intents of other screens met on the
        // way are dropped, so calls must follow the order in which the screens are started.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** The screen's rows as names, header rows as "#letter". */
    private static List<String> rows() {
        // Example: Bea and Zoe as contacts give [#B, Bea Test, #Z, Zoe Test].
        return ContactsAdapter.listContact.stream().map(c -> c.index != null ? "#" + c.index : c.full_name)
                .collect(Collectors.toList());
    }

    /** The drawer's contacts screen, loaded. */
    private static ActivityController<NavigationActivity> openContacts(int me) throws Exception {
        TestSupport.logIn(me);
        // The "fragment" extra selects the drawer's contacts destination.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("fragment", R.id.nav_contacts);
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        ProgressBar progress = controller.get().findViewById(R.id.progressBar);
        // Waits for the spinner to go and for NavigationActivity.user to be loaded.
        waitFor(() -> progress.getVisibility() == View.GONE && NavigationActivity.user != null);
        return controller;
    }

    /** From the contacts screen: tap the contact at that row, wait for his lists. */
    private static ContactListsActivity openLists(NavigationActivity contacts, int position) throws Exception {
        row(contacts.findViewById(R.id.contact), position).findViewById(R.id.text_name).performClick();
        // The activity is built from the intent the app started, so it gets the same extras.
        ContactListsActivity screen = Robolectric.buildActivity(ContactListsActivity.class, started(ContactListsActivity.class)).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    /** From my contacts down to the gifts of his first visible list. */
    private static ContactGiftActivity openGifts(int me) throws Exception {
        // Row 1 is the first contact under the first header; row 0 of his lists screen is his
        // first visible list.
        ContactListsActivity lists = openLists(openContacts(me).get(), 1);
        row(lists.findViewById(R.id.recyclerView), 0).performClick();
        ContactGiftActivity screen = Robolectric.buildActivity(ContactGiftActivity.class, started(ContactGiftActivity.class)).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return screen;
    }

    // ---- each screen end to end

    @Test
    public void contacts_loadUnderLetters_acceptAndResend_openAllUsersAndHisLists() throws Exception {
        int me = newUser("Me"), zoe = newUser("Zoe"), bea = newUser("Bea");
        relate(me, zoe, "pending");
        relate(me, bea, "waiting");
        ActivityController<NavigationActivity> controller = openContacts(me);
        NavigationActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.contact);
        // Headers and names come in alphabetical order, each header before its names.
        assertEquals(List.of("#B", "Bea Test", "#Z", "Zoe Test"), rows());
        // A header row is itself the TextView, so it is read directly.
        assertEquals("B", ((TextView) row(list, 0)).getText().toString());

        // These two views are kept and clicked again below.
        View beaRow = row(list, 1), zoeRow = row(list, 3);
        assertEquals(View.GONE, zoeRow.findViewById(R.id.resend_icon).getVisibility());
        assertEquals(View.GONE, beaRow.findViewById(R.id.accept_icon).getVisibility());
        zoeRow.findViewById(R.id.accept_icon).performClick();
        waitFor(() -> "accepted".equals(status(me, zoe)));
        beaRow.findViewById(R.id.resend_icon).performClick();
        // Resending shows a loading dialog; the dialog closing with no toast means the request
        // went through.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
        // accepting again is refused and resending with no network fails: each closes its dialog and says so
        zoeRow.findViewById(R.id.accept_icon).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        TestSupport.offline(() -> {
            beaRow.findViewById(R.id.resend_icon).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.action_failed), ShadowToast.getTextOfLatestToast());

        // the next load shows the new status
        controller.pause().resume();
        // Pausing and resuming loads the contacts again, so Zoe's row now has no accept icon.
        waitFor(() -> ContactsAdapter.listContact.stream().anyMatch(c -> "accepted".equals(c.status)));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.accept_icon).getVisibility());

        activity.findViewById(R.id.add_new_contact).performClick();
        started(AllContactsActivity.class);
        row(list, 3).findViewById(R.id.text_name).performClick();
        // Row 3 is Zoe's; the started intent is expected to carry 3 as contact_id.
        assertEquals(3, started(ContactListsActivity.class).getIntExtra("contact_id", -1));
    }

    @Test
    public void allUsers_listWhoICanAdd_andAddingSendsTheRequest() throws Exception {
        int me = newUser("Me"), xavi = newUser("Xavi"), ona = newUser("Ona");
        // Ona is already a contact, so she, like me, must be missing from the all-users list.
        relate(me, ona, "accepted");
        openContacts(me).get().findViewById(R.id.add_new_contact).performClick();
        AllContactsActivity screen = Robolectric.buildActivity(AllContactsActivity.class, started(AllContactsActivity.class)).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        List<String> ids = AllContactsAdapter.listContacts.stream().map(c -> c.user_id).collect(Collectors.toList());
        assertFalse(ids.contains(String.valueOf(me)));
        assertFalse(ids.contains(String.valueOf(ona)));
        RecyclerView list = screen.findViewById(R.id.list_all_contacts);
        int count = list.getAdapter().getItemCount();
        View xaviRow = row(list, ids.indexOf(String.valueOf(xavi)));
        assertEquals("Xavi Test", text(xaviRow, R.id.full_name_id));
        // newUser builds the username from the lowercase name plus a counter and a time, and the
        // email from that username with @mail.test.
        assertTrue(text(xaviRow, R.id.username_id).startsWith("xavi"));
        assertEquals(text(xaviRow, R.id.username_id) + "@mail.test", text(xaviRow, R.id.email_id));

        // with no network the row stays, the loading dialog closes and the failure shows
        TestSupport.offline(() -> {
            xaviRow.findViewById(R.id.add_icon).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing());
        });
        assertEquals(screen.getString(R.string.action_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(count, list.getAdapter().getItemCount());
        // Adding with the server running removes Xavi from the list and records the request both
        // ways: waiting for me, pending for him.
        xaviRow.findViewById(R.id.add_icon).performClick();
        waitFor(() -> AllContactsAdapter.listContacts.stream().noneMatch(c -> c.user_id.equals(String.valueOf(xavi))));
        assertEquals(count - 1, list.getAdapter().getItemCount());
        assertEquals("waiting", status(me, xavi));
        assertEquals("pending", status(xavi, me));

        // a user the server doesn't know gets an error status: the screen stays, with no spinner
        TestSupport.logIn(Integer.MAX_VALUE);
        // Integer.MAX_VALUE is an id no registered user has; the screen only has to hide its
        // spinner.
        AllContactsActivity unknown = Robolectric.buildActivity(AllContactsActivity.class).setup().get();
        waitFor(() -> unknown.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void contactLists_onlyWhatHeLetsMeSee_withBoughtOverTotal() throws Exception {
        int me = newUser("Me"), olga = newUser("Olga");
        relate(me, olga, "accepted");
        // Of Olga's four lists only Books (public) and Friends (contacts, shared with me) are
        // published and visible to me; Secret is private and Draft is unpublished.
        String books = newList(olga, "Books", "public", "", true);
        newList(olga, "Secret", "private", "", true);
        newList(olga, "Draft", "public", "", false);
        // The contacts field holds the ids in brackets, e.g. "[7]" when my id is 7.
        newList(olga, "Friends", "contacts", "[" + me + "]", true);
        // Books has two gifts, one bought, so its row reads 1/2 with progress 50, that is 1 of 2
        // as a percentage.
        buy(me, newGift(olga, books, "Novel", "high"), "true");
        newGift(olga, books, "Comic", "low");

        NavigationActivity contacts = openContacts(me).get();
        assertTrue(text(row(contacts.findViewById(R.id.contact), 1), R.id.number_lists).startsWith("2 "));
        ContactListsActivity screen = openLists(contacts, 1);
        assertEquals("Olga Test", ((TextView) screen.findViewById(R.id.contact_full_name)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Books", text(first, R.id.contact_list_title));
        assertEquals("1/2", text(first, R.id.see_gifts_buyed));
        assertEquals(50, ((ProgressBar) first.findViewById(R.id.progress_gifts)).getProgress());
        assertEquals("Friends", text(second, R.id.contact_list_title));
        assertEquals("0/0", text(second, R.id.see_gifts_buyed));
        assertEquals(View.GONE, screen.findViewById(R.id.no_lists_yet).getVisibility());
    }

    @Test
    public void contactGifts_detailsBuyAskingForMyNameReturnAndInfo() throws Exception {
        int me = newUser("Me"), ines = newUser("Ines");
        relate(me, ines, "accepted");
        String wishes = newList(ines, "Wishes", "public", "", true);
        newGift(ines, wishes, "Scarf", "medium");
        ContactGiftActivity screen = openGifts(me);
        RecyclerView list = screen.findViewById(R.id.gift);
        View scarf = row(list, 0);
        View title = scarf.findViewById(R.id.gift_title_line);
        assertEquals("Scarf", text(scarf, R.id.gift_title));
        // Priority "medium" shows as the product_medium tint on the title line.
        assertEquals(ContextCompat.getColor(screen, R.color.product_medium), title.getBackgroundTintList().getDefaultColor());
        // Tapping the title line toggles the details: shown with the note, then hidden again.
        title.performClick();
        assertEquals(View.VISIBLE, scarf.findViewById(R.id.gift_details_line).getVisibility());
        assertEquals("Scarf note", text(scarf, R.id.gift_description));
        title.performClick();
        assertEquals(View.GONE, scarf.findViewById(R.id.gift_details_line).getVisibility());

        // "no" to buying buys nothing
        scarf.findViewById(R.id.buy_gift_relative).performClick();
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.are_you_sure_you_want_to_buy_this_gift), shadowOf(sure).getMessage().toString());
        // The negative button of the confirm dialog leaves the gift unbought on the server.
        sure.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gift(wishes, "Scarf").buyed);

        // yes, then keep my name hidden
        scarf.findViewById(R.id.buy_gift_relative).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.show_name), shadowOf(name).getMessage().toString());
        name.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After the purchase the row swaps buy for return and turns golden; the server records me
        // as buyer with my name hidden.
        waitFor(() -> scarf.findViewById(R.id.return_gift_relative).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, scarf.findViewById(R.id.buy_gift_relative).getVisibility());
        assertEquals(ContextCompat.getColor(screen, R.color.product_golden), title.getBackgroundTintList().getDefaultColor());
        Gift bought = gift(wishes, "Scarf");
        assertTrue(bought.buyed);
        assertEquals(String.valueOf(me), bought.buyed_by);
        assertEquals("false", bought.buyed_by_name_show);

        scarf.findViewById(R.id.return_gift_relative).performClick();
        // Confirming the return makes the gift buyable again on the screen and on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> scarf.findViewById(R.id.buy_gift_relative).getVisibility() == View.VISIBLE);
        assertFalse(gift(wishes, "Scarf").buyed);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.info).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        // The info button must open a new dialog, not leave the last one as the latest.
        assertNotSame(before, info);
        assertTrue(info.isShowing());
    }

    // ---- the rules the screens rest on

    @Test
    public void headersAreOnePerInitial_andTheIndexBarJumpsToThem() throws Exception {
        int me = newUser("Me");
        // The names mix case, so the headers are upper-case initials and sorting ignores case:
        // alba comes before Ana, and carla after Bruno.
        for (String name : new String[] {"carla", "Ana", "Bruno", "alba"}) relate(me, newUser(name), "accepted");
        NavigationActivity activity = openContacts(me).get();
        assertEquals(List.of("#A", "alba Test", "Ana Test", "#B", "Bruno Test", "#C", "carla Test"), rows());

        RecyclerView index = activity.findViewById(R.id.index);
        // 800 px is enough for all three index rows to get view holders.
        layout(index, 800);
        assertEquals(3, index.getAdapter().getItemCount());
        TextView c = (TextView) index.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("C", c.getText().toString());
        // Tapping C scrolls the contacts to its header at position 5: #A, alba, Ana, #B, Bruno,
        // #C.
        c.performClick();
        RecyclerView list = activity.findViewById(R.id.contact);
        // A 60 px list shows little more than one row, so the first visible position is where the
        // scroll put it.
        layout(list, 60);
        assertEquals(5, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void tabsFilterByStatus_withTheirOwnHeaders() throws Exception {
        int me = newUser("Me");
        relate(me, newUser("Pia"), "pending");
        relate(me, newUser("Wes"), "waiting");
        relate(me, newUser("Axel"), "accepted");
        relate(me, newUser("Pol"), "accepted");
        NavigationActivity activity = openContacts(me).get();
        TabLayout tabs = activity.findViewById(R.id.contacts_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        RecyclerView index = activity.findViewById(R.id.index);

        // Tabs 1, 2 and 3 keep only pending, waiting and accepted contacts, and the headers are
        // rebuilt from what remains.
        tabs.getTabAt(1).select();
        assertEquals(List.of("#P", "Pia Test"), rows());
        tabs.getTabAt(2).select();
        assertEquals(List.of("#W", "Wes Test"), rows());
        tabs.getTabAt(3).select();
        assertEquals(List.of("#A", "Axel Test", "#P", "Pol Test"), rows());
        // The index bar follows the filter: A and P here, and A, P and W for all contacts.
        assertEquals(2, index.getAdapter().getItemCount());
        tabs.getTabAt(0).select();
        assertEquals(List.of("#A", "Axel Test", "#P", "Pia Test", "Pol Test", "#W", "Wes Test"), rows());
        assertEquals(3, index.getAdapter().getItemCount());
    }

    @Test
    public void boughtGifts_buyerSeesReturn_othersSeeBought_andTheNameOnlyWhenShown() throws Exception {
        int me = newUser("Me"), pau = newUser("Pau"), rita = newUser("Rita");
        relate(me, rita, "accepted");
        String list = newList(rita, "Party", "public", "", true);
        // Mine is bought by me with my name hidden, Named by Pau showing his name, and Anonymous
        // by Pau hiding it; Late is still free when my screen loads.
        buy(me, newGift(rita, list, "Mine", "low"), "false");
        buy(pau, newGift(rita, list, "Named", "low"), "true");
        buy(pau, newGift(rita, list, "Anonymous", "low"), "false");
        String late = newGift(rita, list, "Late", "low");
        RecyclerView gifts = openGifts(me).findViewById(R.id.gift);

        View mine = row(gifts, 0), named = row(gifts, 1), anonymous = row(gifts, 2);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.return_gift_relative).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.comprado).getVisibility());
        assertEquals(View.GONE, named.findViewById(R.id.return_gift_relative).getVisibility());
        assertEquals(View.VISIBLE, named.findViewById(R.id.comprado).getVisibility());
        assertEquals(View.VISIBLE, named.findViewById(R.id.buyed_by).getVisibility());
        // Pau showed his name, so it appears in brackets; on Anonymous only the bought label
        // shows.
        assertEquals("(Pau Test)", text(named, R.id.buyed_by));
        assertEquals(View.VISIBLE, anonymous.findViewById(R.id.comprado).getVisibility());
        assertEquals(View.GONE, anonymous.findViewById(R.id.buyed_by).getVisibility());
        for (View row : new View[] {mine, named, anonymous}) {
            assertEquals(View.GONE, row.findViewById(R.id.buy_gift_relative).getVisibility());
        }

        // Pau buys Late after my screen loaded, and my return finds no network: neither row changes, each says so
        buy(pau, late, "true");
        View lateRow = row(gifts, 3);
        buyHidingMyName(lateRow);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, lateRow.findViewById(R.id.buy_gift_relative).getVisibility());
        TestSupport.offline(() -> {
            mine.findViewById(R.id.return_gift_relative).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(View.VISIBLE, mine.findViewById(R.id.return_gift_relative).getVisibility());
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(gifts.getContext().getString(R.string.action_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reusedRows_showOnlyTheirOwnLinksDescriptionDetailsBoughtStateAndIcons() throws Exception {
        int me = newUser("Me"), rita = newUser("Rita"), pau = newUser("Pau");
        relate(me, rita, "accepted");
        String list = newList(rita, "Party", "public", "", true);
        // Twelve gifts, G0 to G11: even numbers have an empty note, multiples of 3 have no link
        // ("[]"), those with i % 4 == 1 are bought by me with my name hidden, and those with i % 4
        // == 2 by Pau showing his name.
        for (int i = 0; i < 12; i++) {
            api().actionGifts("0", "edit", rita, params("list_id", list, "gift_name", "G" + i, "gift_note", i % 2 == 0 ? "" : "note",
                    "gift_priority", "low", "gift_link", i % 3 == 0 ? "[]" : "['http://g" + i + ".example']"), new HashMap<>()).execute();
            if (i % 4 == 1) buy(me, gift(list, "G" + i).id, "false");
            if (i % 4 == 2) buy(pau, gift(list, "G" + i).id, "true");
        }

        // The owner's gifts screen (description, then links) and mine of her list (title, description, then links)
        TestSupport.logIn(rita);
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Rita's home list shows her one list; tapping it opens her own gifts screen, built from
        // the started intent.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount() == 1);
        row(home.findViewById(R.id.list), 0).performClick();
        GiftsActivity owner = Robolectric.buildActivity(GiftsActivity.class, started(GiftsActivity.class)).setup().get();
        waitFor(() -> ((RecyclerView) owner.findViewById(R.id.list_gifts)).getAdapter().getItemCount() == 12);
        RecyclerView mine = openGifts(me).findViewById(R.id.gift);
        // I buy G0, then return G1
        View g0 = row(mine, 0), g1 = row(mine, 1);
        // G0 becomes mine and G1, bought by me in setup, is returned, so my bought gifts end as
        // G0, G5 and G9.
        buyHidingMyName(g0);
        waitFor(() -> g0.findViewById(R.id.return_gift_relative).getVisibility() == View.VISIBLE);
        g1.findViewById(R.id.return_gift_relative).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> g1.findViewById(R.id.buy_gift_relative).getVisibility() == View.VISIBLE);
        for (RecyclerView gifts : new RecyclerView[] {owner.findViewById(R.id.list_gifts), mine}) {
            // first counts the details' children before any link view.
            int first = gifts == mine ? 2 : 1;
            // Only G0 is expanded, before the walk starts.
            row(gifts, 0).findViewById(gifts == mine ? R.id.gift_title_line : R.id.title_wrapper).performClick();
            for (int step = 0; step < 36; step++) {
                // At 200 px only a few rows exist, so holders are reused for other gifts. Over the
                // 36 steps the positions run 0 to 11, back from 11 to 0, then 0 to 11 again: step
                // 13 visits position 10.
                View row = row(gifts, step / 12 == 1 ? 11 - step % 12 : step % 12, 200);
                String title = text(row, gifts == mine ? R.id.gift_title : R.id.title);
                // The gift number comes from its title: "G7" gives 7.
                int g = Integer.parseInt(title.substring(1));
                ViewGroup details = row.findViewById(gifts == mine ? R.id.gift_details_line : R.id.gift_details);
                // A gift with a link adds one view after the fixed ones, holding its URL.
                assertEquals(g % 3 == 0 ? first : first + 1, details.getChildCount());
                if (g % 3 != 0) assertEquals("http://g" + g + ".example", ((TextView) details.getChildAt(first)).getText().toString());
                assertEquals(g % 2 == 0 ? View.GONE : View.VISIBLE, details.findViewById(R.id.gift_description).getVisibility());
                // Details are expected open only at step 0; later visits to G0, at steps 23 and
                // 24, expect them closed, as on every other row.
                assertEquals(step == 0 ? View.VISIBLE : View.GONE, details.getVisibility());
                if (gifts != mine) continue;
                assertEquals(title, text(details, R.id.gift_title_details));
                // G5 and G9 stay mine (G1 was returned) and G0 was just bought; G2, G6 and G10 are
                // Pau's. G5, for instance, must show return only, with no buy button and no bought
                // label.
                boolean mineBought = g == 0 || g % 4 == 1 && g != 1, hisBought = g % 4 == 2;
                assertEquals(mineBought ? View.VISIBLE : View.GONE, row.findViewById(R.id.return_gift_relative).getVisibility());
                assertEquals(mineBought || hisBought ? View.GONE : View.VISIBLE, row.findViewById(R.id.buy_gift_relative).getVisibility());
                assertEquals(hisBought ? View.VISIBLE : View.GONE, row.findViewById(R.id.comprado).getVisibility());
                assertEquals(hisBought ? View.VISIBLE : View.GONE, row.findViewById(R.id.buyed_by).getVisibility());
            }
        }

        // Eight more contacts beside the accepted Rita: C0, C3 and C6 pending, the rest waiting.
        for (int i = 0; i < 8; i++) relate(me, newUser("C" + i), i % 3 == 0 ? "pending" : "waiting");
        RecyclerView contacts = openContacts(me).get().findViewById(R.id.contact);
        int count = contacts.getAdapter().getItemCount();
        for (int step = 0; step < 3 * count; step++) {
            // The same forward, backward, forward walk over every position; header rows are
            // skipped.
            int i = step / count == 1 ? count - 1 - step % count : step % count;
            View row = row(contacts, i, 200);
            if (ContactsAdapter.listContact.get(i).index != null) continue;
            String status = ContactsAdapter.listContact.get(i).status;
            // Each reused row must show accept only for pending and resend only for waiting.
            assertEquals(status.equals("pending") ? View.VISIBLE : View.GONE, row.findViewById(R.id.accept_icon).getVisibility());
            assertEquals(status.equals("waiting") ? View.VISIBLE : View.GONE, row.findViewById(R.id.resend_icon).getVisibility());
        }
    }

    @Test
    public void aContactWithNoListsForMe_showsNoListsYet() throws Exception {
        int me = newUser("Me"), tom = newUser("Tom");
        // Tom is only waiting on my side and his one list is private, so nothing is visible and
        // the empty message shows.
        relate(me, tom, "waiting");
        newList(tom, "Private", "private", "", true);
        ContactListsActivity screen = openLists(openContacts(me).get(), 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_lists_yet).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
