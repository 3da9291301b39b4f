/*
 * Holds a table of int ids, one public static final field per name, with no methods and no mutable
 * state. Most fields are constant variables, whose values the Java compiler copies into every
 * class that reads them. Fifteen are blank finals that the static block at the end assigns during
 * class initialization, so reads of those go through this class at runtime and trigger its
 * initialization. In declaration order every value is greater than the one before it, and the
 * static block's values fit that same order at the positions where their fields are declared.
 */
package com.vivo.vreader.common;

/**
 * Color resource ids of this module.
 */
public final class ColorResources {
    /**
     * The 27 abc_* and accent_* fields take consecutive values from 2114322432 to 2114322458, one
     * per field. The id of any field in this run is 2114322432 plus its zero-based position. For
     * example, abc_search_url_text is at position 13, so its id is 2114322432 + 13 = 2114322445.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2114322432;
    public static final int abc_background_cache_hint_selector_material_light = 2114322433;
    public static final int abc_btn_colored_borderless_text_material = 2114322434;
    public static final int abc_btn_colored_text_material = 2114322435;
    public static final int abc_color_highlight_material = 2114322436;
    public static final int abc_decor_view_status_guard = 2114322437;
    public static final int abc_decor_view_status_guard_light = 2114322438;
    public static final int abc_hint_foreground_material_dark = 2114322439;
    public static final int abc_hint_foreground_material_light = 2114322440;
    public static final int abc_primary_text_disable_only_material_dark = 2114322441;
    public static final int abc_primary_text_disable_only_material_light = 2114322442;
    public static final int abc_primary_text_material_dark = 2114322443;
    public static final int abc_primary_text_material_light = 2114322444;
    /**
     * abc_search_url_text and its _normal, _pressed and _selected forms sit on four adjacent ids,
     * 2114322445 to 2114322448. The unsuffixed name sorts first, so it comes before the three
     * suffixed names.
     */
    public static final int abc_search_url_text = 2114322445;
    public static final int abc_search_url_text_normal = 2114322446;
    public static final int abc_search_url_text_pressed = 2114322447;
    public static final int abc_search_url_text_selected = 2114322448;
    public static final int abc_secondary_text_material_dark = 2114322449;
    public static final int abc_secondary_text_material_light = 2114322450;
    /**
     * The six abc_tint_* ids run from 2114322451 to 2114322456 in the text order of their names,
     * ending just before the accent_* pair.
     */
    public static final int abc_tint_btn_checkable = 2114322451;
    public static final int abc_tint_default = 2114322452;
    public static final int abc_tint_edittext = 2114322453;
    public static final int abc_tint_seek_thumb = 2114322454;
    public static final int abc_tint_spinner = 2114322455;
    public static final int abc_tint_switch_track = 2114322456;
    public static final int accent_material_dark = 2114322457;
    public static final int accent_material_light = 2114322458;
    /**
     * After accent_material_light (2114322458) the ids skip 106 values and resume at 2114322565.
     * Code that steps from one field's id by adding one can land on a value that no field in this
     * class holds.
     */
    public static final int android_five_status_background_color = 2114322565;
    public static final int androidx_core_ripple_material_light = 2114322566;
    public static final int androidx_core_secondary_text_default_material_light = 2114322567;
    /**
     * The ids step from 2114322567 to 2114322573 here, skipping five values. The four background_*
     * fields then take consecutive ids up to 2114322576, with _dark before _light for each name.
     */
    public static final int background_floating_material_dark = 2114322573;
    public static final int background_floating_material_light = 2114322574;
    public static final int background_material_dark = 2114322575;
    public static final int background_material_light = 2114322576;
    /**
     * Declared without an initializer, so the static block must give it its value, 2114322578.
     * Because it is not a constant variable, it cannot be used as a switch case label or an
     * annotation element value. A caller also cannot have its value folded in at compile time.
     */
    public static final int book_shelf_novel_title_view_new_header_color;
    /**
     * A blank final set to 2114322579, one above the field before it. The pair fills part of the
     * range between background_material_light (2114322576) and
     * bright_foreground_disabled_material_dark (2114322592), which the constant fields leave open.
     */
    public static final int book_shelf_novel_title_view_text_globar_color;
    /**
     * The six bright_foreground_* fields take consecutive ids from 2114322592 to 2114322597. Each
     * name has _dark on one id and _light on the next: the disabled pair is 2114322592 and
     * 2114322593, the inverse pair 2114322594 and 2114322595.
     */
    public static final int bright_foreground_disabled_material_dark = 2114322592;
    public static final int bright_foreground_disabled_material_light = 2114322593;
    public static final int bright_foreground_inverse_material_dark = 2114322594;
    public static final int bright_foreground_inverse_material_light = 2114322595;
    public static final int bright_foreground_material_dark = 2114322596;
    public static final int bright_foreground_material_light = 2114322597;
    /**
     * After 2114322597 the ids resume at 2114322607. The button_* and cardview_* fields then take
     * six values in a row, up to 2114322612.
     */
    public static final int button_material_dark = 2114322607;
    public static final int button_material_light = 2114322608;
    public static final int cardview_dark_background = 2114322609;
    public static final int cardview_light_background = 2114322610;
    public static final int cardview_shadow_end_color = 2114322611;
    public static final int cardview_shadow_start_color = 2114322612;
    /**
     * These four fields do not form one run. channel_num_tips_text_color is 2114322617 and
     * checkbox_themeable_attribute_color is 2114322620, then the comment_dialog_* pair takes
     * 2114322643 and 2114322644. Neighbours in this file are not always neighbours in id.
     */
    public static final int channel_num_tips_text_color = 2114322617;
    public static final int checkbox_themeable_attribute_color = 2114322620;
    public static final int comment_dialog_submit_text = 2114322643;
    public static final int comment_dialog_submit_text_normal = 2114322644;
    /**
     * default_shadow_color and default_shadowback_color take 2114322663 and 2114322664. The
     * design_* block after them starts at 2114322666, skipping one value.
     */
    public static final int default_shadow_color = 2114322663;
    public static final int default_shadowback_color = 2114322664;
    /**
     * From here through design_snackbar_background_color, the 38 fields take every id from
     * 2114322666 to 2114322703. Each id equals 2114322666 plus the field's zero-based position in
     * this run. For example, design_default_color_background is at position 15, so its id is
     * 2114322666 + 15 = 2114322681.
     */
    public static final int design_bottom_navigation_shadow_color = 2114322666;
    public static final int design_box_stroke_color = 2114322667;
    /**
     * The 13 design_dark_default_* fields (2114322668 to 2114322680) and the 13 design_default_*
     * fields (2114322681 to 2114322693) use the same suffixes in the same order. A suffix's id in
     * the second set is therefore 13 more than in the first: design_dark_default_color_error is
     * 2114322669 and design_default_color_error is 2114322682.
     */
    public static final int design_dark_default_color_background = 2114322668;
    public static final int design_dark_default_color_error = 2114322669;
    public static final int design_dark_default_color_on_background = 2114322670;
    public static final int design_dark_default_color_on_error = 2114322671;
    public static final int design_dark_default_color_on_primary = 2114322672;
    public static final int design_dark_default_color_on_secondary = 2114322673;
    public static final int design_dark_default_color_on_surface = 2114322674;
    public static final int design_dark_default_color_primary = 2114322675;
    public static final int design_dark_default_color_primary_dark = 2114322676;
    public static final int design_dark_default_color_primary_variant = 2114322677;
    public static final int design_dark_default_color_secondary = 2114322678;
    public static final int design_dark_default_color_secondary_variant = 2114322679;
    public static final int design_dark_default_color_surface = 2114322680;
    public static final int design_default_color_background = 2114322681;
    public static final int design_default_color_error = 2114322682;
    public static final int design_default_color_on_background = 2114322683;
    public static final int design_default_color_on_error = 2114322684;
    public static final int design_default_color_on_primary = 2114322685;
    public static final int design_default_color_on_secondary = 2114322686;
    public static final int design_default_color_on_surface = 2114322687;
    public static final int design_default_color_primary = 2114322688;
    public static final int design_default_color_primary_dark = 2114322689;
    public static final int design_default_color_primary_variant = 2114322690;
    public static final int design_default_color_secondary = 2114322691;
    public static final int design_default_color_secondary_variant = 2114322692;
    public static final int design_default_color_surface = 2114322693;
    public static final int design_error = 2114322694;
    /**
     * The seven design_fab_* ids, 2114322695 to 2114322701, follow the text order of their names.
     * The three shadow colors come first, as end, mid and start, then the four stroke colors.
     */
    public static final int design_fab_shadow_end_color = 2114322695;
    public static final int design_fab_shadow_mid_color = 2114322696;
    public static final int design_fab_shadow_start_color = 2114322697;
    public static final int design_fab_stroke_end_inner_color = 2114322698;
    public static final int design_fab_stroke_end_outer_color = 2114322699;
    public static final int design_fab_stroke_top_inner_color = 2114322700;
    public static final int design_fab_stroke_top_outer_color = 2114322701;
    public static final int design_icon_tint = 2114322702;
    public static final int design_snackbar_background_color = 2114322703;
    /**
     * After 2114322703 the ids jump to 2114322722. The four dim_foreground_* fields run to
     * 2114322725, with _dark before _light for each suffix.
     */
    public static final int dim_foreground_disabled_material_dark = 2114322722;
    public static final int dim_foreground_disabled_material_light = 2114322723;
    public static final int dim_foreground_material_dark = 2114322724;
    public static final int dim_foreground_material_light = 2114322725;
    /**
     * Each of these two pairs takes two consecutive ids, _dark before _light: error_color_* at
     * 2114322732 and 2114322733, and foreground_* at 2114322743 and 2114322744.
     */
    public static final int error_color_material_dark = 2114322732;
    public static final int error_color_material_light = 2114322733;
    public static final int foreground_material_dark = 2114322743;
    public static final int foreground_material_light = 2114322744;
    /**
     * The global_* fields between 2114322761 and 2114322785 are not contiguous. No field in this
     * class holds 2114322762, 2114322765, 2114322767, 2114322772 or 2114322773. Two of the other
     * values, 2114322764 and 2114322771, come from the static block rather than an initializer
     * here.
     */
    public static final int global_bg = 2114322761;
    public static final int global_bg_white = 2114322763;
    /**
     * A blank final that the static block sets to 2114322764, between global_bg_white and
     * global_color_blue_sel. Reading it from another class triggers initialization of this class
     * if that has not yet happened. Reading a constant variable such as global_color_blue_sel does
     * not, because the compiler has already copied that value into the reader.
     */
    public static final int global_color_blue;
    /**
     * A constant variable, so classes compiled against this one carry 2114322766 in their own
     * bytecode. Changing the literal here reaches those classes only when they are recompiled.
     */
    public static final int global_color_blue_sel = 2114322766;
    public static final int global_color_white = 2114322768;
    public static final int global_color_white_sel = 2114322769;
    public static final int global_dialog_text_color_6 = 2114322770;
    /**
     * A blank final that the static block sets to 2114322771, one above global_dialog_text_color_6
     * (2114322770). The next constant then resumes at 2114322774.
     */
    public static final int global_header_color;
    /**
     * From here the twelve fields up to global_text_color_8 use consecutive ids from 2114322774 to
     * 2114322785. The numbers in the names skip 7 while the ids do not: global_text_color_6 is
     * 2114322784 and global_text_color_8 is 2114322785.
     */
    public static final int global_line_color = 2114322774;
    public static final int global_line_color_heavy = 2114322775;
    public static final int global_menu_icon_color_default_theme_nomal = 2114322776;
    public static final int global_menu_icon_color_disable = 2114322777;
    public static final int global_menu_icon_color_nomal = 2114322778;
    public static final int global_menu_icon_color_pressed = 2114322779;
    public static final int global_setting_line_color_heavy = 2114322780;
    public static final int global_text_color_3 = 2114322781;
    public static final int global_text_color_4 = 2114322782;
    public static final int global_text_color_5 = 2114322783;
    public static final int global_text_color_6 = 2114322784;
    public static final int global_text_color_8 = 2114322785;
    /**
     * highlighted_text_material_dark and _light take 2114322798 and 2114322799. list_divider then
     * stands alone at 2114322898, 99 higher.
     */
    public static final int highlighted_text_material_dark = 2114322798;
    public static final int highlighted_text_material_light = 2114322799;
    public static final int list_divider = 2114322898;
    /**
     * From this field to menubar_download_tips_text_color, the 423 fields use every id from
     * 2114322926 to 2114323348 with no gap. Within that run, a field's id is 2114322926 plus its
     * zero-based index: m3_ref_palette_white is at index 192, so its id is 2114322926 + 192 =
     * 2114323118.
     */
    public static final int m3_appbar_overlay_color = 2114322926;
    public static final int m3_assist_chip_icon_tint_color = 2114322927;
    public static final int m3_assist_chip_stroke_color = 2114322928;
    public static final int m3_button_background_color_selector = 2114322929;
    public static final int m3_button_foreground_color_selector = 2114322930;
    public static final int m3_button_outline_color_selector = 2114322931;
    public static final int m3_button_ripple_color = 2114322932;
    /**
     * A name and the same name with _selector appended sort next to each other, the shorter first.
     * So m3_button_ripple_color is 2114322932 and m3_button_ripple_color_selector is 2114322933.
     */
    public static final int m3_button_ripple_color_selector = 2114322933;
    public static final int m3_calendar_item_disabled_text = 2114322934;
    public static final int m3_calendar_item_stroke_color = 2114322935;
    public static final int m3_card_foreground_color = 2114322936;
    public static final int m3_card_ripple_color = 2114322937;
    public static final int m3_card_stroke_color = 2114322938;
    public static final int m3_chip_assist_text_color = 2114322939;
    public static final int m3_chip_background_color = 2114322940;
    public static final int m3_chip_ripple_color = 2114322941;
    public static final int m3_chip_stroke_color = 2114322942;
    public static final int m3_chip_text_color = 2114322943;
    /**
     * The five m3_dark_* text fields (2114322944 to 2114322948) and the five m3_dynamic_dark_*
     * ones (2114322951 to 2114322955) have the same suffixes in the same order. Each
     * m3_dynamic_dark_* id is 7 above its m3_dark_* partner, for example 2114322946 and 2114322953
     * for highlighted_text.
     */
    public static final int m3_dark_default_color_primary_text = 2114322944;
    public static final int m3_dark_default_color_secondary_text = 2114322945;
    public static final int m3_dark_highlighted_text = 2114322946;
    public static final int m3_dark_hint_foreground = 2114322947;
    public static final int m3_dark_primary_text_disable_only = 2114322948;
    public static final int m3_default_color_primary_text = 2114322949;
    public static final int m3_default_color_secondary_text = 2114322950;
    public static final int m3_dynamic_dark_default_color_primary_text = 2114322951;
    public static final int m3_dynamic_dark_default_color_secondary_text = 2114322952;
    public static final int m3_dynamic_dark_highlighted_text = 2114322953;
    public static final int m3_dynamic_dark_hint_foreground = 2114322954;
    public static final int m3_dynamic_dark_primary_text_disable_only = 2114322955;
    public static final int m3_dynamic_default_color_primary_text = 2114322956;
    public static final int m3_dynamic_default_color_secondary_text = 2114322957;
    public static final int m3_dynamic_highlighted_text = 2114322958;
    public static final int m3_dynamic_hint_foreground = 2114322959;
    public static final int m3_dynamic_primary_text_disable_only = 2114322960;
    public static final int m3_elevated_chip_background_color = 2114322961;
    public static final int m3_highlighted_text = 2114322962;
    public static final int m3_hint_foreground = 2114322963;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2114322964;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 2114322965;
    public static final int m3_navigation_bar_ripple_color_selector = 2114322966;
    public static final int m3_navigation_item_background_color = 2114322967;
    public static final int m3_navigation_item_icon_tint = 2114322968;
    public static final int m3_navigation_item_ripple_color = 2114322969;
    public static final int m3_navigation_item_text_color = 2114322970;
    public static final int m3_popupmenu_overlay_color = 2114322971;
    public static final int m3_primary_text_disable_only = 2114322972;
    public static final int m3_radiobutton_ripple_tint = 2114322973;
    /**
     * The m3_ref_palette_* fields are ordered by the text of their names, not by the number in
     * them. Within each palette, 0, 10 and 100 come before 20, so
     * m3_ref_palette_dynamic_neutral100 is 2114322977 while m3_ref_palette_dynamic_neutral20 is
     * 2114322978.
     */
    public static final int m3_ref_palette_black = 2114322974;
    /**
     * Each palette holds thirteen numbered names, in the order 0, 10, 100, 20, 30, 40, 50, 60, 70,
     * 80, 90, 95, 99. The same number in the next palette is therefore 13 ids higher:
     * m3_ref_palette_dynamic_neutral0 is 2114322975 and m3_ref_palette_dynamic_neutral_variant0 is
     * 2114322988.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 2114322975;
    public static final int m3_ref_palette_dynamic_neutral10 = 2114322976;
    public static final int m3_ref_palette_dynamic_neutral100 = 2114322977;
    public static final int m3_ref_palette_dynamic_neutral20 = 2114322978;
    public static final int m3_ref_palette_dynamic_neutral30 = 2114322979;
    public static final int m3_ref_palette_dynamic_neutral40 = 2114322980;
    public static final int m3_ref_palette_dynamic_neutral50 = 2114322981;
    public static final int m3_ref_palette_dynamic_neutral60 = 2114322982;
    public static final int m3_ref_palette_dynamic_neutral70 = 2114322983;
    public static final int m3_ref_palette_dynamic_neutral80 = 2114322984;
    public static final int m3_ref_palette_dynamic_neutral90 = 2114322985;
    public static final int m3_ref_palette_dynamic_neutral95 = 2114322986;
    public static final int m3_ref_palette_dynamic_neutral99 = 2114322987;
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 2114322988;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 2114322989;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 2114322990;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 2114322991;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 2114322992;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 2114322993;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 2114322994;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 2114322995;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 2114322996;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 2114322997;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 2114322998;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 2114322999;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 2114323000;
    /**
     * The five palettes with dynamic in their names (neutral, neutral_variant, primary, secondary,
     * tertiary) cover 65 ids, 2114322975 to 2114323039. m3_ref_palette_dynamic_primary0 opens the
     * third of them at 2114322975 + 26 = 2114323001.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 2114323001;
    public static final int m3_ref_palette_dynamic_primary10 = 2114323002;
    public static final int m3_ref_palette_dynamic_primary100 = 2114323003;
    public static final int m3_ref_palette_dynamic_primary20 = 2114323004;
    public static final int m3_ref_palette_dynamic_primary30 = 2114323005;
    public static final int m3_ref_palette_dynamic_primary40 = 2114323006;
    public static final int m3_ref_palette_dynamic_primary50 = 2114323007;
    public static final int m3_ref_palette_dynamic_primary60 = 2114323008;
    public static final int m3_ref_palette_dynamic_primary70 = 2114323009;
    public static final int m3_ref_palette_dynamic_primary80 = 2114323010;
    public static final int m3_ref_palette_dynamic_primary90 = 2114323011;
    public static final int m3_ref_palette_dynamic_primary95 = 2114323012;
    public static final int m3_ref_palette_dynamic_primary99 = 2114323013;
    public static final int m3_ref_palette_dynamic_secondary0 = 2114323014;
    public static final int m3_ref_palette_dynamic_secondary10 = 2114323015;
    public static final int m3_ref_palette_dynamic_secondary100 = 2114323016;
    public static final int m3_ref_palette_dynamic_secondary20 = 2114323017;
    public static final int m3_ref_palette_dynamic_secondary30 = 2114323018;
    public static final int m3_ref_palette_dynamic_secondary40 = 2114323019;
    public static final int m3_ref_palette_dynamic_secondary50 = 2114323020;
    public static final int m3_ref_palette_dynamic_secondary60 = 2114323021;
    public static final int m3_ref_palette_dynamic_secondary70 = 2114323022;
    public static final int m3_ref_palette_dynamic_secondary80 = 2114323023;
    public static final int m3_ref_palette_dynamic_secondary90 = 2114323024;
    public static final int m3_ref_palette_dynamic_secondary95 = 2114323025;
    public static final int m3_ref_palette_dynamic_secondary99 = 2114323026;
    public static final int m3_ref_palette_dynamic_tertiary0 = 2114323027;
    public static final int m3_ref_palette_dynamic_tertiary10 = 2114323028;
    public static final int m3_ref_palette_dynamic_tertiary100 = 2114323029;
    public static final int m3_ref_palette_dynamic_tertiary20 = 2114323030;
    public static final int m3_ref_palette_dynamic_tertiary30 = 2114323031;
    public static final int m3_ref_palette_dynamic_tertiary40 = 2114323032;
    public static final int m3_ref_palette_dynamic_tertiary50 = 2114323033;
    public static final int m3_ref_palette_dynamic_tertiary60 = 2114323034;
    public static final int m3_ref_palette_dynamic_tertiary70 = 2114323035;
    public static final int m3_ref_palette_dynamic_tertiary80 = 2114323036;
    public static final int m3_ref_palette_dynamic_tertiary90 = 2114323037;
    public static final int m3_ref_palette_dynamic_tertiary95 = 2114323038;
    public static final int m3_ref_palette_dynamic_tertiary99 = 2114323039;
    /**
     * The palettes without dynamic in their names start here. There are six of them: error,
     * neutral, neutral_variant, primary, secondary and tertiary. Together they cover 78 ids, from
     * 2114323040 to 2114323117, with m3_ref_palette_black just before the dynamic palettes and
     * m3_ref_palette_white after all of them.
     */
    public static final int m3_ref_palette_error0 = 2114323040;
    public static final int m3_ref_palette_error10 = 2114323041;
    public static final int m3_ref_palette_error100 = 2114323042;
    public static final int m3_ref_palette_error20 = 2114323043;
    public static final int m3_ref_palette_error30 = 2114323044;
    public static final int m3_ref_palette_error40 = 2114323045;
    public static final int m3_ref_palette_error50 = 2114323046;
    public static final int m3_ref_palette_error60 = 2114323047;
    public static final int m3_ref_palette_error70 = 2114323048;
    public static final int m3_ref_palette_error80 = 2114323049;
    public static final int m3_ref_palette_error90 = 2114323050;
    public static final int m3_ref_palette_error95 = 2114323051;
    public static final int m3_ref_palette_error99 = 2114323052;
    /**
     * m3_ref_palette_neutral0 (2114323053) is 78 ids above m3_ref_palette_dynamic_neutral0
     * (2114322975), six palettes of 13 later. The same offset holds for each number in the
     * neutral, neutral_variant, primary, secondary and tertiary palettes.
     */
    public static final int m3_ref_palette_neutral0 = 2114323053;
    public static final int m3_ref_palette_neutral10 = 2114323054;
    public static final int m3_ref_palette_neutral100 = 2114323055;
    public static final int m3_ref_palette_neutral20 = 2114323056;
    public static final int m3_ref_palette_neutral30 = 2114323057;
    public static final int m3_ref_palette_neutral40 = 2114323058;
    public static final int m3_ref_palette_neutral50 = 2114323059;
    public static final int m3_ref_palette_neutral60 = 2114323060;
    public static final int m3_ref_palette_neutral70 = 2114323061;
    public static final int m3_ref_palette_neutral80 = 2114323062;
    public static final int m3_ref_palette_neutral90 = 2114323063;
    public static final int m3_ref_palette_neutral95 = 2114323064;
    public static final int m3_ref_palette_neutral99 = 2114323065;
    public static final int m3_ref_palette_neutral_variant0 = 2114323066;
    public static final int m3_ref_palette_neutral_variant10 = 2114323067;
    public static final int m3_ref_palette_neutral_variant100 = 2114323068;
    public static final int m3_ref_palette_neutral_variant20 = 2114323069;
    public static final int m3_ref_palette_neutral_variant30 = 2114323070;
    public static final int m3_ref_palette_neutral_variant40 = 2114323071;
    public static final int m3_ref_palette_neutral_variant50 = 2114323072;
    public static final int m3_ref_palette_neutral_variant60 = 2114323073;
    public static final int m3_ref_palette_neutral_variant70 = 2114323074;
    public static final int m3_ref_palette_neutral_variant80 = 2114323075;
    public static final int m3_ref_palette_neutral_variant90 = 2114323076;
    public static final int m3_ref_palette_neutral_variant95 = 2114323077;
    public static final int m3_ref_palette_neutral_variant99 = 2114323078;
    public static final int m3_ref_palette_primary0 = 2114323079;
    public static final int m3_ref_palette_primary10 = 2114323080;
    public static final int m3_ref_palette_primary100 = 2114323081;
    public static final int m3_ref_palette_primary20 = 2114323082;
    public static final int m3_ref_palette_primary30 = 2114323083;
    public static final int m3_ref_palette_primary40 = 2114323084;
    public static final int m3_ref_palette_primary50 = 2114323085;
    public static final int m3_ref_palette_primary60 = 2114323086;
    public static final int m3_ref_palette_primary70 = 2114323087;
    public static final int m3_ref_palette_primary80 = 2114323088;
    public static final int m3_ref_palette_primary90 = 2114323089;
    public static final int m3_ref_palette_primary95 = 2114323090;
    public static final int m3_ref_palette_primary99 = 2114323091;
    public static final int m3_ref_palette_secondary0 = 2114323092;
    public static final int m3_ref_palette_secondary10 = 2114323093;
    public static final int m3_ref_palette_secondary100 = 2114323094;
    public static final int m3_ref_palette_secondary20 = 2114323095;
    public static final int m3_ref_palette_secondary30 = 2114323096;
    public static final int m3_ref_palette_secondary40 = 2114323097;
    public static final int m3_ref_palette_secondary50 = 2114323098;
    public static final int m3_ref_palette_secondary60 = 2114323099;
    public static final int m3_ref_palette_secondary70 = 2114323100;
    public static final int m3_ref_palette_secondary80 = 2114323101;
    public static final int m3_ref_palette_secondary90 = 2114323102;
    public static final int m3_ref_palette_secondary95 = 2114323103;
    public static final int m3_ref_palette_secondary99 = 2114323104;
    public static final int m3_ref_palette_tertiary0 = 2114323105;
    public static final int m3_ref_palette_tertiary10 = 2114323106;
    public static final int m3_ref_palette_tertiary100 = 2114323107;
    public static final int m3_ref_palette_tertiary20 = 2114323108;
    public static final int m3_ref_palette_tertiary30 = 2114323109;
    public static final int m3_ref_palette_tertiary40 = 2114323110;
    public static final int m3_ref_palette_tertiary50 = 2114323111;
    public static final int m3_ref_palette_tertiary60 = 2114323112;
    public static final int m3_ref_palette_tertiary70 = 2114323113;
    public static final int m3_ref_palette_tertiary80 = 2114323114;
    public static final int m3_ref_palette_tertiary90 = 2114323115;
    public static final int m3_ref_palette_tertiary95 = 2114323116;
    public static final int m3_ref_palette_tertiary99 = 2114323117;
    public static final int m3_ref_palette_white = 2114323118;
    public static final int m3_selection_control_button_tint = 2114323119;
    public static final int m3_selection_control_ripple_color_selector = 2114323120;
    public static final int m3_slider_active_track_color = 2114323121;
    public static final int m3_slider_halo_color = 2114323122;
    public static final int m3_slider_inactive_track_color = 2114323123;
    public static final int m3_slider_thumb_color = 2114323124;
    public static final int m3_switch_thumb_tint = 2114323125;
    public static final int m3_switch_track_tint = 2114323126;
    /**
     * The m3_sys_color_* fields form four sets in this order: dark, dynamic_dark, dynamic_light,
     * light. The dark and light sets have 26 names each. The two dynamic sets have 22 each,
     * because they lack the error, error_container, on_error and on_error_container names. No
     * single step between sets fits all four.
     */
    public static final int m3_sys_color_dark_background = 2114323127;
    public static final int m3_sys_color_dark_error = 2114323128;
    public static final int m3_sys_color_dark_error_container = 2114323129;
    public static final int m3_sys_color_dark_inverse_on_surface = 2114323130;
    public static final int m3_sys_color_dark_inverse_primary = 2114323131;
    public static final int m3_sys_color_dark_inverse_surface = 2114323132;
    public static final int m3_sys_color_dark_on_background = 2114323133;
    public static final int m3_sys_color_dark_on_error = 2114323134;
    public static final int m3_sys_color_dark_on_error_container = 2114323135;
    public static final int m3_sys_color_dark_on_primary = 2114323136;
    public static final int m3_sys_color_dark_on_primary_container = 2114323137;
    public static final int m3_sys_color_dark_on_secondary = 2114323138;
    public static final int m3_sys_color_dark_on_secondary_container = 2114323139;
    public static final int m3_sys_color_dark_on_surface = 2114323140;
    public static final int m3_sys_color_dark_on_surface_variant = 2114323141;
    public static final int m3_sys_color_dark_on_tertiary = 2114323142;
    public static final int m3_sys_color_dark_on_tertiary_container = 2114323143;
    public static final int m3_sys_color_dark_outline = 2114323144;
    public static final int m3_sys_color_dark_primary = 2114323145;
    public static final int m3_sys_color_dark_primary_container = 2114323146;
    public static final int m3_sys_color_dark_secondary = 2114323147;
    public static final int m3_sys_color_dark_secondary_container = 2114323148;
    public static final int m3_sys_color_dark_surface = 2114323149;
    public static final int m3_sys_color_dark_surface_variant = 2114323150;
    public static final int m3_sys_color_dark_tertiary = 2114323151;
    public static final int m3_sys_color_dark_tertiary_container = 2114323152;
    public static final int m3_sys_color_dynamic_dark_background = 2114323153;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 2114323154;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 2114323155;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 2114323156;
    public static final int m3_sys_color_dynamic_dark_on_background = 2114323157;
    public static final int m3_sys_color_dynamic_dark_on_primary = 2114323158;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 2114323159;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 2114323160;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 2114323161;
    public static final int m3_sys_color_dynamic_dark_on_surface = 2114323162;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 2114323163;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 2114323164;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 2114323165;
    public static final int m3_sys_color_dynamic_dark_outline = 2114323166;
    public static final int m3_sys_color_dynamic_dark_primary = 2114323167;
    public static final int m3_sys_color_dynamic_dark_primary_container = 2114323168;
    public static final int m3_sys_color_dynamic_dark_secondary = 2114323169;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 2114323170;
    public static final int m3_sys_color_dynamic_dark_surface = 2114323171;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 2114323172;
    public static final int m3_sys_color_dynamic_dark_tertiary = 2114323173;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 2114323174;
    /**
     * The dynamic_light set has the same 22 suffixes in the same order as the dynamic_dark set, so
     * each id is its dynamic_dark partner plus 22. For example,
     * m3_sys_color_dynamic_dark_background is 2114323153 and m3_sys_color_dynamic_light_background
     * is 2114323175.
     */
    public static final int m3_sys_color_dynamic_light_background = 2114323175;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 2114323176;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 2114323177;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 2114323178;
    public static final int m3_sys_color_dynamic_light_on_background = 2114323179;
    public static final int m3_sys_color_dynamic_light_on_primary = 2114323180;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 2114323181;
    public static final int m3_sys_color_dynamic_light_on_secondary = 2114323182;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 2114323183;
    public static final int m3_sys_color_dynamic_light_on_surface = 2114323184;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 2114323185;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 2114323186;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 2114323187;
    public static final int m3_sys_color_dynamic_light_outline = 2114323188;
    public static final int m3_sys_color_dynamic_light_primary = 2114323189;
    public static final int m3_sys_color_dynamic_light_primary_container = 2114323190;
    public static final int m3_sys_color_dynamic_light_secondary = 2114323191;
    public static final int m3_sys_color_dynamic_light_secondary_container = 2114323192;
    public static final int m3_sys_color_dynamic_light_surface = 2114323193;
    public static final int m3_sys_color_dynamic_light_surface_variant = 2114323194;
    public static final int m3_sys_color_dynamic_light_tertiary = 2114323195;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 2114323196;
    /**
     * The light set matches the dark set name for name, 26 each, so each light id is the dark id
     * plus 70. For example, m3_sys_color_dark_primary is 2114323145 and m3_sys_color_light_primary
     * is 2114323215.
     */
    public static final int m3_sys_color_light_background = 2114323197;
    public static final int m3_sys_color_light_error = 2114323198;
    public static final int m3_sys_color_light_error_container = 2114323199;
    public static final int m3_sys_color_light_inverse_on_surface = 2114323200;
    public static final int m3_sys_color_light_inverse_primary = 2114323201;
    public static final int m3_sys_color_light_inverse_surface = 2114323202;
    public static final int m3_sys_color_light_on_background = 2114323203;
    public static final int m3_sys_color_light_on_error = 2114323204;
    public static final int m3_sys_color_light_on_error_container = 2114323205;
    public static final int m3_sys_color_light_on_primary = 2114323206;
    public static final int m3_sys_color_light_on_primary_container = 2114323207;
    public static final int m3_sys_color_light_on_secondary = 2114323208;
    public static final int m3_sys_color_light_on_secondary_container = 2114323209;
    public static final int m3_sys_color_light_on_surface = 2114323210;
    public static final int m3_sys_color_light_on_surface_variant = 2114323211;
    public static final int m3_sys_color_light_on_tertiary = 2114323212;
    public static final int m3_sys_color_light_on_tertiary_container = 2114323213;
    public static final int m3_sys_color_light_outline = 2114323214;
    public static final int m3_sys_color_light_primary = 2114323215;
    public static final int m3_sys_color_light_primary_container = 2114323216;
    public static final int m3_sys_color_light_secondary = 2114323217;
    public static final int m3_sys_color_light_secondary_container = 2114323218;
    public static final int m3_sys_color_light_surface = 2114323219;
    public static final int m3_sys_color_light_surface_variant = 2114323220;
    public static final int m3_sys_color_light_tertiary = 2114323221;
    public static final int m3_sys_color_light_tertiary_container = 2114323222;
    public static final int m3_tabs_icon_color = 2114323223;
    public static final int m3_tabs_ripple_color = 2114323224;
    public static final int m3_text_button_background_color_selector = 2114323225;
    public static final int m3_text_button_foreground_color_selector = 2114323226;
    public static final int m3_text_button_ripple_color_selector = 2114323227;
    public static final int m3_textfield_filled_background_color = 2114323228;
    public static final int m3_textfield_indicator_text_color = 2114323229;
    public static final int m3_textfield_input_text_color = 2114323230;
    public static final int m3_textfield_label_color = 2114323231;
    public static final int m3_textfield_stroke_color = 2114323232;
    /**
     * The ten m3_timepicker_* ids, 2114323233 to 2114323242, follow the text order of their names:
     * the button names, then clock, then the display names, then secondary.
     */
    public static final int m3_timepicker_button_background_color = 2114323233;
    public static final int m3_timepicker_button_ripple_color = 2114323234;
    public static final int m3_timepicker_button_text_color = 2114323235;
    public static final int m3_timepicker_clock_text_color = 2114323236;
    public static final int m3_timepicker_display_background_color = 2114323237;
    public static final int m3_timepicker_display_ripple_color = 2114323238;
    public static final int m3_timepicker_display_stroke_color = 2114323239;
    public static final int m3_timepicker_display_text_color = 2114323240;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 2114323241;
    public static final int m3_timepicker_secondary_text_button_text_color = 2114323242;
    public static final int m3_tonal_button_ripple_color_selector = 2114323243;
    public static final int material_blue_grey_800 = 2114323244;
    public static final int material_blue_grey_900 = 2114323245;
    public static final int material_blue_grey_950 = 2114323246;
    public static final int material_cursor_color = 2114323247;
    public static final int material_deep_teal_200 = 2114323248;
    public static final int material_deep_teal_500 = 2114323249;
    public static final int material_divider_color = 2114323250;
    /**
     * The material_dynamic_* fields repeat the five-palette, thirteen-number layout of the
     * m3_ref_palette_dynamic_* fields, using 65 ids from 2114323251 to 2114323315. Each is exactly
     * 276 above the m3_ref_palette_dynamic_* field with the same palette and number:
     * m3_ref_palette_dynamic_primary50 is 2114323007 and material_dynamic_primary50 is 2114323283.
     */
    public static final int material_dynamic_neutral0 = 2114323251;
    public static final int material_dynamic_neutral10 = 2114323252;
    public static final int material_dynamic_neutral100 = 2114323253;
    public static final int material_dynamic_neutral20 = 2114323254;
    public static final int material_dynamic_neutral30 = 2114323255;
    public static final int material_dynamic_neutral40 = 2114323256;
    public static final int material_dynamic_neutral50 = 2114323257;
    public static final int material_dynamic_neutral60 = 2114323258;
    public static final int material_dynamic_neutral70 = 2114323259;
    public static final int material_dynamic_neutral80 = 2114323260;
    public static final int material_dynamic_neutral90 = 2114323261;
    public static final int material_dynamic_neutral95 = 2114323262;
    public static final int material_dynamic_neutral99 = 2114323263;
    public static final int material_dynamic_neutral_variant0 = 2114323264;
    public static final int material_dynamic_neutral_variant10 = 2114323265;
    public static final int material_dynamic_neutral_variant100 = 2114323266;
    public static final int material_dynamic_neutral_variant20 = 2114323267;
    public static final int material_dynamic_neutral_variant30 = 2114323268;
    public static final int material_dynamic_neutral_variant40 = 2114323269;
    public static final int material_dynamic_neutral_variant50 = 2114323270;
    public static final int material_dynamic_neutral_variant60 = 2114323271;
    public static final int material_dynamic_neutral_variant70 = 2114323272;
    public static final int material_dynamic_neutral_variant80 = 2114323273;
    public static final int material_dynamic_neutral_variant90 = 2114323274;
    public static final int material_dynamic_neutral_variant95 = 2114323275;
    public static final int material_dynamic_neutral_variant99 = 2114323276;
    public static final int material_dynamic_primary0 = 2114323277;
    public static final int material_dynamic_primary10 = 2114323278;
    public static final int material_dynamic_primary100 = 2114323279;
    public static final int material_dynamic_primary20 = 2114323280;
    public static final int material_dynamic_primary30 = 2114323281;
    public static final int material_dynamic_primary40 = 2114323282;
    public static final int material_dynamic_primary50 = 2114323283;
    public static final int material_dynamic_primary60 = 2114323284;
    public static final int material_dynamic_primary70 = 2114323285;
    public static final int material_dynamic_primary80 = 2114323286;
    public static final int material_dynamic_primary90 = 2114323287;
    public static final int material_dynamic_primary95 = 2114323288;
    public static final int material_dynamic_primary99 = 2114323289;
    public static final int material_dynamic_secondary0 = 2114323290;
    public static final int material_dynamic_secondary10 = 2114323291;
    public static final int material_dynamic_secondary100 = 2114323292;
    public static final int material_dynamic_secondary20 = 2114323293;
    public static final int material_dynamic_secondary30 = 2114323294;
    public static final int material_dynamic_secondary40 = 2114323295;
    public static final int material_dynamic_secondary50 = 2114323296;
    public static final int material_dynamic_secondary60 = 2114323297;
    public static final int material_dynamic_secondary70 = 2114323298;
    public static final int material_dynamic_secondary80 = 2114323299;
    public static final int material_dynamic_secondary90 = 2114323300;
    public static final int material_dynamic_secondary95 = 2114323301;
    public static final int material_dynamic_secondary99 = 2114323302;
    public static final int material_dynamic_tertiary0 = 2114323303;
    public static final int material_dynamic_tertiary10 = 2114323304;
    public static final int material_dynamic_tertiary100 = 2114323305;
    public static final int material_dynamic_tertiary20 = 2114323306;
    public static final int material_dynamic_tertiary30 = 2114323307;
    public static final int material_dynamic_tertiary40 = 2114323308;
    public static final int material_dynamic_tertiary50 = 2114323309;
    public static final int material_dynamic_tertiary60 = 2114323310;
    public static final int material_dynamic_tertiary70 = 2114323311;
    public static final int material_dynamic_tertiary80 = 2114323312;
    public static final int material_dynamic_tertiary90 = 2114323313;
    public static final int material_dynamic_tertiary95 = 2114323314;
    public static final int material_dynamic_tertiary99 = 2114323315;
    /**
     * The material_grey_* names are in text order too. So material_grey_50 (2114323318) comes
     * after material_grey_300 (2114323317) and before material_grey_600 (2114323319).
     */
    public static final int material_grey_100 = 2114323316;
    public static final int material_grey_300 = 2114323317;
    public static final int material_grey_50 = 2114323318;
    public static final int material_grey_600 = 2114323319;
    public static final int material_grey_800 = 2114323320;
    public static final int material_grey_850 = 2114323321;
    public static final int material_grey_900 = 2114323322;
    public static final int material_harmonized_color_error = 2114323323;
    public static final int material_harmonized_color_error_container = 2114323324;
    public static final int material_harmonized_color_on_error = 2114323325;
    public static final int material_harmonized_color_on_error_container = 2114323326;
    /**
     * The material_on_background_*, material_on_primary_* and material_on_surface_* groups each
     * list disabled, emphasis_high_type and emphasis_medium on three consecutive ids. The same
     * suffix is therefore 3 apart between groups: material_on_primary_disabled is 2114323330,
     * three above material_on_background_disabled.
     */
    public static final int material_on_background_disabled = 2114323327;
    public static final int material_on_background_emphasis_high_type = 2114323328;
    public static final int material_on_background_emphasis_medium = 2114323329;
    public static final int material_on_primary_disabled = 2114323330;
    public static final int material_on_primary_emphasis_high_type = 2114323331;
    public static final int material_on_primary_emphasis_medium = 2114323332;
    public static final int material_on_surface_disabled = 2114323333;
    public static final int material_on_surface_emphasis_high_type = 2114323334;
    public static final int material_on_surface_emphasis_medium = 2114323335;
    public static final int material_on_surface_stroke = 2114323336;
    public static final int material_slider_active_tick_marks_color = 2114323337;
    public static final int material_slider_active_track_color = 2114323338;
    public static final int material_slider_halo_color = 2114323339;
    public static final int material_slider_inactive_tick_marks_color = 2114323340;
    public static final int material_slider_inactive_track_color = 2114323341;
    public static final int material_slider_thumb_color = 2114323342;
    public static final int material_timepicker_button_background = 2114323343;
    public static final int material_timepicker_button_stroke = 2114323344;
    public static final int material_timepicker_clock_text_color = 2114323345;
    public static final int material_timepicker_clockface = 2114323346;
    public static final int material_timepicker_modebutton_tint = 2114323347;
    public static final int menubar_download_tips_text_color = 2114323348;
    /**
     * After 2114323348 the ids resume at 2114323415. The 51 mtrl_* fields then run without a gap
     * to 2114323465, at mtrl_textinput_hovered_box_stroke_color.
     */
    public static final int mtrl_btn_bg_color_selector = 2114323415;
    public static final int mtrl_btn_ripple_color = 2114323416;
    public static final int mtrl_btn_stroke_color_selector = 2114323417;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2114323418;
    public static final int mtrl_btn_text_btn_ripple_color = 2114323419;
    public static final int mtrl_btn_text_color_disabled = 2114323420;
    public static final int mtrl_btn_text_color_selector = 2114323421;
    public static final int mtrl_btn_transparent_bg_color = 2114323422;
    public static final int mtrl_calendar_item_stroke_color = 2114323423;
    public static final int mtrl_calendar_selected_range = 2114323424;
    public static final int mtrl_card_view_foreground = 2114323425;
    public static final int mtrl_card_view_ripple = 2114323426;
    public static final int mtrl_chip_background_color = 2114323427;
    public static final int mtrl_chip_close_icon_tint = 2114323428;
    public static final int mtrl_chip_surface_color = 2114323429;
    public static final int mtrl_chip_text_color = 2114323430;
    public static final int mtrl_choice_chip_background_color = 2114323431;
    public static final int mtrl_choice_chip_ripple_color = 2114323432;
    public static final int mtrl_choice_chip_text_color = 2114323433;
    public static final int mtrl_error = 2114323434;
    public static final int mtrl_fab_bg_color_selector = 2114323435;
    public static final int mtrl_fab_icon_text_color_selector = 2114323436;
    public static final int mtrl_fab_ripple_color = 2114323437;
    public static final int mtrl_filled_background_color = 2114323438;
    public static final int mtrl_filled_icon_tint = 2114323439;
    public static final int mtrl_filled_stroke_color = 2114323440;
    public static final int mtrl_indicator_text_color = 2114323441;
    /**
     * The seven mtrl_navigation_* ids, 2114323442 to 2114323448, put the four navigation_bar names
     * before the three navigation_item names, as text order requires.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 2114323442;
    public static final int mtrl_navigation_bar_colored_ripple_color = 2114323443;
    public static final int mtrl_navigation_bar_item_tint = 2114323444;
    public static final int mtrl_navigation_bar_ripple_color = 2114323445;
    public static final int mtrl_navigation_item_background_color = 2114323446;
    public static final int mtrl_navigation_item_icon_tint = 2114323447;
    public static final int mtrl_navigation_item_text_color = 2114323448;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2114323449;
    public static final int mtrl_on_surface_ripple_color = 2114323450;
    public static final int mtrl_outlined_icon_tint = 2114323451;
    public static final int mtrl_outlined_stroke_color = 2114323452;
    public static final int mtrl_popupmenu_overlay_color = 2114323453;
    public static final int mtrl_scrim_color = 2114323454;
    public static final int mtrl_tabs_colored_ripple_color = 2114323455;
    public static final int mtrl_tabs_icon_color_selector = 2114323456;
    public static final int mtrl_tabs_icon_color_selector_colored = 2114323457;
    public static final int mtrl_tabs_legacy_text_color_selector = 2114323458;
    public static final int mtrl_tabs_ripple_color = 2114323459;
    public static final int mtrl_text_btn_text_color_selector = 2114323460;
    public static final int mtrl_textinput_default_box_stroke_color = 2114323461;
    public static final int mtrl_textinput_disabled_color = 2114323462;
    public static final int mtrl_textinput_filled_box_default_background_color = 2114323463;
    public static final int mtrl_textinput_focused_box_stroke_color = 2114323464;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2114323465;
    /**
     * news_mode_* take 2114323494 and 2114323495, and the two notification_* fields take
     * 2114323498 and 2114323499. No field here holds 2114323496 or 2114323497.
     */
    public static final int news_mode_header_color = 2114323494;
    public static final int news_mode_webtitlebar_overlay_color = 2114323495;
    public static final int notification_action_color_filter = 2114323498;
    public static final int notification_icon_bg_color = 2114323499;
    /**
     * This is the first of five blank finals in a row. The static block gives them 2114323613,
     * 2114323614, 2114323615, 2114323617 and 2114323637. These values ascend like the declarations
     * but are not consecutive: 2114323616 and 2114323618 through 2114323636 are skipped.
     */
    public static final int novel_title_no_night;
    public static final int novel_title_only_fit_night;
    /**
     * Set to 2114323615 in the static block. The next field, novel_title_view_new_text_color, is
     * two higher at 2114323617, not one.
     */
    public static final int novel_title_view_new_header_color;
    public static final int novel_title_view_new_text_color;
    /**
     * Set to 2114323637 in the static block, the highest of the five novel_* ids. The origin_* run
     * after it starts seven higher, at 2114323644.
     */
    public static final int novel_welfare_page_title_color;
    /**
     * From here, the origin* and torviria* names run on 122 consecutive ids, from 2114323644 to
     * 2114323765. The field after that resumes at 2114323778.
     */
    public static final int origin_vlauncher_splash_adview_black_338b_rom13_5 = 2114323644;
    /**
     * The six origin_* fields, 2114323644 to 2114323649, all end in rom13_5. They sort by the text
     * before that suffix, so the black names come before the white ones.
     */
    public static final int origin_vlauncher_splash_adview_black_8b_rom13_5 = 2114323645;
    public static final int origin_vlauncher_splash_adview_black_b2_rom13_5 = 2114323646;
    public static final int origin_vlauncher_splash_adview_black_de_rom13_5 = 2114323647;
    public static final int origin_vlauncher_splash_adview_white_ff_noskin_rom13_5 = 2114323648;
    public static final int origin_vlauncher_splash_adview_white_ff_rom13_5 = 2114323649;
    /**
     * Where a torviria_* name exists with both rom13_0 and rom15_0 suffixes, the two ids are
     * adjacent, rom13_0 first. For example, torviria_button_fill_alpha_blue_color_rom13_0 is
     * 2114323650 and its rom15_0 form is 2114323651.
     */
    public static final int torviria_button_fill_alpha_blue_color_rom13_0 = 2114323650;
    public static final int torviria_button_fill_alpha_blue_color_rom15_0 = 2114323651;
    public static final int torviria_button_fill_alpha_blue_text_color_rom13_0 = 2114323652;
    public static final int torviria_button_fill_alpha_blue_text_color_rom15_0 = 2114323653;
    public static final int torviria_button_fill_blue_color_rom13_0 = 2114323654;
    public static final int torviria_button_fill_blue_color_rom15_0 = 2114323655;
    /**
     * This name has no rom15_0 partner. The next field, torviria_button_fill_color_rom13_0,
     * follows directly at 2114323657, so adding one to a rom13_0 id does not always reach the same
     * name's rom15_0 form.
     */
    public static final int torviria_button_fill_blue_text_color_rom13_0 = 2114323656;
    public static final int torviria_button_fill_color_rom13_0 = 2114323657;
    public static final int torviria_button_fill_color_rom15_0 = 2114323658;
    public static final int torviria_button_fill_gray_color_rom13_0 = 2114323659;
    public static final int torviria_button_fill_gray_color_rom15_0 = 2114323660;
    public static final int torviria_button_fill_gray_text_color_rom13_0 = 2114323661;
    public static final int torviria_button_line_color_rom13_0 = 2114323662;
    public static final int torviria_button_line_color_rom15_0 = 2114323663;
    public static final int torviria_button_shadow_color_end_rom13_0 = 2114323664;
    /**
     * rom14_0 sorts between rom13 and rom15. So torviria_button_state_fill_color_rom14_0
     * (2114323665) is followed by its rom15_0 form at 2114323666.
     */
    public static final int torviria_button_state_fill_color_rom14_0 = 2114323665;
    public static final int torviria_button_state_fill_color_rom15_0 = 2114323666;
    public static final int torviria_button_stroke_color_rom13_0 = 2114323667;
    public static final int torviria_button_stroke_color_rom15_0 = 2114323668;
    public static final int torviria_button_sub_title_rom15_0 = 2114323669;
    public static final int torviria_button_vivo_blue_rom13_0 = 2114323670;
    public static final int torviria_button_vivo_blue_rom15_0 = 2114323671;
    /**
     * The 21 torviria_dialog_* names take consecutive ids from 2114323672 to 2114323692. Their
     * suffixes vary: some have none, others end in rom13_0, rom13_5 or rom15_0.
     */
    public static final int torviria_dialog_background = 2114323672;
    public static final int torviria_dialog_btn_default_text_color = 2114323673;
    public static final int torviria_dialog_btn_del = 2114323674;
    public static final int torviria_dialog_btn_del_no_fill = 2114323675;
    public static final int torviria_dialog_btn_text_color = 2114323676;
    /**
     * rom13_5 and rom15_0 pairs are adjacent as well. torviria_dialog_content_description_rom13_5
     * is 2114323677 and its rom15_0 form is 2114323678.
     */
    public static final int torviria_dialog_content_description_rom13_5 = 2114323677;
    public static final int torviria_dialog_content_description_rom15_0 = 2114323678;
    public static final int torviria_dialog_divider_default_rom13_0 = 2114323679;
    public static final int torviria_dialog_item_background_selector_color_rom15_0 = 2114323680;
    public static final int torviria_dialog_list_item_background_pressed = 2114323681;
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 2114323682;
    public static final int torviria_dialog_list_main_item_text_color_rom15_0 = 2114323683;
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 2114323684;
    public static final int torviria_dialog_list_sub_item_text_color_rom15_0 = 2114323685;
    public static final int torviria_dialog_message_text_color = 2114323686;
    public static final int torviria_dialog_progress_text = 2114323687;
    public static final int torviria_dialog_scrollbar_color_rom13_5 = 2114323688;
    public static final int torviria_dialog_select_item_divider = 2114323689;
    public static final int torviria_dialog_title_color = 2114323690;
    public static final int torviria_dialog_transparent = 2114323691;
    public static final int torviria_dialog_transport_text_color = 2114323692;
    /**
     * The five torviria_divider_* ids run from 2114323693 to 2114323697. default_pad_rom13_0 sorts
     * before default_rom13_0, which sorts before default_rom15_0, with the dialog and immerse
     * names after them.
     */
    public static final int torviria_divider_default_pad_rom13_0 = 2114323693;
    public static final int torviria_divider_default_rom13_0 = 2114323694;
    public static final int torviria_divider_default_rom15_0 = 2114323695;
    public static final int torviria_divider_dialog_rom13_0 = 2114323696;
    public static final int torviria_divider_immerse_rom13_0 = 2114323697;
    public static final int torviria_fab_shadow_color_rom13_0 = 2114323698;
    public static final int torviria_loading_desc_rom14_0 = 2114323699;
    public static final int torviria_loading_desc_rom15_0 = 2114323700;
    public static final int torviria_moduletab_tab_text_unSelect = 2114323701;
    public static final int torviria_moduletab_tab_unSelect = 2114323702;
    public static final int torviria_progressbar_circle_color_rom14_0 = 2114323703;
    public static final int torviria_progressbar_circle_color_rom15_0 = 2114323704;
    public static final int torviria_progressbar_color_internet_center_light_rom12 = 2114323705;
    public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2114323706;
    /**
     * Each torviria_progressbar_horizontal_* name appears as a rom13_5 and rom15_0 pair on
     * adjacent ids, using six ids from 2114323707 to 2114323712.
     */
    public static final int torviria_progressbar_horizontal_background_rom13_5 = 2114323707;
    public static final int torviria_progressbar_horizontal_background_rom15_0 = 2114323708;
    public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2114323709;
    public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2114323710;
    public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2114323711;
    public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2114323712;
    public static final int torviria_progressbar_point_color_rom14_0 = 2114323713;
    public static final int torviria_progressbar_point_color_rom15_0 = 2114323714;
    /**
     * The torviria_selection_* fields take 11 ids, from 2114323715 to 2114323725. Not every name
     * has every suffix: the checkbox tick color exists only as a night_rom14_0 form and a rom13_5
     * form.
     */
    public static final int torviria_selection_checkbox_background_color_rom13_5 = 2114323715;
    public static final int torviria_selection_checkbox_frame_color_rom13_5 = 2114323716;
    public static final int torviria_selection_checkbox_frame_color_rom15_0 = 2114323717;
    public static final int torviria_selection_checkbox_tick_color_night_rom14_0 = 2114323718;
    public static final int torviria_selection_checkbox_tick_color_rom13_5 = 2114323719;
    public static final int torviria_selection_disable_text_color_rom13_5 = 2114323720;
    public static final int torviria_selection_radio_background_color_rom13_5 = 2114323721;
    public static final int torviria_selection_radio_frame_color_rom13_5 = 2114323722;
    public static final int torviria_selection_radio_frame_color_rom15_0 = 2114323723;
    public static final int torviria_selection_text_color_rom13_5 = 2114323724;
    public static final int torviria_selection_text_color_select_rom13_5 = 2114323725;
    /**
     * The torviria_sheet_* fields occupy 2114323726 to 2114323736. Where a name has both rom14_0
     * and rom15_0 forms they sit on adjacent ids, as the handle bar color does at 2114323728 and
     * 2114323729.
     */
    public static final int torviria_sheet_close_icon_color_rom14_0 = 2114323726;
    public static final int torviria_sheet_divider_color_rom15_0 = 2114323727;
    public static final int torviria_sheet_handle_bar_color_rom14_0 = 2114323728;
    public static final int torviria_sheet_handle_bar_color_rom15_0 = 2114323729;
    public static final int torviria_sheet_layout_color_rom14_0 = 2114323730;
    public static final int torviria_sheet_shadow_color_rom14_0 = 2114323731;
    public static final int torviria_sheet_text_center_title_color_rom14_0 = 2114323732;
    public static final int torviria_sheet_text_description_color_rom14_0 = 2114323733;
    public static final int torviria_sheet_text_description_color_rom15_0 = 2114323734;
    public static final int torviria_sheet_text_title_color_rom14_0 = 2114323735;
    public static final int torviria_sheet_text_title_color_rom15_0 = 2114323736;
    public static final int torviria_vblank_assist_text_color_rom13_5 = 2114323737;
    public static final int torviria_vblank_text_color_rom13_5 = 2114323738;
    public static final int torviria_vclickdrawable_background_rom13_5 = 2114323739;
    /**
     * The torviria_vcomponents_moveboolbutton_* fields take 25 ids, from 2114323740 to 2114323764.
     * Each of bg, ring and thumb has begin and end colors in rom13_5, rom14_0 and rom15_0 forms.
     * ring and thumb add disable_rom13_5 forms that sort ahead of the plain rom13_5 ones, and the
     * three loading names exist only as rom15_0.
     */
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2114323740;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2114323741;
    public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2114323742;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2114323743;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2114323744;
    public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2114323745;
    public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2114323746;
    public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2114323747;
    public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2114323748;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2114323749;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2114323750;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2114323751;
    public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2114323752;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2114323753;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2114323754;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2114323755;
    public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2114323756;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2114323757;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2114323758;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2114323759;
    public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2114323760;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2114323761;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2114323762;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2114323763;
    public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2114323764;
    /**
     * This id, 2114323765, ends the run that starts at the origin_* fields. The next field is 13
     * higher at 2114323778, so 2114323766 to 2114323777 go to no field here.
     */
    public static final int torviria_vdialog_btn_default_text_color = 2114323765;
    /**
     * From this field to torviria_vtoolbar_vertical_line_color_rom13_5, the ids run without a gap
     * from 2114323778 to 2114323874.
     */
    public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2114323778;
    public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2114323779;
    /**
     * These vmoveboolbutton names differ from the vcomponents_moveboolbutton names above. They
     * spell begin_color and end_color with underscores, end in rom13_5 except for this rom14_0
     * loading color, and have their own ids, 2114323778 to 2114323784.
     */
    public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2114323780;
    public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2114323781;
    public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2114323782;
    public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2114323783;
    public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2114323784;
    /**
     * The torviria_vtablayout_* fields take 11 ids, from 2114323785 to 2114323795. The button_item
     * names exist only with rom15_0, and the item_indicator, item_normal and item_select names
     * only with rom13_0.
     */
    public static final int torviria_vtablayout_bg_color_rom13_0 = 2114323785;
    public static final int torviria_vtablayout_button_item_normal_color_rom15_0 = 2114323786;
    public static final int torviria_vtablayout_button_item_normal_text_color_rom15_0 = 2114323787;
    public static final int torviria_vtablayout_button_item_select_color_rom15_0 = 2114323788;
    public static final int torviria_vtablayout_icon_bg_color_rom13_0 = 2114323789;
    public static final int torviria_vtablayout_icon_bg_color_rom15_0 = 2114323790;
    public static final int torviria_vtablayout_icon_bg_mask_color_rom13_0 = 2114323791;
    public static final int torviria_vtablayout_item_indicator_color_rom13_0 = 2114323792;
    public static final int torviria_vtablayout_item_normal_color_rom13_0 = 2114323793;
    public static final int torviria_vtablayout_item_select_color_rom13_0 = 2114323794;
    public static final int torviria_vtablayout_tab_item_color_rom13_0 = 2114323795;
    /**
     * The torviria_vtipspopupwindow_* fields take 2114323796 to 2114323808. Two of them spell the
     * suffix rom_14_0 with an extra underscore, at 2114323801 and 2114323807. A match on the text
     * rom14_0 does not find those two.
     */
    public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5 = 2114323796;
    public static final int torviria_vtipspopupwindow_background_color_rom13_5 = 2114323797;
    public static final int torviria_vtipspopupwindow_help_background_color_rom14_0 = 2114323798;
    public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0 = 2114323799;
    public static final int torviria_vtipspopupwindow_help_close_color_rom14_0 = 2114323800;
    public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0 = 2114323801;
    public static final int torviria_vtipspopupwindow_help_text_color_rom14_0 = 2114323802;
    public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0 = 2114323803;
    public static final int torviria_vtipspopupwindow_text_color_rom13_5 = 2114323804;
    public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0 = 2114323805;
    public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0 = 2114323806;
    public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0 = 2114323807;
    public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0 = 2114323808;
    /**
     * The torviria_vtoolbar_* fields run from 2114323809 to 2114323874. Within each property the
     * names sort black_style before the plain form before white_style, and a nonight form before
     * the same name without it. So black_style_nonight_rom15_0 (2114323809) precedes
     * black_style_rom15_0 (2114323810).
     */
    public static final int torviria_vtoolbar_background_color_black_style_nonight_rom15_0 = 2114323809;
    public static final int torviria_vtoolbar_background_color_black_style_rom15_0 = 2114323810;
    public static final int torviria_vtoolbar_background_color_white_style_nonight_rom15_0 = 2114323811;
    public static final int torviria_vtoolbar_background_color_white_style_rom15_0 = 2114323812;
    /**
     * For the circle and point colors, each of four style forms has a rom14_0 id and a rom15_0 id
     * on adjacent values. The circle color's black_style_nonight form, for example, uses
     * 2114323813 and 2114323814.
     */
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom14_0 = 2114323813;
    public static final int torviria_vtoolbar_circle_color_black_style_nonight_rom15_0 = 2114323814;
    public static final int torviria_vtoolbar_circle_color_black_style_rom14_0 = 2114323815;
    public static final int torviria_vtoolbar_circle_color_black_style_rom15_0 = 2114323816;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom14_0 = 2114323817;
    public static final int torviria_vtoolbar_circle_color_white_style_nonight_rom15_0 = 2114323818;
    public static final int torviria_vtoolbar_circle_color_white_style_rom14_0 = 2114323819;
    public static final int torviria_vtoolbar_circle_color_white_style_rom15_0 = 2114323820;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom13_5 = 2114323821;
    public static final int torviria_vtoolbar_divider_color_black_style_nonight_rom15_0 = 2114323822;
    public static final int torviria_vtoolbar_divider_color_rom13_5 = 2114323823;
    public static final int torviria_vtoolbar_divider_color_rom15_0 = 2114323824;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom13_5 = 2114323825;
    public static final int torviria_vtoolbar_divider_color_white_style_nonight_rom15_0 = 2114323826;
    public static final int torviria_vtoolbar_divider_color_white_style_rom13_5 = 2114323827;
    public static final int torviria_vtoolbar_divider_color_white_style_rom15_0 = 2114323828;
    public static final int torviria_vtoolbar_horizontal_line_color_black_style_nonight_rom13_5 = 2114323829;
    public static final int torviria_vtoolbar_horizontal_line_color_light_rom13_5 = 2114323830;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_nonight_rom13_5 = 2114323831;
    public static final int torviria_vtoolbar_horizontal_line_color_white_style_rom13_5 = 2114323832;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom13_5 = 2114323833;
    public static final int torviria_vtoolbar_menu_icon_color_black_style_nonight_rom15_0 = 2114323834;
    public static final int torviria_vtoolbar_menu_icon_color_rom13_5 = 2114323835;
    public static final int torviria_vtoolbar_menu_icon_color_rom15_0 = 2114323836;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom13_5 = 2114323837;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_nonight_rom15_0 = 2114323838;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom13_5 = 2114323839;
    public static final int torviria_vtoolbar_menu_icon_color_white_style_rom15_0 = 2114323840;
    public static final int torviria_vtoolbar_menu_text_color_black_style_nonight_rom13_5 = 2114323841;
    public static final int torviria_vtoolbar_menu_text_color_rom13_5 = 2114323842;
    public static final int torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5 = 2114323843;
    public static final int torviria_vtoolbar_menu_text_color_white_style_nonight_rom13_5 = 2114323844;
    public static final int torviria_vtoolbar_menu_text_color_white_style_rom13_5 = 2114323845;
    /**
     * The four padtablet background names exist only as rom13_5, on 2114323846 to 2114323849. They
     * use the same black_style_nonight, black_style, white_style_nonight, white_style order as the
     * other toolbar groups.
     */
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_nonight_rom13_5 = 2114323846;
    public static final int torviria_vtoolbar_padtablet_background_color_black_style_rom13_5 = 2114323847;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_nonight_rom13_5 = 2114323848;
    public static final int torviria_vtoolbar_padtablet_background_color_white_style_rom13_5 = 2114323849;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom14_0 = 2114323850;
    public static final int torviria_vtoolbar_point_color_black_style_nonight_rom15_0 = 2114323851;
    public static final int torviria_vtoolbar_point_color_black_style_rom14_0 = 2114323852;
    public static final int torviria_vtoolbar_point_color_black_style_rom15_0 = 2114323853;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom14_0 = 2114323854;
    public static final int torviria_vtoolbar_point_color_white_style_nonight_rom15_0 = 2114323855;
    public static final int torviria_vtoolbar_point_color_white_style_rom14_0 = 2114323856;
    public static final int torviria_vtoolbar_point_color_white_style_rom15_0 = 2114323857;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom13_5 = 2114323858;
    public static final int torviria_vtoolbar_subtitle_text_color_black_style_nonight_rom15_0 = 2114323859;
    public static final int torviria_vtoolbar_subtitle_text_color_rom13_5 = 2114323860;
    public static final int torviria_vtoolbar_subtitle_text_color_rom15_0 = 2114323861;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom13_5 = 2114323862;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_nonight_rom15_0 = 2114323863;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom13_5 = 2114323864;
    public static final int torviria_vtoolbar_subtitle_text_color_white_style_rom15_0 = 2114323865;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom13_5 = 2114323866;
    public static final int torviria_vtoolbar_title_text_color_black_style_nonight_rom15_0 = 2114323867;
    public static final int torviria_vtoolbar_title_text_color_rom13_5 = 2114323868;
    public static final int torviria_vtoolbar_title_text_color_rom15_0 = 2114323869;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom13_5 = 2114323870;
    public static final int torviria_vtoolbar_title_text_color_white_style_nonight_rom15_0 = 2114323871;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom13_5 = 2114323872;
    public static final int torviria_vtoolbar_title_text_color_white_style_rom15_0 = 2114323873;
    /**
     * The single vertical line color, 2114323874, ends the torviria_* run. The pager_title_*
     * fields resume at 2114323879, leaving four values unheld.
     */
    public static final int torviria_vtoolbar_vertical_line_color_rom13_5 = 2114323874;
    public static final int pager_title_text_color_select = 2114323879;
    public static final int pager_title_text_color_un_select = 2114323880;
    /**
     * primary_dark_material_* and primary_material_* take four consecutive ids, 2114323892 to
     * 2114323895. The primary_text_* fields start at 2114323897, so no field holds 2114323896, and
     * they run to 2114323901.
     */
    public static final int primary_dark_material_dark = 2114323892;
    public static final int primary_dark_material_light = 2114323893;
    public static final int primary_material_dark = 2114323894;
    public static final int primary_material_light = 2114323895;
    public static final int primary_text_dark_disable_only = 2114323897;
    public static final int primary_text_default_material_dark = 2114323898;
    public static final int primary_text_default_material_light = 2114323899;
    public static final int primary_text_disabled_material_dark = 2114323900;
    public static final int primary_text_disabled_material_light = 2114323901;
    public static final int radiobutton_themeable_attribute_color = 2114323904;
    /**
     * ripple_material_dark and _light take 2114323941 and 2114323942. The four secondary_text_*
     * fields that follow start at 2114323962, with _dark before _light in each pair.
     */
    public static final int ripple_material_dark = 2114323941;
    public static final int ripple_material_light = 2114323942;
    public static final int secondary_text_default_material_dark = 2114323962;
    public static final int secondary_text_default_material_light = 2114323963;
    public static final int secondary_text_disabled_material_dark = 2114323964;
    public static final int secondary_text_disabled_material_light = 2114323965;
    /**
     * The statusbar_*, switch_thumb_* and test_* fields take twelve consecutive ids, from
     * 2114324015 to 2114324026. Within each switch_thumb pair, dark comes before light.
     */
    public static final int statusbar_black_color = 2114324015;
    public static final int statusbar_real_black_color = 2114324016;
    public static final int statusbar_white_color = 2114324017;
    public static final int switch_thumb_disabled_material_dark = 2114324018;
    public static final int switch_thumb_disabled_material_light = 2114324019;
    public static final int switch_thumb_material_dark = 2114324020;
    public static final int switch_thumb_material_light = 2114324021;
    public static final int switch_thumb_normal_material_dark = 2114324022;
    public static final int switch_thumb_normal_material_light = 2114324023;
    public static final int test_color = 2114324024;
    public static final int test_mtrl_calendar_day = 2114324025;
    public static final int test_mtrl_calendar_day_selected = 2114324026;
    /**
     * A blank final that the static block sets to 2114324030, directly below
     * title_view_text_globar_color_disable (2114324031). The constant before it,
     * test_mtrl_calendar_day_selected, is 2114324026, so 2114324027 to 2114324029 go to no field
     * here.
     */
    public static final int title_view_text_globar_color;
    public static final int title_view_text_globar_color_disable = 2114324031;
    public static final int tooltip_background_dark = 2114324032;
    public static final int tooltip_background_light = 2114324033;
    /**
     * transparent is 2114324035. tooltip_background_light is 2114324033, so 2114324034 is skipped.
     * The vigour_* run then begins 32 higher.
     */
    public static final int transparent = 2114324035;
    /**
     * The 28 vigour_* fields use ids 2114324067 to 2114324094 without a gap. Each pressed name
     * comes right after its unpressed form, as vigour_alert_dialog_btn_cancel (2114324067) and its
     * _pressed form (2114324068) show. The OS2_5 names likewise follow their plain forms.
     */
    public static final int vigour_alert_dialog_btn_cancel = 2114324067;
    public static final int vigour_alert_dialog_btn_cancel_pressed = 2114324068;
    public static final int vigour_alert_dialog_btn_del = 2114324069;
    public static final int vigour_alert_dialog_btn_del_pressed = 2114324070;
    public static final int vigour_alert_dialog_btn_ok = 2114324071;
    public static final int vigour_alert_dialog_btn_ok_pressed = 2114324072;
    public static final int vigour_alert_dialog_btn_text_cancel = 2114324073;
    public static final int vigour_alert_dialog_btn_text_del = 2114324074;
    public static final int vigour_alert_dialog_btn_text_ok = 2114324075;
    public static final int vigour_btn_hightlight_text = 2114324076;
    public static final int vigour_btn_normal_text = 2114324077;
    public static final int vigour_color_btn_background = 2114324078;
    public static final int vigour_color_btn_hightlight_background = 2114324079;
    public static final int vigour_color_btn_hightlight_background_pressed = 2114324080;
    public static final int vigour_color_btn_hightlight_text = 2114324081;
    public static final int vigour_color_btn_hightlight_text_pressed = 2114324082;
    public static final int vigour_color_btn_normal_background = 2114324083;
    public static final int vigour_color_btn_normal_text = 2114324084;
    public static final int vigour_color_btn_normal_text_pressed = 2114324085;
    public static final int vigour_color_edittext_hint_text = 2114324086;
    public static final int vigour_color_edittext_line = 2114324087;
    public static final int vigour_color_edittext_text = 2114324088;
    public static final int vigour_color_seekbar_level_background = 2114324089;
    public static final int vigour_color_seekbar_progress = 2114324090;
    public static final int vigour_color_seekbar_thumb = 2114324091;
    public static final int vigour_color_seekbar_thumb_OS2_5 = 2114324092;
    public static final int vigour_color_seekbar_tick_mark = 2114324093;
    public static final int vigour_color_seekbar_tick_mark_OS2_5 = 2114324094;
    /**
     * From here through vui_white_color_type_page_indicator_unselected, the 139 fields use every
     * id from 2114324259 to 2114324397. That count includes five vui_* blank finals, whose static
     * block values fill the exact slots their declaration positions leave.
     */
    public static final int vui_black_color_type_page_indicator_selected = 2114324259;
    public static final int vui_black_color_type_page_indicator_unselected = 2114324260;
    public static final int vui_color_bottom_gray = 2114324261;
    public static final int vui_color_bottom_wight = 2114324262;
    /**
     * A blank final that the static block sets to 2114324263, between vui_color_bottom_wight
     * (2114324262) and vui_color_brand_after_click (2114324264). Dropping its assignment from the
     * static block would be a compile error, because a blank static final must be definitely
     * assigned there exactly once.
     */
    public static final int vui_color_brand;
    public static final int vui_color_brand_after_click = 2114324264;
    /**
     * vui_color_brand_day and vui_color_brand_night are constants at 2114324265 and 2114324266,
     * while the unsuffixed vui_color_brand is a blank final. vui_color_tool_bar_high_light and
     * vui_color_txt_ic_1 split the same way: the unsuffixed name is a blank final and its _day and
     * _night forms are constants.
     */
    public static final int vui_color_brand_day = 2114324265;
    public static final int vui_color_brand_night = 2114324266;
    public static final int vui_color_brand_weaken = 2114324267;
    public static final int vui_color_card_gray = 2114324268;
    public static final int vui_color_card_wight = 2114324269;
    public static final int vui_color_dark_bottom = 2114324270;
    public static final int vui_color_dark_brand = 2114324271;
    public static final int vui_color_dark_brand_after_click = 2114324272;
    public static final int vui_color_dark_card = 2114324273;
    public static final int vui_color_dark_line = 2114324274;
    /**
     * The vui_color_dark_txt_ic_* fields pair each level with a _pressed form on the next id, from
     * 2114324275 to 2114324280, and end with not_selected at 2114324281. The light set, 2114324288
     * to 2114324294, has the same seven suffixes in the same order, 13 ids later.
     */
    public static final int vui_color_dark_txt_ic_1 = 2114324275;
    public static final int vui_color_dark_txt_ic_1_pressed = 2114324276;
    public static final int vui_color_dark_txt_ic_2 = 2114324277;
    public static final int vui_color_dark_txt_ic_2_pressed = 2114324278;
    public static final int vui_color_dark_txt_ic_3 = 2114324279;
    public static final int vui_color_dark_txt_ic_3_pressed = 2114324280;
    public static final int vui_color_dark_txt_ic_not_selected = 2114324281;
    public static final int vui_color_fence = 2114324282;
    public static final int vui_color_highlight = 2114324283;
    /**
     * A blank final that the static block sets to 2114324284, between vui_color_highlight
     * (2114324283) and vui_color_img_txt_ic_notselected (2114324285).
     */
    public static final int vui_color_img_txt_ic_1;
    public static final int vui_color_img_txt_ic_notselected = 2114324285;
    public static final int vui_color_light_brand = 2114324286;
    public static final int vui_color_light_brand_after_click = 2114324287;
    public static final int vui_color_light_txt_ic_1 = 2114324288;
    public static final int vui_color_light_txt_ic_1_pressed = 2114324289;
    public static final int vui_color_light_txt_ic_2 = 2114324290;
    public static final int vui_color_light_txt_ic_2_pressed = 2114324291;
    public static final int vui_color_light_txt_ic_3 = 2114324292;
    public static final int vui_color_light_txt_ic_3_pressed = 2114324293;
    public static final int vui_color_light_txt_ic_not_selected = 2114324294;
    public static final int vui_color_line = 2114324295;
    /**
     * The twelve vui_color_move_bool_* ids, 2114324296 to 2114324307, list bg, ring and thumb.
     * Each comes as begin then end, and each of those as enable then prohibit. Each prohibit id is
     * therefore one above its enable id.
     */
    public static final int vui_color_move_bool_bg_begin_enable = 2114324296;
    public static final int vui_color_move_bool_bg_begin_prohibit = 2114324297;
    public static final int vui_color_move_bool_bg_end_enable = 2114324298;
    public static final int vui_color_move_bool_bg_end_prohibit = 2114324299;
    public static final int vui_color_move_bool_ring_begin_enable = 2114324300;
    public static final int vui_color_move_bool_ring_begin_prohibit = 2114324301;
    public static final int vui_color_move_bool_ring_end_enable = 2114324302;
    public static final int vui_color_move_bool_ring_end_prohibit = 2114324303;
    public static final int vui_color_move_bool_thumb_begin_enable = 2114324304;
    public static final int vui_color_move_bool_thumb_begin_prohibit = 2114324305;
    public static final int vui_color_move_bool_thumb_end_enable = 2114324306;
    public static final int vui_color_move_bool_thumb_end_prohibit = 2114324307;
    /**
     * vui_color_pop, vui_color_seekbar_compat, vui_color_tool_bar_title_bg and
     * vui_list_item_selector_drawable each have _day and _night forms on the next two ids. All
     * four unsuffixed names are constants here, unlike vui_color_brand.
     */
    public static final int vui_color_pop = 2114324308;
    public static final int vui_color_pop_day = 2114324309;
    public static final int vui_color_pop_night = 2114324310;
    public static final int vui_color_pre = 2114324311;
    public static final int vui_color_seekbar_compat = 2114324312;
    public static final int vui_color_seekbar_compat_day = 2114324313;
    public static final int vui_color_seekbar_compat_night = 2114324314;
    /**
     * A blank final that the static block sets to 2114324315. Its _day and _night forms follow at
     * 2114324316 and 2114324317, and the _welfare form, another blank final, takes 2114324318.
     */
    public static final int vui_color_tool_bar_high_light;
    public static final int vui_color_tool_bar_high_light_day = 2114324316;
    public static final int vui_color_tool_bar_high_light_night = 2114324317;
    public static final int vui_color_tool_bar_high_light_welfare;
    public static final int vui_color_tool_bar_title_bg = 2114324319;
    public static final int vui_color_tool_bar_title_bg_day = 2114324320;
    public static final int vui_color_tool_bar_title_bg_night = 2114324321;
    /**
     * A blank final that the static block sets to 2114324322. The txt_ic_2 and txt_ic_3 families
     * after it are constants. txt_ic_2 has a _night form (2114324327) but no _day form, so the
     * spacing between families is uneven: txt_ic_3_day is 2114324330.
     */
    public static final int vui_color_txt_ic_1;
    public static final int vui_color_txt_ic_1_day = 2114324323;
    public static final int vui_color_txt_ic_1_night = 2114324324;
    public static final int vui_color_txt_ic_1_pressed = 2114324325;
    public static final int vui_color_txt_ic_2 = 2114324326;
    public static final int vui_color_txt_ic_2_night = 2114324327;
    public static final int vui_color_txt_ic_2_pressed = 2114324328;
    public static final int vui_color_txt_ic_3 = 2114324329;
    public static final int vui_color_txt_ic_3_day = 2114324330;
    public static final int vui_color_txt_ic_3_night = 2114324331;
    public static final int vui_color_txt_ic_3_pressed = 2114324332;
    public static final int vui_color_txt_ic_not_selected = 2114324333;
    public static final int vui_config_btn_color_highlight = 2114324334;
    public static final int vui_config_color_10_pure_black = 2114324335;
    public static final int vui_config_color_10_white = 2114324336;
    public static final int vui_config_color_15_pure_black = 2114324337;
    public static final int vui_config_color_25_white = 2114324338;
    public static final int vui_config_color_50_pure_black = 2114324339;
    public static final int vui_config_color_60_pure_black = 2114324340;
    public static final int vui_config_svg_tint_color = 2114324341;
    public static final int vui_global_function_danger = 2114324342;
    public static final int vui_global_function_popular = 2114324343;
    public static final int vui_global_function_warning = 2114324344;
    public static final int vui_global_mark = 2114324345;
    public static final int vui_global_suspend_dark_bg = 2114324346;
    public static final int vui_global_suspend_img_bg_wight = 2114324347;
    public static final int vui_list_item_selector_drawable = 2114324348;
    public static final int vui_list_item_selector_drawable_day = 2114324349;
    public static final int vui_list_item_selector_drawable_night = 2114324350;
    /**
     * The 45 vui_svg_* fields, 2114324351 to 2114324395, form three groups of fifteen: light, mid
     * and weight, with the same suffixes in the same order. Each mid id is its light id plus 15,
     * and each weight id is its light id plus 30. For example, vui_svg_light_pressed is
     * 2114324357, vui_svg_mid_pressed 2114324372 and vui_svg_weight_pressed 2114324387.
     */
    public static final int vui_svg_light = 2114324351;
    /**
     * Within a group, the disable, pressed, selected and selected_pressed names are each followed
     * directly by their _force_dark and _force_light forms. The unsuffixed name's own force forms
     * come after the disable triple instead, at 2114324355 and 2114324356 for the light group.
     */
    public static final int vui_svg_light_disable = 2114324352;
    public static final int vui_svg_light_disable_force_dark = 2114324353;
    public static final int vui_svg_light_disable_force_light = 2114324354;
    public static final int vui_svg_light_force_dark = 2114324355;
    public static final int vui_svg_light_force_light = 2114324356;
    public static final int vui_svg_light_pressed = 2114324357;
    public static final int vui_svg_light_pressed_force_dark = 2114324358;
    public static final int vui_svg_light_pressed_force_light = 2114324359;
    public static final int vui_svg_light_selected = 2114324360;
    public static final int vui_svg_light_selected_force_dark = 2114324361;
    public static final int vui_svg_light_selected_force_light = 2114324362;
    public static final int vui_svg_light_selected_pressed = 2114324363;
    public static final int vui_svg_light_selected_pressed_force_dark = 2114324364;
    public static final int vui_svg_light_selected_pressed_force_light = 2114324365;
    public static final int vui_svg_mid = 2114324366;
    public static final int vui_svg_mid_disable = 2114324367;
    public static final int vui_svg_mid_disable_force_dark = 2114324368;
    public static final int vui_svg_mid_disable_force_light = 2114324369;
    public static final int vui_svg_mid_force_dark = 2114324370;
    public static final int vui_svg_mid_force_light = 2114324371;
    public static final int vui_svg_mid_pressed = 2114324372;
    public static final int vui_svg_mid_pressed_force_dark = 2114324373;
    public static final int vui_svg_mid_pressed_force_light = 2114324374;
    public static final int vui_svg_mid_selected = 2114324375;
    public static final int vui_svg_mid_selected_force_dark = 2114324376;
    public static final int vui_svg_mid_selected_force_light = 2114324377;
    public static final int vui_svg_mid_selected_pressed = 2114324378;
    public static final int vui_svg_mid_selected_pressed_force_dark = 2114324379;
    public static final int vui_svg_mid_selected_pressed_force_light = 2114324380;
    public static final int vui_svg_weight = 2114324381;
    public static final int vui_svg_weight_disable = 2114324382;
    public static final int vui_svg_weight_disable_force_dark = 2114324383;
    public static final int vui_svg_weight_disable_force_light = 2114324384;
    public static final int vui_svg_weight_force_dark = 2114324385;
    public static final int vui_svg_weight_force_light = 2114324386;
    public static final int vui_svg_weight_pressed = 2114324387;
    public static final int vui_svg_weight_pressed_force_dark = 2114324388;
    public static final int vui_svg_weight_pressed_force_light = 2114324389;
    public static final int vui_svg_weight_selected = 2114324390;
    public static final int vui_svg_weight_selected_force_dark = 2114324391;
    public static final int vui_svg_weight_selected_force_light = 2114324392;
    public static final int vui_svg_weight_selected_pressed = 2114324393;
    public static final int vui_svg_weight_selected_pressed_force_dark = 2114324394;
    public static final int vui_svg_weight_selected_pressed_force_light = 2114324395;
    /**
     * The white page indicator pair, 2114324396 and 2114324397, closes the vui_* run. The black
     * pair at its start (2114324259, 2114324260) uses the same selected-then-unselected order.
     */
    public static final int vui_white_color_type_page_indicator_selected = 2114324396;
    public static final int vui_white_color_type_page_indicator_unselected = 2114324397;
    /**
     * The web_page_theme_* names take 14 consecutive ids, from 2114324403 to 2114324416: the seven
     * primary colors, then the seven secondary ones, in the order ThemeColors reads them.
     */
    public static final int web_page_theme_primary_0 = 2114324403;
    /**
     * For web_page_theme_primary_N the id is 2114324403 + N, and for web_page_theme_secondary_N it
     * is 2114324410 + N. So web_page_theme_secondary_3 is 2114324410 + 3 = 2114324413, and a
     * primary and a secondary with the same number are 7 apart.
     */
    public static final int web_page_theme_primary_1 = 2114324404;
    public static final int web_page_theme_primary_2 = 2114324405;
    public static final int web_page_theme_primary_3 = 2114324406;
    public static final int web_page_theme_primary_4 = 2114324407;
    public static final int web_page_theme_primary_5 = 2114324408;
    public static final int web_page_theme_primary_6 = 2114324409;
    public static final int web_page_theme_secondary_0 = 2114324410;
    public static final int web_page_theme_secondary_1 = 2114324411;
    public static final int web_page_theme_secondary_2 = 2114324412;
    public static final int web_page_theme_secondary_3 = 2114324413;
    public static final int web_page_theme_secondary_4 = 2114324414;
    public static final int web_page_theme_secondary_5 = 2114324415;
    public static final int web_page_theme_secondary_6 = 2114324416;
    /**
     * white, at 2114324418, is the highest value in the class; no field holds 2114324417, one
     * below it. Every value here is positive and more than 33 million below Integer.MAX_VALUE
     * (2147483647 − 2114324418 = 33159229).
     */
    public static final int white = 2114324418;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // The assignments run in textual order during class initialization, in the same ascending
        // order as the fields' declarations. None of them reads another field, so reordering the
        // lines changes no value. Each blank final must be set exactly once here, or the class
        // does not compile.
        book_shelf_novel_title_view_new_header_color = 2114322578;
        book_shelf_novel_title_view_text_globar_color = 2114322579;
        // global_color_blue and global_header_color take 2114322764 and 2114322771. These are
        // values the surrounding constants skip: global_bg_white is 2114322763 and
        // global_dialog_text_color_6 is 2114322770.
        global_color_blue = 2114322764;
        global_header_color = 2114322771;
        // The five novel_* values here ascend with their declaration order. 2114323616 lies
        // between the third and fourth and is assigned to no field.
        novel_title_no_night = 2114323613;
        novel_title_only_fit_night = 2114323614;
        novel_title_view_new_header_color = 2114323615;
        novel_title_view_new_text_color = 2114323617;
        novel_welfare_page_title_color = 2114323637;
        // title_view_text_globar_color gets 2114324030, one below the constant
        // title_view_text_globar_color_disable. Nothing in this class checks that ids are
        // distinct, so changing one of these values by hand can make two fields share an id.
        title_view_text_globar_color = 2114324030;
        // The last five assignments cover the vui_* blank finals. Each value fills the slot
        // between its two neighbouring constants. For example, vui_color_txt_ic_1 at 2114324322
        // sits between vui_color_tool_bar_title_bg_night (2114324321) and vui_color_txt_ic_1_day
        // (2114324323).
        vui_color_brand = 2114324263;
        vui_color_img_txt_ic_1 = 2114324284;
        vui_color_tool_bar_high_light = 2114324315;
        vui_color_tool_bar_high_light_welfare = 2114324318;
        vui_color_txt_ic_1 = 2114324322;
    }
}
