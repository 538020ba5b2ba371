/*
 * Newsletter sign-up card, built the same way as the other annotated card views. The constructor
 * takes the NewsletterManager while this view's own notifier is current. build then calls
 * onFinishInflate, which inflates newsletter_card once; through onViewChanged it finds the name,
 * email and button views and wires the button to onSubmitClick. bindData sets only the name, so
 * the email field keeps whatever was typed. onSubmitClick checks the email, shows a progress
 * dialog and hands the answer to the main thread, where it leads to the manager's dialogs or its
 * local subscriptions.
 */
package com.alravik.bonnie.card_front.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cincinnati.dolly.Diamondbacks.R;
import com.alravik.bonnie.models.Newsletter;
import com.alravik.bonnie.models.config.modules.NewsletterResponse;
import com.alravik.bonnie.newsletter.NewsletterManager;
import com.alravik.bonnie.newsletter.NewsletterManager_;
import com.alravik.bonnie.newsletter.SubscribeCallback;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Newsletter sign-up card: the newsletter's name, an email field and a sign-up button.
 */
public final class NewsletterCard extends CardBaseItemView<Newsletter> implements HasViews, OnViewChangedListener {
    private boolean initialized = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    NewsletterManager manager;
    TextView nameView;
    EditText emailInput;
    Button submitButton;

    public NewsletterCard(Context context) {
        super(context);
        injectDependencies();
    }

    /**
     * bindData needs nameView, which only onViewChanged sets, so a card made in code must go
     * through build to be inflated.
     */
    public static NewsletterCard build(Context context) {
        NewsletterCard instance = new NewsletterCard(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a second onFinishInflate from inflating newsletter_card into this view
        // again.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.newsletter_card, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectDependencies() {
        // As in the other cards, the own notifier is current only while this view registers as its
        // listener; the previous notifier is restored afterwards.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = NewsletterManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        nameView = (TextView) finder.internalFindViewById(R.id.tv_newsletter_name);
        emailInput = (EditText) finder.internalFindViewById(R.id.et_newsletter_email);
        submitButton = (Button) finder.internalFindViewById(R.id.btn_newsletter_submit);
        // The button is used without a null check, so newsletter_card must contain
        // btn_newsletter_submit.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onSubmitClick();
            }
        });
    }

    @Override
    void bindData(Newsletter newsletter, int position) {
        // A newsletter without a name shows the default name string instead.
        nameView.setText(newsletter.name != null
                ? newsletter.name : getContext().getString(R.string.newsletter_card_default_name));
    }

    /**
     * Checks the email and signs it up for the bound newsletter. A successful sign-up is kept as a
     * local subscription; an error answer or a failed request shows the failure dialog.
     */
    void onSubmitClick() {
        final String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            manager.buildInvalidEmailDialog(getContext()).show();
            return;
        }

        // The newsletter is captured now, since the view may be re-bound before the answer comes.
        final Newsletter newsletter = cardBase;
        final MaterialDialog submitDialog = manager.buildSubmitDialog(getContext());
        submitDialog.show();
        // The answer may arrive on another thread; posting to the main looper keeps the dialog
        // work on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        manager.subscribe(newsletter, email, new SubscribeCallback() {
            @Override
            public void onFailure(Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress dialog is closed before the failure dialog opens, just as
                        // it is on success.
                        submitDialog.dismiss();
                        manager.buildFailureDialog(getContext()).show();
                    }
                });
            }

            @Override
            public void onResult(final NewsletterResponse response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        submitDialog.dismiss();
                        // A null response counts as a failure, like one with its error flag set.
                        // Only an answer with error false adds the newsletter and email to the
                        // local subscriptions.
                        if (response != null && !response.error) {
                            manager.addToLocalSubscriptions(newsletter, email);
                        } else {
                            manager.buildFailureDialog(getContext()).show();
                        }
                    }
                });
            }
        });
    }
}
