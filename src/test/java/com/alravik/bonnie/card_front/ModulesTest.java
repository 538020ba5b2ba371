/*
 * Checks the module rows on the second section's front: a static promo image that opens a web
 * page, and an update card that opens the app's store listing. itemView scrolls each position into
 * view first, because the list binds only the rows on screen.
 */
package com.alravik.bonnie.card_front;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.card_front.view.StaticImageCard;
import com.alravik.bonnie.card_front.view.UpdateCard;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModulesTest extends AppTestBase {
    private static View itemView(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sectionModulesShowTheirCardsAndTheirClicksStartTheirIntents() throws Exception {
        startStandIn(null);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The parent's child fragments hold one front per section; index 1 is the second, whose
        // adapter should hold five items.
        final CardFrontFragment front = (CardFrontFragment) homeFront(home).getParentFragment().getChildFragmentManager().getFragments().get(1);
        waitFor(() -> front.adapter.getItemCount() == 5);

        final View promo = itemView(front.recyclerView, 0);
        assertTrue(promo instanceof StaticImageCard);
        waitFor(() -> ((ImageView) promo.findViewById(R.id.iv_static_image)).getDrawable() != null);
        // The promo image is requested from the service's promo path.
        assertTrue(asked("/images/promo/season-tickets.jpg"));
        promo.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.com/tickets", opened.getDataString());

        View update = itemView(front.recyclerView, 4);
        assertTrue(update instanceof UpdateCard);
        // The update card shows only the update string.
        assertEquals(Arrays.asList(home.getString(R.string.card_update)), texts(update, View.NO_ID));
        update.performClick();
        opened = shadowOf(home).getNextStartedActivity();
        // The store link carries the running package's name.
        assertEquals("market://details?id=" + home.getPackageName(), opened.getDataString());
    }
}
