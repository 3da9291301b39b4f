package com.vivo.ic.dm;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int dm_noti_download_anim_color_0 = 0x7e0801ee;

        public static final int dm_noti_download_anim_color_1 = 0x7e0801ef;

        public static final int dm_noti_download_anim_color_2 = 0x7e0801f0;

        public static final int dm_noti_download_anim_color_3 = 0x7e0801f1;

        public static final int dm_noti_download_anim_color_4 = 0x7e0801f2;

        public static final int dm_noti_download_anim_color_ard8_0 = 0x7e0801f3;

        public static final int dm_noti_download_anim_color_ard8_1 = 0x7e0801f4;

        public static final int dm_noti_download_anim_color_ard8_2 = 0x7e0801f5;

        public static final int dm_noti_download_anim_color_ard8_3 = 0x7e0801f6;

        public static final int dm_noti_download_anim_color_ard8_4 = 0x7e0801f7;

        public static final int dm_noti_download_anim_white_0 = 0x7e0801f8;

        public static final int dm_noti_download_anim_white_1 = 0x7e0801f9;

        public static final int dm_noti_download_anim_white_2 = 0x7e0801fa;

        public static final int dm_noti_download_anim_white_3 = 0x7e0801fb;

        public static final int dm_noti_download_anim_white_4 = 0x7e0801fc;

        public static final int dm_noti_download_cancel_color = 0x7e0801fd;

        public static final int dm_noti_download_cancel_white = 0x7e0801fe;

        public static final int dm_noti_download_color = 0x7e0801ff;

        public static final int dm_noti_download_color_ard8 = 0x7e080200;

        public static final int dm_noti_download_done_color_ard8 = 0x7e080201;

        public static final int dm_noti_download_error_color = 0x7e080202;

        public static final int dm_noti_download_error_color_ard8 = 0x7e080203;

        public static final int dm_noti_download_error_white = 0x7e080204;

        public static final int dm_noti_download_finish_color = 0x7e080205;

        public static final int dm_noti_download_finish_white = 0x7e080206;

        public static final int dm_noti_download_warning_color_ard8 = 0x7e080207;

        public static final int dm_noti_download_white = 0x7e080208;

        public static final int dm_noti_icon_done = 0x7e080209;

        public static final int dm_noti_icon_download = 0x7e08020a;

        public static final int dm_noti_icon_error = 0x7e08020b;

        public static final int dm_noti_icon_warning = 0x7e08020c;

        public static final int dm_noti_stat_sys_complete = 0x7e08020d;

        public static final int dm_noti_stat_sys_download = 0x7e08020e;

        public static final int dm_noti_stat_sys_error = 0x7e08020f;

        public static final int dm_noti_stat_sys_warning = 0x7e080210;
    }

    public static final class string {

        private string() {
        }

        public static final int dm_noti_download_N = 0x7e1000d8;

        public static final int dm_noti_download_complete = 0x7e1000d9;

        public static final int dm_noti_download_default = 0x7e1000da;

        public static final int dm_noti_download_failed = 0x7e1000db;

        public static final int dm_noti_download_paused = 0x7e1000dc;

        public static final int dm_noti_unknown_title = 0x7e1000dd;

        public static final int dm_noti_wlan_disconnected = 0x7e1000de;
    }
}
