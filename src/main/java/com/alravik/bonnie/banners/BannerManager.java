package com.alravik.bonnie.banners;

import android.content.Context;

import com.alravik.bonnie.card_front.CardGsonProvider;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.config.banners.BannerModel;
import com.alravik.bonnie.models.config.banners.BannerResult;
import com.alravik.bonnie.models.config.banners.scoreboard.ScoreboardBanner;
import com.alravik.bonnie.models.scoreboard.ScoreboardMessage;
import com.alravik.bonnie.socket.ScoreboardFetcher;
import com.alravik.bonnie.utils.ApiFactory;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the settings' banners while anyone listens and keeps their current results: fetched
 * results per banner, and scoreboard results from the scoreboard socket's messages. Listeners
 * first get onBannersLoaded, then onBannersUpdated on every change, always on the main thread.
 */
public class BannerManager implements BannerFetchListener {
    /**
     * The scoreboard socket's wire codec: it reads GameStatus by its @SerializedName and dates
     * such as gameStart.
     */
    public static Gson gson = CardGsonProvider.getGson();

    private static BannerManager instance;

    public interface BannerListener {
        void onBannersLoaded(List<BannerResult> banners);

        void onBannersUpdated(List<BannerResult> banners);
    }

    private final Context context;
    private final List<BannerListener> listeners = new ArrayList<>();
    private final Map<BannerModel, List<BannerResult>> resultsByBanner = new HashMap<>();
    private List<BannerModel> banners = new ArrayList<>();
    /**
     * Whether results have arrived yet: the first arrival is announced as loaded, later ones as
     * updates.
     */
    private boolean loaded;

    private BannerManager(Context context) {
        this.context = context;
    }

    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Adds a listener. The first one starts loading; one that comes after results have arrived
     * gets them at once.
     */
    public void addListener(BannerListener listener) {
        listeners.add(listener);
        if (listeners.size() == 1) {
            startLoading();
        }
        if (loaded) {
            listener.onBannersLoaded(currentResults());
        }
    }

    /**
     * Removes a listener. With none left, scoreboard messages are no longer taken and the
     * scoreboard sockets close.
     */
    public void removeListener(BannerListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            EventBus.getDefault().unregister(this);
            ScoreboardFetcher.stop();
        }
    }

    /**
     * Fetches every banner of the settings, a relative url resolved against the settings' base
     * URL, and starts taking scoreboard messages.
     */
    private void startLoading() {
        EventBus.getDefault().register(this);
        banners = ConfigProviderFactory.getInstance(context).getBanners();
        for (BannerModel banner : banners) {
            banner.url = ApiFactory.resolve(context, banner.url);
            banner.fetchResults(context, this);
        }
    }

    /**
     * A banner's fetched results replace its previous ones.
     */
    @Override
    public void onBannerResults(BannerModel model, List<? extends BannerResult> results) {
        resultsByBanner.put(model, new ArrayList<BannerResult>(results));
        notifyListeners();
    }

    /**
     * Turns each game message into a result of the scoreboard banner of its front, replacing that
     * banner's result for the same game. The socket posts its messages as a plain List, which is
     * all EventBus can match on, so each element is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScoreboardMessages(List<ScoreboardMessage> messages) {
        boolean changed = false;
        for (Object element : messages) {
            if (!(element instanceof ScoreboardMessage)) {
                continue;
            }
            ScoreboardMessage message = (ScoreboardMessage) element;
            for (BannerModel banner : banners) {
                if (banner instanceof ScoreboardBanner
                        && ((ScoreboardBanner) banner).data.frontUuid.equals(message.frontUuid)) {
                    putResult(banner, ((ScoreboardBanner) banner).getBannerResult(message));
                    changed = true;
                }
            }
        }
        if (changed) {
            notifyListeners();
        }
    }

    private void putResult(BannerModel banner, BannerResult result) {
        List<BannerResult> results = resultsByBanner.get(banner);
        if (results == null) {
            results = new ArrayList<>();
            resultsByBanner.put(banner, results);
        }
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getTag().equals(result.getTag())) {
                results.set(i, result);
                return;
            }
        }
        results.add(result);
    }

    /**
     * @return the results of all banners, in the settings' order of banners
     */
    private List<BannerResult> currentResults() {
        List<BannerResult> results = new ArrayList<>();
        for (BannerModel banner : banners) {
            List<BannerResult> bannerResults = resultsByBanner.get(banner);
            if (bannerResults != null) {
                results.addAll(bannerResults);
            }
        }
        return results;
    }

    private void notifyListeners() {
        boolean first = !loaded;
        loaded = true;
        // A copy, so a listener may remove itself while being called.
        for (BannerListener listener : new ArrayList<>(listeners)) {
            if (first) {
                listener.onBannersLoaded(currentResults());
            } else {
                listener.onBannersUpdated(currentResults());
            }
        }
    }
}
