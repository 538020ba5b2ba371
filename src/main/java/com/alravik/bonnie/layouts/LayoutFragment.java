/*
 * Packs the sections and start index into the fragment's arguments, then on view creation inflates
 * a ViewPager whose adapter asks each section for its front fragment by page index.
 */
package com.alravik.bonnie.layouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.config.sections.SectionModel;

import java.util.ArrayList;

/**
 * Shows sections side by side, one page each, from the given position on; a frame shows just one.
 * Each page is its section's front fragment.
 */
public class LayoutFragment extends Fragment {
    static final String SECTIONS_ARG = "sections";
    static final String POSITION_ARG = "position";

    /**
     * Arguments are used because the system recreates a fragment through its no-argument
     * constructor and restores only its arguments.
     */
    static LayoutFragment create(ArrayList<SectionModel> sections, int position) {
        Bundle args = new Bundle();
        args.putSerializable(SECTIONS_ARG, sections);
        args.putInt(POSITION_ARG, position);
        LayoutFragment fragment = new LayoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<SectionModel> sections = (ArrayList<SectionModel>) getArguments().getSerializable(SECTIONS_ARG);
        // The view is not attached here, since the returned view is attached by the fragment
        // itself.
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.fragment_layout, container, false);
        // Using the child fragment manager keeps the page fragments owned by this fragment; the
        // state adapter may drop offscreen pages but keeps their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return sections.get(position).getFrontFragment();
            }

            @Override
            public int getCount() {
                return sections.size();
            }
        });
        // On recreation the pager restores its own page, so the start position applies only at
        // first creation; sections A, B, C with position 2 open on C.
        if (savedInstanceState == null) {
            pager.setCurrentItem(getArguments().getInt(POSITION_ARG));
        }
        return pager;
    }
}
