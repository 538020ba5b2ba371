package com.alravik.bonnie.bookmarks;

import android.content.Context;

import com.alravik.bonnie.card_front.AsyncCardFactory;
import com.alravik.bonnie.models.cards.Card;

public final class AppBookmarkManager extends BookmarkManager {

  /**
   * Only the application context is kept, so the singleton never holds on to an activity.
   */
  private static AppBookmarkManager instance;
  private Context appContext;

  private AppBookmarkManager(Context context) {
    appContext = context;
  }

  public static AppBookmarkManager getInstance(Context context) {
    if (instance == null) {
      org.a.a.c.c_2 previousScope = org.a.a.c.c_2.a((org.a.a.c.c_2) null);
      instance = new AppBookmarkManager(context.getApplicationContext());
      // downloadOffline reads the inherited context field, so this must run before the instance is
      // used.
      instance.initDependencies();
      org.a.a.c.c_2.a(previousScope);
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
    // setBookmarked returns without waiting for this download. Failures are passed to the default
    // uncaught handler.
    org.a.a.a_2.a(new org.a.a.a_2.a_3("", 0L, "") {
      @Override
      public void a() {
        try {
          AppBookmarkManager.super.downloadOffline(card);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }
}
