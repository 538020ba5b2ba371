/*
 * Builds the launcher screen. On a fresh start it puts the home section's fragment into the
 * container, then joins the shared BannerManager so the banner strip is rebuilt on each load and
 * update. The listener added in onCreate is removed in onDestroy. The menu adds a bookmarks entry
 * that opens the bookmarks screen.
 */
package com.alravik.bonnie;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.banners.BannerCallback;
import com.alravik.bonnie.banners.BannerManager;
import com.alravik.bonnie.bookmarks.BookmarksActivity_;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.config.banners.BannerResult;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.utils.BaseActivity;

import java.util.List;

/**
 * The launcher: shows the banners above the home section of the app's settings, in the layout
 * the section names, and opens the bookmarks from its menu.
 */
public class HomeActivity extends BaseActivity implements BannerManager.BannerListener, BannerCallback {
    private BannerManager bannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs only on a fresh start, because after a recreation the fragment manager restores the
        // fragment it already had, and that fragment must not be swapped for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.home_container, getHomeSection().getLayoutTypeFragment(0))
                    .commit();
        }
        // This must come after setContentView, because addListener may call onBannersLoaded at
        // once when results have already arrived, and showBanners needs the banner container to
        // exist.
        bannerManager = BannerManager.getInstance(this);
        bannerManager.addListener(this);
    }

    /**
     * @return the section marked as home, or the first section
     */
    private SectionModel getHomeSection() {
        // When no section is marked as home, the first section is used; with an empty list, get(0)
        // throws IndexOutOfBoundsException.
        List<SectionModel> sections = ConfigProviderFactory.getInstance(this).getSections();
        for (SectionModel section : sections) {
            if (section.isHomeSection) {
                return section;
            }
        }
        return sections.get(0);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy. When this is the last listener, BannerManager stops
        // taking scoreboard messages and closes the scoreboard sockets.
        bannerManager.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_bookmarks, Menu.NONE, R.string.bookmarks_title)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_bookmarks) {
            BookmarksActivity_.builder(this).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBannersLoaded(List<BannerResult> banners) {
        showBanners(banners);
    }

    @Override
    public void onBannersUpdated(List<BannerResult> banners) {
        showBanners(banners);
    }

    @SuppressWarnings("unchecked")
    private void showBanners(List<BannerResult> banners) {
        ViewGroup bannerContainer = findViewById(R.id.banner_container);
        // Each load or update delivers the results of all banners, not just the changed ones, so
        // the strip is cleared and rebuilt from scratch every time.
        bannerContainer.removeAllViews();
        for (BannerResult banner : banners) {
            // Each result's own banner model builds its view, with the activity passed in as the
            // BannerCallback.
            bannerContainer.addView(banner.getBannerModel().onCreateView(this, this, banner));
        }
    }
}
