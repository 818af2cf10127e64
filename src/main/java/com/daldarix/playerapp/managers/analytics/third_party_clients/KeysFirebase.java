/*
 * Collects the snake_case strings used in Firebase events: event names, screen names, button names
 * and parameter values. The event classes pass these as the event name or as values in the
 * property map. Two arrays list the home tab screens and the walkthrough screens in order, so that
 * a page index can be turned into a screen name.
 */
package com.daldarix.playerapp.managers.analytics.third_party_clients;

public class KeysFirebase {

    // Events
    public static final String EVENT_TAP = "tap";
    /**
     * These event-name values are what reach Firebase as the logged event; "tap" and "swipe" match
     * the names hardcoded in EventTaskTap and EventTaskSwipe.
     */
    public static final String EVENT_DOUBLE_TAP = "double_tap";
    public static final String EVENT_SWIPE = "swipe";
    public static final String EVENT_PULLDOWN = "pull_down";
    public static final String EVENT_SCROLL = "scroll";
    public static final String EVENT_TAP_ROTATE_IMAGE = "tap_image";
    public static final String EVENT_LANDED_ON = "landed_on";
    public static final String EVENT_PUSH_NOTIFICATION = "push_notification";
    /**
     * EVENT_ERROR's value is "state", so events logged with it appear under the name state.
     */
    public static final String EVENT_ERROR = "state";


    // Learned Screens

    // Screen 0
    public static final String LoginPage = "login_page";
    /**
     * The screen-group headings pair each screen's name with the names of buttons tapped on it,
     * for use as present or landed-on screen and button values.
     */
    public static final String ButtonFbSignIn = "sign_in_with_fb";
    public static final String CrossButton = "cross_button";

    // Screen 1
    public static final String FbSignInScreen = "fb_sign_in";
    public static final String FacebookLoginScreen = "facebook_login_screen";
    public static final String BackButton = "back_button";
    /**
     * Screen names end in _screen or _page, while buttons end in _button or are bare actions such
     * as next.
     */
    public static final String UserdetailsScreen = "user_details_screen";

    // Screen 2
    public static final String WalkThroughScreen1 = "walk_through_1";
    public static final String WalkThroughScreen2 = "walk_through_2";
    public static final String WalkThroughScreen3 = "walk_through_3";
    public static final String ButtonWalkThNext = "next";

    // Screen 3
    public static final String HomePage = "home_page";
    public static final String TaskCard = "task_card";
    public static final String StartButton = "start_button";
    public static final String ResumeButton = "resume_button";
    /**
     * TaskResumeButton and ResumeButton share the value "resume_button", so logged events cannot
     * tell them apart.
     */
    public static final String TaskResumeButton = "resume_button";

    public static final String HomeButton = "home_button";
    public static final String SummaryButton = "summary_button";
    public static final String InstructionButton = "instruction_button";

    // Screen 4
    public static final String TaskExitScreen = "task_exit_screen";
    public static final String TaskExitButton = "exit_button";

    // Screen 5
    public static final String TaskScreen = "task_screen";
    public static final String SubmitButton = "submit_button";
    public static final String ThumbnailZoomGallery = "thumbnail_zoom_gallery";
    public static final String ThumbnailGallery = "thumbnail_gallery";
    public static final String ThumbnailDataEntry = "thumbnail_dataentry";

    // Screen 6
    public static final String SummaryScreen = "summary_screen";

    // Screen 7
    public static final String QuestionScreen = "question_screen";
    /**
     * Values are matched as exact strings, and a few such as ZoomGallery, ProfileButton and
     * SupportButton keep mixed case.
     */
    public static final String ZoomGallery = "ZoomGallery";
    public static final String QuestionBubble = "question_bubble";
    public static final String MoreTasksButton = "more_tasks_button";
    /**
     * DeviceHomeScreen's value is app_exit, which is what gets logged when this constant is used
     * as a screen.
     */
    public static final String DeviceHomeScreen = "app_exit";
    public static final String OutsideHmbg = "outside_hamburger";
    public static final String HmbgMenuScreen = "hmbg_menu_screen";
    public static final String PostSubmitPage = "post_submit_mission";


    /**
     * These names carry no screen heading and cover the menu, profile, instructions, redeem and
     * coupon screens and their buttons.
     */
    public static final String HamburgerMenuButton = "hamburger_menu_button";
    public static final String ProfileButton = "ProfileButton";
    public static final String InstructionScreen = "instructions_screen";
    public static final String LogoutButton = "logout_button";
    public static final String ProfileScreen = "profile_screen";
    public static final String RedeemScreen = "redeem_screen";
    public static final String CouponAddButton = "coupon_add_button";
    public static final String BalanceProfile = "balance_on_profile_page";
    public static final String ProceedButton = "proceed_button";
    public static final String CouponSubButton = "coupon_sub_button";
    public static final String CouponSubmitButton = "coupon_submit";
    public static final String CouponSuccessPage = "coupon_success_page";
    public static final String CouponFailedPage = "coupon_fail_page";

    /**
     * Update, profile and support screen names and their controls follow; the arrows are
     * navigation buttons.
     */
    public static final String UpdateScreen = "update_screen";
    public static final String RegexErrorBtn = "regex_exclamation";
    public static final String TotalPointsProfile = "total_points_on_profile";
    public static final String ProfilePic = "profile_pic";
    public static final String BackArrowOnProfile = "back_arrow_on_profile";
    public static final String SupportButton = "SupportButton";

    public static final String SupportScreen = "support_screen";
    public static final String LeftArrow = "left_arrow";
    public static final String RightArrow = "right_arrow";

    public static final String RulesPage = "rules_page";


    /**
     * These two are image-related values that can be used as screen or button names.
     */
    public static final String IMAGE = "image";
    public static final String IMAGE_NAVIGATION = "image_navigation";

    // Parameters identifiers

    public static final String ActionScreen = "action_screen";
    /**
     * The parameter identifiers are values for properties, not event names; select and unselect
     * describe a selection change.
     */
    public static final String ActionSelect = "select";
    public static final String ActionUnselect = "unselect";

    /**
     * Unlike the constants around it, IMAGE_LOAD_STATUS and API_STATUS are not final and can be
     * reassigned.
     */
    public static String IMAGE_LOAD_STATUS = "image_load_status";

    public static String API_STATUS = "api_status";

    /**
     * These equal EventTaskSwipe.Direction_LtoR and Direction_RtoL, so either pair yields the same
     * swipe_direction value.
     */
    public static final String LeftToRight = "left_to_right";
    public static final String RightToLeft = "right_to_left";


    /**
     * The order is task, update, redeem. For example, index 1 gives "update_screen", and an index
     * of 3 or more throws ArrayIndexOutOfBoundsException. The array is public and not final, so
     * both its slots and the reference can be changed.
     */
    public static String[] HomePages = {TaskScreen, UpdateScreen, RedeemScreen} ;

    /**
     * Index 0 to 2 maps to walk_through_1 through walk_through_3; for example, page 2 gives
     * "walk_through_3".
     */
    public static String[] WalkThroughPages = {WalkThroughScreen1, WalkThroughScreen2, WalkThroughScreen3} ;



}
