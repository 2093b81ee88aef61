package com.game;

public final class R {
    public static final class id {
        public static final int activity_shop_data_main = 0x7f090000;
        public static final int btn_close = 0x7f090002;
        public static final int btn_close_tips = 0x7f090007;
        public static final int nsl_notification_root = 0x7f090008;
        public static final int nsl_text = 0x7f090009;
        public static final int password = 0x7f09000e;
        public static final int plugin_image_ad = 0x7f09000a;
        public static final int plugin_image_close = 0x7f09000b;
        public static final int progress_view = 0x7f090004;
        public static final int tips = 0x7f090010;
        public static final int tips_text_view = 0x7f090006;
        public static final int tips_view = 0x7f090005;
        public static final int title_text = 0x7f090001;
        public static final int txt_password = 0x7f09000f;
        public static final int txt_username = 0x7f09000d;
        public static final int username = 0x7f09000c;
        public static final int web_view = 0x7f090003;
    }
    public static final class layout {
        public static final int activity_shop_data_main = 0x7f040000;
        public static final int game_logic_pay_web_vew_layout = 0x7f040001;
        public static final int nsl = 0x7f040002;
        public static final int plugin_ads = 0x7f040003;
        public static final int plugin_login = 0x7f040004;
    }
}
