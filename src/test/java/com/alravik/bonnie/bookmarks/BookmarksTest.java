/*
 * Drives the bookmarks feature through Robolectric against a mock card service. Cards are
 * bookmarked by clicking their buttons on the launcher's home section. The bookmarks screen is
 * then opened from the home menu, and its list, dialog, empty state and stored rows are checked.
 * bookmarkFromTheLauncher must run before openBookmarks, because it sets the home activity that
 * the menu click goes through. Other tests call the bookmark manager, the card factory and the
 * offline filter directly and read the Realm rows back through stored.
 */
package com.alravik.bonnie.bookmarks;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.card_front.AsyncCardFactory;
import com.alravik.bonnie.card_front.CardGsonProvider;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.realm.RealmCard;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarksTest extends AppTestBase {
    private HomeActivity home;

    /**
     * Bookmarks the cards at the given positions of the launcher's home section from their views.
     */
    private void bookmarkFromTheLauncher(int... positions) throws Exception {
        home = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView cards = homeFront(home).getView().findViewById(R.id.recycler_view);
        // At least three bound rows are needed so that positions 1 and 2 can be clicked;
        // getChildAt indexes bound child views, which match adapter positions here because the
        // list starts unscrolled.
        waitFor(() -> cards.getChildCount() >= 3);
        for (int position : positions) {
            View button = cards.getChildAt(position).findViewById(R.id.btn_bookmark);
            // The drawable is read before the click, so the assertion below proves the click
            // swapped the icon and the toggle ran.
            Object before = ((android.widget.ImageButton) button).getDrawable();
            button.performClick();
            assertNotSame(before, ((android.widget.ImageButton) button).getDrawable());
        }
    }

    /**
     * Clicks the bookmarks menu item and launches the activity from the intent the home activity
     * started, so the screen gets the same extras and data; setup takes it through create, start
     * and resume.
     */
    private ActivityController<BookmarksActivity_> openBookmarks() {
        shadowOf(home).clickMenuItem(R.id.menu_bookmarks);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(BookmarksActivity_.class, intent).setup();
    }

    private static List<String> headlines(BookmarksActivityBase screen) {
        return texts(screen.recyclerView, R.id.tv_headline);
    }

    /**
     * Returns null when no row has the id, which the unbookmarking test relies on.
     */
    private static RealmCard stored(int id) {
        return Realm.getDefaultInstance().where(RealmCard.class).equalTo("id", id).findFirst();
    }

    @Test
    public void bookmarkedCardsAreRefreshedAndShownNewestFirst() throws Exception {
        startStandIn(null);
        // Position 2 is bookmarked before position 1, so newest first puts position 1's card,
        // Rotation, ahead of position 2's card in the list checked below.
        bookmarkFromTheLauncher(2, 1);
        final BookmarksActivity_ screen = openBookmarks().get();
        // Opening the screen shows a dialog whose negative button reads Skip while the bookmarks
        // are refreshed.
        assertEquals("Skip", ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).getText().toString());

        waitFor(() -> screen.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("Rotation set for the road trip", "Inside the new training complex"), headlines(screen));
        // Offline content for each bookmarked row is filled in the background; the dialog is
        // expected to be closed once both rows are stored.
        waitFor(() -> stored(102).realmGet$offlineContent() != null && stored(103).realmGet$offlineContent() != null);
        assertTrue(stored(103).realmGet$offlineContent().contains("Inside the new training complex"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        screen.recyclerView.getChildAt(0).performClick();
        assertEquals("https://www.example.com/stories/rotation", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void storedCardsStandInForABatchTheServiceFails() throws Exception {
        serve(new ServiceStandIn(sample()) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is cloned before reading so the request buffer stays intact; a batch
                // ending in id 150 gets a 503, and every other request is served normally.
                return request.getBody().clone().readUtf8().contains(",150]") ? new MockResponse().setResponseCode(503).setBody("{\"error\": \"Unavailable\"}") : super.dispatch(request);
            }
        });
        List<Integer> ids = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        for (int id = 1; id <= 150; id++) {
            // Id 1 becomes 101 so the first batch holds an id the service returns; the list then
            // holds 101 twice, at indexes 0 and 100.
            ids.add(id == 1 ? 101 : id);
            cards.add(CardGsonProvider.getGson().fromJson("{\"id\": " + ids.get(id - 1) + ", \"headline\": \"stored\"}", Card.class));
        }
        MultipleCardContainer result = AsyncCardFactory.create(RuntimeEnvironment.getApplication()).fetchCardsByIds(ids, cards);

        // Two requests for 150 ids and 1 + 50 cards fit a first batch of 100 ids that yields one
        // served card, plus a failed batch of the 50 ids 101 to 150. Each of those 50 is replaced
        // by its stored card, so index 1 is the stored copy of 101.
        assertEquals(2, standIn.server().getRequestCount());
        assertEquals(1 + 50, result.cards.size());
        assertEquals("Opening day in pictures", result.cards.get(0).headline);
        assertEquals(101, result.cards.get(1).id);
        assertEquals("stored", result.cards.get(1).headline);

        // The server is stopped before the screen opens, so the bookmarked card must still be
        // listed from its stored row.
        standIn.stop();
        startStandIn(null);
        bookmarkFromTheLauncher(1);
        standIn.stop();
        final BookmarksActivity_ screen = openBookmarks().get();
        waitFor(() -> screen.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("Rotation set for the road trip"), headlines(screen));
    }

    @Test
    public void emptyStateSkipRecreateAndUp() throws Exception {
        startStandIn(null);
        home = Robolectric.setupActivity(HomeActivity.class);
        final BookmarksActivity_ screen = openBookmarks().get();
        waitFor(() -> screen.empty_view.getVisibility() == View.VISIBLE);
        // With no bookmarks, the empty view shows its title and hint instead of the list.
        assertEquals(Arrays.asList("No bookmarks yet", "Tap the bookmark icon on a story to save it here for offline reading."), texts(screen.empty_view, View.NO_ID));

        bookmarkFromTheLauncher(1);
        ActivityController<BookmarksActivity_> controller = openBookmarks();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        final BookmarksActivity_ skipped = controller.get();
        waitFor(() -> headlines(skipped).equals(Arrays.asList("Rotation set for the road trip")));

        // Recreating must not show the refresh dialog again, so the count of shown dialogs stays
        // the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.recreate();
        final BookmarksActivity_ recreated = controller.get();
        waitFor(() -> headlines(recreated).equals(Arrays.asList("Rotation set for the road trip")));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        shadowOf(controller.get()).clickMenuItem(android.R.id.home);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unbookmarkingDeletesACardNoSectionUses() throws Exception {
        startStandIn(null);
        Card card = CardGsonProvider.getGson().fromJson("{\"id\": 102, \"headline\": \"Rotation set for the road trip\"}", Card.class);
        AppBookmarkManager bookmarks = AppBookmarkManager.getInstance(RuntimeEnvironment.getApplication());

        // toggleBookmark returns true when it adds the bookmark and false when it removes it.
        assertTrue(bookmarks.toggleBookmark(card));
        waitFor(() -> stored(102).realmGet$offlineContent() != null);
        assertTrue(stored(102).realmGet$bookmark());

        // The card belongs to no loaded section here, so removing the bookmark deletes its row
        // outright and stored returns null.
        assertTrue(!bookmarks.toggleBookmark(card));
        assertNull(stored(102));
    }

    @Test
    public void offlineFilterListsNewAndChangedCardsOnly() throws Exception {
        // Both cards are stored with offline content and the same update time. Then changed moves
        // 60000 ms, one minute, later, and added has no row at all.
        Card kept = CardGsonProvider.getGson().fromJson("{\"id\": 1, \"updated\": \"2026-12-16T08:00:00Z\"}", Card.class);
        Card changed = CardGsonProvider.getGson().fromJson("{\"id\": 2, \"updated\": \"2026-12-16T08:00:00Z\"}", Card.class);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Card card : Arrays.asList(kept, changed)) {
            RealmCard row = new RealmCard(card, true);
            row.realmSet$offlineContent("{}");
            realm.copyToRealmOrUpdate(row);
        }
        realm.commitTransaction();
        changed.updated = new java.util.Date(changed.updated.getTime() + 60000);
        Card added = CardGsonProvider.getGson().fromJson("{\"id\": 3}", Card.class);

        // Only the changed and the new card come back, in input order. The stored row of the
        // changed card is expected to carry its newer time afterwards.
        assertEquals(Arrays.asList(changed, added), OfflineCardFilter.filterCardsNeedingUpdate(Arrays.asList(kept, changed, added)));
        assertEquals(changed.updated, stored(2).realmGet$lastUpdated());
    }
}
