package com.alravik.bonnie.gallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.card_front.CardGsonProvider;
import com.alravik.bonnie.card_front.view.PhotoGalleryHeaderView;
import com.alravik.bonnie.card_front.view.PhotoGalleryItemView;
import com.alravik.bonnie.minimogrify.SlideBitmapProvider;
import com.alravik.bonnie.models.cards.GalleryCard;
import com.alravik.bonnie.models.cards.Slide;
import com.cincinnati.dolly.Diamondbacks.R;
import com.qozix.tileview.detail.DetailLevel;
import com.qozix.tileview.tiles.Tile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTestBase {
    @Test
    public void galleryCardOpensItsHeaderAndSlides() throws Exception {
        startStandIn(null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView cards = homeFront(home).getView().findViewById(R.id.recycler_view);
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The gallery is built from the very intent the click started, so it sees the card the
        // home screen passed along.
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();

        ViewGroup slides = gallery.findViewById(R.id.gallery_slides);
        // One header plus one view per photo: the header's "3 photos" and the three item views add
        // up to four children.
        assertEquals(4, slides.getChildCount());
        assertTrue(slides.getChildAt(0) instanceof PhotoGalleryHeaderView);
        assertEquals(Arrays.asList("Opening day in pictures"), texts(slides.getChildAt(0), R.id.tv_headline));
        assertEquals(Arrays.asList("3 photos"), texts(slides.getChildAt(0), R.id.tv_photos));
        assertEquals(Arrays.asList("View gallery"), texts(slides.getChildAt(0), R.id.tv_view_gallery));
        // The relative time varies with the clock, so only its presence is checked.
        assertTrue(!texts(slides.getChildAt(0), R.id.tv_timeago).get(0).isEmpty());
        for (int i = 1; i < 4; i++) {
            assertTrue(slides.getChildAt(i) instanceof PhotoGalleryItemView);
        }
        // Only the first slide's image is asked for with a crop query; the other two are fetched
        // by plain path.
        waitFor(() -> asked("/images/opening-1.jpg?crop=4x3") && asked("/images/opening-2.jpg") && asked("/images/opening-3.jpg"));
    }

    @Test
    public void slideTilesAreCroppedFromTheSlideAndNoneOutsideIt() throws Exception {
        startStandIn(null);
        GalleryCard card = (GalleryCard) CardGsonProvider.getGson().fromJson(sample().replace("{server}", standIn.url()), com.alravik.bonnie.models.cards.MultipleCardContainer.class).cards.get(0);
        final Slide slide = card.slides.get(0);
        final DetailLevel half = new DetailLevel(0.5f);
        // The fetches run on a common-pool thread, off the test thread, and waitFor polls until
        // they complete.
        final CompletableFuture<List<Bitmap>> tiles = CompletableFuture.supplyAsync(() -> Arrays.asList(
                new SlideBitmapProvider(slide).getBitmap(new Tile(0, 0, 256, 256, half), RuntimeEnvironment.getApplication()),
                new SlideBitmapProvider(slide).getBitmap(new Tile(3, 2, 256, 256, half), RuntimeEnvironment.getApplication()),
                new SlideBitmapProvider(slide).getBitmap(new Tile(4, 0, 256, 256, half), RuntimeEnvironment.getApplication())));
        waitFor(tiles::isDone);

        for (int i = 0; i < 2; i++) {
            assertEquals(256, tiles.get().get(i).getWidth());
            assertEquals(256, tiles.get().get(i).getHeight());
        }
        // Column 4 begins at scaled 1024, full pixel 2048, which the test expects past the slide:
        // no bitmap and no request.
        assertNull(tiles.get().get(2));
        // Tile (0,0) at scale 0.5 starts at 0,0, and its 256-pixel square covers 512 full-image
        // pixels, so the rect is 0,0,512,512, resized to 256 by 256.
        assertTrue(asked("/images/opening-1.jpg?rect=0,0,512,512&w=256&h=256&q=60"));
        // Tile (3,2) starts at scaled 768,512, full pixels 1536,1024. Only a 64 by 176 rect is
        // expected there, halved to 32 by 88, though the bitmap came back 256 by 256.
        assertTrue(asked("/images/opening-1.jpg?rect=1536,1024,64,176&w=32&h=88&q=60"));
        assertEquals(2, requested.size());
    }
}
