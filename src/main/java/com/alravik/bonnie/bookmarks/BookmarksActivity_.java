/*
 * Wires the bookmarks screen together. onCreate creates the adapter, the string resolver and the
 * shared AppBookmarkManager, and restores any saved card container. setContentView then fires the
 * notifier, which calls onViewChanged to bind views and run setupViews. fetchCards runs as a
 * background task tagged bookmarksUpdateThread so Skip can cancel it. onCardsLoaded is posted back
 * to the UI thread because the refresh calls it from the background. The card container is saved
 * to and restored from the instance-state bundle under a single key.
 */
package com.alravik.bonnie.bookmarks;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.card_front.DefaultCardFrontAdapter;
import com.alravik.bonnie.models.cards.MultipleCardContainer;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Views are bound in onViewChanged(finder), which ends in setupViews; setupViews needs the
 * fields that initFromBundle sets.
 */
public final class BookmarksActivity_ extends BookmarksActivityBase
    implements HasViews, OnViewChangedListener {

  /**
   * Collects listeners registered while it is the current notifier and tells them when content is
   * set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    // The previous notifier is saved here and put back after super.onCreate, so the
    // base onCreate runs with this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    // Runs while this activity's notifier is current, so the registration in initFromBundle
    // attaches this activity to it.
    initFromBundle(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the previous notifier is restored. The setContentView override still notifies
    // this activity's own notifier, which leads to onViewChanged and setupViews.
    setContentView(R.layout.activity_bookmarks);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void initFromBundle(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    adapter = DefaultCardFrontAdapter.create(this);
    stringResolver = com.alravik.bonnie.resources.StringResolverFactory.create(this);
    bookmarkManager = AppBookmarkManager.getInstance(this);
    // Must happen before setContentView, because setupViews checks cardContainer to choose between
    // showing restored cards and fetching new ones.
    restoreCardContainer(savedInstanceState);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView variant notifies, so views are rebound and setupViews runs again each
    // time content is set.
    this.onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.onViewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.onViewChangedNotifier.notifyViewChanged(this);
  }

  public static BookmarksActivity_.IntentBuilder builder(Context context) {
    return new BookmarksActivity_.IntentBuilder(context);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    recyclerView = (RecyclerView) finder.internalFindViewById(R.id.bookmarks_recycler_view);
    empty_view = (LinearLayout) finder.internalFindViewById(R.id.empty_view);
    empty_textview = (TextView) finder.internalFindViewById(R.id.bookmarks_empty_tv);
    empty_instruction_textview = (TextView) finder.internalFindViewById(R.id.bookmarks_empty_instructions_tv);
    // Called only once all four views are bound, since setupViews reads them.
    setupViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    // The Up button enabled in the base onCreate finishes the activity, playing any shared-element
    // return transition.
    if (item.getItemId() == android.R.id.home) {
      finishActivity();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Stored as Serializable under mCardContainer. Null is written if nothing has loaded yet, and
    // restoring null makes setupViews fetch again.
    outState.putSerializable("mCardContainer", cardContainer);
  }

  private void restoreCardContainer(Bundle savedInstanceState) {
    if (savedInstanceState!=null) {
      cardContainer = ((MultipleCardContainer) savedInstanceState.getSerializable("mCardContainer"));
    }
  }

  public static class IntentBuilder
      extends ActivityIntentBuilder<IntentBuilder> {

    private Fragment fragment;

    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder(Context context) {
      super(context, BookmarksActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Results go to the support fragment first, then the framework fragment, then context if it
      // is an Activity. Otherwise the request code is dropped and no result comes back.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

  @Override
  public void onCardsLoaded(final MultipleCardContainer container) {
    // refreshBookmarks calls back from the background task while the base method changes views, so
    // the call is posted to the UI thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
        BookmarksActivity_.super.onCardsLoaded(container);
      }

    }
    , 0L);
  }

  
      @Override
      void fetchCards() {
      // This id is the one the Skip button passes to BackgroundExecutor.cancelAll.
      BackgroundExecutor.execute(new BackgroundExecutor.Task("bookmarksUpdateThread", 0L, "") {


              @Override
              public void execute() {
          try {
            BookmarksActivity_.super.fetchCards();
          } catch (Throwable e) {
            // Failures go to the default uncaught-exception handler instead of ending silently
            // inside the executor.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
          }
        }

      }
      );
    }
      

}
