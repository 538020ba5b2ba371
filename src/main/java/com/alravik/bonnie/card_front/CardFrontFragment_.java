/*
 * Fills CardFrontFragment's fields in a fixed order. onCreate runs init, which reads the section
 * from the arguments and gets the adapter, card factory and banner manager, all before the base
 * class's onCreate. Once the layout is inflated and onViewCreated runs, the notifier calls
 * onViewChanged, which looks up the recycler view and container and then calls setupView.
 */
package com.alravik.bonnie.card_front;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.banners.BannerManager;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Gives CardFrontFragment its section (from the fragment arguments), adapter, card factory and
 * banner manager in onCreate, and its views once they exist, which then runs setupView.
 */
public final class CardFrontFragment_ extends CardFrontFragment implements HasViews, OnViewChangedListener {
    static final String SECTION_ARG = "section";

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier while init runs, so registerOnViewChangedListener
        // attaches to it. The previous notifier is restored afterwards so other components are not
        // affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs before super.onCreate, so the fields are already set when the base class's
        // onCreate runs.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Relies on arguments set by CardFrontFragmentBuilder; without any arguments getArguments
        // returns null and this line throws.
        section = (CardFrontSectionModel) getArguments().getSerializable(SECTION_ARG);
        adapter = DefaultCardFrontAdapter.create(getActivity());
        cardFactory = AsyncCardFactory.create(getActivity());
        bannerManager = BannerManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept for internalFindViewById, which returns null until the layout has been
        // inflated.
        contentView = inflater.inflate(R.layout.fragment_card_front, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super comes first, so BaseFragment's refresh listeners are in place before setupView
        // runs.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        container = hasViews.internalFindViewById(R.id.container);
        // Called only after both view fields are assigned, so setupView can use them.
        setupView();
    }
}
