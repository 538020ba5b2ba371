package com.alravik.bonnie;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.config.ConfigProvider;
import com.alravik.bonnie.config.ConfigProviderFactory;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.models.realm.RealmSectionData;

import io.realm.Realm;

/**
 * A section's page. Its layout holds one pull-to-refresh view per state (the list, error, offline
 * and empty states), of which showState shows one. Loads go to the network through loadContent;
 * without a connection the section's stored data is shown instead, when it has any.
 */
public abstract class BaseFragment<T extends SectionModel> extends Fragment {
    private static final int[] STATE_IDS = {R.id.recycler_swipe_refresh, R.id.error_swipe_refresh,
            R.id.offline_swipe_refresh, R.id.empty_swipe_refresh};

    protected ConfigProvider appConfig;
    protected final View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onDataRefresh();
        }
    };
    private T model;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appConfig = ConfigProviderFactory.getInstance(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : STATE_IDS) {
            ((SwipeRefreshLayout) view.findViewById(id)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onDataRefresh();
                }
            });
        }
    }

    public void setModel(T model) {
        this.model = model;
    }

    /**
     * Starts the network load of the page's content.
     */
    protected abstract void loadContent();

    /**
     * Shows the stored data of the section. The Realm is open during the call.
     */
    protected abstract void onOfflineDataLoaded(Realm realm, RealmSectionData data);

    /**
     * Shows that there is no connection.
     */
    protected abstract void showOfflineState();

    /**
     * Shows the list with its loading indicator and starts the first load.
     */
    protected void showLoading() {
        showState(R.id.recycler_swipe_refresh);
        setLoading(true);
        load();
    }

    /**
     * Loads the page again, as pull to refresh and the retry action do.
     */
    public void onDataRefresh() {
        setLoading(true);
        load();
    }

    private void load() {
        if (isOnline()) {
            loadContent();
            return;
        }
        setLoading(false);
        if (model.supportsOfflineMode()) {
            Realm realm = Realm.getDefaultInstance();
            if (model.isAvailableOffline(realm)) {
                onOfflineDataLoaded(realm, model.getOfflineData(realm));
            }
            realm.close();
        }
        showOfflineState();
    }

    private boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Turns the loading indicator on or off.
     */
    protected void setLoading(boolean loading) {
        if (getView() == null) {
            return;
        }
        for (int id : STATE_IDS) {
            ((SwipeRefreshLayout) getView().findViewById(id)).setRefreshing(loading);
        }
    }

    /**
     * Shows the state view with the given id, hides the others and ends the loading indicator.
     */
    protected void showState(int viewId) {
        if (getView() == null) {
            return;
        }
        for (int id : STATE_IDS) {
            getView().findViewById(id).setVisibility(id == viewId ? View.VISIBLE : View.GONE);
        }
        setLoading(false);
    }
}
