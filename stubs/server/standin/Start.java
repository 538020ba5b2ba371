/*
 * The app's start under its host here, Robolectric (the app's device is not rebuilt): starts the
 * service stand-in with the data file given as -Ddata=<path>, points the app's settings at it,
 * launches the launcher activity, prints what its first screen shows and saves a screenshot of
 * the window as -Dscreenshot=<path> (target/start.png by default). Run it through the README's
 * start command.
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alravik.bonnie.HomeActivity;
import com.alravik.bonnie.config.ConfigProvider;
import com.cincinnati.dolly.Diamondbacks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        ServiceStandIn standIn = ServiceStandIn.fromFile(System.getProperty("data", "stubs/sample-data.json")).start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(ConfigProvider.API_BASE_URL, standIn.url()).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity activity = controller.get();

        List<String> headlines = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; headlines.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
            headlines = texts(activity.getWindow().getDecorView(), R.id.tv_headline);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }

        System.out.println("== " + activity.getTitle());
        for (String banner : texts(activity.findViewById(R.id.banner_container), View.NO_ID)) {
            System.out.println("banner: " + banner);
        }
        for (String headline : texts(activity.getWindow().getDecorView(), R.id.tv_headline)) {
            System.out.println("headline: " + headline);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String screenshot = System.getProperty("screenshot", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + screenshot);
        controller.pause().stop().destroy();
        standIn.stop();
    }

    /**
     * The texts of the text views on screen under the view, those with the given id only unless the
     * id is NO_ID.
     */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return texts;
        }
        if (view instanceof TextView && (id == View.NO_ID || view.getId() == id) && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }
}
