package com.alravik.bonnie.card_front;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardViewsTest extends AppTestBase {
    private CardFrontFragment front;
    private HomeActivity activity;

    private void launch(String data, final int shown) throws Exception {
        startStandIn(data);
        activity = Robolectric.setupActivity(HomeActivity.class);
        front = homeFront(activity);
        waitFor(() -> front.recyclerView.getChildCount() >= shown);
    }

    private static String text(View card, int id) {
        return texts(card, id).isEmpty() ? null : texts(card, id).get(0);
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp-xhdpi")
    public void sectionCardsAreBoundIntoTheirViews() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String updated = format.format(new Date(System.currentTimeMillis() - 210 * 60000));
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
        assertEquals("FEATURES", text(locked, R.id.tv_source));
        assertNull(text(locked, R.id.tv_alt_source));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_key).getVisibility());

        View gallery = front.recyclerView.getChildAt(2);
        assertTrue(gallery instanceof GalleryCardView);
        assertEquals("3 photos", text(gallery, R.id.btn_photos));

        View center = front.recyclerView.getChildAt(4);
        assertTrue(center instanceof CenterAlignThumbTextItem);
        assertEquals("The manager names his starters for the next six games.", text(center, R.id.tv_abstract));

        full.performClick();
        front.refreshAdapter();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, front.recyclerView.getChildAt(4).findViewById(R.id.view_read_overlay).getVisibility());
    }

    @Test
    public void everyCardTypeWithAViewClassBuildsItsView() throws Exception {
        launch(null, 1);
        for (CardType type : CardType.values) {
            if (type != CardType.IMAGE) {
                assertNotNull(type.name(), type.inflateView(activity));
            }
        }
    }

    @Test
    public void thumbnailUrlIsTheResizedCropAndItsSizeIsStoredForThePattern() throws Exception {
        launch(null, 3);
        final Card gallery = (Card) front.adapter.getItem(0);
        String url = CardModelLoaderCache.get(activity).getResourceFetcher(gallery, 200, 150).getId();
        assertEquals(standIn.url() + "/images/opening-1.jpg?crop=4x3&w=200&h=150&fit=crop", url);

        gallery.fromRealm = true;
        CardModelLoaderCache.get(activity).getResourceFetcher(gallery, 100, 75).getId();
        RealmCardPattern stored = Realm.getDefaultInstance().where(RealmCardPattern.class)
                .equalTo("cardPatternHash", gallery.getCardPattern().positiveHashCode()).findFirst();
        assertEquals(200, stored.realmGet$width());
        assertEquals(150, stored.realmGet$height());
        assertNull(CardModelLoaderCache.get(activity).getResourceFetcher((Card) front.adapter.getItem(1), 200, 150));

        final FutureTarget<File> image = Glide.with(activity).load(gallery).downloadOnly(120, 90);
        final CompletableFuture<File> file = CompletableFuture.supplyAsync(() -> {
            try {
                return image.get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        waitFor(file::isDone);
        Bitmap bitmap = BitmapFactory.decodeFile(file.get().getPath());
        assertEquals(120, bitmap.getWidth());
        assertEquals(90, bitmap.getHeight());
    }

    @Test
    public void shareSendsTheCardTextAndAPodcastItsTitleAndUrl() throws Exception {
        launch(null, 3);
        front.recyclerView.getChildAt(1).findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Rotation set for the road trip https://www.example.com/stories/rotation", send.getStringExtra(Intent.EXTRA_TEXT));

        PodcastItem podcast = new PodcastItem();
        podcast.title = "Postgame show";
        podcast.url = "https://www.example.com/podcasts/postgame";
        send = podcast.createShareIntent(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Postgame show", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.example.com/podcasts/postgame", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
