package com.jalletra.wallpaper.snow;

public final class R {
    public static final class array {
        public static final int snow_count=0x7f050002;
        public static final int snow_count_values=0x7f050003;
        public static final int snow_speed=0x7f050000;
        public static final int snow_speed_values=0x7f050001;
        public static final int theme_images=0x7f05000a;
        public static final int theme_names=0x7f050008;
        public static final int theme_values=0x7f050009;
        public static final int wind_direction=0x7f050004;
        public static final int wind_direction_values=0x7f050005;
        public static final int wind_speed=0x7f050006;
        public static final int wind_speed_values=0x7f050007;
    }
    public static final class attr {
        public static final int entryImages=0x7f010000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int mini_1=0x7f020001;
        public static final int mini_2=0x7f020002;
        public static final int mini_3=0x7f020003;
        public static final int mini_4=0x7f020004;
        public static final int mini_5=0x7f020005;
    }
    public static final class id {
        public static final int adView=0x7f070001;
        public static final int admobview=0x7f070000;
        public static final int check=0x7f070003;
        public static final int image=0x7f070002;
    }
    public static final class layout {
        public static final int admobview=0x7f030000;
        public static final int listitem=0x7f030001;
        public static final int main=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class styleable {
        public static final int[] MyStyleableItem={0x7f010000};
        public static final int MyStyleableItem_entryImages=0;
    }
    public static final class xml {
        public static final int settings_preference=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
}
