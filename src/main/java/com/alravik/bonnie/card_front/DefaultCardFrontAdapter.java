/*
 * Builds a CardFrontAdapter whose layout provider, feature flags and adapter context all come from
 * one Context, filling the package-private fields that rebuildLayout reads.
 */
package com.alravik.bonnie.card_front;

import android.content.Context;

import com.alravik.bonnie.utils.FeatureFlagsFactory;

public final class DefaultCardFrontAdapter extends CardFrontAdapter {
    private Context context;

    private DefaultCardFrontAdapter(Context context){
        this.context = context;

        injectDependencies();
    }

    public static DefaultCardFrontAdapter create(Context context) {
        return new DefaultCardFrontAdapter(context);
    }

    private void injectDependencies(){
        this.layoutFactory = CardLayoutFactory.create(context);
        this.featureFlags = FeatureFlagsFactory.create(context);
        adapterContext = context;
    }
}
