/*
 * Holds integer tables for custom views. Each int[] field lists identifier values, and each int
 * constant sharing its name prefix is a zero-based position into that array. For example,
 * CalendarLayout_gesture_mode, 3, picks the fourth entry of CalendarLayout, 2130969164. The class
 * has no behavior beyond static initialization, which builds the arrays when the class is
 * initialized. In every group, the index constants follow the alphabetical order of their suffixes
 * and the array values rise in that same order, so a name's position matches its sort rank in the
 * group.
 */
package com.obreria.wuji;

/**
 * Declared final with only static members, so every value is reached through the class name. The
 * int constants are compile-time constants, which Java copies into the code that reads them, so a
 * changed value here takes effect in a caller only after that caller is recompiled. The int[]
 * fields are not constants and are read at run time.
 */
public final class R$styleable {
    /**
     * Single-entry array; its only index constant is 0, so the array length and the index range
     * agree at one element each.
     */
    public static final int[] AdjustLinearLayout = new int[]{2130968614};
    /**
     * Position 0 of AdjustLinearLayout, naming the one value 2130968614 stored there.
     */
    public static final int AdjustLinearLayout_adjust_max_height = 0;
    /**
     * Four entries, read through the four CalendarLayout_ constants below, 0 to 3; the array
     * length must stay equal to the highest index plus one, or reading index 3 would fall outside
     * it.
     */
    public static final int[] CalendarLayout = new int[]{2130968718, 2130968725, 2130968932, 2130969164};
    /**
     * Index 0 maps to 2130968718; the suffixes calendar_content_view_id, calendar_show_mode,
     * default_status and gesture_mode sort alphabetically, and the array values rise in the same
     * order.
     */
    public static final int CalendarLayout_calendar_content_view_id = 0;
    public static final int CalendarLayout_calendar_show_mode = 1;
    public static final int CalendarLayout_default_status = 2;
    public static final int CalendarLayout_gesture_mode = 3;
    /**
     * The largest table here: 69 entries, matched by indices 0 through 68. The values are not
     * consecutive (2130968724 is followed by 2130968909), so a position cannot be found by
     * subtracting the first value; the named constants are the only mapping from name to position.
     */
    public static final int[] CalendarView = new int[]{2130968717, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968909, 2130968910, 2130968911, 2130968912, 2130968928, 2130969396, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969459, 2130969460, 2130969461, 2130969462, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969514, 2130969515, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969652, 2130969655, 2130969656, 2130969657, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970070, 2130970071, 2130970072, 2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090};
    /**
     * Position 0 selects the first value, 2130968717; each later CalendarView_ constant steps by
     * one, giving a dense range with no skipped indices.
     */
    public static final int CalendarView_calendar_card_view = 0;
    public static final int CalendarView_calendar_height = 1;
    public static final int CalendarView_calendar_match_parent = 2;
    public static final int CalendarView_calendar_orientation = 3;
    public static final int CalendarView_calendar_padding = 4;
    public static final int CalendarView_calendar_padding_left = 5;
    public static final int CalendarView_calendar_padding_right = 6;
    /**
     * Index 7 lands on 2130968909, the first value after the jump from 2130968724, showing that
     * positions stay contiguous even where the stored values skip ahead.
     */
    public static final int CalendarView_current_day_lunar_text_color = 7;
    public static final int CalendarView_current_day_text_color = 8;
    public static final int CalendarView_current_month_lunar_text_color = 9;
    public static final int CalendarView_current_month_text_color = 10;
    public static final int CalendarView_day_text_size = 11;
    public static final int CalendarView_lunar_text_size = 12;
    public static final int CalendarView_max_multi_select_size = 13;
    public static final int CalendarView_max_select_range = 14;
    public static final int CalendarView_max_year = 15;
    public static final int CalendarView_max_year_day = 16;
    public static final int CalendarView_max_year_month = 17;
    public static final int CalendarView_min_select_range = 18;
    public static final int CalendarView_min_year = 19;
    public static final int CalendarView_min_year_day = 20;
    public static final int CalendarView_min_year_month = 21;
    public static final int CalendarView_month_header_height = 22;
    public static final int CalendarView_month_view = 23;
    public static final int CalendarView_month_view_auto_select_day = 24;
    public static final int CalendarView_month_view_scrollable = 25;
    public static final int CalendarView_month_view_show_mode = 26;
    public static final int CalendarView_other_month_lunar_text_color = 27;
    public static final int CalendarView_other_month_text_color = 28;
    public static final int CalendarView_scheme_lunar_text_color = 29;
    public static final int CalendarView_scheme_month_text_color = 30;
    public static final int CalendarView_scheme_text = 31;
    public static final int CalendarView_scheme_text_color = 32;
    public static final int CalendarView_scheme_theme_color = 33;
    public static final int CalendarView_select_mode = 34;
    public static final int CalendarView_selected_lunar_text_color = 35;
    public static final int CalendarView_selected_text_color = 36;
    public static final int CalendarView_selected_theme_color = 37;
    /**
     * Index 38 picks 2130970022, where the values jump again from 2130969657.
     */
    public static final int CalendarView_week_background = 38;
    public static final int CalendarView_week_bar_height = 39;
    public static final int CalendarView_week_bar_view = 40;
    public static final int CalendarView_week_line_background = 41;
    public static final int CalendarView_week_line_margin = 42;
    public static final int CalendarView_week_start_with = 43;
    public static final int CalendarView_week_text_color = 44;
    public static final int CalendarView_week_text_size = 45;
    public static final int CalendarView_week_view = 46;
    public static final int CalendarView_week_view_scrollable = 47;
    /**
     * Index 48 picks 2130970070; from here through year_view_week_text_size at 68 the values are
     * consecutive, so index 48 plus k holds 2130970070 plus k for k from 0 to 20.
     */
    public static final int CalendarView_year_view = 48;
    public static final int CalendarView_year_view_background = 49;
    public static final int CalendarView_year_view_current_day_text_color = 50;
    public static final int CalendarView_year_view_day_text_color = 51;
    public static final int CalendarView_year_view_day_text_size = 52;
    public static final int CalendarView_year_view_month_height = 53;
    public static final int CalendarView_year_view_month_padding_bottom = 54;
    public static final int CalendarView_year_view_month_padding_left = 55;
    public static final int CalendarView_year_view_month_padding_right = 56;
    public static final int CalendarView_year_view_month_padding_top = 57;
    public static final int CalendarView_year_view_month_text_color = 58;
    public static final int CalendarView_year_view_month_text_size = 59;
    public static final int CalendarView_year_view_padding = 60;
    public static final int CalendarView_year_view_padding_left = 61;
    public static final int CalendarView_year_view_padding_right = 62;
    public static final int CalendarView_year_view_scheme_color = 63;
    public static final int CalendarView_year_view_scrollable = 64;
    public static final int CalendarView_year_view_select_text_color = 65;
    public static final int CalendarView_year_view_week_height = 66;
    public static final int CalendarView_year_view_week_text_color = 67;
    public static final int CalendarView_year_view_week_text_size = 68;
    /**
     * Ten consecutive values, 2130969220 through 2130969229, so the entry at index i equals
     * 2130969220 plus i for the CirclePagerIndicator_ constants 0 to 9.
     */
    public static final int[] CirclePagerIndicator = new int[]{2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229};
    public static final int CirclePagerIndicator_indicator_circle_centerHorizontal = 0;
    public static final int CirclePagerIndicator_indicator_circle_color = 1;
    public static final int CirclePagerIndicator_indicator_circle_current_radius = 2;
    public static final int CirclePagerIndicator_indicator_circle_fill_color = 3;
    public static final int CirclePagerIndicator_indicator_circle_following = 4;
    public static final int CirclePagerIndicator_indicator_circle_orientation = 5;
    public static final int CirclePagerIndicator_indicator_circle_radius = 6;
    public static final int CirclePagerIndicator_indicator_circle_space = 7;
    public static final int CirclePagerIndicator_indicator_circle_stroke_color = 8;
    public static final int CirclePagerIndicator_indicator_circle_stroke_width = 9;
    /**
     * Five consecutive values for indices 0 to 4; CircleView_circle_stroke_width at 4 reads
     * 2130968778.
     */
    public static final int[] CircleView = new int[]{2130968774, 2130968775, 2130968776, 2130968777, 2130968778};
    public static final int CircleView_circle_color = 0;
    public static final int CircleView_circle_inner_padding = 1;
    public static final int CircleView_circle_radius = 2;
    public static final int CircleView_circle_stroke_color = 3;
    public static final int CircleView_circle_stroke_width = 4;
    /**
     * Four entries, 2130968952 to 2130968955, addressed by the DottedLineView_ indices 0 to 3.
     */
    public static final int[] DottedLineView = new int[]{2130968952, 2130968953, 2130968954, 2130968955};
    public static final int DottedLineView_dotted_line_color = 0;
    public static final int DottedLineView_dotted_line_space = 1;
    public static final int DottedLineView_dotted_line_stroke = 2;
    public static final int DottedLineView_dotted_line_width = 3;
    /**
     * Same ten suffixes, in the same order, as CirclePagerIndicator but with a draggable_ prefix
     * and its own values 2130968959 to 2130968968; indices 0 to 9 line up name for name with the
     * CirclePagerIndicator_ constants, but they select values from this array only.
     */
    public static final int[] DraggableCirclePagerIndicator = new int[]{2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968};
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_centerHorizontal = 0;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_color = 1;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_current_radius = 2;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_fill_color = 3;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_following = 4;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_orientation = 5;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_radius = 6;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_space = 7;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_stroke_color = 8;
    public static final int DraggableCirclePagerIndicator_draggable_indicator_circle_stroke_width = 9;
    /**
     * Eight consecutive values for GroupRecyclerView_ indices 0 to 7; group_text_size at 7 reads
     * 2130969174.
     */
    public static final int[] GroupRecyclerView = new int[]{2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174};
    public static final int GroupRecyclerView_group_background = 0;
    public static final int GroupRecyclerView_group_center = 1;
    public static final int GroupRecyclerView_group_has_header = 2;
    public static final int GroupRecyclerView_group_height = 3;
    public static final int GroupRecyclerView_group_padding_left = 4;
    public static final int GroupRecyclerView_group_padding_right = 5;
    public static final int GroupRecyclerView_group_text_color = 6;
    public static final int GroupRecyclerView_group_text_size = 7;
    /**
     * Four entries for IndexImageView_ indices 0 to 3, values 2130969211 to 2130969214.
     */
    public static final int[] IndexImageView = new int[]{2130969211, 2130969212, 2130969213, 2130969214};
    public static final int IndexImageView_index_color = 0;
    public static final int IndexImageView_index_height = 1;
    public static final int IndexImageView_index_radius = 2;
    public static final int IndexImageView_index_width = 3;
    /**
     * Five entries, 2130969928 to 2130969932; these constants carry a text_index_ suffix, unlike
     * the index_ suffixes of IndexImageView, and their positions count within this array alone.
     */
    public static final int[] IndexTextView = new int[]{2130969928, 2130969929, 2130969930, 2130969931, 2130969932};
    public static final int IndexTextView_text_index_color = 0;
    public static final int IndexTextView_text_index_gravity = 1;
    public static final int IndexTextView_text_index_height = 2;
    public static final int IndexTextView_text_index_radius = 3;
    public static final int IndexTextView_text_index_width = 4;
    /**
     * Four consecutive values for JCameraView_ indices 0 to 3.
     */
    public static final int[] JCameraView = new int[]{2130968726, 2130968727, 2130968728, 2130968729};
    public static final int JCameraView_camera_duration_max = 0;
    public static final int JCameraView_camera_icon_margin = 1;
    public static final int JCameraView_camera_icon_size = 2;
    public static final int JCameraView_camera_icon_src = 3;
    /**
     * Eight consecutive values, 2130969230 to 2130969237, following directly after
     * CirclePagerIndicator's last value 2130969229; LinePagerIndicator_ indices 0 to 7 read them
     * in order.
     */
    public static final int[] LinePagerIndicator = new int[]{2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237};
    public static final int LinePagerIndicator_indicator_line_centerHorizontal = 0;
    public static final int LinePagerIndicator_indicator_line_current_color = 1;
    public static final int LinePagerIndicator_indicator_line_current_height = 2;
    public static final int LinePagerIndicator_indicator_line_fill_color = 3;
    public static final int LinePagerIndicator_indicator_line_following = 4;
    public static final int LinePagerIndicator_indicator_line_height = 5;
    public static final int LinePagerIndicator_indicator_line_space = 6;
    public static final int LinePagerIndicator_indicator_line_width = 7;
    /**
     * Eight entries for indices 0 to 7; pwd_max_length at 3 reads 2130969565.
     */
    public static final int[] PasswordView = new int[]{2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569};
    public static final int PasswordView_pwd_current_radius = 0;
    public static final int PasswordView_pwd_fill_color = 1;
    public static final int PasswordView_pwd_input_color = 2;
    public static final int PasswordView_pwd_max_length = 3;
    public static final int PasswordView_pwd_radius = 4;
    public static final int PasswordView_pwd_space = 5;
    public static final int PasswordView_pwd_stroke_color = 6;
    public static final int PasswordView_pwd_stroke_width = 7;
    /**
     * Five entries, 2130969557 to 2130969561, for ProgressView_ indices 0 to 4.
     */
    public static final int[] ProgressView = new int[]{2130969557, 2130969558, 2130969559, 2130969560, 2130969561};
    public static final int ProgressView_pv_bg_color = 0;
    public static final int ProgressView_pv_progress_color = 1;
    public static final int ProgressView_pv_stroke_width = 2;
    public static final int ProgressView_pv_text_color = 3;
    public static final int ProgressView_pv_text_size = 4;
    /**
     * Seven entries for RadiusLinearLayout_ indices 0 to 6; the rll_ suffixes sort so that bottom
     * corners come first and top corners last, with the ratio, ratio flag and radius between them.
     */
    public static final int[] RadiusLinearLayout = new int[]{2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597};
    public static final int RadiusLinearLayout_rll_bottomLeftRadius = 0;
    public static final int RadiusLinearLayout_rll_bottomRightRadius = 1;
    public static final int RadiusLinearLayout_rll_corner_layout_ratio = 2;
    public static final int RadiusLinearLayout_rll_corner_layout_ratio_flag = 3;
    public static final int RadiusLinearLayout_rll_radius = 4;
    public static final int RadiusLinearLayout_rll_topLeftRadius = 5;
    public static final int RadiusLinearLayout_rll_topRightRadius = 6;
    /**
     * Two non-adjacent values, 2130969346 and 2130969581, for indices 0 and 1.
     */
    public static final int[] RatioLayout = new int[]{2130969346, 2130969581};
    public static final int RatioLayout_layout_ratio = 0;
    public static final int RatioLayout_ratio_flag = 1;
    /**
     * Seven entries whose values lie far apart, from 2130968687 to 2130970003, yet rise in the
     * same alphabetical order as the ReboundScrollView_ names below: bounceDelay first at 0 and
     * triggerOverScrollThreshold last at 6.
     */
    public static final int[] ReboundScrollView = new int[]{2130968687, 2130968923, 2130968942, 2130969208, 2130969505, 2130969635, 2130970003};
    public static final int ReboundScrollView_bounceDelay = 0;
    public static final int ReboundScrollView_damping = 1;
    public static final int ReboundScrollView_disableBounce = 2;
    public static final int ReboundScrollView_incrementalDamping = 3;
    public static final int ReboundScrollView_nestedScrollingEnabled = 4;
    public static final int ReboundScrollView_scrollOrientation = 5;
    public static final int ReboundScrollView_triggerOverScrollThreshold = 6;
    /**
     * Seven RichTextView_ entries, indices 0 to 6; bold_range at 0 reads 2130968677 and
     * text_indent at 6 reads 2130969927.
     */
    public static final int[] RichTextView = new int[]{2130968677, 2130968785, 2130968850, 2130969576, 2130969588, 2130969589, 2130969927};
    public static final int RichTextView_bold_range = 0;
    public static final int RichTextView_click_range = 1;
    public static final int RichTextView_color_range = 2;
    public static final int RichTextView_radius_background_range = 3;
    public static final int RichTextView_rich_icon = 4;
    public static final int RichTextView_rich_icon_index = 5;
    public static final int RichTextView_text_indent = 6;
    /**
     * Seven entries for RoundAngleFrameLayout_ indices 0 to 6; the suffixes echo
     * RadiusLinearLayout without the rll_ prefix, but the stored values differ: index 4, radius,
     * reads 2130969574 here against 2130969595 for rll_radius.
     */
    public static final int[] RoundAngleFrameLayout = new int[]{2130968682, 2130968684, 2130968888, 2130968889, 2130969574, 2130969983, 2130969984};
    public static final int RoundAngleFrameLayout_bottomLeftRadius = 0;
    public static final int RoundAngleFrameLayout_bottomRightRadius = 1;
    public static final int RoundAngleFrameLayout_corner_layout_ratio = 2;
    public static final int RoundAngleFrameLayout_corner_layout_ratio_flag = 3;
    public static final int RoundAngleFrameLayout_radius = 4;
    public static final int RoundAngleFrameLayout_topLeftRadius = 5;
    public static final int RoundAngleFrameLayout_topRightRadius = 6;
    /**
     * Eleven consecutive values, 2130969641 to 2130969651, for SeekView_ indices 0 to 10.
     */
    public static final int[] SeekView = new int[]{2130969641, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651};
    public static final int SeekView_seek_max_second = 0;
    public static final int SeekView_seek_min_second = 1;
    public static final int SeekView_seek_view_index_color = 2;
    public static final int SeekView_seek_view_index_height = 3;
    public static final int SeekView_seek_view_index_width = 4;
    public static final int SeekView_seek_view_progress_color = 5;
    public static final int SeekView_seek_view_rect_color = 6;
    public static final int SeekView_seek_view_rect_width = 7;
    public static final int SeekView_seek_view_shade_color = 8;
    public static final int SeekView_seek_view_thumb_color = 9;
    public static final int SeekView_seek_view_thumb_width = 10;
    /**
     * Forty-five consecutive values, 2130969759 to 2130969803, read through SignSeekBar_ indices 0
     * to 44; index i holds 2130969759 plus i, so ssb_sign_color at 26 reads 2130969785.
     */
    public static final int[] SignSeekBar = new int[]{2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969786, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803};
    /**
     * First SignSeekBar index; the ssb_ suffixes run alphabetically from anim_duration here to
     * unusable_color at 44.
     */
    public static final int SignSeekBar_ssb_anim_duration = 0;
    public static final int SignSeekBar_ssb_auto_adjust_section_mark = 1;
    public static final int SignSeekBar_ssb_is_float_type = 2;
    public static final int SignSeekBar_ssb_max = 3;
    public static final int SignSeekBar_ssb_min = 4;
    public static final int SignSeekBar_ssb_progress = 5;
    public static final int SignSeekBar_ssb_second_track_color = 6;
    public static final int SignSeekBar_ssb_second_track_size = 7;
    public static final int SignSeekBar_ssb_section_count = 8;
    public static final int SignSeekBar_ssb_section_text_color = 9;
    public static final int SignSeekBar_ssb_section_text_interval = 10;
    public static final int SignSeekBar_ssb_section_text_position = 11;
    public static final int SignSeekBar_ssb_section_text_size = 12;
    public static final int SignSeekBar_ssb_seek_by_section = 13;
    public static final int SignSeekBar_ssb_show_progress_in_float = 14;
    public static final int SignSeekBar_ssb_show_section_mark = 15;
    public static final int SignSeekBar_ssb_show_section_text = 16;
    public static final int SignSeekBar_ssb_show_sign = 17;
    public static final int SignSeekBar_ssb_show_thumb_shadow = 18;
    public static final int SignSeekBar_ssb_show_thumb_text = 19;
    public static final int SignSeekBar_ssb_sides_labels = 20;
    public static final int SignSeekBar_ssb_sign_arrow_autofloat = 21;
    public static final int SignSeekBar_ssb_sign_arrow_height = 22;
    public static final int SignSeekBar_ssb_sign_arrow_width = 23;
    public static final int SignSeekBar_ssb_sign_border_color = 24;
    public static final int SignSeekBar_ssb_sign_border_size = 25;
    public static final int SignSeekBar_ssb_sign_color = 26;
    public static final int SignSeekBar_ssb_sign_height = 27;
    public static final int SignSeekBar_ssb_sign_round = 28;
    public static final int SignSeekBar_ssb_sign_show_border = 29;
    public static final int SignSeekBar_ssb_sign_text_color = 30;
    public static final int SignSeekBar_ssb_sign_text_size = 31;
    public static final int SignSeekBar_ssb_sign_width = 32;
    public static final int SignSeekBar_ssb_text_space = 33;
    public static final int SignSeekBar_ssb_thumb_bg_alpha = 34;
    public static final int SignSeekBar_ssb_thumb_color = 35;
    public static final int SignSeekBar_ssb_thumb_radius = 36;
    public static final int SignSeekBar_ssb_thumb_radius_on_dragging = 37;
    public static final int SignSeekBar_ssb_thumb_ratio = 38;
    public static final int SignSeekBar_ssb_thumb_text_color = 39;
    public static final int SignSeekBar_ssb_thumb_text_size = 40;
    public static final int SignSeekBar_ssb_touch_to_seek = 41;
    public static final int SignSeekBar_ssb_track_color = 42;
    public static final int SignSeekBar_ssb_track_size = 43;
    public static final int SignSeekBar_ssb_unusable_color = 44;
    /**
     * One entry; SmoothEditText_follow_scrollview at 0 reads 2130969075.
     */
    public static final int[] SmoothEditText = new int[]{2130969075};
    public static final int SmoothEditText_follow_scrollview = 0;
    /**
     * Five consecutive values for SmoothInputLayout_ indices 0 to 4, with the sil suffixes sorted
     * so that silAutoSaveKeyboardHeight comes first.
     */
    public static final int[] SmoothInputLayout = new int[]{2130969683, 2130969684, 2130969685, 2130969686, 2130969687};
    public static final int SmoothInputLayout_silAutoSaveKeyboardHeight = 0;
    public static final int SmoothInputLayout_silDefaultKeyboardHeight = 1;
    public static final int SmoothInputLayout_silInputPane = 2;
    public static final int SmoothInputLayout_silInputView = 3;
    public static final int SmoothInputLayout_silMinKeyboardHeight = 4;
    /**
     * Single entry, 2130970009, read through SquareLayout_value_of at 0.
     */
    public static final int[] SquareLayout = new int[]{2130970009};
    public static final int SquareLayout_value_of = 0;
    /**
     * Five entries in two runs: 2130968986 and 2130968987 for the edge_ suffixes at 0 and 1, then
     * 2130969665 to 2130969667 for the shadow_ suffixes at 2 to 4.
     */
    public static final int[] SwipeBackLayout = new int[]{2130968986, 2130968987, 2130969665, 2130969666, 2130969667};
    public static final int SwipeBackLayout_edge_flag = 0;
    public static final int SwipeBackLayout_edge_size = 1;
    public static final int SwipeBackLayout_shadow_bottom = 2;
    public static final int SwipeBackLayout_shadow_left = 3;
    public static final int SwipeBackLayout_shadow_right = 4;
    /**
     * Twenty-one entries for SwitchButton_ indices 0 to 20, in two runs: 2130969601 to 2130969611
     * for indices 0 to 10, then 2130969616 to 2130969625 for 11 to 20. From index 11 on, the value
     * is 2130969605 plus the index rather than 2130969601 plus it.
     */
    public static final int[] SwitchButton = new int[]{2130969601, 2130969602, 2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625};
    public static final int SwitchButton_sb_background = 0;
    public static final int SwitchButton_sb_border_width = 1;
    public static final int SwitchButton_sb_button_color = 2;
    public static final int SwitchButton_sb_check_click = 3;
    /**
     * sb_check_click sorts before sb_checked because an underscore comes before lowercase letters
     * in character order, which puts it at 3 and sb_checked at 4.
     */
    public static final int SwitchButton_sb_checked = 4;
    public static final int SwitchButton_sb_checked_color = 5;
    public static final int SwitchButton_sb_checkedbutton_color = 6;
    public static final int SwitchButton_sb_checkline_color = 7;
    public static final int SwitchButton_sb_checkline_width = 8;
    public static final int SwitchButton_sb_effect_duration = 9;
    public static final int SwitchButton_sb_enable_effect = 10;
    public static final int SwitchButton_sb_shadow_color = 11;
    public static final int SwitchButton_sb_shadow_effect = 12;
    public static final int SwitchButton_sb_shadow_offset = 13;
    public static final int SwitchButton_sb_shadow_radius = 14;
    public static final int SwitchButton_sb_show_indicator = 15;
    public static final int SwitchButton_sb_uncheck_color = 16;
    public static final int SwitchButton_sb_uncheckbutton_color = 17;
    public static final int SwitchButton_sb_uncheckcircle_color = 18;
    public static final int SwitchButton_sb_uncheckcircle_radius = 19;
    public static final int SwitchButton_sb_uncheckcircle_width = 20;
    /**
     * Twenty-five consecutive values, 2130970042 to 2130970066, for WheelView_ indices 0 to 24;
     * wv_textSize at 23 reads 2130970065.
     */
    public static final int[] WheelView = new int[]{2130970042, 2130970043, 2130970044, 2130970045, 2130970046, 2130970047, 2130970048, 2130970049, 2130970050, 2130970051, 2130970052, 2130970053, 2130970054, 2130970055, 2130970056, 2130970057, 2130970058, 2130970059, 2130970060, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970066};
    public static final int WheelView_wv_autoFitTextSize = 0;
    public static final int WheelView_wv_curved = 1;
    public static final int WheelView_wv_curvedArcDirection = 2;
    public static final int WheelView_wv_curvedArcDirectionFactor = 3;
    public static final int WheelView_wv_curvedRefractRatio = 4;
    public static final int WheelView_wv_cyclic = 5;
    public static final int WheelView_wv_dividerColor = 6;
    public static final int WheelView_wv_dividerHeight = 7;
    public static final int WheelView_wv_dividerOffset = 8;
    public static final int WheelView_wv_dividerPaddingForWrap = 9;
    public static final int WheelView_wv_dividerType = 10;
    public static final int WheelView_wv_drawSelectedRect = 11;
    public static final int WheelView_wv_integerFormat = 12;
    public static final int WheelView_wv_integerNeedFormat = 13;
    public static final int WheelView_wv_lineSpacing = 14;
    public static final int WheelView_wv_normalItemTextColor = 15;
    public static final int WheelView_wv_refractRatio = 16;
    public static final int WheelView_wv_selectedItemPosition = 17;
    public static final int WheelView_wv_selectedItemTextColor = 18;
    public static final int WheelView_wv_selectedRectColor = 19;
    public static final int WheelView_wv_showDivider = 20;
    public static final int WheelView_wv_textAlign = 21;
    public static final int WheelView_wv_textBoundaryMargin = 22;
    public static final int WheelView_wv_textSize = 23;
    /**
     * Last WheelView index, 24, equal to the array length minus one.
     */
    public static final int WheelView_wv_visibleItems = 24;

    /**
     * Private and empty, so no instance of the holder is made; all access goes through the static
     * fields.
     */
    private R$styleable() {
    }
}
