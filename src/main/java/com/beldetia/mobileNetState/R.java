package com.beldetia.mobileNetState;

public  final class  R {
    public static final class anim {
        public static final int alpha_in=2130968576;
        public static final int alpha_out=2130968577;
        public static final int tran_in=2130968578;
        public static final int tran_out=2130968579;
    }
    public static final class color {
        public static final int yowifi_main_centerBg=2131034112;
    }
    public static final class dimen {

        public static final int activity_horizontal_margin=2131099648;
        public static final int activity_vertical_margin=2131099649;
    }
    public static final class drawable {
        public static final int ic_launcher=2130837511;
        public static final int splash_icon=2130837534;
        public static final int splash_yowifi=2130837535;
        public static final int wifi_close_icon=2130837543;
        public static final int wzd11=2130837546;
    }
    public static final class id {
        public static final int action_settings=2131361897;
        public static final int rl_splash_main=2131361852;
        public static final int tv_home_progress_info=2131361853;
        public static final int tv_main2_=2131361797;
        public static final int tv_main2_islogin=2131361798;
        public static final int tv_main_=2131361898;
        public static final int tv_main_islogin=2131361899;
    }
    public static final class layout {
        public static final int activity_main=2130903040;
        public static final int activity_main2=2130903041;
        public static final int splash=2130903059;
    }
    public static final class menu {
        public static final int main=2131296256;
    }
    public static final class string {

        public static final int action_settings=2131165185;
        public static final int app_name=2131165184;
        public static final int hello_world=2131165186;
        public static final int version=2131165187;
    }
    public static final class style {
        public static final int AppBaseTheme=2131230720;

        public static final int AppTheme=2131230721;
    }
}
