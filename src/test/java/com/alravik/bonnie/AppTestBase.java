package com.alravik.bonnie;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alravik.bonnie.banners.BannerManager;
import com.alravik.bonnie.bookmarks.AppBookmarkManager;
import com.alravik.bonnie.config.ConfigProvider;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.minimogrify.CardModelLoaderCache;
import com.alravik.bonnie.newsletter.NewsletterManager_;
import com.alravik.bonnie.socket.ScoreboardFetcher;
import com.alravik.bonnie.subscription.SubscriptionManager;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import okhttp3.mockwebserver.RecordedRequest;
import standin.ServiceStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the service stand-in. Robolectric keeps static state from one test to the
 * next while it gives each test a new application, so the app's singletons and stored data are
 * dropped after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp-xhdpi")
public abstract class AppTestBase {
    protected ServiceStandIn standIn;
    /**
     * The paths the stand-in has been asked for so far, as asked() has collected them.
     */
    protected final List<String> requested = new ArrayList<>();

    /**
     * Starts the stand-in with the given data (the shipped sample when null) and points the app's
     * settings at it.
     */
    protected ServiceStandIn startStandIn(String data) throws Exception {
        return serve(new ServiceStandIn(data == null ? sample() : data));
    }

    protected static String sample() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/sample-data.json")), "UTF-8");
    }

    protected ServiceStandIn serve(ServiceStandIn standIn) throws Exception {
        this.standIn = standIn.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ConfigProvider.API_BASE_URL, standIn.url()).commit();
        return standIn;
    }

    @After
    public void resetApp() throws Exception {
        ScoreboardFetcher.stop();
        if (standIn != null) {
            standIn.stop();
        }
        clear(ConfigProviderFactory.class, "instance");
        clear(BannerManager.class, "instance");
        clear(AppBookmarkManager.class, "instance");
        clear(CardModelLoaderCache.class, "loader");
        clear(NewsletterManager_.class, "instance_");
        clear(SubscriptionManager.class, "currentUser");
        clear(EventBus.class, "defaultInstance");
        empty(SubscriptionManager.class, "listeners");
        empty(Card.class, "readCards");
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    private static void empty(Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        ((java.util.Collection<?>) field.get(null)).clear();
    }

    private static void clear(Class<?> holder, String name) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper, giving background work time, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Whether the stand-in has been asked for the path (with its query).
     */
    protected boolean asked(String path) throws InterruptedException {
        for (RecordedRequest request; (request = standIn.server().takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            requested.add(request.getPath());
        }
        return requested.contains(path);
    }

    /**
     * The front fragment of the home section, as the launcher shows it.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T homeFront(FragmentActivity activity) {
        for (Fragment layout : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment front : layout.getChildFragmentManager().getFragments()) {
                if (front.toString().contains("name=Home")) {
                    return (T) front;
                }
            }
        }
        return null;
    }

    /**
     * The text of the snackbar the activity shows, or null.
     */
    protected static String snackbarText(Activity activity) {
        List<String> texts = texts(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /**
     * The texts of the shown text views under the view with the given id, or of all of them with
     * View.NO_ID.
     */
    protected static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id)) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return texts;
    }
}
