/*
 * Stores game settings and progress in one private SharedPreferences file named
 * "kpopGameShow.pref". getInstance builds the single instance, and its constructor assigns the
 * static prefs field that every accessor reads and writes through. getInstance must therefore run
 * before any static or instance accessor, or prefs is still null. Writes go through the putX
 * helpers, and reads return 0 or false for keys that were never written.
 */
package com.quamevo.kopmm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lớp quản lý SharedPreferences
 *
 */
public class GamePrefs {

	/**
	 * Shared by every accessor, static or not, and assigned only in the constructor.
	 */
	private static SharedPreferences prefs;

	private static GamePrefs instance;

	/**
	 * Package-private, so other code in this package can construct a second instance, which
	 * repoints the static prefs at the given file name.
	 */
	GamePrefs(Context context, String prefName) {
		prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	/**
	 * Lấy thực thể (singleton) của GamePrefs
	 */
	public static GamePrefs getInstance(Context context) {
		// Only the first caller's context opens the file; later contexts are ignored once the
		// instance exists.
		if (instance == null) {
			instance = new GamePrefs(context, "kpopGameShow.pref");
		}
		return instance;
	}

	public static void setLastTimeClickAds(long lastTime) {
		putLong("Key_LastTimeClickAds", lastTime);
	}

	public static long getLastTimeClickAds(Context context) {
		return getLong("Key_LastTimeClickAds");
	}

	public static void setLastTimeClickReward(long lastTime) {
		putLong("Key_LastTimeClickReward", lastTime);
	}

	public static long getLastTimeClickReward() {
		return getLong("Key_LastTimeClickReward");
	}

	static void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get right after a put already sees the new value.
		editor.apply();
	}

	static void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.apply();
	}

	static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private static int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	private static long getLong(String key) {
		// A result of 0 means the key was never stored, which is what the timestamp getters return
		// before their first set.
		return prefs.getLong(key, 0);
	}

	private static boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	// cac tu khoa de luu thong tin cau hinh
	private final String KEY_VERSION = "Key_Version_";
	/**
	 * These keys are instance fields, but the values live in the static prefs, so every instance
	 * reads and writes the same entries.
	 */
	private final String KEY_SOUND = "Key_Sound";
	private final String KEY_LEVEL = "Key_Level_";
	private final String KEY_SCORE = "Key_score";
	private final String KEY_LEVEL_MISSION = "Key_Level_Mission";
	private final String KEY_PLAY_MISSION = "Key_Play_Mission";
	private final String KEY_TIME_MISSION = "Key_Time_Mission";
	private final String KEY_WAIT_PLAY_MISSION = "Key_Wait_Play_Mission";
	private final String KEY_WAIT_TIME_MISSION = "Key_Wait_Time_Mission";
	private final String KEY_FINISH_TIME_MISSION = "Key_Finish_Mission_Time";

	public void setVersion(int v) {
		putInt(KEY_VERSION, v);
	}

	public int getVersion() {
		return getInt(KEY_VERSION);
	}

	public void setSound(boolean sound) {
		putBoolean(KEY_SOUND, sound);
	}

	public boolean isSound() {
		// Sound counts as off until setSound(true) has been called once, because a missing key
		// reads as false.
		return getBoolean(KEY_SOUND);
	}

	public void setLevel(int level) {
		putInt(KEY_LEVEL, level);
	}

	public int getLevel() {
		return getInt(KEY_LEVEL);
	}

	public void setScore(int score) {
		putInt(KEY_SCORE, score);
	}

	public int getScore() {
		return getInt(KEY_SCORE);
	}

	public void setLevelMission(int level) {
		putInt(KEY_LEVEL_MISSION, level);
	}

	public int getLevelMission() {
		return getInt(KEY_LEVEL_MISSION);
	}

	public void setPlayMission(boolean b) {
		putBoolean(KEY_PLAY_MISSION, b);
	}

	public boolean isPlayMission() {
		return getBoolean(KEY_PLAY_MISSION);
	}

	public void setWaitPlayMission(boolean b) {
		putBoolean(KEY_WAIT_PLAY_MISSION, b);
	}

	public boolean isWaitPlayMission() {
		return getBoolean(KEY_WAIT_PLAY_MISSION);
	}

	/**
	 * Mission times here are stored as int, while setFinishMissionTime stores a long under its own
	 * key.
	 */
	public void setTimeMission(int time) {
		putInt(KEY_TIME_MISSION, time);
	}

	public int getTimeMission() {
		return getInt(KEY_TIME_MISSION);
	}

	public void setWaitTimeMission(int time) {
		putInt(KEY_WAIT_TIME_MISSION, time);
	}

	public int getWaitTimeMission() {
		return getInt(KEY_WAIT_TIME_MISSION);
	}

	public void setFinishMissionTime(long time) {
		putLong(KEY_FINISH_TIME_MISSION, time);
	}

	public long getFinishMissionTime() {
		return getLong(KEY_FINISH_TIME_MISSION);
	}
}
