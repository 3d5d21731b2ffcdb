/*
 * Holds the app's fixed analytics vocabulary as public static final String literals, with no
 * methods or state: parameter keys, event categories, event actions, screen paths, named events,
 * menu and load event names, and labels. The groups line up with one another: the PARAM_ keys name
 * a category, action, label and value, and the CATEGORY_, EVENT_ACTION_ and EVENT_LABEL_ groups
 * supply strings of those kinds. Each field is a compile-time constant, so the Java compiler
 * copies its value into every class that reads it, and a changed value reaches callers only after
 * they are recompiled. Only the string values exist at run time; constant names do not.
 */
package br.com.melmera.rotinadivertida.helpers.analytics;

/**
 * Because nothing here is computed, every value can serve as a switch case label or an annotation
 * attribute as well as an ordinary expression.
 */
public class AnalyticsConst {

    /**
     * Constants params to push events analytics.
     */
    public static final String PARAM_CATEGORY = "event_category";
    /**
     * All four keys share the event_ prefix and use underscores, unlike the space-separated action
     * and label values that are paired with them.
     */
    public static final String PARAM_ACTION = "event_action";
    public static final String PARAM_LABEL = "event_label";
    /**
     * No constant group in this class holds content for the value key, so whatever is paired with
     * it must come from the caller.
     */
    public static final String PARAM_VALUE = "event_value";

    /**
     * Category names convention
     */
    public static final String CATEGORY_APP = "app";
    /**
     * The three category strings app, parent and dependent reappear verbatim as the first segment
     * of every SCREEN_ value, so a screen's category can be recovered by cutting its name at the
     * first " / ".
     */
    public static final String CATEGORY_PARENT = "parent";
    public static final String CATEGORY_DEPENDENT = "dependent";

    /**
     * Actions names convention
     */
    public static final String EVENT_ACTION_SPLASH = "splash";
    /**
     * Action values are lowercase words separated by single spaces with no underscores, which sets
     * them apart from the snake_case and CamelCase strings in the later event groups.
     */
    public static final String EVENT_ACTION_WALKTHROUGH = "walkthrough";

    public static final String EVENT_ACTION_LOGIN = "login";
    public static final String EVENT_ACTION_REGISTER = "register";
    public static final String EVENT_ACTION_CONTACT = "contact";
    public static final String EVENT_ACTION_REPORT = "report";

    /**
     * Multi-word actions keep their spaces, so "main menu" must be matched with the space
     * included.
     */
    public static final String EVENT_ACTION_MAIN_MENU = "main menu";
    public static final String EVENT_ACTION_FEELINGS = "feelings";
    public static final String EVENT_ACTION_FEELINGS_DEPENDENT = "feelings dependent";
    public static final String EVENT_ACTION_PROFILE = "profile";
    public static final String EVENT_ACTION_SETTINGS = "settings";
    public static final String EVENT_ACTION_SETTINGS_SELECT_LANGUAGE = "settings select language";
    public static final String EVENT_ACTION_SETTINGS_SPEECH_RATE = "settings speech rate";
    public static final String EVENT_ACTION_SETTINGS_TASK_REMINDER = "settings task reminder";
    public static final String EVENT_ACTION_SETTINGS_TASK_REMINDER_SOUND = "settings task reminder sound";
    /**
     * The constant name leaves out the settings word but the string includes it, so this action
     * sorts and prefix-matches with the other "settings ..." actions above.
     */
    public static final String EVENT_ACTION_DELETE_ACCOUNT = "settings delete account";

    public static final String EVENT_ACTION_PARENTAL_LOGIN = "parental login";
    public static final String EVENT_ACTION_PARENTAL_LOGIN_BIOMETRIC = "parental login biometric";
    public static final String EVENT_ACTION_TASK = "task";
    public static final String EVENT_ACTION_RATTING = "ratting";

    public static final String EVENT_ACTION_PASSWORD_RECOVER = "password recover";

    /**
     * Task routine actions put the entity words first and the operation last (create, edit,
     * delete, list, picture, picture crop, status), the same order the routine, reward and pecs
     * groups follow.
     */
    public static final String EVENT_ACTION_TASKROUTINE_CREATE = "task routine create";
    public static final String EVENT_ACTION_TASKROUTINE_EDIT = "task routine edit";
    public static final String EVENT_ACTION_TASKROUTINE_DELETE = "task routine delete";
    public static final String EVENT_ACTION_TASKROUTINE_LIST = "task routine list";
    public static final String EVENT_ACTION_TASKROUTINE_PICTURE = "task routine picture";
    public static final String EVENT_ACTION_TASKROUTINE_PICTURE_CROP = "task routine picture crop";
    public static final String EVENT_ACTION_TASKROUTINE_STATUS = "task routine status";

    /**
     * All five routine actions begin with "routine ", so a prefix match on that string collects
     * the whole group without picking up the "task routine" actions, which begin with "task".
     */
    public static final String EVENT_ACTION_ROUTINE_CREATE = "routine create";
    public static final String EVENT_ACTION_ROUTINE_EDIT = "routine edit";
    public static final String EVENT_ACTION_ROUTINE_DELETE = "routine delete";
    public static final String EVENT_ACTION_ROUTINE_LIST = "routine list";
    public static final String EVENT_ACTION_ROUTINE_STATUS = "routine status";

    /**
     * EVENT_ACTION_REWARD is the bare entity word and the other ten extend it by a suffix, so a
     * prefix match on "reward" catches all eleven reward actions in this class.
     */
    public static final String EVENT_ACTION_REWARD = "reward";
    public static final String EVENT_ACTION_REWARD_CREATE = "reward create";
    public static final String EVENT_ACTION_REWARD_EDIT = "reward edit";
    public static final String EVENT_ACTION_REWARD_DELETE = "reward delete";
    public static final String EVENT_ACTION_REWARD_LIST = "reward list";
    public static final String EVENT_ACTION_REWARD_PICTURE = "reward picture";
    public static final String EVENT_ACTION_REWARD_PICTURE_CROP = "reward picture crop";
    public static final String EVENT_ACTION_REWARD_STATUS = "reward status";
    public static final String EVENT_ACTION_REWARD_INFO = "reward info";
    public static final String EVENT_ACTION_REWARD_CHANGE_POINTS = "reward change points";
    public static final String EVENT_ACTION_REWARD_VIEW = "reward view";

    /**
     * The same scheme holds here: all ten pecs strings begin with "pecs", from the bare word
     * through "pecs view".
     */
    public static final String EVENT_ACTION_PECS = "pecs";
    public static final String EVENT_ACTION_PECS_CREATE = "pecs create";
    public static final String EVENT_ACTION_PECS_EDIT = "pecs edit";
    public static final String EVENT_ACTION_PECS_DELETE = "pecs delete";
    public static final String EVENT_ACTION_PECS_LIST = "pecs list";
    public static final String EVENT_ACTION_PECS_PICTURE = "pecs picture";
    public static final String EVENT_ACTION_PECS_PICTURE_CROP = "pecs picture crop";
    public static final String EVENT_ACTION_PECS_STATUS = "pecs status";
    public static final String EVENT_ACTION_PECS_INFO = "pecs info";
    public static final String EVENT_ACTION_PECS_VIEW = "pecs view";

    /**
     * These seven values share the first word of their string, which is not the same string as the
     * word in their constant names; filters must use the value exactly as written here.
     */
    public static final String EVENT_ACTION_DEPENDENT_CREATE = "depentent create";
    public static final String EVENT_ACTION_DEPENDENT_EDIT = "depentent edit";
    public static final String EVENT_ACTION_DEPENDENT_DELETE = "depentent delete";
    public static final String EVENT_ACTION_DEPENDENT_LIST = "depentent list";
    public static final String EVENT_ACTION_DEPENDENT_PICTURE = "depentent picture";
    public static final String EVENT_ACTION_DEPENDENT_PICTURE_CROP = "depentent picture crop";
    public static final String EVENT_ACTION_DEPENDENT_CREATE_TASKS = "depentent create tasks";

    /**
     * Profile picture and crop follow the picture-then-crop order of the other entity groups,
     * while change password adds an operation after the entity word.
     */
    public static final String EVENT_ACTION_PROFILE_PICTURE = "profile picture";
    public static final String EVENT_ACTION_PROFILE_PICTURE_CROP = "profile picture crop";
    public static final String EVENT_ACTION_PROFILE_CHANGE_PASSWORD = "profile change password";
    /**
     * "home select routine" and "home routine view" end with the same words as the last segment of
     * SCREEN_HOME_SELECT_ROUTINE and SCREEN_HOME_ROUTINE_VIEW, while "home choose dependent" pairs
     * with a screen whose last segment reads "select dependent".
     */
    public static final String EVENT_ACTION_HOME_CHOOSE_DEPENDENT = "home choose dependent";
    public static final String EVENT_ACTION_HOME_SELECT_ROUTINE = "home select routine";
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW = "home routine view";
    /**
     * The cancel and info actions extend "home routine view" by one word, so a prefix match on
     * that string returns all three routine view actions.
     */
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW_CANCEL = "home routine view cancel";
    public static final String EVENT_ACTION_HOME_ROUTINE_VIEW_INFO = "home routine view info";

    // Manage Tasks
    public static final String EVENT_ACTION_MANAGE_TASKS_SELECT_DEPENDENT =
        "manage tasks select dependent";
    /**
     * Every manage-tasks action begins with "manage tasks", so that prefix collects all seven
     * regardless of what follows.
     */
    public static final String EVENT_ACTION_MANAGE_TASKS_SELECT_TASK = "manage tasks select task";
    /**
     * Delete and create put the verb after "task", so the value reads "manage tasks task delete"
     * although the constant name ends in DELETE_TASK; searches must follow the value's word order.
     */
    public static final String EVENT_ACTION_MANAGE_TASKS_DELETE_TASK = "manage tasks task delete";
    public static final String EVENT_ACTION_MANAGE_TASKS_CREATE_TASK = "manage tasks task create";
    public static final String EVENT_ACTION_MANAGE_TASKS_ADD_ROUTINE_TASK =
        "manage tasks add routine task";
    public static final String EVENT_ACTION_MANAGE_TASKS_LIST_ROUTINE_TASKS =
        "manage tasks list routine tasks";
    public static final String EVENT_ACTION_MANAGE_TASKS_EDIT_ROUTINE_TASK =
        "manage tasks edit routine task";

    /**
     * Screens names convention
     */
    public static final String SCREEN_SPLASH = "app / splash";
    /**
     * Screen values are paths of segments joined by " / " (space, slash, space) whose first
     * segment is the category; for example SCREEN_LOGIN_ACCESS_CODE splits into "app", "login" and
     * "access code".
     */
    public static final String SCREEN_WALKTHROUGH = "app / walkthrough";
    public static final String SCREEN_LOGIN = "app / login";
    public static final String SCREEN_LOGIN_ACCESS_CODE = "app / login / access code";
    public static final String SCREEN_REGISTER = "app / register";
    public static final String SCREEN_PASSWORD_RECOVER = "app / password recover";

    /**
     * Select profile is filed under the app category with a profile segment, while the profile
     * edit, picture and password screens below sit under parent.
     */
    public static final String SCREEN_SELECT_PROFILE = "app / profile / select profile";

    /**
     * From here down to the task reminder screens every value starts with "parent", so all of them
     * report under that category.
     */
    public static final String SCREEN_MAIN_ADMIN = "parent / main / menu admin";
    public static final String SCREEN_FEELINGS = "parent / feelings";
    public static final String SCREEN_CONTACT = "parent / contact";
    public static final String SCREEN_FORM_ANSWER = "parent / form answer";
    public static final String SCREEN_CUSTOM_AD = "parent / custom ad";
    /**
     * The TASKSROUTINE and TASKROUTINE spellings in these names have no effect on the recorded
     * path; all of them sit under "parent / task".
     */
    public static final String SCREEN_TASKSROUTINE_LIST = "parent / task / task routine list";
    public static final String SCREEN_TASKSROUTINE_INFO = "parent / task / task routine info";
    public static final String SCREEN_TASKROUTINE_CREATE = "parent / task / task routine create";
    public static final String SCREEN_TASKROUTINE_EDIT = "parent / task / task routine edit";
    public static final String SCREEN_TASKROUTINE_DELETE = "parent / task / task routine delete";
    public static final String SCREEN_TASKSROUTINE_PICTURE = "parent / task / task routine picture";
    public static final String SCREEN_TASKSROUTINE_PICTURE_CROP =
        "parent / task / task routine picture crop";
    public static final String SCREEN_TASKSROUTINE_STATUS = "parent / task / task routine status";
    public static final String SCREEN_TASKSROUTINE_RESET = "parent / task / task routine reset";

    public static final String SCREEN_ROUTINE_LIST = "parent / routine / routine list";
    public static final String SCREEN_ROUTINE_CREATE = "parent / routine / routine create";
    public static final String SCREEN_ROUTINE_EDIT = "parent / routine / routine edit";
    public static final String SCREEN_ROUTINE_DELETE = "parent / routine / routine delete";
    public static final String SCREEN_ROUTINE_STATUS = "parent / routine / routine status";
    /**
     * Holds exactly the same string as SCREEN_TASKSROUTINE_RESET and sits under the task segment
     * although it is declared among the routine screens, so the two constants produce identical
     * screen records that cannot be told apart.
     */
    public static final String SCREEN_TASKROUTINE_RESET = "parent / task / task routine reset";

    public static final String SCREEN_REPORT = "parent / reports";
    public static final String SCREEN_REPORT_TASKS_PERFORMED = "parent / reports / tasks performed";

    /**
     * These three use the singular segment "report", while SCREEN_REPORT and
     * SCREEN_REPORT_TASKS_PERFORMED use "reports", so grouping by the second segment places them
     * in separate buckets.
     */
    public static final String SCREEN_REPORT_DEPENDENT = "parent / report / select dependent";
    public static final String SCREEN_REPORT_TASKS_LIST = "parent / report / tasks list";
    public static final String SCREEN_REPORT_TASKS_EDIT = "parent / report / tasks edit";

    /**
     * Both access code screens share the "parent / access code" prefix and differ only in their
     * third segment.
     */
    public static final String SCREEN_ACCESS_CODE_GENERATE = "parent / access code / generate";
    public static final String SCREEN_ACCESS_CODE_SELECT_DEPENDENT =
        "parent / access code / select dependent";

    public static final String SCREEN_NOTIFICATIONS = "parent / notifications";
    public static final String SCREEN_SETTINGS = "parent / settings";
    public static final String SCREEN_SELECT_LANGUAGE = "parent / settings / select language";
    public static final String SCREEN_TASK_REMINDER = "parent / settings / task reminder";
    public static final String SCREEN_PROFILE_EDIT = "parent / profile / edit";
    public static final String SCREEN_PROFILE_PICTURE = "parent / profile / picture";
    public static final String SCREEN_CHANGE_PASSWORD = "parent / profile / change password";
    public static final String SCREEN_DELETE_ACCOUNT = "parent / settings / delete account";

    /**
     * Its value extends SCREEN_NOTIFICATIONS by one segment, so a prefix match on that screen's
     * string also catches this one.
     */
    public static final String SCREEN_NOTIFICATION_DETAILS = "parent / notifications / details";
    public static final String SCREEN_MANAGE_TASKS_SELECT_DEPENTENT =
        "parent / manage tasks / select dependent";
    public static final String SCREEN_MANAGE_TASKS_SELECT_ROUTINE =
        "parent / manage tasks / select routine";
    public static final String SCREEN_MANAGE_TASKS_SELECT_TASK =
        "parent / manage tasks / select task";
    public static final String SCREEN_MANAGE_TASKS_TASK_EDIT = "parent / manage tasks / task edit";
    public static final String SCREEN_MANAGE_TASKS_TASK_CREATE = "parent / manage tasks / task create";
    public static final String SCREEN_MANAGE_TASKS_TASK_DISCARD = "parent / manage tasks / task discard";
    /**
     * This value splits into "parent", "manage tasks" and "routine task change status"; the third
     * segment carries the whole operation instead of adding a further level.
     */
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_CHANGE_STATUS =
        "parent / manage tasks / routine task change status";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_CREATE =
        "parent / manage tasks / routine task create";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_DELETE =
        "parent / manage tasks / routine task delete";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_INFO =
        "parent / manage tasks / routine task info";
    public static final String SCREEN_MANAGE_TASKS_ROUTINE_TASK_EDIT =
        "parent / manage tasks / routine task edit";
    /**
     * The value ends in "routine task list" while the name ends in LIST_ROUTINE_TASKS; only the
     * value's order exists at run time.
     */
    public static final String SCREEN_MANAGE_TASKS_LIST_ROUTINE_TASKS =
        "parent / manage tasks / routine task list";
    /**
     * The step screens repeat the select dependent and select task ends of the screens above with
     * "step" in front, so their last segments differ and they do not merge with them.
     */
    public static final String SCREEN_MANAGE_TASKS_STEP_SELECT_DEPENTENT =
        "parent / manage tasks / step select dependent";
    public static final String SCREEN_MANAGE_TASKS_STEP_SELECT_TASK =
        "parent / manage tasks / step select task";

    /**
     * The middle segment is not the same string across this block: list, edit points, delete,
     * picture and picture crop use one spelling, and create, edit and modal create tasks another,
     * so these screens form two groups when split by segment.
     */
    public static final String SCREEN_DEPENDENT_LIST = "parent / depentent / list";
    public static final String SCREEN_DEPENDENT_CREATE = "parent / dependent / create";
    public static final String SCREEN_DEPENDENT_EDIT = "parent / dependent / edit";
    public static final String SCREEN_DEPENDENT_EDIT_POINTS = "parent / depentent / edit points";
    public static final String SCREEN_DEPENDENT_DELETE = "parent / depentent / delete";
    public static final String SCREEN_DEPENDENT_PICTURE = "parent / depentent / picture";
    public static final String SCREEN_DEPENDENT_PICTURE_CROP = "parent / depentent / picture crop";
    public static final String SCREEN_DEPENDENT_MODAL_CREATE_TASKS =
        "parent / dependent / modal create tasks";

    /**
     * All eight pecs screens share the "parent / pecs" prefix, with one operation word or phrase
     * as the third segment.
     */
    public static final String SCREEN_PECS_LIST = "parent / pecs / list";
    public static final String SCREEN_PECS_CREATE = "parent / pecs / create";
    public static final String SCREEN_PECS_EDIT = "parent / pecs / edit";
    public static final String SCREEN_PECS_PICTURE = "parent / pecs / picture";
    public static final String SCREEN_PECS_PICTURE_CROP = "parent / pecs / picture crop";
    public static final String SCREEN_PECS_STATUS = "parent / pecs / status";
    public static final String SCREEN_PECS_INFO = "parent / pecs / info";
    public static final String SCREEN_PECS_DELETE = "parent / pecs / delete";

    /**
     * Reward screens likewise share "parent / reward", nine in all, from view through picture
     * crop.
     */
    public static final String SCREEN_REWARD_PARENT_VIEW = "parent / reward / view";
    public static final String SCREEN_REWARD_STATUS = "parent / reward / status";
    public static final String SCREEN_REWARD_INFO = "parent / reward / info";
    public static final String SCREEN_REWARD_CREATE = "parent / reward / create";
    public static final String SCREEN_REWARD_EDIT = "parent / reward / edit";
    public static final String SCREEN_REWARD_REDEEM = "parent / reward / redeen";
    public static final String SCREEN_REWARD_DELETE = "parent / reward / delete";
    public static final String SCREEN_REWARD_PICTURE = "parent / reward / picture";
    public static final String SCREEN_REWARD_PICTURE_CROP = "parent / reward / picture crop";

    /**
     * The biometric screen's value extends the plain parental login value by one word inside the
     * same segment, so a string prefix match catches both while a segment match does not.
     */
    public static final String SCREEN_PARENTAL_LOGIN = "parent / parental login";
    public static final String SCREEN_PARENTAL_LOGIN_BIOMETRIC = "parent / parental login biometric";

    /**
     * The list and delete values use a two-segment form with a space ("parent / prescription
     * list"), while create, edit, picture and picture crop add a third segment after "parent /
     * prescription".
     */
    public static final String SCREEN_PRESCRIPTION_LIST = "parent / prescription list";
    public static final String SCREEN_PRESCRIPTION_CREATE = "parent / prescription / create";
    public static final String SCREEN_PRESCRIPTION_EDIT = "parent / prescription / edit";
    public static final String SCREEN_PRESCRIPTION_DELETE = "parent / prescription delete";
    public static final String SCREEN_PRESCRIPTION_PICTURE = "parent / prescription / picture";
    public static final String SCREEN_PRESCRIPTION_PICTURE_CROP =
        "parent / prescription / picture crop";

    public static final String SCREEN_PRICING_PLANS = "parent / pricing plans";

    /**
     * Speech rate sits under settings beside select language and the task reminder screens.
     */
    public static final String SCREEN_SPEECH_RATE = "parent / settings / speech rate";

    /**
     * These four values and SCREEN_TASK_REMINDER all begin with "parent / settings / task
     * reminder"; a string prefix match on it catches all five, while matching the whole third
     * segment catches only SCREEN_TASK_REMINDER.
     */
    public static final String SCREEN_TASK_REMINDER_AUTO_START =
        "parent / settings / task reminder auto start";
    public static final String SCREEN_TASK_REMINDER_CONFIGS =
        "parent / settings / task reminder configs";
    public static final String SCREEN_TASK_REMINDER_SOUND = "parent / settings / task reminder sound";
    public static final String SCREEN_TASK_REMINDER_BATTERY =
        "parent / settings / task reminder battery";

    /**
     * Every screen value from here to the end of the screen group starts with "dependent / home",
     * so its second segment is always home.
     */
    public static final String SCREEN_CONFIRM_LOGOUT = "dependent / home / confirm logout";
    public static final String SCREEN_CONFIRM_CLOSE_APP = "dependent / home / confirm close app";
    /**
     * The modal screens begin their third segment with "modal", which separates them from the
     * plain home views listed further down.
     */
    public static final String SCREEN_HOME_MODAL_FEELINGS = "dependent / home / modal feelings";
    public static final String SCREEN_HOME_MODAL_REWARD_INFO = "dependent / home / modal reward info";
    public static final String SCREEN_HOME_MODAL_TASK_INFO = "dependent / home / modal task info";
    public static final String SCREEN_HOME_MODAL_TASK_COMPLETED =
        "dependent / home / modal task completed";
    public static final String SCREEN_HOME_MODAL_TASK_CONFIRM_CANCEL =
        "dependent / home / modal task confirm cancel";
    public static final String SCREEN_HOME_MODAL_REWARD_REDEEM_INFO =
        "dependent / home / modal reward redeem info";
    public static final String SCREEN_HOME_MODAL_REWARD_SUCCESS =
        "dependent / home / modal reward success";

    /**
     * This screen's last segment reads "select dependent" while the constant name and
     * EVENT_ACTION_HOME_CHOOSE_DEPENDENT say choose.
     */
    public static final String SCREEN_HOME_CHOOSE_DEPENDENT = "dependent / home / select dependent";
    public static final String SCREEN_HOME_SELECT_ROUTINE = "dependent / home / select routine";
    public static final String SCREEN_HOME_REWARD_VIEW = "dependent / home / reward view";
    public static final String SCREEN_HOME_PECS_VIEW = "dependent / home / pecs view";
    public static final String SCREEN_HOME_ROUTINE_VIEW = "dependent / home / routine view";
    /**
     * Its third segment adds "profile" in front of "routine view", so it does not equal
     * SCREEN_HOME_ROUTINE_VIEW's last segment but ends with the same words.
     */
    public static final String SCREEN_HOME_PROFILE_ROUTINE_VIEW =
        "dependent / home / profile routine view";

    /**
     * Auto collected screen names convention.
     */
    public static final String EVENT_SEND_TEXT_MESSAGE = "text_user_input";
    /**
     * This group mixes two forms: three lowercase snake_case values and CamelCase values with no
     * separators; none contain spaces, unlike the action and screen groups.
     */
    public static final String EVENT_SEND_VOICE_MESSAGE = "voice_user_input";
    public static final String EVENT_SHARE_NEWS = "share_news";
    /**
     * Only this value repeats the word Event inside the string; the other CamelCase values start
     * directly with their subject.
     */
    public static final String EVENT_VALIDATE_AFFILIATE_CODE = "EventValidateAffiliateCode";

    public static final String EVENT_SELECT_PROFILE = "SelectProfile";
    public static final String EVENT_LOGIN_REGISTER = "LoginRegister";
    public static final String EVENT_LOGIN = "Login";
    public static final String EVENT_REGISTER = "Register";
    public static final String EVENT_MAIN_ADMIN = "MainAdmin";
    public static final String EVENT_CONTACT = "Contact";
    public static final String EVENT_DEPENDENT = "Dependent";
    public static final String EVENT_CUSTOMADS = "CustomAds";
    /**
     * EVENT_TASK's value is "TaskRoutine" and EVENT_ROUTINE_TASK below is "RoutineTask"; the two
     * differ only in word order, so each must be used where its own string is expected.
     */
    public static final String EVENT_TASK = "TaskRoutine";
    public static final String EVENT_ROUTINE = "Routine";
    public static final String EVENT_REWARD = "Reward";
    public static final String EVENT_PECS = "Pecs";
    public static final String EVENT_PECS_VIEW = "PecsView";
    public static final String EVENT_REPORT = "Report";
    public static final String EVENT_ACCESS_CODE_GENERATE = "AccessCodeGenerate";
    public static final String EVENT_ACCESS_CODE_SELECT_DEPENDENT = "AccessCodeSelectDependent";
    public static final String EVENT_ACCESS_CODE_LOGIN = "AccessCodeLogin";
    public static final String EVENT_SETTINGS = "Settings";
    public static final String EVENT_ROUTINE_TASK = "RoutineTask";
    public static final String EVENT_PASSWORD_RECOVER = "PasswordRecover";
    public static final String EVENT_PRESCRIPTION = "Prescription";
    public static final String EVENT_PRESCRIPTION_SELECT_DEPENDENT =
        "PrescriptionSelectDependent";
    public static final String EVENT_UPDATE_PREMIUM = "UpdatePremium";
    public static final String EVENT_START_BOOT_RECEIVER = "StartBootReceiver";
    /**
     * The two rewards view values share the "Rewards" start and differ by "Redeem" before "View".
     */
    public static final String EVENT_REWARDS_VIEW = "RewardsView";
    public static final String EVENT_REWARDS_REEDEM_VIEW = "RewardsRedeemView";
    /**
     * The five settings values share the "Settings" start, so a prefix match collects them
     * together with EVENT_SETTINGS itself.
     */
    public static final String EVENT_SETTINGS_NOTIFICATIONS = "SettingsNotifications";
    public static final String EVENT_SETTINGS_LANGUAGE = "SettingsLanguage";
    public static final String EVENT_SETTINGS_SPEED_SPEECH = "SettingsSpeedSpeech";
    public static final String EVENT_SETTINGS_TASK_REMINDER = "SettingsTaskReminder";
    public static final String EVENT_SETTINGS_DELETE_ACCOUNT = "SettingsDeleteAccount";
    public static final String EVENT_HOME_CHOOSE_DEPENDENT = "HomeChooseDependent";
    public static final String EVENT_PROFILE = "Profile";
    public static final String EVENT_PROFILE_ROUTINE_VIEW = "ProfileRoutineView";
    public static final String EVENT_CHANGE_PASSWORD = "ChangePassword";
    /**
     * The success value extends "ProPricingPlans" by one word, so a prefix match on the first
     * string also returns the second.
     */
    public static final String EVENT_PRO_PRICING_PLANS = "ProPricingPlans";
    public static final String EVENT_PRO_PRICING_PLANS_SUCCESS = "ProPricingPlansSuccess";

    /**
     * Params actions convention
     */
    public static final String EVENT_BEGIN_TUTORIAL = "event_tutorial_inicio";
    /**
     * Begin and complete share the "event_tutorial_" prefix and differ only in their last word.
     */
    public static final String EVENT_COMPLETE_TUTORIAL = "event_tutorial_fim";

    /**
     * Login and register each come in two variants told apart by the last word, so the prefixes
     * "event_login_" and "event_register_" each cover both variants.
     */
    public static final String EVENT_LOGIN_FACEBOOK = "event_login_facebook";
    public static final String EVENT_LOGIN_NORMAL = "event_login_normal";
    public static final String EVENT_REGISTER_NORMAL = "event_register_normal";
    public static final String EVENT_REGISTER_FACEBOOK = "event_register_facebook";

    /**
     * All fifteen menu values start with "menu_" followed by words joined by underscores.
     */
    public static final String EVENT_MENU_EDIT_PROFILE = "menu_edit_profile";
    public static final String EVENT_MENU_EDIT_NOTIFICATIONS = "menu_edit_notifications";
    public static final String EVENT_MENU_VOICE_SETTINGS = "menu_voice_settings";
    public static final String EVENT_MENU_SEND_MEDIA = "menu_enviar_fotos_videos";
    public static final String EVENT_MENU_TOPICS_OF_INTEREST = "menu_topics_of_interest";
    public static final String EVENT_MENU_TERMS_OF_USE = "menu_termos_de_uso";
    public static final String EVENT_MENU_OPEN_TWITTER = "menu_abrir_twitter";
    public static final String EVENT_MENU_OPEN_WHATSAPP = "menu_abrir_whatsapp";
    public static final String EVENT_MENU_OPEN_INSTAGRAM = "menu_abrir_instagram";
    public static final String EVENT_MENU_OPEN_GOOGLE_PLUS = "menu_abrir_google_mais";
    public static final String EVENT_MENU_OPEN_FACEBOOK = "menu_abrir_facebook";
    public static final String EVENT_MENU_GUIDELINE_SUGGESTION = "menu_sugestao_pauta";
    public static final String EVENT_MENU_QUICK_ACCESS = "menu_quick_access";
    public static final String EVENT_MENU_HELP = "menu_ajuda";
    public static final String EVENT_MENU_LOGOUT = "menu_logout";

    /**
     * All nine load values put the subject first and end in "_load"; "menu_load" also starts with
     * "menu_", so a prefix match for the menu group above catches it too.
     */
    public static final String EVENT_LOAD_MENU = "menu_load";
    public static final String EVENT_LOAD_PAGE = "page_load";
    public static final String EVENT_LOAD_BLOGS = "blogs_load";
    public static final String EVENT_LOAD_BLOG_POSTS = "blog_posts_load";
    public static final String EVENT_LOAD_HOME = "home_load";
    public static final String EVENT_LOAD_ARTICLE = "article_load";
    public static final String EVENT_LOAD_ASSISTANT = "assistente_load";
    public static final String EVENT_LOAD_NOTIFICATIONS = "notificacoes_load";
    public static final String EVENT_LOAD_FAVORITES = "favoritos_load";

    /**
     * Params labels convention
     */
    public static final String EVENT_LABEL_ARROW_BACK = "btn arrow back";
    /**
     * Button labels begin with "btn" and a space; these two arrows use it, while camera, galery,
     * crop and back below carry no such prefix.
     */
    public static final String EVENT_LABEL_ARROW_NEXT = "btn arrow next";

    public static final String EVENT_LABEL_CAMERA = "camera";
    public static final String EVENT_LABEL_GALERY = "galery";
    public static final String EVENT_LABEL_CROP = "crop";
    public static final String EVENT_LABEL_BACK = "back";

    /**
     * Ten general button labels, each "btn" plus one verb or noun, so they can be told apart by
     * the word after the prefix.
     */
    public static final String EVENT_LABEL_CONFIRM = "btn confirm";
    public static final String EVENT_LABEL_CANCEL = "btn cancel";
    public static final String EVENT_LABEL_DELETE = "btn delete";
    public static final String EVENT_LABEL_CLOSE = "btn close";
    public static final String EVENT_LABEL_COMPLETE = "btn complete";
    public static final String EVENT_LABEL_EDIT = "btn edit";
    public static final String EVENT_LABEL_SEND = "btn send";
    public static final String EVENT_LABEL_CREATE = "btn create";
    public static final String EVENT_LABEL_FILTER = "btn filter";
    public static final String EVENT_LABEL_REDEEM = "btn redeem";

    /**
     * The routine buttons insert "routine" after "btn", which keeps them distinct from the general
     * confirm and cancel labels.
     */
    public static final String EVENT_LABEL_ROUTINE_DONE = "btn routine done";
    public static final String EVENT_LABEL_ROUTINE_CANCEL = "btn routine cancel";
    public static final String EVENT_LABEL_ROUTINE_RESET = "btn routine reset";

    public static final String EVENT_LABEL_SPEAK = "speak";
    public static final String EVENT_LABEL_BUYING_PRO_VERSION = "btn buying pro version";

    /**
     * Outcome labels are single words with no prefix, so they do not collide with any button
     * label.
     */
    public static final String EVENT_LABEL_SUCCESS = "success";
    public static final String EVENT_LABEL_ERROR = "error";
    public static final String EVENT_LABEL_FAILDED = "failed";

    /**
     * Enable and disable form a pair for switch-like settings, each a single bare word.
     */
    public static final String EVENT_LABEL_ENABLE = "enable";
    public static final String EVENT_LABEL_DISABLE = "disable";

    /**
     * "image speak" and "button speak" put the source word first, and "button speak" is a prefix
     * of "button speak syllables"; these spell out "button" instead of "btn", so a "btn" filter
     * misses them.
     */
    public static final String EVENT_LABEL_SPEAK_IMAGE = "image speak";
    public static final String EVENT_LABEL_SPEAK_BUTTON = "button speak";
    public static final String EVENT_LABEL_SPEAK_SYLLABLES_BUTTON = "button speak syllables";

    /**
     * The value equals the last words of SCREEN_CONFIRM_CLOSE_APP's final segment, "confirm close
     * app", after its first word.
     */
    public static final String EVENT_LABEL_CLOSE_APP = "close app";
}
