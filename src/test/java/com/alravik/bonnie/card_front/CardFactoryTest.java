/*
 * Exercises the asynchronous card factory against a mock service that serves three cards and a
 * news list. It checks what each load hands to its callback and what the synchronous news fetch
 * returns. Results records every callback and asserts it runs on the main looper, so tests wait on
 * its list growing.
 */
package com.alravik.bonnie.card_front;

import android.os.Looper;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.CardContainer;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.cards.SingleCardContainer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import standin.ServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CardFactoryTest extends AppTestBase {
    /**
     * The news list orders the ids 3 then 1, an order that differs from the card order.
     */
    private static final String DATA = "{\"cards\": ["
            + "{\"id\": 1, \"headline\": \"Trade talk: 24/7 coverage\", \"updated\": \"2026-12-16T08:00:00Z\"},"
            + "{\"id\": 2, \"headline\": \"Weekend notes\", \"abstract\": \"More 24/7 COVERAGE of the trade\"},"
            + "{\"id\": 3, \"headline\": \"Box scores\"}], \"news\": [3, 1]}";

    /**
     * Records what a load delivers: the container, or the string "failed".
     */
    private static class Results<T extends CardContainer> implements CardCallback<T> {
        /**
         * Holds containers and the string failed in delivery order, so indexes follow the order in
         * which loads finish.
         */
        final List<Object> delivered = new ArrayList<>();

        @Override
        public void onCardsLoaded(T container) {
            // Fails the test if the factory delivers off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            delivered.add(container);
        }

        @Override
        public void onCardsLoadFailed() {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            delivered.add("failed");
        }
    }

    private static List<Integer> ids(List<Card> cards) {
        List<Integer> ids = new ArrayList<>();
        for (Card card : cards) {
            ids.add(card.id);
        }
        return ids;
    }

    @Test
    public void searchAsksForTheWholeQueryAndDeliversTheAnswer() throws Exception {
        startStandIn(DATA);
        final Results<MultipleCardContainer> results = new Results<>();
        AsyncCardFactory.create(RuntimeEnvironment.getApplication()).searchCards("24/7 coverage", results, null);
        waitFor(() -> results.delivered.size() == 1);

        assertTrue(results.delivered.get(0) instanceof MultipleCardContainer);
        // The whole query becomes one path segment, with its slash escaped as %2F and its spaces
        // as %20.
        assertEquals("/cardservice/search/24%2F7%20coverage", standIn.server().takeRequest().getPath());
    }

    @Test
    public void loadCardDeliversTheCardOrFailsForAnUnknownId() throws Exception {
        startStandIn(DATA);
        final Results<SingleCardContainer> results = new Results<>();
        AsyncCardFactory factory = AsyncCardFactory.create(RuntimeEnvironment.getApplication());
        factory.loadCard("3", results, null);
        waitFor(() -> results.delivered.size() == 1);
        // The second load starts only after the first is delivered, so index 0 is card 3 and index
        // 1 is the failure for id 99, which the data lacks.
        factory.loadCard("99", results, null);
        waitFor(() -> results.delivered.size() == 2);

        assertEquals(3, ((SingleCardContainer) results.delivered.get(0)).card.id);
        assertEquals("failed", results.delivered.get(1));
        // fetchNewsCards returns the cards in the news list's order, 3 then 1, not in card order.
        assertEquals(Arrays.asList(3, 1), ids(factory.fetchNewsCards().cards));
    }

    @Test
    public void aMalformedAnswerEndsInTheFailureCallback() throws Exception {
        serve(new ServiceStandIn(DATA) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets a truncated body with a string where the id should be a
                // number, so parsing fails.
                return new MockResponse().setBody("{\"cards\": [{\"id\": \"one\"");
            }
        });
        final Results<MultipleCardContainer> results = new Results<>();
        AsyncCardFactory factory = AsyncCardFactory.create(RuntimeEnvironment.getApplication());
        factory.searchCards("trade", results, null);
        waitFor(() -> results.delivered.size() == 1);

        assertEquals("failed", results.delivered.get(0));
        // The same malformed answer makes the synchronous fetch return null rather than throw.
        assertEquals(null, factory.fetchNewsCards());
    }
}
