/*
 * Holds named int constants that callers read as ViewIds.name; the class has no state or behavior
 * beyond these values.
 */
package unnamed;

public final class ViewIds {

    /**
     * Initialized at its declaration with a literal, so it is a compile-time constant that javac
     * copies into calling classes, which must be recompiled if the value changes.
     */
    public static final int title_template = 2131297399;
    // rows of the navigation drawer (NavigationDrawerAdapter)
    public static final int navigation_drawer_row_title = com.evdavia.pcp.R.id.navigation_drawer_row_title;
    public static final int navigation_drawer_row_header = com.evdavia.pcp.R.id.navigation_drawer_row_header;
    public static final int navigation_drawer_row_icon = com.evdavia.pcp.R.id.navigation_drawer_row_icon;
    /**
     * These are blank finals filled in by the static block below, so they are not constant
     * expressions: callers read them when ViewIds is initialized, and they cannot be used as
     * switch case labels.
     */
    public static final int action_bar,
            action_bar_activity_content,
            action_bar_container, action_bar_root,
            action_bar_spinner, action_bar_subtitle,
            action_bar_title, action_container,
            action_context_bar,
            action_divider,
            action_image,
            action_menu_divider,
            action_menu_presenter,
            action_mode_bar,
            action_mode_bar_stub,
            action_mode_close_button, action_text,
            actions,
            activity_chooser_view_content,
            add,
            alertTitle,
            async,
            blocking, bottom,
            buttonPanel,
            checkbox, chronometer,
            content, contentPanel,
            custom, customPanel,
            decor_content_parent,
            default_activity_button,
            edit_query, end,
            expand_activities_button,
            expanded_menu,
            forever,
            group_divider,
            home,
            icon,
            icon_group, image,
            info, italic,
            left, line1, line3,
            listMode, list_item,
            message,
            multiply,
            none, normal,
            notification_background,
            notification_main_column,
            notification_main_column_container,
            parentPanel,
            progress_circular,
            progress_horizontal,
            radio,
            right, right_icon, right_side,
            screen,
            scrollIndicatorDown,
            scrollIndicatorUp, scrollView,
            search_badge, search_bar,
            search_button, search_close_btn, search_edit_frame,
            search_go_btn, search_mag_icon, search_plate,
            search_src_text, search_voice_btn,
            select_dialog_listview,
            shortcut, spacer,
            split_action_bar,
            src_atop, src_in, src_over, start,
            submenuarrow,
            submit_area,
            tabMode,
            tag_transition_group,
            tag_unhandled_key_event_manager,
            tag_unhandled_key_listeners,
            text, text2, textSpacerNoButtons,
            textSpacerNoTitle, time, title,
            titleDividerNoCustom, top, topPanel,
            uniform, up, wrap_content;


    static {
        // Every blank final declared above must be assigned exactly once in this block, or
        // compilation fails; the values rise strictly in assignment order, from 2131296281 up to
        // 2131297778, so no two names share a value.
        action_bar = 2131296281;
        action_bar_activity_content = 2131296282;
        action_bar_container = 2131296283;
        action_bar_root = 2131296284;
        action_bar_spinner = 2131296285;
        action_bar_subtitle = 2131296286;
        action_bar_title = 2131296287;
        action_container = 2131296288;
        action_context_bar = 2131296289;
        action_divider = 2131296290;
        action_image = 2131296291;
        action_menu_divider = 2131296292;
        action_menu_presenter = 2131296293;
        action_mode_bar = 2131296294;
        action_mode_bar_stub = 2131296295;
        action_mode_close_button = 2131296296;
        action_text = 2131296297;
        actions = 2131296298;
        activity_chooser_view_content = 2131296299;
        // The values are not contiguous: activity_chooser_view_content is 2131296299 but add is
        // 2131296309, so no id can be computed from another by adding an offset.
        add = 2131296309;
        alertTitle = 2131296313;
        async = 2131296339;
        blocking = 2131296355;
        bottom = 2131296358;
        buttonPanel = 2131296399;
        checkbox = 2131296438;
        chronometer = 2131296441;
        content = 2131296469;
        contentPanel = 2131296470;
        custom = 2131296491;
        customPanel = 2131296492;
        decor_content_parent = 2131296510;
        default_activity_button = 2131296513;
        edit_query = 2131296539;
        end = 2131296545;
        expand_activities_button = 2131296607;
        expanded_menu = 2131296611;
        forever = 2131296641;
        group_divider = 2131296657;
        home = 2131296677;
        icon = 2131296693;
        icon_group = 2131296694;
        image = 2131296698;
        info = 2131296713;
        italic = 2131296725;
        left = 2131296813;
        // line1 and line3 sit next to each other (2131296824 and 2131296825) and there is no
        // line2, another reason not to derive one id from a neighbour.
        line1 = 2131296824;
        line3 = 2131296825;
        listMode = 2131296837;
        list_item = 2131296840;
        message = 2131296981;
        multiply = 2131296997;
        none = 2131297021;
        normal = 2131297024;
        notification_background = 2131297025;
        notification_main_column = 2131297026;
        notification_main_column_container = 2131297027;
        parentPanel = 2131297042;
        progress_circular = 2131297093;
        progress_horizontal = 2131297094;
        radio = 2131297123;
        right = 2131297146;
        right_icon = 2131297148;
        right_side = 2131297149;
        screen = 2131297234;
        scrollIndicatorDown = 2131297236;
        scrollIndicatorUp = 2131297237;
        scrollView = 2131297238;
        search_badge = 2131297246;
        search_bar = 2131297247;
        search_button = 2131297248;
        search_close_btn = 2131297249;
        search_edit_frame = 2131297250;
        search_go_btn = 2131297251;
        search_mag_icon = 2131297253;
        search_plate = 2131297254;
        search_src_text = 2131297255;
        search_voice_btn = 2131297256;
        select_dialog_listview = 2131297273;
        shortcut = 2131297292;
        spacer = 2131297308;
        split_action_bar = 2131297314;
        src_atop = 2131297317;
        src_in = 2131297318;
        src_over = 2131297319;
        start = 2131297321;
        submenuarrow = 2131297338;
        submit_area = 2131297339;
        tabMode = 2131297351;
        tag_transition_group = 2131297356;
        tag_unhandled_key_event_manager = 2131297357;
        tag_unhandled_key_listeners = 2131297358;
        text = 2131297361;
        text2 = 2131297362;
        textSpacerNoButtons = 2131297365;
        textSpacerNoTitle = 2131297366;
        time = 2131297390;
        // title_template, declared separately, is 2131297399, which falls between title 2131297395
        // and top 2131297404 and so keeps the sequence in ascending order.
        title = 2131297395;
        titleDividerNoCustom = 2131297396;
        top = 2131297404;
        topPanel = 2131297405;
        // The last three values jump well past topPanel's 2131297405, so any new name added here
        // must take a value that is not already used elsewhere in this list.
        uniform = 2131297714;
        up = 2131297722;
        wrap_content = 2131297778;
    }

}
