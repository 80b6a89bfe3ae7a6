package cn.talrevik.kmp.huawei;

public final class R {
    public static final class xml {
        public static final int camera_provider_paths = 2131230720;
        public static final int config = 2131230721;
    }

    public static final class style {
        public static final int AppTheme = 2131165184;
        public static final int CameraPreviewTheme = 2131165185;
    }

    public static final class string {
        public static final int activity_name = 2131099648;
        public static final int app_name = 2131099649;
        public static final int launcher_name = 2131099650;
    }

    public static final class mipmap {
        public static final int icon = 2131034112;
    }

    public static final class layout {
        public static final int camera_activity = 2130968576;
    }

    public static final class id {
        public static final int camera_container = 2130903040;
        public static final int camera_loader = 2130903041;
        public static final int camera_loader_spinner = 2130903042;
        public static final int frame_camera_cont = 2130903043;
        public static final int frame_container = 2130903044;
        public static final int frame_view = 2130903045;
        public static final int picture_view = 2130903046;
        public static final int video_view = 2130903047;
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int screen = 2130837505;
    }

    public static final class color {
        public static final int windowBackgroundColor = 2130771968;
    }
}
