package it.elsara.ogl.engine;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f0200da;
		public static final int alpha = 0x7f020054;
		public static final int max3ds = 0x7f02014e;
		public static final int obj = 0x7f02016f;
    }
    public static final class layout {
        public static final int activity_main=0x7f04001d;
		public static final int activity_model_selector = 0x7f04001e;
		public static final int model_selector_item = 0x7f04003a;
    }
    public static final class menu {
        public static final int activity_main=0x7f110000;
    }
    public static final class string {
        public static final int app_name=0x7f09006f;
        public static final int hello_world=0x7f0900a0;
        public static final int menu_settings=0x7f0900a1;
        public static final int settings_bg_color_confirm=0x7f0900a8;
        public static final int settings_bg_color_dialog=0x7f0900a9;
        public static final int settings_default_color_confirm=0x7f0900aa;
        public static final int title_activity_main=0x7f0900ae;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b000c;
        public static final int AppTheme=0x7f0b00a8;
    }
    public static final class id {
        public static final int menu_settings = 0x7f100149;
		public static final int listview_imgModel = 0x7f1000fa;
		public static final int listview_lblModelName = 0x7f1000ff;
		public static final int listview_lblModelType = 0x7f100100;
		public static final int listview_btnAddItem = 0x7f1000c6;
		public static final int listview_lstItems = 0x7f1000c5;
	}
}
