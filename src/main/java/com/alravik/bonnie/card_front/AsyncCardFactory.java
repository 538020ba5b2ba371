/*
 * Makes CardFactory asynchronous: loadContainer runs the blocking request and parse on the
 * AndroidAnnotations background executor, and deliverContainer re-posts the result to the UI
 * thread. Callbacks therefore run on the UI thread while network I/O stays off it. One Context
 * feeds both the URL builder and the request headers.
 */
package com.alravik.bonnie.card_front;

import android.content.Context;

import com.alravik.bonnie.models.cards.CardContainer;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.utils.ApiFactory;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import okhttp3.Request;

public final class AsyncCardFactory extends CardFactory {
    private Context context;

    private AsyncCardFactory(Context context) {
        this.context = context;
        initDependencies();
    }

    public static AsyncCardFactory create(Context context) {
        return new AsyncCardFactory(context);
    }

    private void initDependencies() {
        urlProvider = ApiFactory.create(context);
        // Fills the inherited package-private fields that the base class reads when building
        // requests, so both must be set before any load call.
        super.context = context;
    }

    @Override
    <T extends CardContainer> void deliverContainer(final Request request, final SectionModel model, final T container,
                                                    final String json, final CardCallback<T> callback) {
        // Zero delay: the base delivery only needs to move onto the main thread once the
        // background load has finished.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AsyncCardFactory.super.deliverContainer(request, model, container, json, callback);
            }
        }, 0L);
    }

    @Override
    <T extends CardContainer> void loadContainer(final Request request, final SectionModel model, final Class<T> containerClass, final CardCallback<T> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AsyncCardFactory.super.loadContainer(request, model, containerClass, callback);
                } catch (Throwable e) {
                    // Hands any failure to the default uncaught exception handler, so it reaches
                    // the app's crash handling as it would if it were thrown on an ordinary
                    // thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
