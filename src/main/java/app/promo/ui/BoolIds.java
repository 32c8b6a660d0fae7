/*
 * Collects fixed int identifiers for boolean values under readable names; the class is final and
 * has only static constants, which callers read by name rather than by number.
 */
package app.promo.ui;

public final class BoolIds {
    public static final int standalone = 2131034132;
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int enable_system_alarm_service_default = 2131034120;
    public static final int enable_system_foreground_service_default = 2131034121;
    public static final int enable_system_job_service_default = 2131034122;
    public static final int mtrl_btn_textappearance_all_caps = 2131034129;
    public static final int workmanager_test_configuration = 2131034133;
}
