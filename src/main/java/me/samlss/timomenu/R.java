package me.samlss.timomenu;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int default_dimColor;

        static {
            default_dimColor = 2131099738;
        }

        private color() {
        }
    }

    public static final class drawable {
        public static final int shape_oval_normal = 2131231069;
        public static final int shape_rectangle_normal = 2131231070;
        public static final int tm_shape_menu_default_bg;

        static {
            tm_shape_menu_default_bg = 2131231094;
        }

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755040;

        private string() {
        }
    }
}
