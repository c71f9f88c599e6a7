package com.dortavel.curiosity;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade_in=0x7f010000;
        public static final int fade_out=0x7f010001;
    }
    public static final class color {
        public static final int black=0x7f020000;
        public static final int dark_gray=0x7f020001;
        public static final int divider=0x7f020002;
        public static final int ic_background_color=0x7f020003;
        public static final int orange=0x7f020004;
        public static final int transparent=0x7f020005;
        public static final int white=0x7f020006;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f030000;
        public static final int ic_launcher=0x7f030001;
        public static final int ic_launcher_foreground=0x7f030002;
        public static final int logo=0x7f030003;
        public static final int mars_insight=0x7f030004;
    }
    public static final class id {
        public static final int btn_exit=0x7f040000;
        public static final int chb_gridHelp=0x7f040001;
        public static final int chb_halfFuel=0x7f040002;
        public static final int chb_ingameHelp=0x7f040003;
        public static final int chb_pathHelp=0x7f040004;
        public static final int chb_pauseHelp=0x7f040005;
        public static final int chb_trajectorHelp=0x7f040006;
        public static final int dif_hard=0x7f040007;
        public static final int dif_impossible=0x7f040008;
        public static final int dif_normal=0x7f040009;
        public static final int rag_difficulty=0x7f04000a;
        public static final int webView1=0x7f04000b;
        public static final int youtubeLink=0x7f04000c;
    }
    public static final class layout {
        public static final int activity_main=0x7f050000;
        public static final int reflective_film=0x7f050001;
        public static final int settings=0x7f050002;
        public static final int web_activity=0x7f050003;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int GdxTheme=0x7f070000;
    }
}
