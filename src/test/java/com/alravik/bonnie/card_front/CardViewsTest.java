/*
 * Checks how the card front binds cards into their item views: the view class chosen per card, the
 * headline, source, age and lock labels, how the views fit, thumbnail URLs and share intents.
 * launch starts the mock service with the given data, opens the home activity and waits until the
 * home section has bound the wanted number of rows. The tests then read views and adapter items by
 * position.
 */
package com.alravik.bonnie.card_front;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.card_front.view.CenterAlignThumbTextItem;
import com.alravik.bonnie.card_front.view.FullImageTextItem;
import com.alravik.bonnie.card_front.view.GalleryCardView;
import com.alravik.bonnie.card_front.view.LeftAlignThumbCard;
import com.alravik.bonnie.minimogrify.CardModelLoaderCache;
import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.PodcastItem;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.realm.RealmCardPattern;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardViewsTest extends AppTestBase {
    private CardFrontFragment front;
    private HomeActivity activity;

    /**
     * shown is the count of bound rows to wait for, so that later getChildAt calls find their
     * views.
     */
    private void launch(String data, final int shown) throws Exception {
        startStandIn(data);
        activity = Robolectric.setupActivity(HomeActivity.class);
        front = homeFront(activity);
        waitFor(() -> front.recyclerView.getChildCount() >= shown);
    }

    private static String text(View card, int id) {
        // Returns the first text found under the id, or null when there is none, which the
        // assertions use for labels a card leaves out.
        return texts(card, id).isEmpty() ? null : texts(card, id).get(0);
    }

    /**
     * Asserts that the card shows each of the views inside its own bounds, and its texts in whole
     * words.
     */
    private static void assertFits(View card, int... ids) {
        for (int id : ids) {
            View view = card.findViewById(id);
            // Converts the view's bounds into the card's coordinates so they can be compared with
            // the card's width; an empty rectangle also fails.
            Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
            ((ViewGroup) card).offsetDescendantRectToMyCoords(view, bounds);
            assertTrue(view + " outside its card", !bounds.isEmpty() && bounds.left >= 0 && bounds.right <= card.getWidth());
            if (view instanceof TextView && !(view instanceof Button)) {
                Layout layout = ((TextView) view).getLayout();
                for (int line = 0; line < layout.getLineCount() - 1; line++) {
                    assertTrue(((TextView) view).getText() + " breaks mid-word",
                            Character.isWhitespace(((TextView) view).getText().charAt(layout.getLineEnd(line) - 1)));
                }
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sectionCardsAreBoundIntoTheirViews() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This is 210 minutes before now, which the front is expected to show as 3 hours ago,
        // dropping the half hour.
        String updated = format.format(new Date(System.currentTimeMillis() - 210 * 60000));
        // Adds a home section listing 102, 103, 101 and 102 again, and waits for five bound rows.
        launch(sample().replace("2026-12-16T07:30:00Z", updated).replace("\"newsletters\"",
                "\"sections\": {\"6f1c2a3e-0b5d-4c8e-9a71-2d4e5f607181\": {\"cards\": [102, 103, 101, 102]}}, \"newsletters\""), 5);

        View full = front.recyclerView.getChildAt(0);
        assertTrue(full instanceof FullImageTextItem);
        assertEquals("Rotation set for the road trip", text(full, R.id.tv_headline));
        assertEquals("3 hours ago", text(full, R.id.tv_timeago));
        assertEquals("TEAM REPORT", text(full, R.id.tv_alt_source));
        assertNull(text(full, R.id.tv_source));
        assertEquals(View.GONE, full.findViewById(R.id.iv_key).getVisibility());
        assertEquals(View.GONE, full.findViewById(R.id.view_read_overlay).getVisibility());

        View locked = front.recyclerView.getChildAt(1);
        assertTrue(locked instanceof LeftAlignThumbCard);
        // This card puts its source in the source label and leaves the alternate label empty, the
        // reverse of the first card.
        assertEquals("FEATURES", text(locked, R.id.tv_source));
        assertNull(text(locked, R.id.tv_alt_source));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_key).getVisibility());

        View gallery = front.recyclerView.getChildAt(2);
        assertTrue(gallery instanceof GalleryCardView);
        assertEquals("3 photos", text(gallery, R.id.btn_photos));
        for (View thumbLeft : new View[]{locked, gallery}) {
            assertFits(thumbLeft, R.id.tv_headline, R.id.tv_source, R.id.tv_timeago, R.id.btn_share, R.id.btn_bookmark);
        }

        View center = front.recyclerView.getChildAt(4);
        assertTrue(center instanceof CenterAlignThumbTextItem);
        assertEquals("The manager names his starters for the next six games.", text(center, R.id.tv_abstract));

        // Clicking the first card marks it read. After the adapter refresh and a looper idle to
        // rebind, the row at position 4 shows the read overlay, so that row shares the first
        // card's read state.
        full.performClick();
        front.refreshAdapter();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, front.recyclerView.getChildAt(4).findViewById(R.id.view_read_overlay).getVisibility());
    }

    @Test
    public void everyCardTypeBuildsItsView() throws Exception {
        launch(null, 1);
        // Each card type must inflate a view in the activity.
        for (CardType type : CardType.values) {
            assertNotNull(type.name(), type.inflateView(activity));
        }
    }

    @Test
    public void thumbnailUrlIsTheResizedCropAndItsSizeIsStoredForThePattern() throws Exception {
        launch(null, 3);
        final Card gallery = (Card) front.adapter.getItem(0);
        // getId is the image URL the loader fetches: the gallery's first image with a 4x3 crop,
        // sized to the requested 200 by 150.
        String url = CardModelLoaderCache.get(activity).getResourceFetcher(gallery, 200, 150).getId();
        assertEquals(standIn.url() + "/images/opening-1.jpg?crop=4x3&w=200&h=150&fit=crop", url);

        // Once the card is marked as coming from Realm, its pattern row keeps the 200 by 150 size,
        // not the 100 by 75 of this later request.
        gallery.fromRealm = true;
        CardModelLoaderCache.get(activity).getResourceFetcher(gallery, 100, 75).getId();
        RealmCardPattern stored = Realm.getDefaultInstance().where(RealmCardPattern.class)
                .equalTo("cardPatternHash", gallery.getCardPattern().positiveHashCode()).findFirst();
        assertEquals(200, stored.width);
        assertEquals(150, stored.height);

        Card story = (Card) front.adapter.getItem(1);
        assertEquals(standIn.url() + "/images/rotation.jpg?w=200&h=150&fit=crop",
                CardModelLoaderCache.get(activity).getResourceFetcher(story, 200, 150).getId());
        // A square 192 by 192 crop of the same story image is also expected to be requested.
        waitFor(() -> asked("/images/rotation.jpg?w=192&h=192&fit=crop"));
        Card withoutImage = CardGsonProvider.getGson().fromJson("{\"id\": 9}", Card.class);
        withoutImage.cardPattern = story.getCardPattern();
        // A card with the story's pattern but no image gets no fetcher.
        assertNull(CardModelLoaderCache.get(activity).getResourceFetcher(withoutImage, 200, 150));
    }

    @Test
    public void shareSendsTheCardTextAndAPodcastItsTitleAndUrl() throws Exception {
        launch(null, 3);
        front.recyclerView.getChildAt(1).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the headline, a space and the story URL, wrapped in a chooser.
        assertEquals("Rotation set for the road trip https://www.example.com/stories/rotation", send.getStringExtra(Intent.EXTRA_TEXT));

        PodcastItem podcast = new PodcastItem();
        podcast.title = "Postgame show";
        podcast.url = "https://www.example.com/podcasts/postgame";
        // A podcast shares its title as the subject and its URL as the text.
        send = podcast.createShareIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Postgame show", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.example.com/podcasts/postgame", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
