package android.support.c;

/**
 * Every field name this file shares with android.support.a.R has the same value in both, e.g.
 * action_container = 2131361806.
 */
public final class R {
    /**
     * This adds the media layouts to the set in android.support.a.R.layout. Together the fields
     * cover 2131558485 to 2131558499 with no gaps.
     */
    public static final class layout {
        public static final int notification_action = 2131558485;
        public static final int notification_action_tombstone = 2131558486;
        public static final int notification_media_action;
        public static final int notification_media_cancel_action = 2131558488;
        public static final int notification_template_big_media;
        public static final int notification_template_big_media_custom;
        public static final int notification_template_big_media_narrow;
        public static final int notification_template_big_media_narrow_custom;
        public static final int notification_template_custom_big = 2131558493;
        public static final int notification_template_icon_group = 2131558494;
        public static final int notification_template_lines_media = 2131558495;
        public static final int notification_template_media;
        public static final int notification_template_media_custom;
        public static final int notification_template_part_chronometer = 2131558498;
        public static final int notification_template_part_time = 2131558499;

        static {
            notification_media_action = 2131558487;
            notification_template_big_media = 2131558489;
            notification_template_big_media_custom = 2131558490;
            notification_template_big_media_narrow = 2131558491;
            notification_template_big_media_narrow_custom = 2131558492;
            notification_template_media = 2131558496;
            notification_template_media_custom = 2131558497;
        }
    }

    /**
     * cancel_button_image_alpha appears only here. status_bar_notification_info_maxnum equals the
     * one in android.support.a.R.integer.
     */
    public static final class integer {
        public static final int cancel_button_image_alpha;
        public static final int status_bar_notification_info_maxnum = 2131427347;

        static {
            cancel_button_image_alpha = 2131427332;
        }
    }

    /**
     * This is a superset of android.support.a.R.id. It adds action0, cancel_action, end_padder,
     * media_actions and status_bar_latest_event_content.
     */
    public static final class id {
        public static final int action0;
        public static final int action_container = 2131361806;
        public static final int action_divider = 2131361808;
        public static final int action_image = 2131361809;
        public static final int action_text = 2131361815;
        public static final int actions = 2131361816;
        public static final int async = 2131361834;
        public static final int blocking = 2131361841;
        public static final int cancel_action;
        public static final int chronometer = 2131361884;
        public static final int end_padder;
        public static final int forever = 2131361941;
        public static final int icon = 2131361955;
        public static final int icon_group = 2131361956;
        public static final int info = 2131361976;
        public static final int italic = 2131361984;
        public static final int line1 = 2131361991;
        public static final int line3 = 2131361992;
        public static final int media_actions;
        public static final int normal = 2131362085;
        public static final int notification_background = 2131362086;
        public static final int notification_main_column = 2131362087;
        public static final int notification_main_column_container = 2131362088;
        public static final int right_icon = 2131362123;
        public static final int right_side = 2131362124;
        public static final int status_bar_latest_event_content;
        public static final int text = 2131362181;
        public static final int text2 = 2131362183;
        public static final int time = 2131362193;
        public static final int title = 2131362195;

        static {
            action0 = 2131361798;
            cancel_action = 2131361865;
            end_padder = 2131361924;
            media_actions = 2131362012;
            status_bar_latest_event_content = 2131362170;
        }
    }

    /**
     * This adds notification_material_background_media_default_color (2131100140) and two dark
     * text colours to the four in android.support.a.R.color.
     */
    public static final class color {
        public static final int notification_action_color_filter = 2131100138;
        public static final int notification_icon_bg_color = 2131100139;
        public static final int notification_material_background_media_default_color;
        public static final int primary_text_default_material_dark = 2131100151;
        public static final int ripple_material_light = 2131100156;
        public static final int secondary_text_default_material_dark = 2131100157;
        public static final int secondary_text_default_material_light = 2131100158;

        static {
            notification_material_background_media_default_color = 2131100140;
        }
    }
}
