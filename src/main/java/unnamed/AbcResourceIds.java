/*
 * Holds integer resource id constants. The one set in the static block is not a compile-time
 * constant, so callers read it at run time instead of inlining it.
 */
package unnamed;

public final class AbcResourceIds {
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_action_bar_embed_tabs;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;

    static {
        abc_action_bar_embed_tabs = 2131034112;
    }
}
