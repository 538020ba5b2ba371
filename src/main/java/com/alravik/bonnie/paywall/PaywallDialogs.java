package com.alravik.bonnie.paywall;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.cincinnati.dolly.Diamondbacks.R;

/**
 * Creates the dialog shown when a locked (paywalled) card is tapped. Billing is not part of this
 * app, so the dialog only tells the story is for subscribers.
 */
public final class PaywallDialogs {

    private static final PaywallDialogs instance = new PaywallDialogs();

    private PaywallDialogs() {
    }

    public static PaywallDialogs getInstance() {
        return instance;
    }

    public DialogFragment createDialog() {
        return new PaywallDialogFragment();
    }

    /**
     * Public with a no-arg constructor, so the fragment manager can re-create it.
     */
    public static class PaywallDialogFragment extends DialogFragment {

        public PaywallDialogFragment() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.paywall_dialog_title)
                    .setMessage(R.string.paywall_dialog_content)
                    .setPositiveButton(R.string.paywall_dialog_positive_text, null)
                    .create();
        }
    }
}
