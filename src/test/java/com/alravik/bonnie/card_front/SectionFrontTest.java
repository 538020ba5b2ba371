/*
 * Tests the section fronts inside the home activity: the layout of cards and the newsletter
 * module, the error, empty, alert, offline and paywall states, and click handling. Each test sets
 * the mock service's data or failure behaviour before the activity starts, because the fronts load
 * as soon as it is set up. Each test then waits on the home front's list or views.
 */
package com.alravik.bonnie.card_front;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.card_front.view.NewsletterCard;
import com.alravik.bonnie.models.Newsletter;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.paywall.PaywallDialogs;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.realm.Realm;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionFrontTest extends AppTestBase {
    /**
     * Section ids used as keys in the service data and in the section request.
     */
    private static final String HOME = "6f1c2a3e-0b5d-4c8e-9a71-2d4e5f607181";
    private static final String SPORTS = "0d3b9f42-7c1e-4a6b-8e25-93f1a4c6d702";

    @Test
    public void launcherLaysOutTheSectionCardsWithItsModule() throws Exception {
        startStandIn(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment front = homeFront(activity);
        waitFor(() -> front.recyclerView.getChildCount() >= 4);

        List<Object> items = new ArrayList<>();
        for (int i = 0; i < front.adapter.getItemCount(); i++) {
            Object item = front.adapter.getItem(i);
            // Adapter items are either cards, recorded by numeric id, or newsletters, recorded by
            // string id.
            items.add(item instanceof Card ? ((Card) item).id : ((Newsletter) item).id);
        }
        // The three section cards come first, and the daily newsletter module sits last at
        // position 3.
        assertEquals(Arrays.asList(101, 102, 103, "daily"), items);
        assertTrue(front.recyclerView.getChildAt(3) instanceof NewsletterCard);
        // The front asks for its section by id, with a limit of 20 cards.
        assertTrue(asked("/cardservice/section?sectionUuid=" + HOME + "&limit=20"));
    }

    @Test
    public void failedLoadShowsTheErrorAndItsRetryLoadsAgainWhileShownCardsStay() throws Exception {
        // An AtomicBoolean is used because the mock server dispatches on its own thread while the
        // test flips the flag on the main one.
        final AtomicBoolean down = new AtomicBoolean(true);
        serve(new ServiceStandIn(sample()) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // While down, only section requests fail with a 500, and every other path is
                // served normally.
                return down.get() && request.getPath().startsWith("/cardservice/section")
                        ? new MockResponse().setResponseCode(500).setBody("{\"error\": \"Internal error\"}") : super.dispatch(request);
            }
        });
        final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment front = homeFront(activity);
        waitFor(() -> front.getView().findViewById(R.id.error_swipe_refresh).isShown());
        assertEquals(activity.getString(R.string.networking_load_error), snackbarText(activity));

        down.set(false);
        // The snackbar action retries the load; with the service back, the list replaces the error
        // view.
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> front.recyclerView.getChildCount() > 0);
        assertTrue(front.getView().findViewById(R.id.recycler_swipe_refresh).isShown());

        down.set(true);
        // A refresh that fails while cards are shown keeps the list and its four items instead of
        // swapping to the error view. The section's offline copy still holds the three cards,
        // without the newsletter.
        front.onDataRefresh();
        final SwipeRefreshLayout list = front.getView().findViewById(R.id.recycler_swipe_refresh);
        waitFor(() -> !list.isRefreshing());
        assertTrue(list.isShown());
        assertEquals(4, front.adapter.getItemCount());
        assertEquals(3, front.section.getOfflineData(Realm.getDefaultInstance()).asCardContainer().cards.size());
    }

    @Test
    public void emptyContainerShowsItsStateAndAlertTurnsTheAlertOn() throws Exception {
        // Home gets one card and the ALERT classification, and the other section gets an empty
        // card list.
        startStandIn(sample().replace("\"newsletters\"", "\"sections\": {\"" + HOME + "\": {\"cards\": [102], \"classification\": \"ALERT\"}, \""
                + SPORTS + "\": {\"cards\": []}}, \"newsletters\""));
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment home = homeFront(activity);
        final CardFrontFragment sports = (CardFrontFragment) home.getParentFragment().getChildFragmentManager().getFragments().get(1);
        // Both containers must be loaded before the alert and empty states are read.
        waitFor(() -> home.cardContainer != null && sports.cardContainer != null);

        assertTrue(home.alertVisible);
        assertTrue(sports.getView().findViewById(R.id.empty_swipe_refresh).isShown());
        assertFalse(sports.alertVisible);
    }

    @Test
    public void cardClickOpensTheCardAndALockedCardOpensThePaywall() throws Exception {
        startStandIn(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment front = homeFront(activity);
        waitFor(() -> front.recyclerView.getChildCount() >= 3);

        front.recyclerView.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/stories/rotation", opened.getDataString());
        // Opening a card marks it read.
        assertTrue(((Card) front.adapter.getItem(1)).hasBeenRead());

        front.recyclerView.getChildAt(2).performClick();
        // The paywall dialog is added through a fragment transaction, so pending transactions are
        // run before it is looked up by tag. A locked card must start no activity.
        front.getChildFragmentManager().executePendingTransactions();
        assertTrue(front.getChildFragmentManager().findFragmentByTag("paywall_dialog_fragment") instanceof PaywallDialogs.PaywallDialogFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutConnectionTheStoredCardsOrTheOfflineStateShow() throws Exception {
        startStandIn(null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The saved network info is restored later; null makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment front = homeFront(activity);
        // Idling the main looper runs the posted work before the offline view and snackbar are
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(front.getView().findViewById(R.id.offline_swipe_refresh).isShown());
        assertEquals(activity.getString(R.string.networking_no_connection), snackbarText(activity));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, a refresh loads the section and stores it, so it counts as available
        // offline.
        front.onDataRefresh();
        waitFor(() -> front.recyclerView.getChildCount() >= 3);
        assertTrue(front.section.isAvailableOffline(Realm.getDefaultInstance()));

        // With the server stopped and no connection, a new activity shows the stored cards in the
        // normal list, still with the no-connection snackbar.
        standIn.stop();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity again = Robolectric.setupActivity(HomeActivity.class);
        final CardFrontFragment stored = homeFront(again);
        waitFor(() -> stored.recyclerView.getChildCount() >= 3);
        assertTrue(stored.getView().findViewById(R.id.recycler_swipe_refresh).isShown());
        assertEquals("Rotation set for the road trip", ((Card) stored.adapter.getItem(1)).headline);
        assertEquals(again.getString(R.string.networking_no_connection), snackbarText(again));
    }
}
