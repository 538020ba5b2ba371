package com.alravik.bonnie.socket;

import android.util.Log;

import com.alravik.bonnie.banners.BannerManager;
import com.alravik.bonnie.models.config.ScoreboardModel;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;
import com.alravik.bonnie.utils.HttpClientHolder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.NewRelic;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener that keeps the newest model per front and the latest message per model, so both survive
 * reconnects and can be resent or looked up.
 */
public class ScoreboardSocketAdapter extends WebSocketListener {

    private static final String TAG = "SocketAdapter";

    /**
     * Gson needs the full generic type to build a list of ScoreboardMessage from a JSON array;
     * List.class alone would give untyped maps.
     */
    private static final Type messageListType = new TypeToken<List<ScoreboardMessage>>() {}.getType();

    private volatile WebSocket socket;

    // track models we've sent so we can fire them again when the socket reconnects
    private final Map<String, ScoreboardModel> modelsByFront = new HashMap<>();
    private final Map<ScoreboardModel, ScoreboardMessage> messagesByModel = new HashMap<>();

    private final String url;
    /**
     * One thread, so scheduled reconnects run one at a time.
     */
    private final ScheduledThreadPoolExecutor
            executor = new ScheduledThreadPoolExecutor(1);

    ScoreboardSocketAdapter(String url) {
        this.url = url;
        connect();
    }

    /**
     * Connects the socket.
     * This is abstracted because it's called from several places in the class.
     */
    private void connect() {
        Request request =
                new Request.Builder().url(url).build();

        // Replaces the field on every call; the previous socket is then cancelled, and the
        // callbacks below ignore it.
        WebSocket previous = socket;
        socket = HttpClientHolder.client.newWebSocket(request, this);
        if (previous != null) {
            previous.cancel();
        }
    }

    /**
     * Send an array of ScoreboardModel's to the proxy
     *
     * @param scoreboardModels a list of models
     */
    synchronized void sendModels(ScoreboardModel... scoreboardModels) {
        for (final ScoreboardModel model : scoreboardModels) {
            // add the model if we don't have one or if it can upgrade the previously-cached one
            final ScoreboardModel existing = modelsByFront.get(model.frontUuid);
            // Models are keyed by frontUuid; a newer model replaces the cached one only when
            // canUpgrade allows it, but the whole array is sent either way.
            if (existing == null || model.canUpgrade(existing)) {
                modelsByFront.put(model.frontUuid, model);
            }
        }
        // OkHttp's send returns false when the message can't be queued, for example when the
        // socket is closing or closed; every model passed in is then retried.
        if (!socket.send(BannerManager.gson.toJson(scoreboardModels))) {
            Log.e(TAG, "Failed to send scoreboard request to the socket! Is the socket closed?");
            scheduleReconnect(scoreboardModels);
        }
    }

    private void scheduleReconnect(final ScoreboardModel... models) {
        if (executor.isShutdown()) {
            Log.d(TAG, "Not reconnecting because the thread pool is shutdown");
        } else {
            // After 5 s this reconnects and resends. A send that fails again schedules another
            // retry, so retries repeat every 5 s until a send succeeds or disconnect shuts the
            // executor down.
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    connect();
                    sendModels(models);
                }
            }, 5000, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // we get pings from the socket
        if (!"ping".equals(text)) {
            // Starts empty so that a parse error still posts an empty list.
            List<ScoreboardMessage> messages = new ArrayList<>();
            try {
                messages = BannerManager.gson.fromJson(text, messageListType);
            } catch (RuntimeException e) {
                e.printStackTrace();
                NewRelic.recordHandledException(e);
            }
            // Must run before posting: it drops debug messages and messages with no cached model
            // from the list and attaches each remaining message to its model.
            storeMessages(messages);
            EventBus.getDefault().post(messages);
        }
    }

    /**
     * Add or remove to the internal list of ScoreboardMessage for each model
     *
     * @param messages a list of messages
     */
    private synchronized void storeMessages(List<ScoreboardMessage> messages) {
        Iterator<ScoreboardMessage> it = messages.iterator();

        while (it.hasNext()) {
            ScoreboardMessage message = it.next();

            // if it is a DEBUG message, then remove it from the processing list and move on
            if (message.isDebug) {
                it.remove();
                continue;
            }

            // find which model this message is for
            ScoreboardModel model = modelsByFront.get(message.frontUuid);

            if (model == null) {
                Log.e(TAG, "Unable to find ScoreboardModel for front: " + message.frontUuid);

                // if the model isn't found then remove the message
                it.remove();
                continue;
            }

            // now add it
            message.scoreboardModel = model;

            // Keeps one message per model; a later message replaces the earlier one.
            messagesByModel.put(model, message);
        }
    }

    /**
     * Helpful for sending server ScoreboardModel's when we close or get an failure.
     */
    private synchronized ScoreboardModel[] cachedModels() {
        Collection<ScoreboardModel> c = modelsByFront.values();

        // Copies the values into an array, so a scheduled retry doesn't read the live map.
        return c.toArray(new ScoreboardModel[c.size()]);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // if the socket closes and we're supposed to still be running, reconnect
        if (ScoreboardFetcher.fetching && webSocket == socket) {
            // A normal close reconnects only while fetching; a failure below always reconnects.
            // Either reconnects only for the current socket.
            scheduleReconnect(cachedModels());
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.e(TAG, "Socket failed: " + (response == null ? "" : response.toString()), t);
        if (webSocket == socket) {
            scheduleReconnect(cachedModels());
        }
    }

    /**
     * Methods for socket connection management.
     */
    void disconnect() {
        Log.v(TAG, "Disconnecting socket: " + socket);
        final int goingAway = 1001; // close code "going away"
        socket.close(goingAway, null);
        // Drops pending reconnects; after this, scheduleReconnect only logs.
        executor.shutdownNow();
    }

    /**
     * Given one or more {@link ScoreboardModel}s, return those messages for those models if they exist.
     * @param models ScoreboardModels to look up
     * @return the current messages (non-null) that exist for this model
     */
    public synchronized List<ScoreboardMessage> messagesFor(ScoreboardModel ... models) {
        // Results follow the argument order; models without a message are skipped, so the list may
        // be shorter than the arguments or empty.
        List<ScoreboardMessage> messages = new ArrayList<>();
        for (ScoreboardModel model : models) {
            ScoreboardMessage message = messagesByModel.get(model);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }
}
