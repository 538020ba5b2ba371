package com.alravik.bonnie.models;

import android.content.Context;

import com.alravik.bonnie.models.cards.Card;
import com.alravik.bonnie.models.config.modules.ModuleBase;

import java.util.List;

/**
 * A newsletter the user can sign up for. As a section module it is shown by the newsletter card;
 * local subscriptions keep it with the email that signed up.
 */
public class Newsletter extends ModuleBase {
    public String id;
    public String name;
    public String userEmail;

    @Override
    public CardType getItemViewType() {
        return CardType.NEWSLETTER;
    }

    /**
     * The card itself takes the email, so a tap on it does nothing more.
     */
    @Override
    public void handleClick(Context context, List<Card> source) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Newsletter that = (Newsletter) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return userEmail != null ? userEmail.equals(that.userEmail) : that.userEmail == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (userEmail != null ? userEmail.hashCode() : 0);
        return result;
    }
}
