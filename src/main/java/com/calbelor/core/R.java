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

    public static final class id {
        public static final int excludeDormitoriesCheckBox = com.welvono.R.id.excludeDormitoriesCheckBox;
        public static final int excludeShimmerLayout = com.welvono.R.id.excludeShimmerLayout;
        public static final int excludeSoldOutPropertiesCheckBox = com.welvono.R.id.excludeSoldOutPropertiesCheckBox;
        public static final int filterTag = com.welvono.R.id.filterTag;
        public static final int filtersButton = com.welvono.R.id.filtersButton;
        public static final int filtersButtonIcon = com.welvono.R.id.filtersButtonIcon;
        public static final int filtersButtonText = com.welvono.R.id.filtersButtonText;
        public static final int propertyTypesContainer = com.welvono.R.id.propertyTypesContainer;
        public static final int seekBarContainer = com.welvono.R.id.seekBarContainer;
        public static final int slider = com.welvono.R.id.slider;
        public static final int sortButton = com.welvono.R.id.sortButton;
        public static final int sortButtonIcon = com.welvono.R.id.sortButtonIcon;
        public static final int sortButtonText = com.welvono.R.id.sortButtonText;
        public static final int stateButton = com.welvono.R.id.stateButton;
        public static final int stateButtonIcon = com.welvono.R.id.stateButtonIcon;
        public static final int stateButtonText = com.welvono.R.id.stateButtonText;
        public static final int titleView = com.welvono.R.id.titleView;
    }

    public static final class layout {
        public static final int hl_adapter_item_highlight = com.welvono.R.layout.hl_adapter_item_highlight;
        public static final int hl_gate_progress_item = com.welvono.R.layout.hl_gate_progress_item;
        public static final int hl_hotel_rating_item_highlight = com.welvono.R.layout.hl_hotel_rating_item_highlight;
        public static final int hl_item_filter_chains = com.welvono.R.layout.hl_item_filter_chains;
        public static final int hl_item_filter_distance = com.welvono.R.layout.hl_item_filter_distance;
        public static final int hl_item_filter_property_types = com.welvono.R.layout.hl_item_filter_property_types;
        public static final int hl_item_filter_rating = com.welvono.R.layout.hl_item_filter_rating;
        public static final int hl_view_review_gate_item = com.welvono.R.layout.hl_view_review_gate_item;
    }

    public static final class plurals {
        public static final int hl_reviews = com.welvono.R.plurals.hl_reviews;
    }

    /**
     * Holds only int identifiers for string resources, with no text of its own. Each field is a static
     * final int set to a literal, so Java treats it as a compile-time constant and copies the number
     * into every class that reads it. If these numbers are regenerated, every class that reads them
     * must be recompiled too. Otherwise it keeps the old number, which may then resolve to a different
     * string or to none at all.
     */
    public static final class string {
        /**
         * The values rise in the same order as the alphabetical field names, but they are not
         * contiguous. Never derive one identifier from another by adding an offset, and never loop
         * over a numeric range expecting every value in it to exist.
         */
        public static final int hl_about_hostel = 2132018215;
        public static final int hl_about_hotel = 2132018216;
        /**
         * Here is a gap: hl_about_hotel is 2132018216 and this field is 2132018219, a step of 3. The
         * two skipped numbers belong to nothing declared in this class.
         */
        public static final int hl_about_mail_title = 2132018219;
        public static final int hl_about_motel = 2132018220;
        public static final int hl_about_property = 2132018221;
        public static final int hl_advanced_filters = 2132018225;
        public static final int hl_airports = 2132018226;
        public static final int hl_all_reviews_gate_btn = 2132018230;
        public static final int hl_amenities_hostel = 2132018232;
        public static final int hl_amenities_hotel = 2132018233;
        public static final int hl_amenities_motel = 2132018234;
        public static final int hl_amenities_property = 2132018235;
        /**
         * Between hl_apply at 2132018236 and hl_beaches at 2132018257 the step is 21. So the distance
         * between neighbouring fields says nothing about how many strings lie between them.
         */
        public static final int hl_apply = 2132018236;
        public static final int hl_beaches = 2132018257;
        public static final int hl_best_offer_error_message = 2132018258;
        public static final int hl_best_offer_error_title = 2132018259;
        public static final int hl_best_offer_no_active_search_button = 2132018260;
        public static final int hl_best_offer_no_active_search_message = 2132018261;
        public static final int hl_best_offer_no_active_search_title = 2132018262;
        public static final int hl_best_offer_no_rooms_title = 2132018263;
        public static final int hl_best_offer_sold_out_title = 2132018264;
        public static final int hl_best_price_per_night = 2132018265;
        /**
         * Several names here end in _format or carry a count or date in their wording. The identifier
         * alone does not show how many arguments the resolved text expects, so check the string
         * definition before adding or removing arguments at a call site.
         */
        public static final int hl_booking_confirm_arrival_details_format = 2132018270;
        public static final int hl_booking_confirm_arrival_details_with_24_desk_format = 2132018271;
        public static final int hl_booking_confirm_arrival_title_format = 2132018272;
        public static final int hl_booking_confirm_change_currency_on = 2132018273;
        public static final int hl_booking_confirm_departure_details_format = 2132018274;
        public static final int hl_booking_confirm_departure_title_format = 2132018275;
        public static final int hl_booking_confirm_excluded_taxes_info_not_found = 2132018276;
        public static final int hl_booking_confirm_guests_format = 2132018278;
        public static final int hl_booking_confirm_price_by_nights_format = 2132018280;
        public static final int hl_booking_help_support_email_subject = 2132018285;
        public static final int hl_browser_help_support = 2132018294;
        public static final int hl_browser_help_title = 2132018295;
        public static final int hl_browser_place_holder_tip = 2132018297;
        public static final int hl_calendar_day_name_format = 2132018303;
        public static final int hl_calendar_month_name_format = 2132018305;
        public static final int hl_calendar_month_name_without_year_format = 2132018306;
        public static final int hl_care_for_children = 2132018307;
        public static final int hl_chain_unknown = 2132018308;
        public static final int hl_check_connection = 2132018310;
        public static final int hl_city_center = 2132018312;
        public static final int hl_days_today = 2132018316;
        /**
         * These per-language guests fields are separate identifiers, each with its own number. Code
         * that picks one must handle a language with no matching field here, because there is no
         * fallback constant in this class.
         */
        public static final int hl_de_guests = 2132018320;
        public static final int hl_destination_by_location = 2132018323;
        public static final int hl_dialog_cancel = 2132018325;
        public static final int hl_dialog_remove = 2132018336;
        public static final int hl_dialog_repeat = 2132018337;
        public static final int hl_dont_show_poi_zone = 2132018344;
        public static final int hl_dp_group_title_airports = 2132018345;
        public static final int hl_dp_group_title_cities = 2132018346;
        public static final int hl_dp_group_title_history = 2132018347;
        public static final int hl_dp_group_title_hotels = 2132018348;
        public static final int hl_dp_group_title_local = 2132018349;
        public static final int hl_dp_group_title_pois = 2132018350;
        public static final int hl_dp_not_found = 2132018351;
        public static final int hl_error_message_server = 2132018392;
        public static final int hl_es_guests = 2132018404;
        public static final int hl_favorites_remove_hotel_dialog_message = 2132018409;
        public static final int hl_favorites_remove_hotel_dialog_title = 2132018410;
        public static final int hl_filter_accessibility = 2132018412;
        public static final int hl_filter_agencies = 2132018419;
        public static final int hl_filter_apartments = 2132018420;
        public static final int hl_filter_bed_type_double = 2132018421;
        public static final int hl_filter_bed_type_twin = 2132018422;
        public static final int hl_filter_chains = 2132018423;
        public static final int hl_filter_condition = 2132018424;
        public static final int hl_filter_districts = 2132018426;
        public static final int hl_filter_fitness = 2132018428;
        public static final int hl_filter_hairdyer = 2132018429;
        public static final int hl_filter_hostels = 2132018430;
        public static final int hl_filter_hotels = 2132018434;
        public static final int hl_filter_laundry = 2132018435;
        /**
         * Keep this field name exactly as spelled. Renaming it changes the identifier that every
         * reader refers to by name.
         */
        public static final int hl_filter_noctidial_reception = 2132018436;
        public static final int hl_filter_parking = 2132018438;
        public static final int hl_filter_pets = 2132018439;
        public static final int hl_filter_pool = 2132018440;
        public static final int hl_filter_private_bathroom = 2132018442;
        public static final int hl_filter_private_beach = 2132018443;
        public static final int hl_filter_private_pool = 2132018444;
        public static final int hl_filter_restaurant = 2132018445;
        public static final int hl_filter_safe = 2132018449;
        public static final int hl_filter_smoking = 2132018450;
        public static final int hl_filter_spa = 2132018451;
        public static final int hl_filter_tv = 2132018454;
        public static final int hl_filter_view = 2132018458;
        public static final int hl_filter_villas = 2132018459;
        public static final int hl_filters_multi_choice_all = 2132018462;
        public static final int hl_filters_multi_choice_any = 2132018463;
        public static final int hl_filters_select_on_map = 2132018464;
        public static final int hl_filters_unavailable_message = 2132018465;
        public static final int hl_fr_guests = 2132018469;
        public static final int hl_free = 2132018470;
        public static final int hl_free_cancellation_date_format = 2132018472;
        public static final int hl_free_cancellation_date_unknown = 2132018473;
        public static final int hl_free_cancellation_day_before_arrival = 2132018474;
        public static final int hl_free_cancellation_formatted_date = 2132018475;
        public static final int hl_from = 2132018476;
        public static final int hl_gate_hotels_websites = 2132018477;
        public static final int hl_general = 2132018478;
        public static final int hl_guests_adults_sub_title = 2132018479;
        public static final int hl_guests_adults_title = 2132018480;
        public static final int hl_guests_age_zero = 2132018481;
        public static final int hl_guests_kid_id = 2132018483;
        public static final int hl_guests_kid_sub_title = 2132018484;
        public static final int hl_guests_kid_title = 2132018485;
        public static final int hl_guests_title = 2132018486;
        public static final int hl_hide = 2132018487;
        public static final int hl_hotel_all_rooms_btn = 2132018491;
        public static final int hl_hotel_book_btn = 2132018492;
        public static final int hl_hotel_book_with_price_btn = 2132018493;
        public static final int hl_hotel_change_search_params_btn = 2132018494;
        public static final int hl_hotel_error_btn = 2132018497;
        public static final int hl_hotel_hint_city = 2132018501;
        public static final int hl_hotel_hint_metro = 2132018502;
        public static final int hl_hotel_hint_rating = 2132018503;
        public static final int hl_hotel_hint_transport = 2132018504;
        public static final int hl_hotel_info_details_access_time_format = 2132018505;
        public static final int hl_hotel_no_rooms_tip = 2132018509;
        public static final int hl_hotel_opening_year = 2132018512;
        public static final int hl_hotel_price_group = 2132018515;
        public static final int hl_hotel_renovation_year = 2132018524;
        public static final int hl_hotel_reviews_detailed = 2132018526;
        public static final int hl_hotel_reviews_detailed_gate_selector_title = 2132018528;
        public static final int hl_hotel_reviews_detailed_header_subtitle_secondary = 2132018529;
        public static final int hl_hotel_reviews_error = 2132018531;
        public static final int hl_hotel_reviews_error_btn = 2132018532;
        public static final int hl_hotel_reviews_summarized = 2132018533;
        public static final int hl_hotel_room_option_all_inclusive = 2132018536;
        public static final int hl_hotel_room_option_breakfast = 2132018541;
        public static final int hl_hotel_room_option_full_board = 2132018545;
        public static final int hl_hotel_room_option_half_board = 2132018546;
        public static final int hl_hotel_room_option_pay_in_hotel = 2132018550;
        public static final int hl_hotel_room_option_pay_now = 2132018551;
        public static final int hl_hotel_room_option_refund = 2132018554;
        public static final int hl_hotel_room_option_ultra_all_inclusive = 2132018556;
        public static final int hl_hotel_room_option_wifi = 2132018557;
        public static final int hl_hotel_room_select_btn = 2132018558;
        public static final int hl_hotel_search_timestamp = 2132018563;
        public static final int hl_hotel_sharing_chooser_title = 2132018565;
        public static final int hl_hotel_sold_out_tip = 2132018568;
        public static final int hl_hotel_staff_languages = 2132018569;
        public static final int hl_hotel_suggestions_error = 2132018571;
        public static final int hl_hotels_search_finished = 2132018573;
        public static final int hl_interesting_places = 2132018582;
        public static final int hl_it_guests = 2132018583;
        public static final int hl_ja_guests = 2132018587;
        public static final int hl_kilometers_symbol = 2132018592;
        public static final int hl_ko_guests = 2132018594;
        public static final int hl_location_chooser_title = 2132018605;
        public static final int hl_miles_symbol = 2132018619;
        public static final int hl_no_hotels = 2132018622;
        public static final int hl_notification_channel_name = 2132018626;
        public static final int hl_offer_hint_breakfast = 2132018627;
        public static final int hl_offer_hint_cleanliness = 2132018628;
        public static final int hl_offer_hint_comfort = 2132018629;
        public static final int hl_offer_hint_popular = 2132018630;
        public static final int hl_offer_hint_quiet = 2132018631;
        public static final int hl_offer_hint_room = 2132018632;
        public static final int hl_offer_hint_top = 2132018633;
        public static final int hl_offer_hint_vibe = 2132018634;
        public static final int hl_offers_filters_tab_agencies = 2132018640;
        public static final int hl_offers_filters_tab_prices = 2132018641;
        public static final int hl_offers_filters_tab_rooms = 2132018642;
        public static final int hl_official_hotel_websites = 2132018646;
        public static final int hl_percent_base = 2132018653;
        public static final int hl_percent_business = 2132018654;
        public static final int hl_percent_families = 2132018655;
        public static final int hl_percent_pairs = 2132018656;
        public static final int hl_percent_solo = 2132018657;
        /**
         * Hostel, hotel, motel and property variants appear as parallel sets here, as in the about,
         * amenities and preview photo groups. Each set gets four distinct numbers, so adding a new
         * property kind means adding a field to every set. Choosing one by arithmetic on a sibling's
         * value would fail because of the gaps.
         */
        public static final int hl_photos_hostel = 2132018658;
        public static final int hl_photos_hotel = 2132018659;
        public static final int hl_photos_motel = 2132018660;
        public static final int hl_photos_property = 2132018661;
        public static final int hl_pin_on_map = 2132018662;
        public static final int hl_poi_city_center = 2132018665;
        public static final int hl_poi_current_location = 2132018666;
        public static final int hl_poi_my_location = 2132018668;
        public static final int hl_poi_search_point = 2132018669;
        public static final int hl_poi_zone_selector_title = 2132018675;
        public static final int hl_pois = 2132018676;
        public static final int hl_preview_photos_placeholder_hostel = 2132018677;
        public static final int hl_preview_photos_placeholder_hotel = 2132018678;
        public static final int hl_preview_photos_placeholder_motel = 2132018679;
        public static final int hl_preview_photos_placeholder_property = 2132018680;
        public static final int hl_primary_points = 2132018681;
        public static final int hl_pt_guests = 2132018716;
        public static final int hl_rating_highlights_more = 2132018731;
        public static final int hl_results_state_list = 2132018736;
        public static final int hl_results_state_map = 2132018737;
        public static final int hl_results_title_hotel_search = 2132018738;
        public static final int hl_results_title_hotel_search_other = 2132018739;
        public static final int hl_results_title_hotel_search_suggestions = 2132018740;
        public static final int hl_room_photos = 2132018746;
        public static final int hl_rooms_amenities = 2132018747;
        public static final int hl_rooms_group_not_defined = 2132018748;
        public static final int hl_ru_guests = 2132018750;
        public static final int hl_search_finished_notif_body = 2132018758;
        public static final int hl_search_form_promo = 2132018760;
        public static final int hl_search_hotels = 2132018761;
        public static final int hl_search_prices = 2132018769;
        public static final int hl_search_type_name_location = 2132018771;
        public static final int hl_select_hotels_format = 2132018773;
        public static final int hl_sharing_timestamp = 2132018776;
        public static final int hl_short_dates = 2132018777;
        public static final int hl_show_hotels_format = 2132018782;
        public static final int hl_show_more = 2132018783;
        public static final int hl_ski_lifts = 2132018784;
        public static final int hl_sort_discount = 2132018785;
        public static final int hl_sort_popularity = 2132018787;
        public static final int hl_sort_price = 2132018788;
        public static final int hl_sort_rank = 2132018789;
        public static final int hl_sort_rating = 2132018790;
        public static final int hl_sort_trending_speed = 2132018791;
        public static final int hl_sorting = 2132018792;
        public static final int hl_th_guests = 2132018796;
        public static final int hl_title_check_in = 2132018801;
        public static final int hl_title_check_out = 2132018802;
        public static final int hl_title_dates = 2132018803;
        public static final int hl_train_stations = 2132018809;
        public static final int hl_up_to_num = 2132018816;
        /**
         * Each upsale option has a plain field and a matching _and_refundable field with the next
         * number, for example 2132018823 and 2132018824 for breakfast. That adjacency only follows
         * from alphabetical order, so do not rely on it.
         */
        public static final int hl_upsale_all_inclusive = 2132018818;
        public static final int hl_upsale_all_inclusive_and_refundable = 2132018819;
        public static final int hl_upsale_bed_type_double = 2132018820;
        public static final int hl_upsale_bed_type_double_and_twin = 2132018821;
        public static final int hl_upsale_bed_type_twin = 2132018822;
        public static final int hl_upsale_breakfast = 2132018823;
        public static final int hl_upsale_breakfast_and_refundable = 2132018824;
        public static final int hl_upsale_full_board = 2132018825;
        public static final int hl_upsale_full_board_and_refundable = 2132018826;
        public static final int hl_upsale_half_board = 2132018827;
        public static final int hl_upsale_half_board_and_refundable = 2132018828;
        public static final int hl_upsale_refundable = 2132018829;
        public static final int hl_upsale_ultra_all_inclusive = 2132018830;
        public static final int hl_upsale_ultra_all_inclusive_and_refundable = 2132018831;
        /**
         * This is the largest value here, 2132018840. It is still below Integer.MAX_VALUE of
         * 2147483647 by 15464807, so every identifier fits in a positive int. Code that stores them in
         * an int, or uses 0 or a negative value to mean "no string", never collides with a real field.
         */
        public static final int hl_zh_guests = 2132018840;
    }
}
