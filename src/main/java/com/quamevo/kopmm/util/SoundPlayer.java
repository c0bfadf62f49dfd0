/*
 * Plays the game's short sound effects through one shared SoundPool. getInstance builds the single
 * player, and its constructor loads every raw resource in soundIds and keeps each returned id at
 * the same index. playSound checks the sound setting in GamePrefs, then looks up the id by the
 * SoundType's number. It plays that id at a volume that follows the device's music stream. The
 * order of soundIds and the numbers of the SoundType constants must stay in step.
 */
package com.quamevo.kopmm.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quamevo.kopmm.R;

/**
 * Lop ho tro phat am thanh trong game
 *
 */
public class SoundPlayer {

    /**
     * Cac sound se duoc phat trong game
     */
    public enum SoundType {

        /**
         * Each constant's number is its index into soundIds and streamIds, so BOOST(0) plays
         * R.raw.boost, the first entry.
         */
        BOOST(0),
        BOUNCE(1),
        BUY_COINS(2),
        CHOOSE_LETTER_01(3),
        CHOOSE_LETTER_02(4),
        CHOOSE_LETTER_03(5),
        CHOOSE_LETTER_04(6),
        CHOOSE_LETTER_05(7),
        CHOOSE_LETTER_06(8),
        CHOOSE_LETTER_07(9),
        CHOOSE_LETTER_08(10),
        COIN(11),
        CONTINUE_SOUND(12),
        ERROR(13),
        GENERIC(14),
        LETTER(15),
        LETTER_APPEAR_01(16),
        LETTER_APPEAR_02(17),
        LETTER_APPEAR_03(18),
        LETTER_APPEAR_04(19),
        LETTER_APPEAR_05(20),
        LETTER_APPEAR_06(21),
        LETTER_APPEAR_07(22),
        LETTER_APPEAR_08(23),
        LETTER_APPEAR_09(24),
        LETTER_APPEAR_10(25),
        LEVEL_UP(26),
        MENU_OPEN(27),
        MENU_SELECT(28),
        NEW_LEVEL(29),
        PICTURE(30),
        /**
         * Index 31 is R.raw.pushnotificationsound, whose resource name has no underscores, unlike
         * the constant.
         */
        PUSH_NOTIFICATION_SOUND(31),
        REMOVE_LETTER(32),
        REVEAL_LETTER(33),
        SCRATCH_01(34),
        SCRATCH_02(35),
        SCRATCH_03(36),
        /**
         * SOUND_OFF is 37 and SOUND_ON is 38, matching sound_off before sound_on in soundIds.
         */
        SOUND_OFF(37),
        SOUND_ON(38),
        WIN(39),
        WIN_LEVEL(40),
        WINDOW_CLOSE(41),
        WINDOW_OPEN(42),
        WRONG_WORD_LONG(43),
        /**
         * 44 is the last index, so soundIds must hold exactly 45 entries; a new constant needs its
         * resource added at the same position.
         */
        WRONG_WORD_SHORT(44);
        /**
         * Set once by the constructor and read by playSound through getValue.
         */
        private int value;

        SoundType(int n) {
            this.value = n;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Position i must hold the resource for the constant whose value is i, or playSound plays the
     * wrong sound.
     */
    private int[] soundIds = new int[]{R.raw.boost,
            R.raw.bounce,
            R.raw.buy_coins,
            R.raw.choose_letter_01,
            R.raw.choose_letter_02,
            R.raw.choose_letter_03,
            R.raw.choose_letter_04,
            R.raw.choose_letter_05,
            R.raw.choose_letter_06,
            R.raw.choose_letter_07,
            R.raw.choose_letter_08,
            R.raw.coin,
            R.raw.continue_sound,
            R.raw.error,
            R.raw.generic,
            R.raw.letter,
            R.raw.letter_appear_01,
            R.raw.letter_appear_02,
            R.raw.letter_appear_03,
            R.raw.letter_appear_04,
            R.raw.letter_appear_05,
            R.raw.letter_appear_06,
            R.raw.letter_appear_07,
            R.raw.letter_appear_08,
            R.raw.letter_appear_09,
            R.raw.letter_appear_10,
            R.raw.level_up,
            R.raw.menu_open,
            R.raw.menu_select,
            R.raw.new_level,
            R.raw.picture,
            R.raw.pushnotificationsound,
            R.raw.remove_letter,
            R.raw.reveal_letter,
            R.raw.scratch_01,
            R.raw.scratch_02,
            R.raw.scratch_03,
            R.raw.sound_off,
            R.raw.sound_on,
            R.raw.win,
            R.raw.win_level,
            R.raw.window_close,
            R.raw.window_open,
            R.raw.wrong_word_long,
            R.raw.wrong_word_short
    };

    /**
     * Holds what SoundPool.load returned for each entry of soundIds, at the same index; playSound
     * passes these values to play.
     */
    private int[] streamIds;

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static SoundPlayer instance;
    private SoundPool soundPool;
    private GamePrefs prefs;
    private AudioManager audioManager;

    /**
     * Only the first caller's context loads the sounds; later calls get the same object whatever
     * context they pass.
     */
    public static SoundPlayer getInstance(Context context) {
        if (instance == null)
            instance = new SoundPlayer(context);
        return instance;
    }

    private SoundPlayer(Context context) {
        // GamePrefs.getInstance also sets the static preferences that isSound reads, so playSound
        // works even if nothing else created GamePrefs first.
        prefs = GamePrefs.getInstance(context);

        // At most 5 sounds can play at once, all on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        streamIds = new int[soundIds.length];
        for (int i = 0; i < soundIds.length; i++) {
            // Loads all 45 resources up front with priority 1; load returns at once and decoding
            // goes on in the background.
            streamIds[i] = soundPool.load(context, soundIds[i], 1);
        }

        // Kept so getVolume can read the music stream level again on every play.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Phat am thanh
     *
     * @param repeat Su dung -1 de lap lai vo han
     * @param sType  Noi dung am thanh
     */
    public void playSound(int repeat, SoundType sType) {
        // Co phat am thanh khong
        if (!prefs.isSound()) {
            // isSound reads false until the setting has been stored, so nothing plays by default.
            return;
        }

        // Su dung soundPool de phat am thanh
        switch (sType) {
            // Every case makes the same call: the id at the constant's index, equal left and right
            // volume from getVolume, priority 1, loop count repeat and normal rate. With repeat 0
            // the sound plays once, and with 2 it plays three times. A null sType throws
            // NullPointerException at the switch.
            case BOOST:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case BOUNCE:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case BUY_COINS:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            // The eight CHOOSE_LETTER constants map to indexes 3 to 10.
            case CHOOSE_LETTER_01:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_02:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_03:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_04:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_05:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_06:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_07:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CHOOSE_LETTER_08:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case COIN:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case CONTINUE_SOUND:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case ERROR:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case GENERIC:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            // LETTER_APPEAR_01 through LETTER_APPEAR_10 map to indexes 16 to 25.
            case LETTER_APPEAR_01:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_02:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_03:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_04:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_05:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_06:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_07:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_08:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_09:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LETTER_APPEAR_10:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case LEVEL_UP:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case MENU_OPEN:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case MENU_SELECT:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case NEW_LEVEL:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case PICTURE:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case PUSH_NOTIFICATION_SOUND:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case REMOVE_LETTER:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case REVEAL_LETTER:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case SCRATCH_01:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case SCRATCH_02:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case SCRATCH_03:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            // Listed before SOUND_OFF here, but the index comes from getValue, so SOUND_ON still
            // plays soundIds[38].
            case SOUND_ON:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case SOUND_OFF:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WIN:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WIN_LEVEL:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WINDOW_CLOSE:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WINDOW_OPEN:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WRONG_WORD_LONG:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            case WRONG_WORD_SHORT:
                soundPool.play(streamIds[sType.getValue()], getVolume(), getVolume(), 1, repeat, 1.0f);
                break;
            // Each constant already has its own case, so this matters only if a constant is added
            // without one, and that constant would then play nothing.
            default:
                break;
        }
    }

    /**
     * Tra lai am luong cho dung cu nao
     */
    public float getVolume() {
        // The ratio of current to maximum music volume, from 0 to 1; for example, level 6 of 15
        // gives 0.4. playSound calls this twice, once for each channel.
        return (float) audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC)
                / (float) audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
