package com.elvodex.livewallpaper.easteregghunt.lite;

public final class R {
    public static final class attr {
    }
    public static final class array {
        public static final int amount_entries=0x7f050002;
        public static final int amount_values=0x7f050003;
        public static final int difficulty_entries=0x7f050004;
        public static final int difficulty_values=0x7f050005;
        public static final int rabbit_color_entries=0x7f050000;
        public static final int rabbit_color_values=0x7f050001;
    }
    public static final class id {
        public static final int button_close=0x7f07000f;
        public static final int button_full_version=0x7f07000d;
        public static final int button_more_wallpapers=0x7f07000e;
        public static final int button_select=0x7f070002;
        public static final int buttons_holder=0x7f070009;
        public static final int gallery=0x7f070001;
        public static final int image_view=0x7f070000;
        public static final int nook_main_close_button=0x7f07000c;
        public static final int nook_main_description_text=0x7f070006;
        public static final int nook_main_description_title=0x7f070005;
        public static final int nook_main_instructions_text=0x7f070008;
        public static final int nook_main_instructions_title=0x7f070007;
        public static final int nook_main_open_this_lw_settings_button=0x7f07000b;
        public static final int nook_main_open_wallpaper_menu_button=0x7f07000a;
        public static final int nook_main_panel=0x7f070003;
        public static final int text_holder=0x7f070004;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
    public static final class string {
        /** The name of the application. */
        public static final int app_name=0x7f060000;
        /** The name of the Service that will appear in the popup */
        public static final int service_name=0x7f060001;
        /** A friendly description of this live wallpaper, will be seen when selecting the wallpaper. */
        public static final int description=0x7f060002;
        public static final int sku_name=0x7f060003;
        public static final int sku_market_prefix=0x7f060004;
        public static final int get_more_live_wallpapers_url=0x7f060005;
        public static final int upsell_message=0x7f060006;
    }
    public static final class layout {
        public static final int gallery_layout=0x7f030000;
        public static final int main=0x7f030001;
        public static final int nook_main=0x7f030002;
        public static final int settings_activity_layout=0x7f030003;
    }
    public static final class drawable {
        public static final int background_01=0x7f020000;
        public static final int background_01_thumb=0x7f020001;
        public static final int background_02=0x7f020002;
        public static final int background_02_thumb=0x7f020003;
        public static final int background_03=0x7f020004;
        public static final int background_03_thumb=0x7f020005;
        public static final int bn_btn=0x7f020006;
        public static final int bn_btn_normal=0x7f020007;
        public static final int bn_btn_pressed=0x7f020008;
        public static final int bn_main_bg=0x7f020009;
        public static final int bn_text_panel_bg=0x7f02000a;
        public static final int bushes_foreground=0x7f02000b;
        public static final int egg_1_01=0x7f02000c;
        public static final int egg_1_02=0x7f02000d;
        public static final int egg_1_03=0x7f02000e;
        public static final int egg_1_04=0x7f02000f;
        public static final int egg_2_01=0x7f020010;
        public static final int egg_2_02=0x7f020011;
        public static final int egg_2_03=0x7f020012;
        public static final int egg_2_04=0x7f020013;
        public static final int egg_3_01=0x7f020014;
        public static final int egg_3_02=0x7f020015;
        public static final int egg_3_03=0x7f020016;
        public static final int egg_3_04=0x7f020017;
        public static final int egg_4_01=0x7f020018;
        public static final int egg_4_02=0x7f020019;
        public static final int egg_4_03=0x7f02001a;
        public static final int egg_4_04=0x7f02001b;
        public static final int egg_gold_01=0x7f02001c;
        public static final int egg_gold_02=0x7f02001d;
        public static final int egg_gold_03=0x7f02001e;
        public static final int egg_gold_04=0x7f02001f;
        public static final int egg_gold_05=0x7f020020;
        public static final int egg_gold_06=0x7f020021;
        public static final int flowers_01=0x7f020022;
        public static final int flowers_02=0x7f020023;
        public static final int flowers_03=0x7f020024;
        public static final int icon=0x7f020025;
        public static final int icon_lw_picker=0x7f020026;
        public static final int item_chick=0x7f020027;
        public static final int item_jellybeans=0x7f020028;
        public static final int item_lollipop=0x7f020029;
        public static final int item_rabbitcoin_1=0x7f02002a;
        public static final int item_rabbitcoin_2=0x7f02002b;
        public static final int item_rabbitcoin_3=0x7f02002c;
        public static final int item_wrapped_candy=0x7f02002d;
        public static final int newbunny_basket_01=0x7f02002e;
        public static final int newbunny_basket_02=0x7f02002f;
        public static final int newbunny_basket_03=0x7f020030;
        public static final int newbunny_basketblink_01=0x7f020031;
        public static final int newbunny_basketblink_02=0x7f020032;
        public static final int newbunny_idle_01=0x7f020033;
        public static final int newbunny_idle_02=0x7f020034;
        public static final int newbunny_idle_03=0x7f020035;
    }
    public static final class styleable {
        /** Gallery attributes */
        public static final int[] GalleryTheme={0x0101014c};
        public static final int GalleryTheme_android_galleryItemBackground=0;
    }
}
