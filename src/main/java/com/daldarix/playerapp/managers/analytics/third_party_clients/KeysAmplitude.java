/*
 * Holds display-style event names for Amplitude as public static strings, grouped by app area.
 * Each value reads as "Area: action", with spaces and capitals, unlike the snake_case names in
 * KeysFirebase. The class holds no behaviour; callers pass these values as event names.
 */
package com.daldarix.playerapp.managers.analytics.third_party_clients;

/**
 * None of these fields is final, so any code can reassign a name at runtime, and every later use
 * sees the new value.
 */
public class KeysAmplitude {

//    Parameter Consts
    public static String USER_DEVICE = "User: Device";

    //    Events
    public static String REGISTRATION_LANDED_ON_LOGIN_PAGE = "Registration: Landed on Login Page";
    /**
     * Registration events cover the login page, the outcomes of an attempt and a non-email account
     * failure; each value is the exact event name that is logged.
     */
    public static String REGISTRATION_INITIATED = "Registration: Initiated";
    public static String REGISTRATION_COMPLETED = "Registration: Completed";
    public static String REGISTRATION_FAILED_SOMETHING_WENT_WRONG = "Registration: Failed/Something went wrong";
    public static String REGISTRATION_DENIED = "Registration: Denied";
    public static String REGISTRATION_NON_EMAIL_FAILED_LOGIN = "Registration: Non email account failed login";

    /**
     * Walkthrough names record landing, the Next button and swipes in both directions.
     */
    public static String WALKTHROUGH_LANDED = "WalkThrough: Landed";
    public static String WALKTHROUGH_CLICKED_ON_NEXT = "WalkThrough: Clicked on Next";
    public static String WALKTHROUGH_SWIPED_FORWARD = "WalkThrough: Swiped Forward";
    public static String WALKTHROUGH_SWIPED_BACKWARD = "WalkThrough: Swiped Backward";

    /**
     * Home names track landing, swiping into each of the three tabs and opening a task card.
     */
    public static String HOME_LANDED_ON_HOMEPAGE = "Home: Landed on Homepage";
    public static String HOME_SWIPE_IN_TASK_TAB = "Home: Swipe-in Task Tab";
    public static String HOME_SWIPE_IN_UPDATES_TAB = "Home: Swipe-in Updates Tab";
    public static String HOME_SWIPE_IN_REDEEM_TAB = "Home: Swipe-in Redeem Tab";
    public static String HOME_OPENED_TASK = "Home: Opened Task Card";

    /**
     * Task names cover starting, navigating questions by swipe, button or bubble, submitting,
     * timeout and the back-button exit or resume choice.
     */
    public static String TASK_CLICK_ON_START = "Task: Click on Start Task";
    public static String TASK_ENLARGED_IMAGE = "Task: Enlarged Image";
    public static String TASK_CLICKED_ON_INSTRUCTION = "Task: Clicked on Instructions button";
    public static String TASK_CLICKED_ON_SUMMARY = "Task: Clicked on summary button";
    public static String TASK_CLICKED_ON_RESUME_QUESTION = "Task: Clicked on resume question";
    public static String TASK_SWIPED_FORWARD = "Task: Swiped forward";
    public static String TASK_SWIPED_BACKWARD = "Task: Swiped backward";
    public static String TASK_CLICKED_ON_NEXT_BUTTON = "Task: Clicked on Next button";
    public static String TASK_CLICKED_ON_PREVIOUS_BUTTON = "Task: Clicked on Previous button";
    public static String TASK_CLICKED_ON_SUBMIT = "Task: Clicked on submit";
    public static String TASK_TASK_TIMEOUT = "Task: Task Timeout";
    public static String TASK_CLICKED_ON_QUESTION_BUBBLE_WITH_NUMBER = "Task: Clicked on question bubble with number";
    public static String TASK_CLICKED_ON_BACK_BUTTON = "Task: Clicked on back button";
    public static String TASK_EXIT_POST_BACK_BUTTON = "Task:Exit post back button";
    public static String TASK_RESUME_POST_BACK_BUTTON = "Task: Resume post back button";

    /**
     * Redeem names cover balance and entry errors, proceeding, adding or removing coupons, and
     * checkout.
     */
    public static String REDEEM_LESS_BALANCE_WHILE_PROCEEDING = "Redeem: Less balance while proceeding";
    public static String REDEEM_ERROR_WHILE_ENTERING_DETAILS = "Redeem: Error while entering details";
    public static String REDEEM_CLICKED_ON_PROCEED = "Redeem: Clicked on proceed";
    public static String REDEEM_ADDED_COUPON = "Redeem: Added coupon";
    public static String REDEEM_REMOVED_COUPON = "Redeem: Removed coupon";
    public static String REDEEM_CHECKOUT = "Redeem: Checkout";

    /**
     * Profile and menu names follow; the menu group logs each hamburger menu entry that is tapped.
     */
    public static String PROFILE_LAND_ON_PROFILE_PAGE = "Profile: Land on profile page";
    public static String PROFILE_LOGOUT = "Profile: Logout";

    public static String MENU_CLICK_ON_HANBURGER = "Menu: Click on hamburger";
    public static String MENU_CLICK_ON_PROFILE = "Menu: Click on profile";
    public static String MENU_CLICK_ON_GIVE_FEEDBACK = "Menu: Click on Give Feedback";
    public static String MENU_CLICK_ON_NEED_HELP = "Menu: Click on Need Help";
    public static String MENU_CLICK_ON_SUPPORT = "Menu: Click on Support";
}
