/*
 * Two-button confirmation dialog over a caller-supplied layout, which must contain views with ids
 * btn_negative and btn_positive. Either button closes the dialog and passes its own view id to the
 * callback, so the caller tells the choice apart by id; back and outside taps do not close it.
 */
package com.quamevo.kopmm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quamevo.kopmm.R;
import com.quamevo.kopmm.callbacks.RewardCallback;

public class ConfirmDialog extends Dialog implements View.OnClickListener
{
    private TextView positiveButton;
    private TextView negativeButton;
    private RewardCallback listener;


    public ConfirmDialog(
        Context context,
        int contentView,
        String positiveButtonText,
        String negativeButtonText,
        RewardCallback listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
            .setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(contentView);
        negativeButton = this.findViewById(R.id.btn_negative);
        positiveButton = this.findViewById(R.id.btn_positive);
        // A null negative label hides that button, leaving a single-button dialog; a null positive
        // label keeps the layout's own text.
        if (negativeButtonText != null) {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        if (positiveButtonText != null) {
            positiveButton.setText(positiveButtonText);
        }
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);
        this.listener = listener;
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is already closed when the listener runs.
        this.dismiss();
        if (listener != null) {
            listener.onButtonClicked(v.getId());
        }

    }

}
