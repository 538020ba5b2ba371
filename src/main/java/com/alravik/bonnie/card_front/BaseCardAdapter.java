package com.alravik.bonnie.card_front;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alravik.bonnie.adapters.RecyclerAdapterListener;
import com.alravik.bonnie.card_front.layouts.CardLayoutStyle;
import com.alravik.bonnie.card_front.view.CardBaseItemView;
import com.alravik.bonnie.models.CardBase;
import com.alravik.bonnie.models.CardType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows card-front items, each in the view its CardType builds. An item view reporting its card
 * through onCardBound reaches bindCard.
 */
public class BaseCardAdapter extends RecyclerView.Adapter<BaseCardAdapter.ItemHolder> implements RecyclerAdapterListener {
    protected Context adapterContext;
    private List<?> items = new ArrayList<>();
    private View.OnClickListener clickListener;

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final CardBaseItemView view;

        ItemHolder(CardBaseItemView view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Builds the view of the given CardType ordinal. Clicks on it go to the click listener.
     */
    protected CardBaseItemView createHolder(ViewGroup parent, int viewType) {
        CardBaseItemView view = CardType.values[viewType].inflateView(adapterContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(clickListener);
        view.setRecyclerAdapterListener(this);
        return view;
    }

    public void bindCard(CardBase card) {
    }

    @Override
    public void onCardBound(CardBase card) {
        bindCard(card);
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public Object getItem(int adapterPos) {
        return items.get(adapterPos);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The style is applied to the list itself (CardLayoutStyle.applyTo); the items need nothing of
     * it.
     */
    public void setLayoutProvider(CardLayoutStyle layoutStyle) {
    }

    @Override
    public int getItemViewType(int position) {
        return ((CardBase) getItem(position)).getItemViewType().ordinal();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(createHolder(parent, viewType));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.view.bind((CardBase) getItem(position), position);
    }

    @Override
    public void onViewRecycled(ItemHolder holder) {
        holder.view.onRecycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each item keeps its id while it stays in the list.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }
}
