package com.quamevo.kopmm.util;

import android.content.Context;
import android.util.Base64;

import com.quamevo.kopmm.R;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Xử lý mã hóa dữ liệu
 *
 */
public class XorCipher {
	/**
	 * Shared key for every decode. It starts as this literal and is replaced only when loadKey
	 * runs.
	 */
	public static String key = "00000-1";

	/**
	 * Stores whatever readKeyResource returns, including null when the resource cannot be read.
	 */
	public static void loadKey(Context context) {
		key = readKeyResource(context);
	}

	/**
	 * Decodes Base64, XORs it with the current key, and keeps only the first half of the plain
	 * bytes as UTF-8. For example, 9 plain bytes give 4.
	 */
	public static String decodeText(byte[] cipherTextInBase64) {
		byte[] cipher = Base64.decode(cipherTextInBase64, Base64.DEFAULT);
		byte[] plain = xorBytes(cipher, key);

		// chi lay nua dau cua du lieu da giai ma
		byte[] result = new byte[plain.length / 2];

		for (int i = 0; i < result.length; i++) {
			result[i] = plain[i];
		}

		// xu ly chuyen byte[] tu utf8 ve java unicode

		String re = null;
		try {
			re = new String(result, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			re = null;
		}
		return re;
	}

	/**
	 * The key position starts at cipher length mod key length, not at 0. For example, 10 cipher
	 * bytes with a 4-byte key start at key byte 2, then wrap back to 0 after byte 3.
	 */
	public static byte[] xorBytes(byte[] cipher, String key) {
		byte[] bytes = new byte[cipher.length];
		byte[] keyBytes = key.getBytes();
		int keyLength = keyBytes.length;
		int cipherLength = cipher.length;
		int keyIndex = cipherLength % key.getBytes().length;
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (cipher[i] ^ keyBytes[keyIndex]);
			keyIndex++;
			if (keyIndex >= keyLength) {
				keyIndex = 0;
			}
		}
		return bytes;
	}

	/**
	 * doc file du lieu tho
	 */
	public static byte[] readRawSound(Context context) {
		byte[] b = null;
		try {
			InputStream is = context.getResources().openRawResource(
					R.raw.sound);
			b = new byte[is.available()];
			is.read(b);
		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * doc file du lieu khoa
	 */
	public static String readKeyResource(Context context) {
		try {
			InputStream is = context.getResources().openRawResource(R.raw.click);
			byte[] b = new byte[is.available()];
			is.read(b);
			return toUtf8String(b);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Chuyen chuoi byte UTF-8 ve chuoi string trong java
	 */
	private static String toUtf8String(byte[] b) {
		String result = null;
		try {
			result = new String(b, "utf-8");
		} catch (java.io.UnsupportedEncodingException uee) {
			uee.printStackTrace();
			result = "1";
		}
		return result;
	}
}
