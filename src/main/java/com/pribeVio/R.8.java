package com.pribeVio;

/**
 * Resource identifier holder: drawable constants for the mdi icon entries.
 */
public final class R {
  public static final class drawable {
    public static int mdi_run = 0x7f08145e;

    public static int mdi_run_fast = 0x7f08145f;

    public static int mdi_rv_truck = 0x7f081460;

    public static int mdi_sack = 0x7f081461;

    public static int mdi_sack_percent = 0x7f081462;

    public static int mdi_safe = 0x7f081463;

    public static int mdi_safe_square = 0x7f081464;

    public static int mdi_safe_square_outline = 0x7f081465;

    public static int mdi_safety_goggles = 0x7f081466;

    public static int mdi_sail_boat = 0x7f081467;

    public static int mdi_sale = 0x7f081468;

    public static int mdi_salesforce = 0x7f081469;

    public static int mdi_sass = 0x7f08146a;

    public static int mdi_satellite = 0x7f08146b;

    public static int mdi_satellite_uplink = 0x7f08146c;

    public static int mdi_satellite_variant = 0x7f08146d;

    public static int mdi_sausage = 0x7f08146e;

    public static int mdi_saw_blade = 0x7f08146f;

    public static int mdi_sawtooth_wave = 0x7f081470;

    public static int mdi_saxophone = 0x7f081471;

    public static int mdi_scale = 0x7f081472;

    public static int mdi_scale_balance = 0x7f081473;

    public static int mdi_scale_bathroom = 0x7f081474;

    public static int mdi_scale_off = 0x7f081475;

    public static int mdi_scan_helper = 0x7f081476;

    public static int mdi_scanner = 0x7f081477;

    public static int mdi_scanner_off = 0x7f081478;

    public static int mdi_scatter_plot = 0x7f081479;

    public static int mdi_scatter_plot_outline = 0x7f08147a;

    public static int mdi_school = 0x7f08147b;

    public static int mdi_school_outline = 0x7f08147c;

    public static int mdi_scissors_cutting = 0x7f08147d;

    public static int mdi_scooter = 0x7f08147e;

    public static int mdi_scooter_electric = 0x7f08147f;

    public static int mdi_scoreboard = 0x7f081480;

    public static int mdi_scoreboard_outline = 0x7f081481;

    public static int mdi_screen_rotation = 0x7f081482;

    public static int mdi_screen_rotation_lock = 0x7f081483;

    public static int mdi_screw_flat_top = 0x7f081484;

    public static int mdi_screw_lag = 0x7f081485;

    public static int mdi_screw_machine_flat_top = 0x7f081486;

    public static int mdi_screw_machine_round_top = 0x7f081487;

    public static int mdi_screw_round_top = 0x7f081488;

    public static int mdi_screwdriver = 0x7f081489;

    public static int mdi_script = 0x7f08148a;

    public static int mdi_script_outline = 0x7f08148b;

    public static int mdi_script_text = 0x7f08148c;

    public static int mdi_script_text_key = 0x7f08148d;

    public static int mdi_script_text_key_outline = 0x7f08148e;

    public static int mdi_script_text_outline = 0x7f08148f;

    public static int mdi_script_text_play = 0x7f081490;

    public static int mdi_script_text_play_outline = 0x7f081491;

    public static int mdi_sd = 0x7f081492;

    public static int mdi_seal = 0x7f081493;

    public static int mdi_seal_variant = 0x7f081494;

    public static int mdi_search_web = 0x7f081495;

    public static int mdi_seat = 0x7f081496;

    public static int mdi_seat_flat = 0x7f081497;

    public static int mdi_seat_flat_angled = 0x7f081498;

    public static int mdi_seat_individual_suite = 0x7f081499;

    public static int mdi_seat_legroom_extra = 0x7f08149a;

    public static int mdi_seat_legroom_normal = 0x7f08149b;

    public static int mdi_seat_legroom_reduced = 0x7f08149c;

    public static int mdi_seat_outline = 0x7f08149d;

    public static int mdi_seat_passenger = 0x7f08149e;

    public static int mdi_seat_recline_extra = 0x7f08149f;

    public static int mdi_seat_recline_normal = 0x7f0814a0;

    public static int mdi_seatbelt = 0x7f0814a1;

    public static int mdi_security = 0x7f0814a2;

    public static int mdi_security_network = 0x7f0814a3;

    public static int mdi_seed = 0x7f0814a4;

    public static int mdi_seed_off = 0x7f0814a5;

    public static int mdi_seed_off_outline = 0x7f0814a6;

    public static int mdi_seed_outline = 0x7f0814a7;

    public static int mdi_seesaw = 0x7f0814a8;

    public static int mdi_segment = 0x7f0814a9;

    public static int mdi_select = 0x7f0814aa;

    public static int mdi_select_all = 0x7f0814ab;

    public static int mdi_select_color = 0x7f0814ac;

    public static int mdi_select_compare = 0x7f0814ad;

    public static int mdi_select_drag = 0x7f0814ae;

    public static int mdi_select_group = 0x7f0814af;

    public static int mdi_select_inverse = 0x7f0814b0;

    public static int mdi_select_marker = 0x7f0814b1;

    public static int mdi_select_multiple = 0x7f0814b2;

    public static int mdi_select_multiple_marker = 0x7f0814b3;

    public static int mdi_select_off = 0x7f0814b4;

    public static int mdi_select_place = 0x7f0814b5;

    public static int mdi_select_search = 0x7f0814b6;

    public static int mdi_selection = 0x7f0814b7;

    public static int mdi_selection_drag = 0x7f0814b8;

    public static int mdi_selection_ellipse = 0x7f0814b9;

    public static int mdi_selection_ellipse_arrow_inside = 0x7f0814ba;

    public static int mdi_selection_marker = 0x7f0814bb;

    public static int mdi_selection_multiple = 0x7f0814bc;

    public static int mdi_selection_multiple_marker = 0x7f0814bd;

    public static int mdi_selection_off = 0x7f0814be;

    public static int mdi_selection_search = 0x7f0814bf;

    public static int mdi_semantic_web = 0x7f0814c0;

    public static int mdi_send = 0x7f0814c1;

    public static int mdi_send_check = 0x7f0814c2;

    public static int mdi_send_check_outline = 0x7f0814c3;

    public static int mdi_send_circle = 0x7f0814c4;

    public static int mdi_send_circle_outline = 0x7f0814c5;

    public static int mdi_send_clock = 0x7f0814c6;

    public static int mdi_send_clock_outline = 0x7f0814c7;

    public static int mdi_send_lock = 0x7f0814c8;

    public static int mdi_send_lock_outline = 0x7f0814c9;

    public static int mdi_send_outline = 0x7f0814ca;

    public static int mdi_serial_port = 0x7f0814cb;

    public static int mdi_server = 0x7f0814cc;

    public static int mdi_server_minus = 0x7f0814cd;

    public static int mdi_server_network = 0x7f0814ce;

    public static int mdi_server_network_off = 0x7f0814cf;

    public static int mdi_server_off = 0x7f0814d0;

    public static int mdi_server_plus = 0x7f0814d1;

    public static int mdi_server_remove = 0x7f0814d2;

    public static int mdi_server_security = 0x7f0814d3;

    public static int mdi_set_all = 0x7f0814d4;

    public static int mdi_set_center = 0x7f0814d5;

    public static int mdi_set_center_right = 0x7f0814d6;

    public static int mdi_set_left = 0x7f0814d7;

    public static int mdi_set_left_center = 0x7f0814d8;

    public static int mdi_set_left_right = 0x7f0814d9;

    public static int mdi_set_merge = 0x7f0814da;

    public static int mdi_set_none = 0x7f0814db;

    public static int mdi_set_right = 0x7f0814dc;

    public static int mdi_set_split = 0x7f0814dd;

    public static int mdi_set_square = 0x7f0814de;

    public static int mdi_set_top_box = 0x7f0814df;

    public static int mdi_settings_helper = 0x7f0814e0;

    public static int mdi_shaker = 0x7f0814e1;

    public static int mdi_shaker_outline = 0x7f0814e2;

    public static int mdi_shape = 0x7f0814e3;

    public static int mdi_shape_circle_plus = 0x7f0814e4;

    public static int mdi_shape_outline = 0x7f0814e5;

    public static int mdi_shape_oval_plus = 0x7f0814e6;

    public static int mdi_shape_plus = 0x7f0814e7;

    public static int mdi_shape_polygon_plus = 0x7f0814e8;

    public static int mdi_shape_rectangle_plus = 0x7f0814e9;

    public static int mdi_shape_square_plus = 0x7f0814ea;

    public static int mdi_shape_square_rounded_plus = 0x7f0814eb;

    public static int mdi_share = 0x7f0814ec;

    public static int mdi_share_all = 0x7f0814ed;

    public static int mdi_share_all_outline = 0x7f0814ee;

    public static int mdi_share_circle = 0x7f0814ef;

    public static int mdi_share_off = 0x7f0814f0;

    public static int mdi_share_off_outline = 0x7f0814f1;

    public static int mdi_share_outline = 0x7f0814f2;

    public static int mdi_share_variant = 0x7f0814f3;

    public static int mdi_share_variant_outline = 0x7f0814f4;

    public static int mdi_shark_fin = 0x7f0814f5;

    public static int mdi_shark_fin_outline = 0x7f0814f6;

    public static int mdi_sheep = 0x7f0814f7;

    public static int mdi_shield = 0x7f0814f8;

    public static int mdi_shield_account = 0x7f0814f9;

    public static int mdi_shield_account_outline = 0x7f0814fa;

    public static int mdi_shield_account_variant = 0x7f0814fb;

    public static int mdi_shield_account_variant_outline = 0x7f0814fc;

    public static int mdi_shield_airplane = 0x7f0814fd;

    public static int mdi_shield_airplane_outline = 0x7f0814fe;

    public static int mdi_shield_alert = 0x7f0814ff;

    public static int mdi_shield_alert_outline = 0x7f081500;

    public static int mdi_shield_bug = 0x7f081501;

    public static int mdi_shield_bug_outline = 0x7f081502;

    public static int mdi_shield_car = 0x7f081503;

    public static int mdi_shield_check = 0x7f081504;

    public static int mdi_shield_check_outline = 0x7f081505;

    public static int mdi_shield_cross = 0x7f081506;

    public static int mdi_shield_cross_outline = 0x7f081507;

    public static int mdi_shield_edit = 0x7f081508;

    public static int mdi_shield_edit_outline = 0x7f081509;

    public static int mdi_shield_half = 0x7f08150a;

    public static int mdi_shield_half_full = 0x7f08150b;

    public static int mdi_shield_home = 0x7f08150c;

    public static int mdi_shield_home_outline = 0x7f08150d;

    public static int mdi_shield_key = 0x7f08150e;

    public static int mdi_shield_key_outline = 0x7f08150f;

    public static int mdi_shield_link_variant = 0x7f081510;

    public static int mdi_shield_link_variant_outline = 0x7f081511;

    public static int mdi_shield_lock = 0x7f081512;

    public static int mdi_shield_lock_outline = 0x7f081513;

    public static int mdi_shield_off = 0x7f081514;

    public static int mdi_shield_off_outline = 0x7f081515;

    public static int mdi_shield_outline = 0x7f081516;

    public static int mdi_shield_plus = 0x7f081517;

    public static int mdi_shield_plus_outline = 0x7f081518;

    public static int mdi_shield_refresh = 0x7f081519;

    public static int mdi_shield_refresh_outline = 0x7f08151a;

    public static int mdi_shield_remove = 0x7f08151b;

    public static int mdi_shield_remove_outline = 0x7f08151c;

    public static int mdi_shield_search = 0x7f08151d;

    public static int mdi_shield_star = 0x7f08151e;

    public static int mdi_shield_star_outline = 0x7f08151f;

    public static int mdi_shield_sun = 0x7f081520;

    public static int mdi_shield_sun_outline = 0x7f081521;

    public static int mdi_shield_sync = 0x7f081522;

    public static int mdi_shield_sync_outline = 0x7f081523;

    public static int mdi_ship_wheel = 0x7f081524;

    public static int mdi_shoe_ballet = 0x7f081525;

    public static int mdi_shoe_cleat = 0x7f081526;

    public static int mdi_shoe_formal = 0x7f081527;

    public static int mdi_shoe_heel = 0x7f081528;

    public static int mdi_shoe_print = 0x7f081529;

    public static int mdi_shoe_sneaker = 0x7f08152a;

    public static int mdi_shopping = 0x7f08152b;

    public static int mdi_shopping_music = 0x7f08152c;

    public static int mdi_shopping_outline = 0x7f08152d;

    public static int mdi_shopping_search = 0x7f08152e;

    public static int mdi_shore = 0x7f08152f;

    public static int mdi_shovel = 0x7f081530;

    public static int mdi_shovel_off = 0x7f081531;

    public static int mdi_shower = 0x7f081532;

    public static int mdi_shower_head = 0x7f081533;

    public static int mdi_shredder = 0x7f081534;

    public static int mdi_shuffle = 0x7f081535;

    public static int mdi_shuffle_disabled = 0x7f081536;

    public static int mdi_shuffle_variant = 0x7f081537;

    public static int mdi_shuriken = 0x7f081538;

    public static int mdi_sigma = 0x7f081539;

    public static int mdi_sigma_lower = 0x7f08153a;

    public static int mdi_sign_caution = 0x7f08153b;

    public static int mdi_sign_direction = 0x7f08153c;

    public static int mdi_sign_direction_minus = 0x7f08153d;

    public static int mdi_sign_direction_plus = 0x7f08153e;

    public static int mdi_sign_direction_remove = 0x7f08153f;

    public static int mdi_sign_pole = 0x7f081540;

    public static int mdi_sign_real_estate = 0x7f081541;

    public static int mdi_sign_text = 0x7f081542;

    public static int mdi_signal = 0x7f081543;

    public static int mdi_signal_2g = 0x7f081544;

    public static int mdi_signal_3g = 0x7f081545;

    public static int mdi_signal_4g = 0x7f081546;

    public static int mdi_signal_5g = 0x7f081547;

    public static int mdi_signal_cellular_1 = 0x7f081548;

    public static int mdi_signal_cellular_2 = 0x7f081549;

    public static int mdi_signal_cellular_3 = 0x7f08154a;

    public static int mdi_signal_cellular_outline = 0x7f08154b;

    public static int mdi_signal_distance_variant = 0x7f08154c;

    public static int mdi_signal_hspa = 0x7f08154d;

    public static int mdi_signal_hspa_plus = 0x7f08154e;

    public static int mdi_signal_off = 0x7f08154f;

    public static int mdi_signal_variant = 0x7f081550;

    public static int mdi_signature = 0x7f081551;

    public static int mdi_signature_freehand = 0x7f081552;

    public static int mdi_signature_image = 0x7f081553;

    public static int mdi_signature_text = 0x7f081554;

    public static int mdi_silo = 0x7f081555;

    public static int mdi_silverware = 0x7f081556;

    public static int mdi_silverware_clean = 0x7f081557;

    public static int mdi_silverware_fork = 0x7f081558;

    public static int mdi_silverware_fork_knife = 0x7f081559;

    public static int mdi_silverware_spoon = 0x7f08155a;

    public static int mdi_silverware_variant = 0x7f08155b;

    public static int mdi_sim = 0x7f08155c;

    public static int mdi_sim_alert = 0x7f08155d;

    public static int mdi_sim_alert_outline = 0x7f08155e;

    public static int mdi_sim_off = 0x7f08155f;

    public static int mdi_sim_off_outline = 0x7f081560;

    public static int mdi_sim_outline = 0x7f081561;

    public static int mdi_simple_icons = 0x7f081562;

    public static int mdi_sina_weibo = 0x7f081563;

    public static int mdi_sine_wave = 0x7f081564;

    public static int mdi_sitemap = 0x7f081565;

    public static int mdi_size_l = 0x7f081566;

    public static int mdi_size_m = 0x7f081567;

    public static int mdi_size_s = 0x7f081568;

    public static int mdi_size_xl = 0x7f081569;

    public static int mdi_size_xs = 0x7f08156a;

    public static int mdi_size_xxl = 0x7f08156b;

    public static int mdi_size_xxs = 0x7f08156c;

    public static int mdi_size_xxxl = 0x7f08156d;

    public static int mdi_skate = 0x7f08156e;

    public static int mdi_skateboard = 0x7f08156f;

    public static int mdi_skew_less = 0x7f081570;

    public static int mdi_skew_more = 0x7f081571;

    public static int mdi_ski = 0x7f081572;

    public static int mdi_ski_cross_country = 0x7f081573;

    public static int mdi_ski_water = 0x7f081574;

    public static int mdi_skip_backward = 0x7f081575;

    public static int mdi_skip_backward_outline = 0x7f081576;

    public static int mdi_skip_forward = 0x7f081577;

    public static int mdi_skip_forward_outline = 0x7f081578;

    public static int mdi_skip_next = 0x7f081579;

    public static int mdi_skip_next_circle = 0x7f08157a;

    public static int mdi_skip_next_circle_outline = 0x7f08157b;

    public static int mdi_skip_next_outline = 0x7f08157c;

    public static int mdi_skip_previous = 0x7f08157d;

    public static int mdi_skip_previous_circle = 0x7f08157e;

    public static int mdi_skip_previous_circle_outline = 0x7f08157f;

    public static int mdi_skip_previous_outline = 0x7f081580;

    public static int mdi_skull = 0x7f081581;

    public static int mdi_skull_crossbones = 0x7f081582;

    public static int mdi_skull_crossbones_outline = 0x7f081583;

    public static int mdi_skull_outline = 0x7f081584;

    public static int mdi_skull_scan = 0x7f081585;

    public static int mdi_skull_scan_outline = 0x7f081586;

    public static int mdi_skype = 0x7f081587;

    public static int mdi_skype_business = 0x7f081588;

    public static int mdi_slack = 0x7f081589;

    public static int mdi_slash_forward = 0x7f08158a;

    public static int mdi_slash_forward_box = 0x7f08158b;

    public static int mdi_sleep = 0x7f08158c;

    public static int mdi_sleep_off = 0x7f08158d;

    public static int mdi_slide = 0x7f08158e;

    public static int mdi_slope_downhill = 0x7f08158f;

    public static int mdi_slope_uphill = 0x7f081590;

    public static int mdi_slot_machine = 0x7f081591;

    public static int mdi_slot_machine_outline = 0x7f081592;

    public static int mdi_smart_card = 0x7f081593;

    public static int mdi_smart_card_outline = 0x7f081594;

    public static int mdi_smart_card_reader = 0x7f081595;

    public static int mdi_smart_card_reader_outline = 0x7f081596;

    public static int mdi_smog = 0x7f081597;

    public static int mdi_smoke_detector = 0x7f081598;

    public static int mdi_smoking = 0x7f081599;

    public static int mdi_smoking_off = 0x7f08159a;

    public static int mdi_smoking_pipe = 0x7f08159b;

    public static int mdi_smoking_pipe_off = 0x7f08159c;

    public static int mdi_snail = 0x7f08159d;

    public static int mdi_snake = 0x7f08159e;

    public static int mdi_snapchat = 0x7f08159f;

    public static int mdi_snowboard = 0x7f0815a0;

    public static int mdi_snowflake = 0x7f0815a1;

    public static int mdi_snowflake_alert = 0x7f0815a2;

    public static int mdi_snowflake_melt = 0x7f0815a3;

    public static int mdi_snowflake_off = 0x7f0815a4;

    public static int mdi_snowflake_variant = 0x7f0815a5;

    public static int mdi_snowman = 0x7f0815a6;

    public static int mdi_soccer = 0x7f0815a7;

    public static int mdi_soccer_field = 0x7f0815a8;

    public static int mdi_social_distance_2_meters = 0x7f0815a9;

    public static int mdi_social_distance_6_feet = 0x7f0815aa;

    public static int mdi_sofa = 0x7f0815ab;

    public static int mdi_sofa_outline = 0x7f0815ac;

    public static int mdi_sofa_single = 0x7f0815ad;

    public static int mdi_sofa_single_outline = 0x7f0815ae;

    public static int mdi_solar_panel = 0x7f0815af;

    public static int mdi_solar_panel_large = 0x7f0815b0;

    public static int mdi_solar_power = 0x7f0815b1;

    public static int mdi_soldering_iron = 0x7f0815b2;

    public static int mdi_solid = 0x7f0815b3;

    public static int mdi_sony_playstation = 0x7f0815b4;

    public static int mdi_sort = 0x7f0815b5;

    public static int mdi_sort_alphabetical_ascending = 0x7f0815b6;

    public static int mdi_sort_alphabetical_ascending_variant = 0x7f0815b7;

    public static int mdi_sort_alphabetical_descending = 0x7f0815b8;

    public static int mdi_sort_alphabetical_descending_variant = 0x7f0815b9;

    public static int mdi_sort_alphabetical_variant = 0x7f0815ba;

    public static int mdi_sort_ascending = 0x7f0815bb;

    public static int mdi_sort_bool_ascending = 0x7f0815bc;

    public static int mdi_sort_bool_ascending_variant = 0x7f0815bd;

    public static int mdi_sort_bool_descending = 0x7f0815be;

    public static int mdi_sort_bool_descending_variant = 0x7f0815bf;

    public static int mdi_sort_calendar_ascending = 0x7f0815c0;

    public static int mdi_sort_calendar_descending = 0x7f0815c1;

    public static int mdi_sort_clock_ascending = 0x7f0815c2;

    public static int mdi_sort_clock_ascending_outline = 0x7f0815c3;

    public static int mdi_sort_clock_descending = 0x7f0815c4;

    public static int mdi_sort_clock_descending_outline = 0x7f0815c5;

    public static int mdi_sort_descending = 0x7f0815c6;

    public static int mdi_sort_numeric_ascending = 0x7f0815c7;

    public static int mdi_sort_numeric_ascending_variant = 0x7f0815c8;

    public static int mdi_sort_numeric_descending = 0x7f0815c9;

    public static int mdi_sort_numeric_descending_variant = 0x7f0815ca;

    public static int mdi_sort_numeric_variant = 0x7f0815cb;

    public static int mdi_sort_reverse_variant = 0x7f0815cc;

    public static int mdi_sort_variant = 0x7f0815cd;

    public static int mdi_sort_variant_lock = 0x7f0815ce;

    public static int mdi_sort_variant_lock_open = 0x7f0815cf;

    public static int mdi_sort_variant_remove = 0x7f0815d0;

    public static int mdi_soundcloud = 0x7f0815d1;

    public static int mdi_source_branch = 0x7f0815d2;

    public static int mdi_source_branch_check = 0x7f0815d3;

    public static int mdi_source_branch_minus = 0x7f0815d4;

    public static int mdi_source_branch_plus = 0x7f0815d5;

    public static int mdi_source_branch_refresh = 0x7f0815d6;

    public static int mdi_source_branch_remove = 0x7f0815d7;

    public static int mdi_source_branch_sync = 0x7f0815d8;

    public static int mdi_source_commit = 0x7f0815d9;

    public static int mdi_source_commit_end = 0x7f0815da;

    public static int mdi_source_commit_end_local = 0x7f0815db;

    public static int mdi_source_commit_local = 0x7f0815dc;

    public static int mdi_source_commit_next_local = 0x7f0815dd;

    public static int mdi_source_commit_start = 0x7f0815de;

    public static int mdi_source_commit_start_next_local = 0x7f0815df;

    public static int mdi_source_fork = 0x7f0815e0;

    public static int mdi_source_merge = 0x7f0815e1;

    public static int mdi_source_pull = 0x7f0815e2;

    public static int mdi_source_repository = 0x7f0815e3;

    public static int mdi_source_repository_multiple = 0x7f0815e4;

    public static int mdi_soy_sauce = 0x7f0815e5;

    public static int mdi_soy_sauce_off = 0x7f0815e6;

    public static int mdi_spa = 0x7f0815e7;

    public static int mdi_spa_outline = 0x7f0815e8;

    public static int mdi_space_invaders = 0x7f0815e9;

    public static int mdi_space_station = 0x7f0815ea;

    public static int mdi_spade = 0x7f0815eb;

    public static int mdi_sparkles = 0x7f0815ec;

    public static int mdi_speaker = 0x7f0815ed;

    public static int mdi_speaker_bluetooth = 0x7f0815ee;

    public static int mdi_speaker_multiple = 0x7f0815ef;

    public static int mdi_speaker_off = 0x7f0815f0;

    public static int mdi_speaker_wireless = 0x7f0815f1;

    public static int mdi_speedometer = 0x7f0815f2;

    public static int mdi_speedometer_medium = 0x7f0815f3;

    public static int mdi_speedometer_slow = 0x7f0815f4;

    public static int mdi_spellcheck = 0x7f0815f5;

    public static int mdi_spider = 0x7f0815f6;

    public static int mdi_spider_thread = 0x7f0815f7;

    public static int mdi_spider_web = 0x7f0815f8;

    public static int mdi_spirit_level = 0x7f0815f9;

    public static int mdi_spoon_sugar = 0x7f0815fa;

    public static int mdi_spotify = 0x7f0815fb;

    public static int mdi_spotlight = 0x7f0815fc;

    public static int mdi_spotlight_beam = 0x7f0815fd;

    public static int mdi_spray = 0x7f0815fe;

    public static int mdi_spray_bottle = 0x7f0815ff;

    public static int mdi_sprinkler = 0x7f081600;

    public static int mdi_sprinkler_variant = 0x7f081601;

    public static int mdi_sprout = 0x7f081602;

    public static int mdi_sprout_outline = 0x7f081603;

    public static int mdi_square = 0x7f081604;

    public static int mdi_square_circle = 0x7f081605;

    public static int mdi_square_edit_outline = 0x7f081606;

    public static int mdi_square_medium = 0x7f081607;

    public static int mdi_square_medium_outline = 0x7f081608;

    public static int mdi_square_off = 0x7f081609;

    public static int mdi_square_off_outline = 0x7f08160a;

    public static int mdi_square_outline = 0x7f08160b;

    public static int mdi_square_root = 0x7f08160c;

    public static int mdi_square_root_box = 0x7f08160d;

    public static int mdi_square_rounded = 0x7f08160e;

    public static int mdi_square_rounded_outline = 0x7f08160f;

    public static int mdi_square_small = 0x7f081610;

    public static int mdi_square_wave = 0x7f081611;

    public static int mdi_squeegee = 0x7f081612;

    public static int mdi_ssh = 0x7f081613;

    public static int mdi_stack_exchange = 0x7f081614;
  }
}
