/*
 * Exercises the my-lists home screen, the list form, the list and gift popup menus, a list's gifts
 * and the gift form under Robolectric. Before each test a fresh user logs in; server state is then
 * made and checked synchronously through ApiService by newList, newGift and contact, so screens
 * are judged against what the server holds. home and gifts build a screen into the nav or
 * giftsScreen field and wait until it has loaded; loaded and loadedGifts read whichever screen
 * those fields hold, so they must be set first. The screens start activities from the application
 * context, and started and startedOrNull read and drain that queue to catch the intents. popup and
 * click drive popup menus through their shadows.
 */
package gemma.android.listaderegalos.ui.my_lists;

import static gemma.android.listaderegalos.TestSupport.row;
import static gemma.android.listaderegalos.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import gemma.android.listaderegalos.MyApplication;
import gemma.android.listaderegalos.R;
import gemma.android.listaderegalos.TestSupport;
import gemma.android.listaderegalos.data.classes.Gift;
import gemma.android.listaderegalos.data.classes.Lista;
import gemma.android.listaderegalos.data.model.ApiService;
import gemma.android.listaderegalos.data.model.ApiAdapter;
import gemma.android.listaderegalos.ui.NavigationActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** My lists, the list form, the list popup, a list's gifts and the gift form, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /**
     * Id of the user logged in before each test; it serves as both owner and viewer in
     * getLists(me, me).
     */
    private int me;
    /**
     * The NavigationActivity last built by a test or by home; loaded reads its views.
     */
    private NavigationActivity nav;
    /**
     * The GiftsActivity last built; loadedGifts reads its views.
     */
    private GiftsActivity giftsScreen;

    @Before
    public void logIn() throws Exception {
        // A new user for every test keeps lists and gifts from other tests off the screens.
        me = TestSupport.newUser("Ana");
        TestSupport.logIn(me);
    }

    // ---- each screen end to end

    @Test
    public void myListsLoadWithInfoDialogAndAddButton() throws Exception {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<NavigationActivity> shown = Robolectric.buildActivity(NavigationActivity.class).setup();
        nav = shown.get();
        RecyclerView lists = loaded();
        // The new user has no lists, so the empty-state text shows.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.no_lists_yet).getVisibility());
        // A list made elsewhere (the list form) shows when the screen resumes, and the empty-state text goes.
        String books = newList("Books", "1", "public", "null");
        newGift(books, "Novel", "high", "", "[]");
        // The lists are fetched again on resume, which is why the list made through the API
        // appears without rebuilding the screen.
        shown.pause().resume();
        TestSupport.waitFor(() -> lists.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, nav.findViewById(R.id.no_lists_yet).getVisibility());
        View row = row(lists, 0);
        assertEquals(1, lists.getAdapter().getItemCount());
        assertEquals("Books", text(row, R.id.title));
        // The list shows bought gifts ("1"), so the row reads bought over total: the one gift is
        // not bought, giving "0/1".
        assertEquals("0/1", text(row, R.id.see_gifts_buyed));
        assertEquals(nav.getString(R.string.public_list), text(row, R.id.visibility_text));

        nav.findViewById(R.id.info).performClick();
        // The info dialog uses a custom view whose first child holds the title.
        View info = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(nav.getString(R.string.mylists_info_title), ((TextView) ((ViewGroup) info).getChildAt(0)).getText().toString());
        nav.findViewById(R.id.add_new_list).performClick();
        // getIntExtra defaults to 0 here, so -1 proves the add button sent list_id -1 for a new
        // list.
        assertEquals(-1, started(AddEditListActivity.class).getIntExtra("list_id", 0));
    }

    @Test
    public void addListWithContactsShowBoughtAndCategory() throws Exception {
        int bea = contact("Bea");
        home();
        nav.findViewById(R.id.add_new_list).performClick();
        AddEditListActivity form = Robolectric.buildActivity(AddEditListActivity.class, started(AddEditListActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.title)).setText("Our wedding");
        form.findViewById(R.id.private_contacts).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The new user has only Bea as a contact, so she is item 0 of the picker.
        shadowOf(picker.getListView()).performItemClick(0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen names appear asynchronously, hence the wait for "Bea Test".
        TestSupport.waitFor(() -> text(form.getWindow().getDecorView(), R.id.contacts_available_text).equals("Bea Test"));
        // The "yes" radio sets see_gifts_buyed to "1" in the saved list.
        form.findViewById(R.id.yes).performClick();
        form.findViewById(R.id.category_text).performClick();
        // Item 3 of the category dialog is "Wedding", and its index is what the server stores ("3"
        // below).
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(3);
        assertEquals("Wedding", text(form.getWindow().getDecorView(), R.id.category_text));

        form.findViewById(R.id.action_bar_save_list).performClick();
        Intent back = started(NavigationActivity.class);
        // get(0) is safe: the new user has only this list.
        Lista saved = api().getLists(me, me).execute().body().get(0);
        assertEquals(Arrays.asList("Our wedding", "contacts", "1", "3", "draft"),
                Arrays.asList(saved.title, saved.visibility, saved.see_gifts_buyed, saved.category, saved.status));
        assertEquals(Arrays.asList(String.valueOf(bea)), saved.contacts_choosed);
        // The intent the form started is reused to build the home screen the app returns to.
        nav = Robolectric.buildActivity(NavigationActivity.class, back).setup().get();
        assertEquals("Our wedding", text(row(loaded(), 0), R.id.title));
    }

    @Test
    public void listPopupSeesEditsPublishesAndDeletes() throws Exception {
        String books = newList("Books", "0", "public", "null");
        String toys = newList("Toys", "0", "private", "null");
        RecyclerView lists = home();
        View row = row(lists, 0);

        // Publishing colours the row green once the server answers, so the test waits on the
        // background.
        click(popup(row), R.id.publish);
        TestSupport.waitFor(() -> background(row) == color(R.color.green_publish_list));
        assertEquals("publish", api().getLists(me, me).execute().body().get(0).status);
        // The popup opened after publishing hides the publish item; the same menu is then reused
        // for see_gifts.
        PopupMenu menu = popup(row);
        assertFalse(menu.getMenu().findItem(R.id.publish).isVisible());

        click(menu, R.id.see_gifts);
        // The gifts screen gets the list id as a String extra.
        assertEquals(books, started(GiftsActivity.class).getStringExtra("list_id"));
        click(popup(row), R.id.edit_list);
        AddEditListActivity form = Robolectric.buildActivity(AddEditListActivity.class, started(AddEditListActivity.class)).setup().get();
        assertEquals("Books", ((EditText) form.findViewById(R.id.title)).getText().toString());
        // "no" is checked because Books was made with see_gifts_buyed "0".
        assertTrue(((RadioButton) form.findViewById(R.id.no)).isChecked());

        click(popup(row), R.id.delete_list);
        // The delete removes the row from the open adapter; a fresh home screen must agree.
        TestSupport.waitFor(() -> lists.getAdapter().getItemCount() == 1);
        RecyclerView again = home();
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals("Toys", text(row(again, 0), R.id.title));

        // Lists gone from the server: the open form of Books and the popup of Toys are refused, so
        // nothing changes and the failure shows.
        form.findViewById(R.id.action_bar_save_list).performClick();
        // Books is gone, so saving its still-open form is refused; the form starts no screen.
        failed();
        assertNull(startedOrNull(NavigationActivity.class));
        // Toys is deleted behind the screen's back, leaving a stale row whose actions must fail.
        api().actionLists(toys, "delete", me, new HashMap<>()).execute();
        View toysRow = row(again, 0);
        click(popup(toysRow), R.id.publish);
        failed();
        // 0 means no plain-colour background: the refused publish left the row uncoloured.
        assertEquals(0, background(toysRow));
        click(popup(toysRow), R.id.delete_list);
        failed();
        // The refused delete keeps the stale row on screen.
        assertEquals(1, again.getAdapter().getItemCount());
    }

    @Test
    public void giftsLoadWithColoursDetailsEditAndDelete() throws Exception {
        String books = newList("Books", "1", "public", "null");
        // Novel is high priority, not bought, with one link and one red PNG.
        newGift(books, "Novel", "high", "", "['http://shop.example/novel']", png(Color.RED));
        newGift(books, "Atlas", "low", "buyed", "[]");
        RecyclerView gifts = gifts(books);
        View novel = row(gifts, 0), atlas = row(gifts, 1);
        // High priority colours the title red; the bought Atlas shows green because the list shows
        // bought gifts.
        assertEquals(color(R.color.red), background(novel.findViewById(R.id.title_wrapper)));
        assertEquals(color(R.color.green), background(atlas.findViewById(R.id.title_wrapper)));

        // Clicking the title opens the details section.
        novel.findViewById(R.id.title_wrapper).performClick();
        ViewGroup details = novel.findViewById(R.id.gift_details);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Note of Novel", text(details, R.id.gift_description));
        // Children of the details are ordered description, image, link.
        assertTrue(details.getChildAt(1) instanceof ImageView);
        assertEquals("http://shop.example/novel", ((TextView) details.getChildAt(2)).getText().toString());
        PopupMenu menu = popup(novel, R.id.my_gifts_ellipse);
        // With details open, the popup offers only hide.
        assertFalse(menu.getMenu().findItem(R.id.details_show).isVisible());
        click(menu, R.id.details_hide);
        assertEquals(View.GONE, details.getVisibility());

        click(popup(novel, R.id.my_gifts_ellipse), R.id.edit_gift);
        AddEditGiftActivity form = Robolectric.buildActivity(AddEditGiftActivity.class, started(AddEditGiftActivity.class)).setup().get();
        assertEquals("Novel", ((EditText) form.findViewById(R.id.gift_name)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.radio_high)).isChecked());
        // The form shows one preview per stored image: Novel has one.
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.wrap_images_linear)).getChildCount());

        click(popup(atlas, R.id.my_gifts_ellipse), R.id.delete_gift);
        // Deleting Atlas drops the row, and the server keeps one gift.
        TestSupport.waitFor(() -> gifts.getAdapter().getItemCount() == 1);
        assertEquals(1, api().getGifts(books, "").execute().body().size());

        // The list is deleted elsewhere: the gift's save is refused and the form stays.
        api().actionLists(books, "delete", me, new HashMap<>()).execute();
        // The list was deleted on the server, so the open gift form's save is refused.
        form.findViewById(R.id.image_gift_save).performClick();
        failed();
        assertNull(startedOrNull(GiftsActivity.class));
    }

    @Test
    public void addGiftWithLinksCameraAndGalleryImages() throws Exception {
        String books = newList("Books", "1", "public", "null");
        gifts(books);
        giftsScreen.findViewById(R.id.add_new_gift).performClick();
        AddEditGiftActivity form = Robolectric.buildActivity(AddEditGiftActivity.class, started(AddEditGiftActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.gift_name)).setText("Camera");
        ((EditText) form.findViewById(R.id.gift_comments)).setText("Any brand");
        form.findViewById(R.id.radio_medium).performClick();
        // Clicking the check box marks the gift bought; saved.buyed must then be true.
        form.findViewById(R.id.check_buyed).performClick();
        ((EditText) form.findViewById(R.id.example_link)).setText("http://a.example");
        // The add button moves the first link into a new field in links_wrap; child 0 of that
        // wrapper then holds it and gets the second link typed in.
        form.findViewById(R.id.add_link_edit).performClick();
        ((EditText) ((ViewGroup) form.findViewById(R.id.links_wrap)).getChildAt(0)).setText("http://b.example");

        // The camera: a capture activity that resolves, writes its photo to the file behind the URI it is given, answers OK.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Capture";
        // Registering a resolver for ACTION_IMAGE_CAPTURE lets the form find a camera app, so
        // option 0 starts a capture request.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity.IntentForResult shot = chooseImageSource(form, 0);
        Uri target = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the app's external pictures directory under the name in the
        // URI's last path segment, where the form is expected to read it back.
        try (OutputStream out = new FileOutputStream(new File(form.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.getLastPathSegment()))) {
            out.write(png(Color.RED));
        }
        // An OK result with no data: the photo is in the file, not the intent.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // The gallery: a content URI holding a PNG.
        ShadowActivity.IntentForResult pick = chooseImageSource(form, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The content resolver answers this URI with a blue PNG.
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(Color.BLUE)));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // One preview each for the camera and the gallery image.
        assertEquals(2, ((ViewGroup) form.findViewById(R.id.wrap_images_linear)).getChildCount());

        // With no network the form stays and the failure shows.
        TestSupport.offline(() -> {
            // Inside offline the request cannot reach the server, so the failure toast shows and
            // the form stays.
            form.findViewById(R.id.image_gift_save).performClick();
            failed();
        });
        form.findViewById(R.id.image_gift_save).performClick();
        // Once back online the same form saves and returns to the gifts screen.
        Intent back = started(GiftsActivity.class);
        Gift saved = api().getGifts(books, "").execute().body().get(0);
        assertEquals(Arrays.asList("Camera", "Any brand", "medium", "true"),
                Arrays.asList(saved.title, saved.description, saved.priority, String.valueOf(saved.buyed)));
        // Link order follows the fields: the first typed, then the added one.
        assertEquals(Arrays.asList("http://a.example", "http://b.example"), saved.links);
        assertEquals(2, saved.images.size());
        for (Map<String, String> image : saved.images) {
            // Each stored URL goes through replaceUrlImage before download, so the served bytes
            // are checked rather than only the URL.
            try (InputStream in = new URL(MyApplication.replaceUrlImage(image.get("url"))).openStream()) {
                byte[] served = in.readAllBytes();
                // A PNG file starts with one signature byte followed by "PNG", so bytes 1 to 3
                // show the server stored a real PNG.
                assertEquals("PNG", new String(served, 1, 3, "US-ASCII"));
            }
        }
        // The gifts screen is rebuilt from the intent the save started.
        giftsScreen = Robolectric.buildActivity(GiftsActivity.class, back).setup().get();
        View shown = row(loadedGifts(), 0);
        assertEquals("Camera", text(shown, R.id.title));
        // description, the two images from their URLs, the two links
        assertEquals(5, ((ViewGroup) shown.findViewById(R.id.gift_details)).getChildCount());
    }

    // ---- the rules the screens rest on

    @Test
    public void rowsShowVisibilityContactsAndBoughtOverTotalOnlyWhenShown() throws Exception {
        int bea = contact("Bea");
        // The list shows bought gifts and is visible to the contact Bea, given as a JSON-like
        // array of her id.
        String open = newList("Open", "1", "contacts", "[" + bea + "]");
        newGift(open, "Novel", "high", "buyed", "[]");
        newGift(open, "Atlas", "low", "", "[]");
        String closed = newList("Closed", "0", "private", "null");
        newGift(closed, "Pen", "low", "", "[]");
        RecyclerView lists = home();
        // One of two gifts is bought, giving "1/2".
        assertEquals("1/2", text(row(lists, 0), R.id.see_gifts_buyed));
        assertEquals(nav.getString(R.string.only_contacts) + ": Bea Test", text(row(lists, 0), R.id.visibility_text));
        // The closed list hides bought gifts, so the row shows only the total, "1".
        assertEquals("1", text(row(lists, 1), R.id.see_gifts_buyed));
        assertEquals(nav.getString(R.string.private_list), text(row(lists, 1), R.id.visibility_text));
    }

    @Test
    public void popupOffersPublishOrHideByStatus() throws Exception {
        // A new list starts as a draft.
        newList("Draft", "0", "public", "null");
        View row = row(home(), 0);
        PopupMenu draft = popup(row);
        assertTrue(draft.getMenu().findItem(R.id.publish).isVisible());
        assertFalse(draft.getMenu().findItem(R.id.hide).isVisible());
        click(draft, R.id.publish);
        TestSupport.waitFor(() -> background(row) == color(R.color.green_publish_list));
        assertTrue(popup(row).getMenu().findItem(R.id.hide).isVisible());
        click(popup(row), R.id.hide);
        // Hiding swaps the green for the only_gradient_one colour.
        TestSupport.waitFor(() -> background(row) == color(R.color.only_gradient_one));
        assertEquals("hide", api().getLists(me, me).execute().body().get(0).status);
        PopupMenu hidden = popup(row);
        // A hidden list can be published again but not hidden again.
        assertTrue(hidden.getMenu().findItem(R.id.publish).isVisible());
        assertFalse(hidden.getMenu().findItem(R.id.hide).isVisible());
    }

    @Test
    public void reusedListRowsShowOnlyTheirOwnPublishColour() throws Exception {
        // Lists L1, L4, L7 and L10 are published (i % 3 == 1); the other eight stay drafts.
        for (int i = 0; i < 12; i++) {
            String id = newList("L" + i, "0", "public", "null");
            if (i % 3 == 1) api().actionLists(id, "publish", me, new HashMap<>()).execute();
        }
        RecyclerView lists = home();
        // Steps 0 to 11 walk forward, 12 to 23 back (step 13 gives 11 - 1 = 10) and 24 to 35
        // forward again, so scrolling reuses row views across lists.
        for (int step = 0; step < 36; step++) {
            View row = row(lists, step / 12 == 1 ? 11 - step % 12 : step % 12, 200);
            // The number after "L" names the list: "L10" gives 10, and 10 % 3 == 1 means the row
            // must be green.
            int l = Integer.parseInt(text(row, R.id.title).substring(1));
            assertEquals(l % 3 == 1 ? color(R.color.green_publish_list) : 0, background(row));
        }
    }

    @Test
    public void publishedListKeepsItsColourAndHideWhenAnotherListIsDeleted() throws Exception {
        newList("Toys", "0", "public", "null");
        newList("Books", "0", "public", "null");
        RecyclerView lists = home();
        // Books, made second, is row 1; Toys is row 0.
        click(popup(row(lists, 1)), R.id.publish);
        TestSupport.waitFor(() -> background(row(lists, 1)) == color(R.color.green_publish_list));
        click(popup(row(lists, 0)), R.id.delete_list);
        TestSupport.waitFor(() -> lists.getAdapter().getItemCount() == 1);
        View books = row(lists, 0);
        assertEquals("Books", text(books, R.id.title));
        // After Toys goes, Books moves to row 0 and must keep its own green background and hide
        // item.
        assertEquals(color(R.color.green_publish_list), background(books));
        assertTrue(popup(books).getMenu().findItem(R.id.hide).isVisible());
    }

    @Test
    public void boughtGiftKeepsPriorityColourAndFormHidesBoughtWhenListHidesBought() throws Exception {
        // Bea is a contact of me, so she can buy a gift on me's list.
        int bea = contact("Bea");
        // see_gifts_buyed "0": the list hides bought gifts from its owner.
        String closed = newList("Closed", "0", "public", "null");
        String gift = newGift(closed, "Pen", "medium", "", "[]");
        // Bea buys the gift through the API; keys and values go through params like the app's own
        // requests.
        api().actionGifts(gift, "buy", bea, params("show_name", "true"), new HashMap<>()).execute();
        View pen = row(gifts(closed), 0);
        // Yellow is the medium priority colour, so the purchase stays hidden from the owner.
        assertEquals(color(R.color.yellow), background(pen.findViewById(R.id.title_wrapper)));
        click(popup(pen, R.id.my_gifts_ellipse), R.id.edit_gift);
        AddEditGiftActivity form = Robolectric.buildActivity(AddEditGiftActivity.class, started(AddEditGiftActivity.class)).setup().get();
        // The form hides the bought option on a list that hides bought gifts.
        assertEquals(View.GONE, form.findViewById(R.id.gift_buyed_label).getVisibility());
    }

    @Test
    public void removingAStoredImageSendsItsIdInDeleteImages() throws Exception {
        String books = newList("Books", "1", "public", "null");
        newGift(books, "Novel", "high", "", "[]", png(Color.RED), png(Color.BLUE));
        // The two stored images, each a map of strings, kept to compare after the edit.
        List<Map<String, String>> before = api().getGifts(books, "").execute().body().get(0).images;
        click(popup(row(gifts(books), 0), R.id.my_gifts_ellipse), R.id.edit_gift);
        AddEditGiftActivity form = Robolectric.buildActivity(AddEditGiftActivity.class, started(AddEditGiftActivity.class)).setup().get();
        ((ViewGroup) form.findViewById(R.id.wrap_images_linear)).getChildAt(0).findViewById(R.id.gift_image_remove).performClick();
        form.findViewById(R.id.image_gift_save).performClick();
        // Waits for the save to finish by waiting for the return to the gifts screen.
        started(GiftsActivity.class);
        // Only the second image remains, so the removed one was sent to the server for deletion.
        assertEquals(Arrays.asList(before.get(1)), api().getGifts(books, "").execute().body().get(0).images);
    }

    @Test
    public void emptyListTitleOrGiftNameSendsNothing() throws Exception {
        String books = newList("Books", "1", "public", "null");
        home();
        nav.findViewById(R.id.add_new_list).performClick();
        AddEditListActivity list = Robolectric.buildActivity(AddEditListActivity.class, started(AddEditListActivity.class)).setup().get();
        // An empty title is caught: focus moves to the title and nothing is sent.
        list.findViewById(R.id.action_bar_save_list).performClick();
        assertTrue(list.findViewById(R.id.title).isFocused());

        gifts(books);
        giftsScreen.findViewById(R.id.add_new_gift).performClick();
        AddEditGiftActivity gift = Robolectric.buildActivity(AddEditGiftActivity.class, started(AddEditGiftActivity.class)).setup().get();
        ((EditText) gift.findViewById(R.id.gift_comments)).setText("No name");
        gift.findViewById(R.id.image_gift_save).performClick();
        // A gift with a note but no name is caught the same way.
        assertTrue(gift.findViewById(R.id.gift_name).isFocused());

        // Sleeping 300 ms and then one waitFor round give any request that did slip out time to
        // reach the server.
        Thread.sleep(300);
        TestSupport.waitFor(() -> true);
        // The server still holds only Books and no gifts, and neither form started a screen.
        assertEquals(1, api().getLists(me, me).execute().body().size());
        assertEquals(0, api().getGifts(books, "").execute().body().size());
        assertNull(startedOrNull(NavigationActivity.class, GiftsActivity.class));
    }

    // ---- helpers

    private static ApiService api() {
        // The same service the app uses, called synchronously with execute().
        return ApiAdapter.getApiService();
    }

    /**
     * Takes alternating keys and values and wraps each in "**" as the requests expect:
     * params("show_name", "true") gives {"**show_name**": "**true**"}.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> p = new HashMap<>();
        // An odd count of arguments throws ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            p.put("**" + keysAndValues[i] + "**", "**" + keysAndValues[i + 1] + "**");
        }
        return p;
    }

    /** A list made through the API; returns its id. */
    private String newList(String title, String seeBought, String visibility, String contacts) throws Exception {
        // Id "0" with "edit" makes a new list; category "0" is the default.
        api().actionLists("0", "edit", me, params("title", title, "visibility", visibility,
                "see_gifts_buyed", seeBought, "contacts", contacts, "category", "0")).execute();
        List<Lista> all = api().getLists(me, me).execute().body();
        // The new list is taken to be the last one getLists returns.
        return all.get(all.size() - 1).id;
    }

    /** A gift made through the API, with PNG images sent as base64 as the app sends them; returns its id. */
    private String newGift(String list, String name, String priority, String bought, String links, byte[]... pngs) throws Exception {
        StringBuilder images = new StringBuilder();
        for (byte[] png : pngs) {
            // Null entries are skipped, so png arrays may hold gaps.
            if (png != null) {
                // Entries are joined with ", ", each wrapped in "**"; flag 0 is Base64.DEFAULT.
                // Two images give "[**A**, **B**]".
                images.append(images.length() == 0 ? "" : ", ").append("**").append(android.util.Base64.encodeToString(png, 0)).append("**");
            }
        }
        Map<String, Object> field = new HashMap<>();
        // The images travel in a second map under the key "**images**", apart from the other
        // fields.
        field.put("**images**", "[" + images + "]");
        api().actionGifts("0", "edit", me, params("list_id", list, "gift_name", name, "gift_note", "Note of " + name,
                "gift_priority", priority, "gift_buyed", bought, "gift_link", links, "delete_images", "[]"), field).execute();
        List<Gift> all = api().getGifts(list, "").execute().body();
        // As with lists, the new gift is taken to be the last returned.
        return all.get(all.size() - 1).id;
    }

    /** A new user who is an accepted contact of the logged-in one. */
    private int contact(String name) throws Exception {
        int other = TestSupport.newUser(name);
        // me sends the contact request first; the accept by the other user depends on it.
        api().actionContacts(me, String.valueOf(other), "new").execute();
        api().actionContacts(other, String.valueOf(me), "accept").execute();
        return other;
    }

    /** The app's home screen (MyListsFragment in NavigationActivity) once the user and the lists have loaded. */
    private RecyclerView home() throws Exception {
        // Each call builds a new activity and stores it in nav before loaded reads it.
        nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        return loaded();
    }

    private RecyclerView loaded() throws Exception {
        // Loading is done when the static user is set and the progress bar has gone.
        TestSupport.waitFor(() -> NavigationActivity.user != null && nav.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return nav.findViewById(R.id.list);
    }

    /** GiftsActivity as the first row of my lists opens it, once its gifts have loaded. */
    private RecyclerView gifts(String listId) throws Exception {
        RecyclerView lists = home();
        for (int i = 0; i < lists.getAdapter().getItemCount(); i++) {
            View row = row(lists, i);
            // The static MyListsFragment.listList is taken to follow the adapter's order, so index
            // i of both names the same list.
            if (MyListsFragment.listList.get(i).id.equals(listId)) {
                row.performClick();
            }
        }
        // The clicked row started GiftsActivity; its intent builds the screen.
        giftsScreen = Robolectric.buildActivity(GiftsActivity.class, started(GiftsActivity.class)).setup().get();
        return loadedGifts();
    }

    private RecyclerView loadedGifts() throws Exception {
        // The add button turns visible once the gifts have loaded.
        TestSupport.waitFor(() -> giftsScreen.findViewById(R.id.add_new_gift).getVisibility() == View.VISIBLE);
        return giftsScreen.findViewById(R.id.list_gifts);
    }

    /** Waits for the loading dialog to close and checks that the failure showed. */
    private static void failed() throws Exception {
        // Waits for the loading dialog to close, then checks the toast.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.action_failed), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the next failed() see only a new toast.
        ShadowToast.reset();
    }

    private static int background(View view) {
        // Returns 0 when the background is not a plain colour, the case of uncoloured rows.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }

    private static int color(int id) {
        // Resolves a colour resource to the ARGB value a ColorDrawable reports.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static PopupMenu popup(View row) {
        // List rows open their popup with my_list_options; gift rows pass my_gifts_ellipse
        // instead.
        return popup(row, R.id.my_list_options);
    }

    private static PopupMenu popup(View row, int button) {
        row.findViewById(button).performClick();
        // The popup shown last is the one the button just opened.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void click(PopupMenu popup, int item) {
        ((ShadowPopupMenu) Shadow.extract(popup)).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** Picks an option of the add-image dialog and returns the request it starts. */
    private static ShadowActivity.IntentForResult chooseImageSource(Activity form, int option) {
        form.findViewById(R.id.add_image_edit).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        // Returns the next activity started for a result by the form, the request the chosen
        // option sent.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** A small PNG of one colour. */
    private static byte[] png(int colour) {
        // A 4 by 4 bitmap filled with one colour; PNG is lossless, so the quality 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits for the app to start an activity of this class (the screens start them from the application context). */
    private static Intent started(Class<?> screen) throws Exception {
        // A one-slot array lets the lambda pass the found intent out.
        Intent[] found = new Intent[1];
        TestSupport.waitFor(() -> (found[0] = startedOrNull(screen)) != null);
        return found[0];
    }

    private static Intent startedOrNull(Class<?>... screens) {
        Intent intent;
        // Drains the application's queue of started activities; intents of other classes are
        // dropped, so a later call cannot see them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            for (Class<?> screen : screens) {
                // Intents without a component are skipped; the first intent matching any of the
                // given classes is returned.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
        }
        // null once the queue is empty with no match.
        return null;
    }
}
