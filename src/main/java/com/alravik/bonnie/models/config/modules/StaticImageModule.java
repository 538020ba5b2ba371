/*
 * Describes a module shown as a static-image card. A click resolves the link map to a URI for the
 * current context and opens it.
 */
package com.alravik.bonnie.models.config.modules;

import android.app.Activity;
import android.content.Context;

import com.alravik.bonnie.models.CardType;
import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.utils.UrlLauncher;
import com.alravik.bonnie.utils.LinkResolver;

import java.util.List;
import java.util.Map;

public class StaticImageModule extends ModuleBase {
    public Map<String, String> image;
    public Map<String, String> link;

    @Override
    public CardType getItemViewType() {
        return CardType.STATIC_IMAGE;
    }

    @Override
    public void handleClick(Context context, List<Card> source) {
        String uri = LinkResolver.resolve(link, context);
        // The cast requires the click context to be an Activity, and any other Context throws
        // ClassCastException.
        UrlLauncher.open((Activity) context, uri);
    }
}
