package com.alipay.android.phone.scancode.export.fatbundle.api;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_white = 2130968619;
        public static final int title_bar_black = 2130968697;

        private color() {
        }
    }

    public static final class dimen {
        public static final int bar_scan_ray_view_height = 2131034192;
        public static final int bar_scan_ray_view_width = 2131034193;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int scan_aimingbox_ld = 2131099906;
        public static final int scan_aimingbox_lu = 2131099907;
        public static final int scan_aimingbox_rd = 2131099908;
        public static final int scan_aimingbox_ru = 2131099909;
        public static final int scan_flashlight_effect = 2131099910;
        public static final int scan_flashlight_normal = 2131099911;
        public static final int scan_from_album_click = 2131099912;
        public static final int scan_from_album_normal = 2131099913;
        public static final int scan_from_album_selector = 2131099914;
        public static final int scan_ray = 2131099915;
        public static final int titlebar_back = 2131099934;
        public static final int torch_off = 2131099938;
        public static final int torch_on = 2131099939;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back_press = 2131165262;
        public static final int ma_album = 2131165521;
        public static final int main_container = 2131165522;
        public static final int scale_finder_view = 2131165586;
        public static final int scan_frag_container = 2131165587;
        public static final int scan_ray_view = 2131165588;
        public static final int surfaceView = 2131165634;
        public static final int titleBar = 2131165668;
        public static final int title_text = 2131165671;
        public static final int top_view_container = 2131165674;
        public static final int torch_view = 2131165675;
        public static final int txt_qr_barcode_tip = 2131165695;

        private id() {
        }
    }

    public static final class layout {
        public static final int com_alipay_android_phone_scancode_export_activity_scan = 2131361831;
        public static final int fragment_base_scan = 2131361870;
        public static final int scan_title_bar = 2131361900;
        public static final int view_ma_tool_top = 2131361913;

        private layout() {
        }
    }

    public static final class raw {
        public static final int beep = 2131558400;

        private raw() {
        }
    }

    public static final class string {
        public static final int album = 2131624012;
        public static final int camera_no_permission = 2131624014;
        public static final int camera_open_error = 2131624015;
        public static final int close_page = 2131624017;
        public static final int close_torch = 2131624018;
        public static final int dummy_qr_barcode_tip = 2131624386;
        public static final int open_torch = 2131624461;
        public static final int read_sdcard_no_permission = 2131624465;

        private string() {
        }
    }
}
