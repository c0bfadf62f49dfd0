/*
 * Two stateless helpers: one sends the user to the store listing of a package, the other turns a
 * timestamp string into a hex SHA-256 token.
 */
package com.quamevo.kopmm.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.quamevo.kopmm.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppRater
{
    /**
     * Opens the store page of the package: the store app first, the web page when no app takes
     * market: links.
     */
    public static void rateApp(Activity activity, String packageName) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it;
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If nothing handles this web link either, the second ActivityNotFoundException is not
            // caught and reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.application_url) + packageName)));
        }
    }

    /**
     * Request token sent beside the data: the SHA-256 of the timestamp, as lower-case hex.
     */
    public static String createToken(String timestamp) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(timestamp.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two digits, with a negative byte read as unsigned (-1 gives
                // ff), so the 32-byte digest yields 64 characters.
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
