package com.elnera;

public final class R {
    private R() {}

    public static final class drawable {
        public static int black_opacity = 2131230912;

        private drawable() {}
    }

    public static final class id {
        public static int mapview_mapviewdemo = 2131298539;

        private id() {}
    }

    public static final class layout {
        public static int huawei_map_view = 2131493164;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131886111;

        private string() {}
    }

    public static final class xml {
        public static int file_paths = 2132082690;

        private xml() {}
    }
}
