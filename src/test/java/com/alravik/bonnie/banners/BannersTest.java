/*
 * Checks the home screen's banners and the scoreboard code behind them against a local HTTP server
 * set up through AppTestBase. It covers the breaking-news text and colours, a game from the
 * scoreboard socket, a socket that reconnects after a refused handshake and keeps only its front's
 * games, and the texts a game gives for each status. The test registers itself on EventBus to
 * collect what the sockets post, and a counter keeps the close code the server side sees.
 */
package com.alravik.bonnie.banners;

import android.content.Context;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alravik.bonnie.AppTestBase;
import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.models.config.ScoreboardModel;
import com.alravik.bonnie.models.config.banners.breaking_news.BreakingNewsBanner;
import com.alravik.bonnie.models.scoreboard.GameStatus;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;
import com.alravik.bonnie.socket.ScoreboardFetcher;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.cincinnati.dolly.Diamondbacks.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import standin.ServiceStandIn;
import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BannersTest extends AppTestBase {
    /**
     * Front uuid of the test's model; the served games g-1 and g-3 carry it and g-2 does not.
     */
    private static final String HOME = "6f1c2a3e-0b5d-4c8e-9a71-2d4e5f607181";
    /**
     * Synchronized because events arrive on the thread that posts them, while waitFor reads the
     * list on the test thread.
     */
    private final List<Object> posted = Collections.synchronizedList(new ArrayList<>());
    /**
     * Close code the server's socket received; it stays 0 until the client closes.
     */
    private final AtomicInteger closed = new AtomicInteger();

    /**
     * EventBus picks subscribers by the event's class, so every posted List lands here whatever it
     * holds.
     */
    @Subscribe
    public void onPosted(List<ScoreboardMessage> messages) {
        posted.addAll(messages);
    }

    @Test
    public void launcherShowsTheGameTheScoreboardSocketSends() throws Exception {
        startStandIn(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final ViewGroup banners = activity.findViewById(R.id.banner_container);
        waitFor(() -> texts(banners, View.NO_ID).contains("Visitors 2 – 3 Home"));

        // T7 and Live • Top 7th are the top and bottom texts an ongoing game gives with false, as
        // the status table below checks.
        assertTrue(texts(banners, View.NO_ID).containsAll(Arrays.asList("T7", "Visitors 2 – 3 Home", "Live • Top 7th")));
    }

    @Test
    public void breakingNewsShowsTheMessageAtItsPathInItsColours() throws Exception {
        startStandIn(null);
        HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
        final ViewGroup banners = activity.findViewById(R.id.banner_container);
        // Any child means a banner has been added; the first one is then taken as the breaking
        // news.
        waitFor(() -> banners.getChildCount() > 0);

        ViewGroup banner = (ViewGroup) banners.getChildAt(0);
        TextView message = (TextView) banner.getChildAt(1);
        assertEquals("Trade deadline: follow every move live", message.getText().toString());
        // The message text, the banner background and the first child's background each carry a
        // colour from the sample data.
        assertEquals(0xFFFFFFFF, message.getCurrentTextColor());
        assertEquals(0xFFC8102E, ((ColorDrawable) banner.getBackground()).getColor());
        assertEquals(0xFFFFD54F, ((ColorDrawable) banner.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void anErrorAnswerOrAFeedWithoutTheMessageGivesNoBreakingNews() throws Exception {
        // Emptying the object that holds the message leaves alert.text with nothing to read.
        startStandIn(sample().replace("{\"text\": \"Trade deadline: follow every move live\"}", "{}"));
        final List<Object> delivered = Collections.synchronizedList(new ArrayList<>());
        for (String path : new String[]{"/banners/breaking", "/banners/gone"}) {
            BreakingNewsBanner banner = new BreakingNewsBanner();
            banner.url = standIn.url() + path;
            banner.messagePath = "alert.text";
            banner.fetchResults(RuntimeEnvironment.getApplication(), (model, results) -> delivered.add(results));
        }
        // Both requests have reached the server and OkHttp has no call left running, so each
        // response has been handled.
        waitFor(() -> standIn.server().getRequestCount() == 2 && HttpClientHolder.client.dispatcher().runningCallsCount() == 0);
        // Runs any work the fetches posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // One delivery, of an empty list: of the two fetches, one delivers nothing at all and the
        // other delivers no results.
        assertEquals(Arrays.asList(Collections.emptyList()), delivered);
    }

    /**
     * A scoreboard socket whose first handshake fails and which answers every request with a game
     * of the home front, one of an unknown front and a debug message.
     */
    private void serveScoreboard() throws Exception {
        final AtomicInteger handshakes = new AtomicInteger();
        serve(new ServiceStandIn("{\"cards\": []}") {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (handshakes.incrementAndGet() == 1) {
                    // A 503 makes the first upgrade fail, so the client has to reconnect before
                    // any message flows.
                    return new MockResponse().setResponseCode(503);
                }
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket socket, String text) {
                        // Every client message gets the same three games back: g-1 of HOME, g-2 of
                        // another front and g-3 of HOME marked debug.
                        socket.send("[{\"gameId\": \"g-1\", \"frontUuid\": \"" + HOME + "\", \"status\": \"final\"},"
                                + "{\"gameId\": \"g-2\", \"frontUuid\": \"elsewhere\", \"status\": \"final\"},"
                                + "{\"gameId\": \"g-3\", \"frontUuid\": \"" + HOME + "\", \"isDebug\": true}]");
                    }

                    @Override
                    public void onClosing(WebSocket socket, int code, String reason) {
                        closed.set(code);
                        // Answering the close lets the closing handshake finish on both sides.
                        socket.close(1000, null);
                    }
                });
            }
        });
    }

    @Test
    public void aFailedSocketReconnectsAndOnlyTheMessagesOfItsFrontsAreKept() throws Exception {
        serveScoreboard();
        EventBus.getDefault().register(this);
        final ScoreboardModel model = new ScoreboardModel();
        model.frontUuid = HOME;
        ScoreboardFetcher.fetch(standIn.url() + "/scoreboard", model);
        waitFor(() -> !posted.isEmpty());

        // Two requests: the refused handshake and the reconnect.
        assertEquals(2, standIn.server().getRequestCount());
        // Only g-1 is kept: g-2 belongs to another front and g-3 is a debug message.
        assertEquals(1, posted.size());
        assertEquals("g-1", ((ScoreboardMessage) posted.get(0)).gameId);
        assertEquals(posted, ScoreboardFetcher.messagesFor(model));

        ScoreboardFetcher.stop();
        // 1001 is the WebSocket standard's going-away code, seen here as the close that stop
        // sends.
        waitFor(() -> closed.get() == 1001);
    }

    @Test
    public void gameTextsFollowTheStatusAndTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScoreboardMessage game = new ScoreboardMessage();
        game.gameStart = new Date(1797620700000L);
        game.period = "Top 7th";
        game.periodStatus = "T7";
        // Built with the same pattern and the JVM's default zone, so the expected start text holds
        // in any time zone.
        String start = new SimpleDateFormat("E h:mm a", Locale.US).format(game.gameStart).toUpperCase();
        // Each row gives the status, then the top and bottom text with false, then the top and
        // bottom text with true; DELAYED gives empty texts.
        Object[][] expected = {
                {GameStatus.PREGAME, start, "Game Preview", start, "Preview"},
                {GameStatus.ONGOING, "T7", "Live • Top 7th", "Top 7th", "Game On"},
                {GameStatus.FINAL, "Final", "Game Recap", "Final", "Recap"},
                {GameStatus.DELAYED, "", "", "", ""}};
        for (Object[] row : expected) {
            game.status = (GameStatus) row[0];
            assertEquals(Arrays.asList(row).subList(1, 5), Arrays.asList(game.getTopTextSpan(context, false).toString(),
                    game.getBottomTextSpan(context, false).toString(), game.getTopTextSpan(context, true).toString(),
                    game.getBottomTextSpan(context, true).toString()));
        }

        game.status = GameStatus.ONGOING;
        Spannable live = game.getBottomTextSpan(context, false);
        ForegroundColorSpan[] colours = live.getSpans(0, live.length(), ForegroundColorSpan.class);
        // The live text carries two colour spans, the second covering just the period.
        assertEquals(0xFFC62828, colours[0].getForegroundColor());
        assertEquals("Top 7th", live.subSequence(live.getSpanStart(colours[1]), live.getSpanEnd(colours[1])).toString());
        assertEquals(0xFF1565C0, colours[1].getForegroundColor());
        Spannable top = game.getTopTextSpan(context, false);
        // The top text gets exactly one typeface span.
        assertEquals(1, top.getSpans(0, top.length(), CalligraphyTypefaceSpan.class).length);
    }
}
