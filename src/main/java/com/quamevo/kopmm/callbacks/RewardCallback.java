/*
 * Callback through which dialogs report the id of the clicked view.
 */
package com.quamevo.kopmm.callbacks;

public interface RewardCallback
{
    void onButtonClicked(int buttonId);
}
