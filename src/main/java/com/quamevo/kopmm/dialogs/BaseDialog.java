/*
 * Base for the game's title-less dialogs with a transparent window background, holding the
 * caller's callback and a shared click handler that plays a sound and closes on the exit button.
 * Subclasses set their layout first, then call bindExitButton.
 */
package com.quamevo.kopmm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.quamevo.kopmm.R;
import com.quamevo.kopmm.callbacks.RewardCallback;
import com.quamevo.kopmm.util.SoundPlayer;

public class BaseDialog extends Dialog implements View.OnClickListener
{
    protected Context context;
    protected RewardCallback listener;

    public BaseDialog(Context context, RewardCallback listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
            .setBackgroundDrawableResource(R.color.transparent);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Needs the content view already set, since btn_exit is looked up in it; it also stops back
     * and outside taps from closing the dialog.
     */
    protected void bindExitButton() {
        findViewById(R.id.btn_exit).setOnClickListener(this);
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.getInstance(context)
            .playSound(0, SoundPlayer.SoundType.GENERIC);
        switch (v.getId()) {
            case R.id.btn_exit:
                this.dismiss();
                if (this.listener != null) {
                    this.listener.onButtonClicked(v.getId());
                }
                break;
        }
    }

}
