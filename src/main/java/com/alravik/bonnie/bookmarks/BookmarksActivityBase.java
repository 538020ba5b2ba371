/*
 * Shows the bookmarked cards in a RecyclerView, with an empty-state panel when there are none. A
 * subclass binds the view fields and calls setupViews. setupViews either shows a card container
 * restored from saved state or opens a progress dialog the user cannot dismiss and starts
 * fetchCards; results come back through onCardsLoaded or onCardsLoadFailed. The Skip button
 * cancels the background refresh and shows the bookmarks already stored locally. cardContainer
 * holds the cards on screen, and clicks index into it.
 */
package com.alravik.bonnie.bookmarks;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.card_front.CardCallback;
import com.alravik.bonnie.card_front.CardFrontAdapter;
import com.alravik.bonnie.card_front.layouts.CardLayoutStyle;
import com.alravik.bonnie.models.cards.MultipleCardContainer;
import com.alravik.bonnie.models.config.sections.CardFrontSectionModel;
import com.alravik.bonnie.resources.StringResolver;
import com.alravik.bonnie.utils.BaseActivity;

import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows the saved/bookmarked cards.
 *
 * There isn't much to see here. Just a generic recycler view. The special stuff
 * happens in {@link AppBookmarkManager}
 */
public class BookmarksActivityBase extends BaseActivity
    implements View.OnClickListener, CardCallback<MultipleCardContainer>  {

  private static String TAG = "BookmarksActivity";
  RecyclerView recyclerView;
  LinearLayout empty_view;
  TextView empty_textview;
  TextView empty_instruction_textview;
  CardFrontAdapter adapter;
  StringResolver stringResolver;
  BookmarkManager bookmarkManager;
  private MaterialDialog loadingDialog;
  /**
   * Null until cards load or come back from a saved bundle; setupViews fetches only while it is
   * null.
   */
  MultipleCardContainer cardContainer = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(true);
  }

  @Override
  protected void onResume() {
    super.onResume();

    //Triggers a re-draw of the bookmark status in case anything changed.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * recyclerView, the empty-state views, adapter, stringResolver and bookmarkManager must all be
   * set before this runs.
   */
  void setupViews() {
    empty_textview.setText(stringResolver.getString(R.string.bookmarks_empty_text));
    empty_instruction_textview.setText(stringResolver.getString(R.string.bookmarks_empty_instructions));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
    adapter.setClickListener(this);
    // The adapter lays cards out only once it has a section; bookmarks use a section's defaults.
    adapter.setSection(new CardFrontSectionModel());
    CardLayoutStyle.DEFAULT.applyTo(recyclerView);

    if(cardContainer==null) {
      MaterialDialog.Builder builder = createUpdateDialog();
      loadingDialog = builder.show();
      fetchCards();
    }else{
      onCardsLoaded(cardContainer);
    }


  }

  private MaterialDialog.Builder createUpdateDialog() {
    return new MaterialDialog.Builder(this).content(stringResolver.getString(R.string.bookmarks_update_dialog_content))
        .progress(true, 0)
        .widgetColorRes(R.color.primaryColor)
        .negativeText(R.string.bookmarks_update_skip)
        .negativeColorRes(R.color.primaryColor)
        .onNegative((dialog, action) -> {
          // Skipping cancels the refresh and shows the locally stored bookmarks.
          BackgroundExecutor.cancelAll("bookmarksUpdateThread", true);
          // getBookmarkedCards reads only the local database, newest first. Skipping therefore
          // shows what was stored before the refresh. If the interrupt reaches refreshBookmarks
          // while it waits in awaitTermination, that call ends in onCardsLoadFailed instead.
          onCardsLoaded(new MultipleCardContainer(bookmarkManager.getBookmarkedCards()));
        })
        .cancelable(false);
  }

  void fetchCards() {
    bookmarkManager.refreshBookmarks(this);
  }

  @Override
  public void onClick(View view) {
    // Layout positions match cardContainer.cards because onCardsLoaded fills the adapter from that
    // same list in the same order.
    int position = recyclerView.getChildLayoutPosition(view);
    cardContainer.cards.get(position).handleClick(this, cardContainer.cards);
  }

  public void finishActivity() {
    supportFinishAfterTransition();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
    // inflates.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  public void onCardsLoaded(MultipleCardContainer container) {
    // Stored first, so onClick and the saved-state bundle both see the cards now on screen.
    cardContainer = container;
    // No dialog is shown when the cards were restored from saved state.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
    // An empty result shows the instruction panel and leaves the adapter's earlier cards as they
    // were.
    if (container.cards.isEmpty()) {
      empty_view.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      empty_view.setVisibility(View.GONE);
      // The adapter gets its own list, so changes to it do not alter cardContainer.cards.
      adapter.setCards(new ArrayList<>(container.cards));
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onCardsLoadFailed() {
    // This only logs. The loading dialog stays open and cannot be cancelled, so the user leaves it
    // with Skip.
    Log.d(TAG, "Cards failed to load");
  }
}
