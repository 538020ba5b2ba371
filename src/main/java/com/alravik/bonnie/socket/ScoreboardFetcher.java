package com.alravik.bonnie.socket;

import com.alravik.bonnie.models.config.ScoreboardModel;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one scoreboard socket per url and asks it for the games of the fronts it is given. The
 * sockets post what they get on EventBus.
 */
public final class ScoreboardFetcher {
    /**
     * True from a fetch until stop; while true a socket that closes reconnects. Read on OkHttp's
     * listener thread.
     */
    static volatile boolean fetching;

    private static final Map<String, ScoreboardSocketAdapter> adapters = new HashMap<>();

    private ScoreboardFetcher() {
    }

    /**
     * Asks the socket at url for the games of data's front, connecting it first if there is none.
     */
    public static synchronized void fetch(String url, ScoreboardModel data) {
        fetching = true;
        ScoreboardSocketAdapter adapter = adapters.get(url);
        if (adapter == null) {
            adapter = new ScoreboardSocketAdapter(url);
            adapters.put(url, adapter);
        }
        adapter.sendModels(data);
    }

    /**
     * Closes every socket. A closed one can't reconnect, so it is dropped; a later fetch makes a
     * new one.
     */
    public static synchronized void stop() {
        fetching = false;
        for (ScoreboardSocketAdapter adapter : adapters.values()) {
            adapter.disconnect();
        }
        adapters.clear();
    }

    /**
     * @return the latest message each socket has for each of the models; models without one are
     * skipped
     */
    public static synchronized List<ScoreboardMessage> messagesFor(ScoreboardModel... models) {
        List<ScoreboardMessage> messages = new ArrayList<>();
        for (ScoreboardSocketAdapter adapter : adapters.values()) {
            messages.addAll(adapter.messagesFor(models));
        }
        return messages;
    }
}
