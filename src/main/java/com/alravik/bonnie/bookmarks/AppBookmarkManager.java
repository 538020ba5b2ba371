/*
 * Keeps one process-wide BookmarkManager tied to the application context. It fills the base
 * class's containerBuilder and context fields after construction and runs offline downloads on a
 * background thread.
 */
package com.alravik.bonnie.bookmarks;

import android.content.Context;

import com.alravik.bonnie.card_front.AsyncCardFactory;
import com.alravik.bonnie.models.cards.Card;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppBookmarkManager extends BookmarkManager {

  /**
   * Created on the first getInstance call and reused after that; later Context arguments are
   * ignored.
   */
  private static AppBookmarkManager instance;
  private Context appContext;

  private AppBookmarkManager(Context context) {
    appContext = context;
  }

  public static AppBookmarkManager getInstance(Context context) {
    if (instance == null) {
      // A null notifier is in scope while dependencies are built, so nothing they register
      // attaches to a notifier an activity has installed.
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(null);
      // Keeping the application context rather than the caller's stops the singleton from holding
      // an activity.
      instance = new AppBookmarkManager(context.getApplicationContext());
      instance.initDependencies();
      OnViewChangedNotifier.replaceNotifier(previousScope);
    }
    return instance;
  }

  private void initDependencies() {
    containerBuilder = AsyncCardFactory.create(appContext);
    context = appContext;
  }

  // Runs the download on a background thread.
  @Override
  void downloadOffline(final Card card) {
    // The task id is empty, so cancelling bookmarksUpdateThread does not stop these downloads.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          AppBookmarkManager.super.downloadOffline(card);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
