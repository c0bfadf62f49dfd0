package android.support.a;

/**
 * Resource ID tables. Fields with an initializer are compile-time constants, copied into any class
 * that reads them, so changing one means rebuilding those classes. Fields set in a static block
 * are read at run time.
 */
public final class R {
    /**
     * Two attribute arrays, plus the index constants used to read values out of a typed array
     * built from them.
     */
    public static final class styleable {
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        /**
         * The FontFamily_* constants index into this array. For example,
         * FontFamily_fontProviderQuery = 5 selects the sixth entry, 2130968794. Reordering the
         * entries without renumbering the constants makes each index read a different attribute.
         */
        public static final int[] FontFamily;
        /**
         * The FontFamilyFont_* constants index into this array and run from 0 to 2. For example,
         * FontFamilyFont_fontWeight = 2 selects 2130968796.
         */
        public static final int[] FontFamilyFont;

        static {
            FontFamilyFont_font = 0;
            FontFamilyFont_fontStyle = 1;
            FontFamilyFont_fontWeight = 2;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            FontFamily = new int[]{2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794};
            FontFamilyFont = new int[]{2130968787, 2130968795, 2130968796};
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;

        static {
            status_bar_notification_info_overflow = 2131755216;
        }
    }

    /**
     * Every field here has the same value as its same-named field in android.support.c.R.layout,
     * e.g. notification_action = 2131558485 in both.
     */
    public static final class layout {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131558494;
        public static final int notification_template_part_chronometer = 2131558498;
        public static final int notification_template_part_time = 2131558499;

        static {
            notification_action = 2131558485;
            notification_action_tombstone = 2131558486;
            notification_template_custom_big = 2131558493;
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        static {
            status_bar_notification_info_maxnum = 2131427347;
        }
    }

    /**
     * This class is a subset of android.support.c.R.id, and each shared name carries the same
     * value there, e.g. title = 2131362195.
     */
    public static final class id {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131361834;
        public static final int blocking = 2131361841;
        public static final int chronometer;
        public static final int forever = 2131361941;
        public static final int icon;
        public static final int icon_group = 2131361956;
        public static final int info;
        public static final int italic = 2131361984;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131362085;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        static {
            action_container = 2131361806;
            action_divider = 2131361808;
            action_image = 2131361809;
            action_text = 2131361815;
            actions = 2131361816;
            chronometer = 2131361884;
            icon = 2131361955;
            info = 2131361976;
            line1 = 2131361991;
            line3 = 2131361992;
            notification_background = 2131362086;
            notification_main_column = 2131362087;
            notification_main_column_container = 2131362088;
            right_icon = 2131362123;
            right_side = 2131362124;
            text = 2131362181;
            text2 = 2131362183;
            time = 2131362193;
            title = 2131362195;
        }
    }

    /**
     * The IDs run consecutively in declaration order, from 2131231283 for
     * notification_action_background to 2131231294 for notify_panel_notification_icon_bg.
     */
    public static final class drawable {
        public static final int notification_action_background = 2131231283;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131231286;
        public static final int notification_bg_low_pressed = 2131231287;
        public static final int notification_bg_normal = 2131231288;
        public static final int notification_bg_normal_pressed = 2131231289;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131231293;
        public static final int notify_panel_notification_icon_bg = 2131231294;

        static {
            notification_bg = 2131231284;
            notification_bg_low = 2131231285;
            notification_icon_background = 2131231290;
            notification_template_icon_bg = 2131231291;
            notification_template_icon_low_bg = 2131231292;
        }
    }

    /**
     * The compat_* fields take 2131165289 to 2131165293. The notification_* fields take 2131165408
     * to 2131165422 with no gaps, in declaration order.
     */
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165289;
        public static final int compat_button_inset_vertical_material = 2131165290;
        public static final int compat_button_padding_horizontal_material = 2131165291;
        public static final int compat_button_padding_vertical_material = 2131165292;
        public static final int compat_control_corner_material = 2131165293;
        public static final int notification_action_icon_size = 2131165408;
        public static final int notification_action_text_size = 2131165409;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131165411;
        public static final int notification_large_icon_height = 2131165412;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131165414;
        public static final int notification_media_narrow_margin = 2131165415;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131165417;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        static {
            notification_big_circle_margin = 2131165410;
            notification_large_icon_width = 2131165413;
            notification_right_icon_size = 2131165416;
            notification_small_icon_background_padding = 2131165418;
            notification_small_icon_size_as_large = 2131165419;
            notification_subtext_size = 2131165420;
            notification_top_pad = 2131165421;
            notification_top_pad_large_text = 2131165422;
        }
    }

    /**
     * The values 2131100138, 2131100139, 2131100156 and 2131100158 match
     * android.support.c.R.color, which also fills 2131100157 with a dark-text colour.
     */
    public static final class color {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 2131100139;
        public static final int ripple_material_light = 2131100156;
        public static final int secondary_text_default_material_light = 2131100158;

        static {
            notification_action_color_filter = 2131100138;
        }
    }
}
