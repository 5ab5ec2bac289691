package com.calbelor.core;

public final class R {

    public static final class color {
        public static final int blue_00A6F4 = 2131099781;
        public static final int card_background = 2131099868;
        public static final int gray_797A7C = 2131100101;
        public static final int gray_9E9E9E = 2131100104;
        public static final int gray_BDBDBD = 2131100106;
        public static final int hl_accent = 2131100144;
        public static final int hl_calendar_picker_day_txt_default = 2131100176;
        public static final int hl_calendar_text_active = 2131100178;
        public static final int hl_calendar_week_holiday = 2131100179;
        public static final int hl_calendar_week_work_day = 2131100180;
        public static final int hl_filter_item_background = 2131100193;
        public static final int hl_hotel_sold_out_text = 2131100207;
        public static final int hl_poi_badge_distance_text = 2131100211;
        public static final int hl_polygon_fill = 2131100212;
        public static final int hl_polygon_stroke = 2131100213;
        public static final int hl_rating_high = 2131100217;
        public static final int hl_rating_low = 2131100218;
        public static final int hl_rating_medium = 2131100219;
        public static final int hl_text_primary = 2131100241;
        public static final int hl_text_secondary = 2131100243;
        public static final int red_B3D0021A = 2131100511;
        public static final int red_DB2412 = 2131100515;
        public static final int text_primary = 2131100681;
        public static final int text_secondary = 2131100682;
        public static final int white = 2131100786;
        public static final int white_pct_95 = 2131100801;
    }

    public static final class dimen {
        public static final int bottom_sheet_peek_height = 2131165295;
        public static final int hl_browser_gate_logo_height = 2131165467;
        public static final int hl_browser_gate_logo_width = 2131165468;
        public static final int hl_button_height = 2131165471;
        public static final int hl_calendar_cell_spacing = 2131165472;
        public static final int hl_calendar_days_of_week_height = 2131165473;
        public static final int hl_disabled_alpha = 2131165475;
        public static final int hl_dp_list_top_offset = 2131165476;
        public static final int hl_enabled_alpha = 2131165477;
        public static final int hl_gate_list_item_offset = 2131165494;
        public static final int hl_gate_logo_height = 2131165495;
        public static final int hl_gate_logo_width = 2131165496;
        public static final int hl_hotel_segment_list_item_height = 2131165499;
        public static final int hl_hotel_segment_list_item_width = 2131165500;
        public static final int hl_map_poi_bounds_padding = 2131165505;
        public static final int hl_max_bottom_sheet_width = 2131165506;
        public static final int hl_offer_gate_logo_height = 2131165507;
        public static final int hl_offer_gate_logo_width = 2131165508;
        public static final int hl_offers_list_top_offset = 2131165511;
        public static final int hl_polygon_stroke_width = 2131165512;
        public static final int hl_results_content_width_percent = 2131165518;
        public static final int hl_results_map_bounds_padding_attached_marker_top = 2131165520;
        public static final int hl_results_map_bounds_padding_general_view = 2131165521;
        public static final int hl_results_map_bounds_padding_top = 2131165522;
        public static final int hl_results_map_bounds_padding_user_location = 2131165523;
        public static final int hl_results_map_offset_limit_horizontal_big = 2131165524;
        public static final int hl_results_map_offset_limit_horizontal_small = 2131165525;
        public static final int hl_results_map_offset_limit_vertical_big = 2131165526;
        public static final int hl_results_map_offset_limit_vertical_small = 2131165527;
        public static final int hl_review_comment_negative_icon_top_margin = 2131165529;
        public static final int hl_review_provider_logo_height = 2131165530;
        public static final int hl_review_provider_logo_width = 2131165531;
        public static final int hl_standard_offset = 2131165547;
        public static final int hl_toggles_group_padding = 2131165552;
        public static final int hl_wide_screen_content_width = 2131165553;
    }
}
