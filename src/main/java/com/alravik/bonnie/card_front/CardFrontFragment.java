/*
 * Fragment that shows one card-front section in a RecyclerView and acts as its own CardCallback
 * for loads through CardFactory. setupView wires the adapter and listeners, then either renders a
 * container it already holds or shows loading until onCardsLoaded or onCardsLoadFailed arrives. It
 * sends NewRelic events for each Card seen while the fragment is visible and for the time to the
 * first downward scroll. The scroll timing is a small state machine in scrollStartTime that starts
 * when cards appear to a visible user and is recorded only once.
 */
package com.alravik.bonnie.card_front;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.BaseFragment;
import com.alravik.bonnie.banners.BannerManager;
import com.alravik.bonnie.card_front.layouts.TempLayoutManager;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.cards.Classification;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.config.banners.BannerResult;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.alravik.bonnie.models.config.sections.SectionModel;
import com.alravik.bonnie.models.realm.RealmSectionData;
import com.alravik.bonnie.paywall.PaywallDialogs;
import com.alravik.bonnie.subscription.SubscriptionManager;
import com.alravik.bonnie.userdata.UserDataListener;
import com.alravik.samdroid.models.UserDataBase;
import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.realm.Realm;

public class CardFrontFragment extends BaseFragment<SectionModel> implements View.OnClickListener, BannerManager.BannerListener, CardCallback<MultipleCardContainer>, UserDataListener {

    /**
     * The sentinels are 0, -1 and -2; any other value of scrollStartTime is a start timestamp in
     * milliseconds.
     */
    @SuppressWarnings("unused")
    static private long NOT_STARTED = 0L;
    @SuppressWarnings("unused")
    static private long PENDING = -1L;
    @SuppressWarnings("unused")
    static private long RECORDED = -2L;

    CardFrontSectionModel section;
    boolean alertVisible;
    RecyclerView recyclerView;
    FrameLayout container;

    CardFrontAdapter adapter;
    CardFactory cardFactory;
    BannerManager bannerManager;

    MultipleCardContainer cardContainer;
    /**
     * Starts at NOT_STARTED, becomes a timestamp through markScrollStart, becomes RECORDED after
     * the first event, and becomes PENDING on a pull-to-refresh.
     */
    long scrollStartTime = NOT_STARTED;

    private static boolean isValidContainer(MultipleCardContainer result) {
        return result != null && result.isValid();
    }
    private static boolean isAdapterEmpty(CardFrontAdapter adapter) {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void onResume(){
        super.onResume();
        refreshAdapter();
    }

    @Override
    public void onDestroy(){
        // Undoes the banner and attach listeners added in setupView.
        bannerManager.removeListener(this);
        if(recyclerView != null) {recyclerView.removeOnChildAttachStateChangeListener(attachListener);}
        super.onDestroy();
    }

    /**
     * Update the NewRelic interaction name for the section.
     */
    void updateInteractionName() {
        NewRelic.setInteractionName("Section: " + section.getUtf8Name());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NewRelic.setInteractionName("Display CardFrontFragment");
        super.onCreate(savedInstanceState);
    }

    public void setupView(){
        super.setModel(section);

        // setupView must run after section, adapter, recyclerView and bannerManager are assigned,
        // since it uses each of them without a null check.
        bannerManager.addListener(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new TempLayoutManager(getActivity()));
        recyclerView.addOnChildAttachStateChangeListener(attachListener);

        adapter.setClickListener(this);
        adapter.setSection(section);
        adapter.setHasStableIds(true);

        // A container kept from an earlier load is shown at once instead of fetching again.
        if(isValidContainer(this.cardContainer)) {
            onCardsLoaded(this.cardContainer);
        } else {
            showLoading();
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Fires only after a real start time has been set, and only for downward movement;
            // e.g. a start at t and a first scroll at t+1500 record timeToScroll 1500.
            if (dy > 0 && isTimingActive() && scrollStartTime != NOT_STARTED) {
                long timeToScroll = System.currentTimeMillis() - scrollStartTime;

                // Set before building the event so later scroll callbacks fail isTimingActive and
                // the event is sent only once.
                scrollStartTime = RECORDED;

                Map<String, Object> eventData = new HashMap<>();
                eventData.put("timeToScroll", timeToScroll);
                eventData.put("distanceScrolled", dy);
                eventData.put("cardFrontUuid", section.uuid.toString());
                eventData.put("cardFrontName", section.getUtf8Name());
                eventData.put("isHomeSection", section.isHomeSection);
                if(section.parentSection != null){
                    eventData.put("parentFrontUuid", section.parentSection.uuid.toString());
                    eventData.put("parentFrontName", section.parentSection.getUtf8Name());
                }

                NewRelic.recordCustomEvent("Card", "timeToFirstScroll", eventData);
            }
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Cards attached while the fragment is off screen are not counted; setUserVisibleHint
            // tracks them later through trackVisibleCards.
            if (getUserVisibleHint()) {
                CardFrontFragment.this.trackCardViewed(recyclerView.getChildLayoutPosition(view));
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {}
    };

    @Override
    public void onCardsLoaded(MultipleCardContainer result) {
        // Results can arrive after the fragment is detached, and then they are dropped.
        if(isAdded()){
            this.cardContainer = result;
            if (this.cardContainer.cards.isEmpty()) {
                // Needs a non-null classification; CardFactory.deliverContainer fills in a default
                // one before calling back.
                showState(this.cardContainer.classification.emptyErrorResId);
            } else {
                adapter.setCards(this.cardContainer.cards);
                recyclerView.setAdapter(adapter);
                // The classification's layout provider is applied to both the RecyclerView and the
                // adapter so the two agree on the grid.
                this.cardContainer.classification.layoutProvider.applyTo(recyclerView);
                adapter.setLayoutProvider(this.cardContainer.classification.layoutProvider);
                adapter.notifyDataSetChanged();

                showAlertIfNeeded();
                showState(R.id.recycler_swipe_refresh);

                // Timing starts only when the user can see the section; otherwise
                // setUserVisibleHint starts it later.
                if (getUserVisibleHint()) {
                    markScrollStart();
                }
            }
        }
    }

    public boolean isTimingActive() {
        // True for NOT_STARTED and for a start timestamp, false after a refresh or once the event
        // is recorded.
        return scrollStartTime != PENDING && scrollStartTime != RECORDED;
    }

    private void markScrollStart() {
        if (isTimingActive()) {
            scrollStartTime = System.currentTimeMillis();
        }
    }

    private void showAlertIfNeeded() {
        // The local variable shadows the field, and the field is only ever set to true here, never
        // cleared.
        boolean alertVisible = cardContainer != null && cardContainer.classification == Classification.ALERT;
        if(alertVisible){
            setAlertVisible(true);
        }
    }

    @Override
    public void onDataRefresh(){
        // A refresh stops first-scroll timing, so the reloaded list does not count as a first
        // view.
        scrollStartTime = PENDING;
        super.onDataRefresh();
    }

    @Override
    protected void loadContent(){
        // The section is passed both as the request source and as the model given to
        // container.init.
        cardFactory.loadSection(section, CardFrontFragment.this, section);
    }


    @Override
    public void onCardsLoadFailed() {
        if (isAdded()) {
            setLoading(false);
            // The error view replaces the list only when nothing is shown yet; cards already on
            // screen stay, with the snackbar offering a retry.
            if (isAdapterEmpty(adapter)) {
                showState(R.id.error_swipe_refresh);
            }
            showSnackbar(appConfig.getString(R.string.networking_load_error));
        }
    }

    private void showSnackbar(String message){
        // The snackbar shows only while the fragment is visible, so hidden pages stay silent.
        if(getUserVisibleHint()) {
            Snackbar.make(recyclerView, message, Snackbar.LENGTH_LONG)
                    .setAction(appConfig.getString(R.string.networking_retry), retryListener)
                    .show();
        }
    }

    @Override
    public void onClick(View view) {
        int pos = recyclerView.getChildLayoutPosition(view);
        CardBase cardBase = (CardBase) adapter.getItem(pos);

        // Locked cards open the paywall dialog instead of their own click handling.
        if (cardBase instanceof Card && ((Card) cardBase).shouldShowLockIcon()) {
            PaywallDialogs dialog = PaywallDialogs.getInstance();
            dialog.createDialog().show(getChildFragmentManager(), "paywall_dialog_fragment");
        } else {
            // handleClick receives the whole card list, not only the clicked card.
            cardBase.handleClick(getActivity(), cardContainer.cards);
        }
    }

    public void setAlertVisible(boolean alertVisible) {
        this.alertVisible = alertVisible;
    }

    @Override
    @SuppressWarnings("varargs")
    public void onBannersLoaded(List<BannerResult> bannerResult) {
    }

    @Override
    @SuppressWarnings("varargs")
    public void onBannersUpdated(List<BannerResult> banners) {
    }

    @Override
    protected void onOfflineDataLoaded(Realm realm, RealmSectionData data){
        // Offline data goes through the same rendering path as network results.
        MultipleCardContainer cards = section.getOfflineData(realm).asCardContainer();
        onCardsLoaded(cards);
    }

    @Override
    protected void showOfflineState(){
        showAlertIfNeeded();

        // The offline view replaces the list only when the adapter has nothing to show.
        if (isAdapterEmpty(adapter)) {
            showState(R.id.offline_swipe_refresh);
        }

        showSnackbar(appConfig.getString(R.string.networking_no_connection));
    }

    @Override
    public void onUserDataChanged(Set<UserDataBase> changes) {
        refreshAdapter();
    }

    /**
     * Refresh the adapter, by causing it to check for cards that should be locked or unlocked.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            // Rebinding visible rows lets each card re-check whether it should show as locked.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        // Scroll and subscription listeners are paired between onStart and onStop, so they are
        // active only while the fragment is started.
        recyclerView.addOnScrollListener(scrollListener);
        SubscriptionManager.addListener(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        recyclerView.removeOnScrollListener(scrollListener);
        SubscriptionManager.removeListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible starts scroll timing and counts the cards already on screen that the
        // attach listener skipped earlier.
        if(isVisibleToUser && section != null){
            markScrollStart();
            trackVisibleCards();
        }
    }

    public void trackVisibleCards() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        // NO_POSITION is returned when nothing is laid out, and then nothing is tracked.
        if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
            for (int i = first; i <= last; i++) {
                trackCardViewed(i);
            }
        }
    }

    public void trackCardViewed(int pos) {
        CardBase card = (CardBase) adapter.getItem(pos);
        // Non-Card items such as modules are skipped.
        if (card instanceof Card) {
            Map<String, Object> eventData = new HashMap<>();
            eventData.put("cardId", ((Card) card).id);
            eventData.put("hasMarketAccess", SubscriptionManager.hasMarketAccess());
            eventData.put("headline", ((Card) card).headline);
            eventData.put("paywalled", ((Card) card).isPaywalled());
            eventData.put("monetizationType", appConfig.getMonetizationType().toString());
            eventData.put("position", pos);
            eventData.put("cardFrontUuid", section.uuid.toString());
            eventData.put("cardFrontName", section.getUtf8Name());
            eventData.put("isHomeSection", section.isHomeSection);

            if(section.parentSection != null){
                eventData.put("parentFrontUuid", section.parentSection.uuid.toString());
                eventData.put("parentFrontName", section.parentSection.getUtf8Name());
            }

            NewRelic.recordCustomEvent("Card", "cardViewed", eventData);
        }
    }

    @Override
    public String toString() {
        if (this.section == null) {
            return super.toString();
        }

        return "CardFrontFragment{name=" + this.section.getUtf8Name() + "}";
    }
}
