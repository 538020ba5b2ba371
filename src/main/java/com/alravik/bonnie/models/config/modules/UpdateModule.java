/*
 * Describes a module shown as an update card. A click records an analytics event that carries the
 * app's package name, then starts the update flow. use adds nothing to the base behaviour.
 */
package com.alravik.bonnie.models.config.modules;

import android.content.Context;

import com.alravik.bonnie.update.UpdateChecker;
import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.cards.Card;
import com.newrelic.agent.android.NewRelic;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class UpdateModule extends ModuleBase {
    public String test;

    @Override
    public CardType getItemViewType() {
        return CardType.UPDATE;
    }

    @Override
    public void handleClick(Context context, List<Card> source) {
        // The event is recorded before the update starts, so it is logged even if starting the
        // update fails.
        NewRelic.recordCustomEvent("Update Module", Collections.singletonMap("Package Name", context.getApplicationContext().getPackageName()));
        UpdateChecker.startUpdate(context);
    }

    @Override
    public boolean use(Map<ModuleBase, Integer> providers) {
        return super.use(providers);
    }
}
