/*
 * Names the preference keys that store the search order and the last opened page.
 */
package max.player.in.model;

public final class PrefKeys {
    public static String
            searchOrdersKey = "PREF_SEARCH_ORDERS",
            lastOpenPageKey = "PREF_LAST_OPSEN_PAGE";
}
