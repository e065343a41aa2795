package com.pribeVio;

public final class R {

    public static final class drawable {
        public static int mdi_arrow_down_thin_circle_outline = 0x7f0803c9;

        public static int mdi_arrow_expand = 0x7f0803ca;

        public static int mdi_arrow_expand_all = 0x7f0803cb;

        public static int mdi_arrow_expand_down = 0x7f0803cc;

        public static int mdi_arrow_expand_horizontal = 0x7f0803cd;

        public static int mdi_arrow_expand_left = 0x7f0803ce;

        public static int mdi_arrow_expand_right = 0x7f0803cf;

        public static int mdi_arrow_expand_up = 0x7f0803d0;

        public static int mdi_arrow_expand_vertical = 0x7f0803d1;

        public static int mdi_arrow_horizontal_lock = 0x7f0803d2;

        public static int mdi_arrow_left = 0x7f0803d3;

        public static int mdi_arrow_left_bold = 0x7f0803d4;

        public static int mdi_arrow_left_bold_box = 0x7f0803d5;

        public static int mdi_arrow_left_bold_box_outline = 0x7f0803d6;

        public static int mdi_arrow_left_bold_circle = 0x7f0803d7;

        public static int mdi_arrow_left_bold_circle_outline = 0x7f0803d8;

        public static int mdi_arrow_left_bold_hexagon_outline = 0x7f0803d9;

        public static int mdi_arrow_left_bold_outline = 0x7f0803da;

        public static int mdi_arrow_left_box = 0x7f0803db;

        public static int mdi_arrow_left_circle = 0x7f0803dc;

        public static int mdi_arrow_left_circle_outline = 0x7f0803dd;

        public static int mdi_arrow_left_drop_circle = 0x7f0803de;

        public static int mdi_arrow_left_drop_circle_outline = 0x7f0803df;

        public static int mdi_arrow_left_right = 0x7f0803e0;

        public static int mdi_arrow_left_right_bold = 0x7f0803e1;

        public static int mdi_arrow_left_right_bold_outline = 0x7f0803e2;

        public static int mdi_arrow_left_thick = 0x7f0803e3;

        public static int mdi_arrow_left_thin_circle_outline = 0x7f0803e4;

        public static int mdi_arrow_right = 0x7f0803e5;

        public static int mdi_arrow_right_bold = 0x7f0803e6;

        public static int mdi_arrow_right_bold_box = 0x7f0803e7;

        public static int mdi_arrow_right_bold_box_outline = 0x7f0803e8;

        public static int mdi_arrow_right_bold_circle = 0x7f0803e9;

        public static int mdi_arrow_right_bold_circle_outline = 0x7f0803ea;

        public static int mdi_arrow_right_bold_hexagon_outline = 0x7f0803eb;

        public static int mdi_arrow_right_bold_outline = 0x7f0803ec;

        public static int mdi_arrow_right_box = 0x7f0803ed;

        public static int mdi_arrow_right_circle = 0x7f0803ee;

        public static int mdi_arrow_right_circle_outline = 0x7f0803ef;

        public static int mdi_arrow_right_drop_circle = 0x7f0803f0;

        public static int mdi_arrow_right_drop_circle_outline = 0x7f0803f1;

        public static int mdi_arrow_right_thick = 0x7f0803f2;

        public static int mdi_arrow_right_thin_circle_outline = 0x7f0803f3;

        public static int mdi_arrow_split_horizontal = 0x7f0803f4;

        public static int mdi_arrow_split_vertical = 0x7f0803f5;

        public static int mdi_arrow_top_left = 0x7f0803f6;

        public static int mdi_arrow_top_left_bold_outline = 0x7f0803f7;

        public static int mdi_arrow_top_left_bottom_right = 0x7f0803f8;

        public static int mdi_arrow_top_left_bottom_right_bold = 0x7f0803f9;

        public static int mdi_arrow_top_left_thick = 0x7f0803fa;

        public static int mdi_arrow_top_left_thin_circle_outline = 0x7f0803fb;

        public static int mdi_arrow_top_right = 0x7f0803fc;

        public static int mdi_arrow_top_right_bold_outline = 0x7f0803fd;

        public static int mdi_arrow_top_right_bottom_left = 0x7f0803fe;

        public static int mdi_arrow_top_right_bottom_left_bold = 0x7f0803ff;

        public static int mdi_arrow_top_right_thick = 0x7f080400;

        public static int mdi_arrow_top_right_thin_circle_outline = 0x7f080401;

        public static int mdi_arrow_up = 0x7f080402;

        public static int mdi_arrow_up_bold = 0x7f080403;

        public static int mdi_arrow_up_bold_box = 0x7f080404;

        public static int mdi_arrow_up_bold_box_outline = 0x7f080405;

        public static int mdi_arrow_up_bold_circle = 0x7f080406;

        public static int mdi_arrow_up_bold_circle_outline = 0x7f080407;

        public static int mdi_arrow_up_bold_hexagon_outline = 0x7f080408;

        public static int mdi_arrow_up_bold_outline = 0x7f080409;

        public static int mdi_arrow_up_box = 0x7f08040a;

        public static int mdi_arrow_up_circle = 0x7f08040b;

        public static int mdi_arrow_up_circle_outline = 0x7f08040c;

        public static int mdi_arrow_up_down = 0x7f08040d;

        public static int mdi_arrow_up_down_bold = 0x7f08040e;

        public static int mdi_arrow_up_down_bold_outline = 0x7f08040f;

        public static int mdi_arrow_up_drop_circle = 0x7f080410;

        public static int mdi_arrow_up_drop_circle_outline = 0x7f080411;

        public static int mdi_arrow_up_thick = 0x7f080412;

        public static int mdi_arrow_up_thin_circle_outline = 0x7f080413;

        public static int mdi_arrow_vertical_lock = 0x7f080414;

        public static int mdi_artstation = 0x7f080415;

        public static int mdi_aspect_ratio = 0x7f080416;

        public static int mdi_assistant = 0x7f080417;

        public static int mdi_asterisk = 0x7f080418;

        public static int mdi_at = 0x7f080419;

        public static int mdi_atlassian = 0x7f08041a;

        public static int mdi_atm = 0x7f08041b;

        public static int mdi_atom = 0x7f08041c;

        public static int mdi_atom_variant = 0x7f08041d;

        public static int mdi_attachment = 0x7f08041e;

        public static int mdi_audio_video = 0x7f08041f;

        public static int mdi_audio_video_off = 0x7f080420;

        public static int mdi_augmented_reality = 0x7f080421;

        public static int mdi_auto_download = 0x7f080422;

        public static int mdi_auto_fix = 0x7f080423;

        public static int mdi_auto_upload = 0x7f080424;

        public static int mdi_autorenew = 0x7f080425;

        public static int mdi_av_timer = 0x7f080426;

        public static int mdi_aws = 0x7f080427;

        public static int mdi_axe = 0x7f080428;

        public static int mdi_axis = 0x7f080429;

        public static int mdi_axis_arrow = 0x7f08042a;

        public static int mdi_axis_arrow_info = 0x7f08042b;

        public static int mdi_axis_arrow_lock = 0x7f08042c;

        public static int mdi_axis_lock = 0x7f08042d;

        public static int mdi_axis_x_arrow = 0x7f08042e;

        public static int mdi_axis_x_arrow_lock = 0x7f08042f;

        public static int mdi_axis_x_rotate_clockwise = 0x7f080430;

        public static int mdi_axis_x_rotate_counterclockwise = 0x7f080431;

        public static int mdi_axis_x_y_arrow_lock = 0x7f080432;

        public static int mdi_axis_y_arrow = 0x7f080433;

        public static int mdi_axis_y_arrow_lock = 0x7f080434;

        public static int mdi_axis_y_rotate_clockwise = 0x7f080435;

        public static int mdi_axis_y_rotate_counterclockwise = 0x7f080436;

        public static int mdi_axis_z_arrow = 0x7f080437;

        public static int mdi_axis_z_arrow_lock = 0x7f080438;

        public static int mdi_axis_z_rotate_clockwise = 0x7f080439;

        public static int mdi_axis_z_rotate_counterclockwise = 0x7f08043a;

        public static int mdi_babel = 0x7f08043b;

        public static int mdi_baby = 0x7f08043c;

        public static int mdi_baby_bottle = 0x7f08043d;

        public static int mdi_baby_bottle_outline = 0x7f08043e;

        public static int mdi_baby_buggy = 0x7f08043f;

        public static int mdi_baby_carriage = 0x7f080440;

        public static int mdi_baby_carriage_off = 0x7f080441;

        public static int mdi_baby_face = 0x7f080442;

        public static int mdi_baby_face_outline = 0x7f080443;

        public static int mdi_backburger = 0x7f080444;

        public static int mdi_backspace = 0x7f080445;

        public static int mdi_backspace_outline = 0x7f080446;

        public static int mdi_backspace_reverse = 0x7f080447;

        public static int mdi_backspace_reverse_outline = 0x7f080448;

        public static int mdi_backup_restore = 0x7f080449;

        public static int mdi_bacteria = 0x7f08044a;

        public static int mdi_bacteria_outline = 0x7f08044b;

        public static int mdi_badge_account = 0x7f08044c;

        public static int mdi_badge_account_alert = 0x7f08044d;

        public static int mdi_badge_account_alert_outline = 0x7f08044e;

        public static int mdi_badge_account_horizontal = 0x7f08044f;

        public static int mdi_badge_account_horizontal_outline = 0x7f080450;

        public static int mdi_badge_account_outline = 0x7f080451;

        public static int mdi_badminton = 0x7f080452;

        public static int mdi_bag_carry_on = 0x7f080453;

        public static int mdi_bag_carry_on_check = 0x7f080454;

        public static int mdi_bag_carry_on_off = 0x7f080455;

        public static int mdi_bag_checked = 0x7f080456;

        public static int mdi_bag_personal = 0x7f080457;

        public static int mdi_bag_personal_off = 0x7f080458;

        public static int mdi_bag_personal_off_outline = 0x7f080459;

        public static int mdi_bag_personal_outline = 0x7f08045a;

        public static int mdi_bag_suitcase = 0x7f08045b;

        public static int mdi_bag_suitcase_off = 0x7f08045c;

        public static int mdi_bag_suitcase_off_outline = 0x7f08045d;

        public static int mdi_bag_suitcase_outline = 0x7f08045e;

        public static int mdi_baguette = 0x7f08045f;

        public static int mdi_balloon = 0x7f080460;

        public static int mdi_ballot = 0x7f080461;

        public static int mdi_ballot_outline = 0x7f080462;

        public static int mdi_ballot_recount = 0x7f080463;

        public static int mdi_ballot_recount_outline = 0x7f080464;

        public static int mdi_bandage = 0x7f080465;

        public static int mdi_bandcamp = 0x7f080466;

        public static int mdi_bank = 0x7f080467;

        public static int mdi_bank_check = 0x7f080468;

        public static int mdi_bank_minus = 0x7f080469;

        public static int mdi_bank_off = 0x7f08046a;

        public static int mdi_bank_off_outline = 0x7f08046b;

        public static int mdi_bank_outline = 0x7f08046c;

        public static int mdi_bank_plus = 0x7f08046d;

        public static int mdi_bank_remove = 0x7f08046e;

        public static int mdi_bank_transfer = 0x7f08046f;

        public static int mdi_bank_transfer_in = 0x7f080470;

        public static int mdi_bank_transfer_out = 0x7f080471;

        public static int mdi_barcode = 0x7f080472;

        public static int mdi_barcode_off = 0x7f080473;

        public static int mdi_barcode_scan = 0x7f080474;

        public static int mdi_barley = 0x7f080475;

        public static int mdi_barley_off = 0x7f080476;

        public static int mdi_barn = 0x7f080477;

        public static int mdi_barrel = 0x7f080478;

        public static int mdi_baseball = 0x7f080479;

        public static int mdi_baseball_bat = 0x7f08047a;

        public static int mdi_baseball_diamond = 0x7f08047b;

        public static int mdi_baseball_diamond_outline = 0x7f08047c;

        public static int mdi_bash = 0x7f08047d;

        public static int mdi_basket = 0x7f08047e;

        public static int mdi_basket_fill = 0x7f08047f;

        public static int mdi_basket_minus = 0x7f080480;

        public static int mdi_basket_minus_outline = 0x7f080481;

        public static int mdi_basket_off = 0x7f080482;

        public static int mdi_basket_off_outline = 0x7f080483;

        public static int mdi_basket_outline = 0x7f080484;

        public static int mdi_basket_plus = 0x7f080485;

        public static int mdi_basket_plus_outline = 0x7f080486;

        public static int mdi_basket_remove = 0x7f080487;

        public static int mdi_basket_remove_outline = 0x7f080488;

        public static int mdi_basket_unfill = 0x7f080489;

        public static int mdi_basketball = 0x7f08048a;

        public static int mdi_basketball_hoop = 0x7f08048b;

        public static int mdi_basketball_hoop_outline = 0x7f08048c;

        public static int mdi_bat = 0x7f08048d;

        public static int mdi_battery = 0x7f08048e;

        public static int mdi_battery_10 = 0x7f08048f;

        public static int mdi_battery_10_bluetooth = 0x7f080490;

        public static int mdi_battery_20 = 0x7f080491;

        public static int mdi_battery_20_bluetooth = 0x7f080492;

        public static int mdi_battery_30 = 0x7f080493;

        public static int mdi_battery_30_bluetooth = 0x7f080494;

        public static int mdi_battery_40 = 0x7f080495;

        public static int mdi_battery_40_bluetooth = 0x7f080496;

        public static int mdi_battery_50 = 0x7f080497;

        public static int mdi_battery_50_bluetooth = 0x7f080498;

        public static int mdi_battery_60 = 0x7f080499;

        public static int mdi_battery_60_bluetooth = 0x7f08049a;

        public static int mdi_battery_70 = 0x7f08049b;

        public static int mdi_battery_70_bluetooth = 0x7f08049c;

        public static int mdi_battery_80 = 0x7f08049d;

        public static int mdi_battery_80_bluetooth = 0x7f08049e;

        public static int mdi_battery_90 = 0x7f08049f;

        public static int mdi_battery_90_bluetooth = 0x7f0804a0;

        public static int mdi_battery_alert = 0x7f0804a1;

        public static int mdi_battery_alert_bluetooth = 0x7f0804a2;

        public static int mdi_battery_alert_variant = 0x7f0804a3;

        public static int mdi_battery_alert_variant_outline = 0x7f0804a4;

        public static int mdi_battery_bluetooth = 0x7f0804a5;

        public static int mdi_battery_bluetooth_variant = 0x7f0804a6;

        public static int mdi_battery_charging = 0x7f0804a7;

        public static int mdi_battery_charging_10 = 0x7f0804a8;

        public static int mdi_battery_charging_100 = 0x7f0804a9;

        public static int mdi_battery_charging_20 = 0x7f0804aa;

        public static int mdi_battery_charging_30 = 0x7f0804ab;

        public static int mdi_battery_charging_40 = 0x7f0804ac;

        public static int mdi_battery_charging_50 = 0x7f0804ad;

        public static int mdi_battery_charging_60 = 0x7f0804ae;

        public static int mdi_battery_charging_70 = 0x7f0804af;

        public static int mdi_battery_charging_80 = 0x7f0804b0;

        public static int mdi_battery_charging_90 = 0x7f0804b1;

        public static int mdi_battery_charging_high = 0x7f0804b2;

        public static int mdi_battery_charging_low = 0x7f0804b3;

        public static int mdi_battery_charging_medium = 0x7f0804b4;

        public static int mdi_battery_charging_outline = 0x7f0804b5;

        public static int mdi_battery_charging_wireless = 0x7f0804b6;

        public static int mdi_battery_charging_wireless_10 = 0x7f0804b7;

        public static int mdi_battery_charging_wireless_20 = 0x7f0804b8;

        public static int mdi_battery_charging_wireless_30 = 0x7f0804b9;

        public static int mdi_battery_charging_wireless_40 = 0x7f0804ba;

        public static int mdi_battery_charging_wireless_50 = 0x7f0804bb;

        public static int mdi_battery_charging_wireless_60 = 0x7f0804bc;

        public static int mdi_battery_charging_wireless_70 = 0x7f0804bd;

        public static int mdi_battery_charging_wireless_80 = 0x7f0804be;

        public static int mdi_battery_charging_wireless_90 = 0x7f0804bf;

        public static int mdi_battery_charging_wireless_alert = 0x7f0804c0;

        public static int mdi_battery_charging_wireless_outline = 0x7f0804c1;

        public static int mdi_battery_heart = 0x7f0804c2;

        public static int mdi_battery_heart_outline = 0x7f0804c3;

        public static int mdi_battery_heart_variant = 0x7f0804c4;

        public static int mdi_battery_high = 0x7f0804c5;

        public static int mdi_battery_low = 0x7f0804c6;

        public static int mdi_battery_medium = 0x7f0804c7;

        public static int mdi_battery_minus = 0x7f0804c8;

        public static int mdi_battery_negative = 0x7f0804c9;

        public static int mdi_battery_off = 0x7f0804ca;

        public static int mdi_battery_off_outline = 0x7f0804cb;

        public static int mdi_battery_outline = 0x7f0804cc;

        public static int mdi_battery_plus = 0x7f0804cd;

        public static int mdi_battery_positive = 0x7f0804ce;

        public static int mdi_battery_unknown = 0x7f0804cf;

        public static int mdi_battery_unknown_bluetooth = 0x7f0804d0;

        public static int mdi_battlenet = 0x7f0804d1;

        public static int mdi_beach = 0x7f0804d2;

        public static int mdi_beaker = 0x7f0804d3;

        public static int mdi_beaker_alert = 0x7f0804d4;

        public static int mdi_beaker_alert_outline = 0x7f0804d5;

        public static int mdi_beaker_check = 0x7f0804d6;

        public static int mdi_beaker_check_outline = 0x7f0804d7;

        public static int mdi_beaker_minus = 0x7f0804d8;

        public static int mdi_beaker_minus_outline = 0x7f0804d9;

        public static int mdi_beaker_outline = 0x7f0804da;

        public static int mdi_beaker_plus = 0x7f0804db;

        public static int mdi_beaker_plus_outline = 0x7f0804dc;

        public static int mdi_beaker_question = 0x7f0804dd;

        public static int mdi_beaker_question_outline = 0x7f0804de;

        public static int mdi_beaker_remove = 0x7f0804df;

        public static int mdi_beaker_remove_outline = 0x7f0804e0;

        public static int mdi_bed = 0x7f0804e1;

        public static int mdi_bed_double = 0x7f0804e2;

        public static int mdi_bed_double_outline = 0x7f0804e3;

        public static int mdi_bed_empty = 0x7f0804e4;

        public static int mdi_bed_king = 0x7f0804e5;

        public static int mdi_bed_king_outline = 0x7f0804e6;

        public static int mdi_bed_outline = 0x7f0804e7;

        public static int mdi_bed_queen = 0x7f0804e8;

        public static int mdi_bed_queen_outline = 0x7f0804e9;

        public static int mdi_bed_single = 0x7f0804ea;

        public static int mdi_bed_single_outline = 0x7f0804eb;

        public static int mdi_bee = 0x7f0804ec;

        public static int mdi_bee_flower = 0x7f0804ed;

        public static int mdi_beehive_off_outline = 0x7f0804ee;

        public static int mdi_beehive_outline = 0x7f0804ef;

        public static int mdi_beekeeper = 0x7f0804f0;

        public static int mdi_beer = 0x7f0804f1;

        public static int mdi_beer_outline = 0x7f0804f2;

        public static int mdi_bell = 0x7f0804f3;

        public static int mdi_bell_alert = 0x7f0804f4;

        public static int mdi_bell_alert_outline = 0x7f0804f5;

        public static int mdi_bell_cancel = 0x7f0804f6;

        public static int mdi_bell_cancel_outline = 0x7f0804f7;

        public static int mdi_bell_check = 0x7f0804f8;

        public static int mdi_bell_check_outline = 0x7f0804f9;

        public static int mdi_bell_circle = 0x7f0804fa;

        public static int mdi_bell_circle_outline = 0x7f0804fb;

        public static int mdi_bell_minus = 0x7f0804fc;

        public static int mdi_bell_minus_outline = 0x7f0804fd;

        public static int mdi_bell_off = 0x7f0804fe;

        public static int mdi_bell_off_outline = 0x7f0804ff;

        public static int mdi_bell_outline = 0x7f080500;

        public static int mdi_bell_plus = 0x7f080501;

        public static int mdi_bell_plus_outline = 0x7f080502;

        public static int mdi_bell_remove = 0x7f080503;

        public static int mdi_bell_remove_outline = 0x7f080504;

        public static int mdi_bell_ring = 0x7f080505;

        public static int mdi_bell_ring_outline = 0x7f080506;

        public static int mdi_bell_sleep = 0x7f080507;

        public static int mdi_bell_sleep_outline = 0x7f080508;

        public static int mdi_beta = 0x7f080509;

        public static int mdi_betamax = 0x7f08050a;

        public static int mdi_biathlon = 0x7f08050b;

        public static int mdi_bicycle = 0x7f08050c;

        public static int mdi_bicycle_basket = 0x7f08050d;

        public static int mdi_bicycle_electric = 0x7f08050e;

        public static int mdi_bicycle_penny_farthing = 0x7f08050f;

        public static int mdi_bike = 0x7f080510;

        public static int mdi_bike_fast = 0x7f080511;

        public static int mdi_billboard = 0x7f080512;

        public static int mdi_billiards = 0x7f080513;

        public static int mdi_billiards_rack = 0x7f080514;

        public static int mdi_binoculars = 0x7f080515;

        public static int mdi_bio = 0x7f080516;

        public static int mdi_biohazard = 0x7f080517;

        public static int mdi_bird = 0x7f080518;

        public static int mdi_bitbucket = 0x7f080519;

        public static int mdi_bitcoin = 0x7f08051a;

        public static int mdi_black_mesa = 0x7f08051b;

        public static int mdi_blender = 0x7f08051c;

        public static int mdi_blender_software = 0x7f08051d;

        public static int mdi_blinds = 0x7f08051e;

        public static int mdi_blinds_open = 0x7f08051f;

        public static int mdi_block_helper = 0x7f080520;

        public static int mdi_blogger = 0x7f080521;

        public static int mdi_blood_bag = 0x7f080522;

        public static int mdi_bluetooth = 0x7f080523;

        public static int mdi_bluetooth_audio = 0x7f080524;

        public static int mdi_bluetooth_connect = 0x7f080525;

        public static int mdi_bluetooth_off = 0x7f080526;

        public static int mdi_bluetooth_settings = 0x7f080527;

        public static int mdi_bluetooth_transfer = 0x7f080528;

        public static int mdi_blur = 0x7f080529;

        public static int mdi_blur_linear = 0x7f08052a;

        public static int mdi_blur_off = 0x7f08052b;

        public static int mdi_blur_radial = 0x7f08052c;

        public static int mdi_bolnisi_cross = 0x7f08052d;

        public static int mdi_bolt = 0x7f08052e;

        public static int mdi_bomb = 0x7f08052f;

        public static int mdi_bomb_off = 0x7f080530;

        public static int mdi_bone = 0x7f080531;

        public static int mdi_book = 0x7f080532;

        public static int mdi_book_account = 0x7f080533;

        public static int mdi_book_account_outline = 0x7f080534;

        public static int mdi_book_alert = 0x7f080535;

        public static int mdi_book_alert_outline = 0x7f080536;

        public static int mdi_book_alphabet = 0x7f080537;

        public static int mdi_book_arrow_down = 0x7f080538;

        public static int mdi_book_arrow_down_outline = 0x7f080539;

        public static int mdi_book_arrow_left = 0x7f08053a;

        public static int mdi_book_arrow_left_outline = 0x7f08053b;

        public static int mdi_book_arrow_right = 0x7f08053c;

        public static int mdi_book_arrow_right_outline = 0x7f08053d;

        public static int mdi_book_arrow_up = 0x7f08053e;

        public static int mdi_book_arrow_up_outline = 0x7f08053f;

        public static int mdi_book_cancel = 0x7f080540;

        public static int mdi_book_cancel_outline = 0x7f080541;

        public static int mdi_book_check = 0x7f080542;

        public static int mdi_book_check_outline = 0x7f080543;

        public static int mdi_book_clock = 0x7f080544;

        public static int mdi_book_clock_outline = 0x7f080545;

        public static int mdi_book_cog = 0x7f080546;

        public static int mdi_book_cog_outline = 0x7f080547;

        public static int mdi_book_cross = 0x7f080548;

        public static int mdi_book_edit = 0x7f080549;

        public static int mdi_book_edit_outline = 0x7f08054a;

        public static int mdi_book_education = 0x7f08054b;

        public static int mdi_book_education_outline = 0x7f08054c;

        public static int mdi_book_information_variant = 0x7f08054d;

        public static int mdi_book_lock = 0x7f08054e;

        public static int mdi_book_lock_open = 0x7f08054f;

        public static int mdi_book_lock_open_outline = 0x7f080550;

        public static int mdi_book_lock_outline = 0x7f080551;

        public static int mdi_book_marker = 0x7f080552;

        public static int mdi_book_marker_outline = 0x7f080553;

        public static int mdi_book_minus = 0x7f080554;

        public static int mdi_book_minus_multiple = 0x7f080555;

        public static int mdi_book_minus_multiple_outline = 0x7f080556;

        public static int mdi_book_minus_outline = 0x7f080557;

        public static int mdi_book_multiple = 0x7f080558;

        public static int mdi_book_multiple_outline = 0x7f080559;

        public static int mdi_book_music = 0x7f08055a;

        public static int mdi_book_music_outline = 0x7f08055b;

        public static int mdi_book_off = 0x7f08055c;

        public static int mdi_book_off_outline = 0x7f08055d;

        public static int mdi_book_open = 0x7f08055e;

        public static int mdi_book_open_blank_variant = 0x7f08055f;

        public static int mdi_book_open_outline = 0x7f080560;

        public static int mdi_book_open_page_variant = 0x7f080561;
    }
}
