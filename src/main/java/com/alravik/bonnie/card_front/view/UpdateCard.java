/*
 * Builds its view in code, with no layout file: one padded, full-width text on the notice
 * background, which each bind fills with the same fixed update message.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.config.modules.UpdateModule;

/**
 * Tells that a new version of the app is available. The tap that starts the update is handled by
 * the screen through UpdateModule.handleClick.
 */
public final class UpdateCard extends CardBaseItemView<UpdateModule> {
    private final TextView message;

    public UpdateCard(Context context) {
        super(context);
        message = new TextView(context);
        int padding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        message.setPadding(padding, padding, padding, padding);
        message.setBackgroundResource(R.color.card_notice_background);
        message.setTextColor(ContextCompat.getColor(context, R.color.card_headline));
        // MATCH_PARENT width with WRAP_CONTENT height lets the message's wrapped lines set the
        // card's height.
        addView(message, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static UpdateCard build(Context context) {
        return new UpdateCard(context);
    }

    @Override
    void bindData(UpdateModule module, int position) {
        // The module and position are not read, so every bind shows the same text and a recycled
        // view needs no reset.
        message.setText(R.string.card_update);
    }
}
