/*
 * Shows short text messages through one Toast made on first use; showMessage swaps that toast's
 * text and shows it again instead of making a new toast.
 */
package com.quamevo.kopmm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	private static ToastHelper instance;
	private Toast toast;
	private Context context;

	public static ToastHelper getInstance(Context context){
		if(instance == null){
			// Only the first caller's context is kept, and it backs the single toast.
			instance = new ToastHelper(context);
		}
		return instance;
	}

	private ToastHelper(Context context) {
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		this.context = context;
	}

	public void showMessage(String message) {
		toast.setText(message);
		toast.show();
	}
}
