package mobil.dpu.com.dpumobil;

public final class R {

    public static final class id {
        public static final int action_settings = 2131230788;
        public static final int fab = 2131230914;
        public static final int imgSplash = 2131230949;
        public static final int lytMain = 2131230976;
        public static final int secretText = 2131231107;
        public static final int snack_bar_btn_close = 2131231123;
        public static final int snack_bar_content_message = 2131231124;
        public static final int snack_bar_divider = 2131231125;
        public static final int snack_bar_message_container = 2131231126;
        public static final int snack_bar_tv_message = 2131231127;
        public static final int toolbar = 2131231196;
        public static final int txtStatus = 2131231208;
        public static final int txtVakitler = 2131231209;
        public static final int webView = 2131231223;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class menu {
        public static final int menu_main = 2131492866;
        public static final int menu_splash = 2131492867;

        private menu() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427356;
        public static final int activity_namaz = 2131427357;
        public static final int content_namaz = 2131427358;
        public static final int snackbar_top_layout = 2131427441;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int beyaz_logo = 2131165271;
        public static final int dpu_icon = 2131165310;
        public static final int kapak = 2131165322;
        public static final int logo = 2131165323;
        public static final int logo_beyaz_25 = 2131165324;

        private drawable() {
        }
    }

    public static final class color {
        public static final int colorPrimaryDark = 2131034158;
        public static final int primaryColor = 2131034691;
        public static final int white = 2131034718;

        private color() {
        }
    }

    public static final class raw {
        public static final int notification = 2131689472;
        public static final int refresh_first = 2131689473;
        public static final int refresh_last = 2131689474;

        private raw() {
        }
    }
    public static final class string {
        public static final int action_settings = 2131755035;
        public static final int app_name = 2131755037;
        public static final int app_version = 2131755038;
        public static final int loading = 2131755078;
        public static final int title_activity_namaz = 2131755169;
        public static final int title_activity_splash = 2131755170;

        private string() {
        }
    }

    public static final class style {
        public static final int DPUMobil = 2131820826;
        public static final int DPUMobil_NoActionBar = 2131820827;
        public static final int DPUMobil_NoActionBar_AppBarOverlay = 2131820828;
        public static final int DPUMobil_NoActionBar_PopupOverlay = 2131820829;

        private style() {
        }
    }

    public static final class xml {
        public static final int mysettings = 2131951616;

        private xml() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099730;
        public static final int activity_vertical_margin = 2131099731;
        public static final int fab_margin = 2131099797;
        public static final int snack_bar_icon_delete_padding = 2131100215;
        public static final int snack_bar_line_px = 2131100216;
        public static final int snack_bar_text_message_padding_bottom = 2131100217;
        public static final int snack_bar_text_message_padding_left = 2131100218;
        public static final int snack_bar_text_message_padding_right = 2131100219;
        public static final int snack_bar_text_message_padding_top = 2131100220;

        private dimen() {
        }
    }

    private R() {
    }
}
