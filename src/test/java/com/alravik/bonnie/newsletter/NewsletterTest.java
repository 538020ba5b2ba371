package com.alravik.bonnie.newsletter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.models.Newsletter;
import com.alravik.bonnie.subscription.SubscriptionManager;
import com.alravik.samdroid.models.UserData;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsletterTest extends AppTestBase {
    /**
     * The fourth card of the home list, set by showNewsletterCard and used by submit.
     */
    private View card;

    /**
     * The card list must reach four children before index 3 is read; data goes to startStandIn,
     * and the third test passes the sample with an emptied newsletters list.
     */
    private void showNewsletterCard(String data) throws Exception {
        startStandIn(data);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        final RecyclerView cards = homeFront(home).getView().findViewById(R.id.recycler_view);
        waitFor(() -> cards.getChildCount() >= 4);
        card = cards.getChildAt(3);
    }

    private void submit(String email) {
        ((EditText) card.findViewById(R.id.et_newsletter_email)).setText(email);
        card.findViewById(R.id.btn_newsletter_submit).performClick();
    }

    /**
     * Counts only dialogs still showing, so a dismissed progress dialog drops out.
     */
    private static List<String> dialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Object dialog : ShadowDialog.getShownDialogs()) {
            if (((MaterialDialog) dialog).isShowing()) {
                titles.add(((MaterialDialog) dialog).getTitleView().getText().toString());
            }
        }
        return titles;
    }

    /**
     * Null until NewsletterManager_ has a stored set; otherwise that set's first subscription.
     */
    private static Newsletter localSubscription() {
        java.util.Set<Newsletter> subscriptions = NewsletterManager_.getInstance_(RuntimeEnvironment.getApplication()).getLocalSubscriptions();
        return subscriptions == null ? null : subscriptions.iterator().next();
    }

    @Test
    public void aValidEmailSubscribesAndIsStoredLocally() throws Exception {
        SubscriptionManager.setCurrentUser(new UserData("fan@example.com"));
        showNewsletterCard(null);
        submit("fan@example.com");
        // The progress dialog is checked right after the click, before the request completes.
        assertTrue(dialogTitles().contains("Signing up"));
        waitFor(() -> localSubscription() != null);

        // Matches the "daily" entry in the sample's newsletters list.
        assertEquals("daily", localSubscription().id);
        assertEquals("fan@example.com", localSubscription().userEmail);
        assertTrue(dialogTitles().isEmpty());
        // The email matches the current user, so no account screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrMalformedEmailShowsTheInvalidEmailDialog() throws Exception {
        showNewsletterCard(null);
        submit("");
        submit("fan@");
        // An empty address and one with no domain each show one Invalid email dialog.
        assertEquals(2, java.util.Collections.frequency(dialogTitles(), "Invalid email"));
        asked("");
        // No request may reach the newsletter service for an invalid address.
        assertTrue(requested.stream().noneMatch(path -> path.startsWith("/newsletterservice")));
    }

    @Test
    public void anErrorAnswerOrANetworkFailureShowsTheFailureDialog() throws Exception {
        // With the newsletters list emptied, the sign-up is expected to fail and show the failure
        // dialog.
        showNewsletterCard(sample().replace("\"newsletters\": [\"daily\"]", "\"newsletters\": []"));
        submit("fan@example.com");
        waitFor(() -> dialogTitles().contains("Sign-up failed"));
        standIn.stop();
        submit("fan@example.com");
        waitFor(() -> java.util.Collections.frequency(dialogTitles(), "Sign-up failed") == 2);
        // Neither failure may leave a stored subscription.
        assertNull(localSubscription());
    }

    @Test
    public void anotherAccountsEmailOpensTheAccountScreenWhichSignsIn() throws Exception {
        SubscriptionManager.setCurrentUser(new UserData("someone@example.com"));
        showNewsletterCard(null);
        submit("fan@example.com");
        waitFor(() -> localSubscription() != null);
        // The email differs from the current user, so the application starts the account screen
        // with the email as an extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("fan@example.com", intent.getStringExtra("email"));

        NewsletterCreateAccountActivity_ screen = Robolectric.buildActivity(NewsletterCreateAccountActivity_.class, intent).setup().get();
        // SamdroidAuth.authenticate posts its result to the main looper, so idling it delivers
        // onUserData before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("fan@example.com", ((UserData) SubscriptionManager.getCurrentUser()).getSecondaryAccountInfo());
        assertTrue(screen.isFinishing());

        // Without an email extra the screen stays open until Up (android.R.id.home) is pressed.
        screen = Robolectric.buildActivity(NewsletterCreateAccountActivity_.class, new Intent()).setup().get();
        assertTrue(!screen.isFinishing());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
