/*
 * getIdentifier looks the name up in the app's own package at run time and gives 0 when no string
 * of that name is packaged, which getSetting checks for before getString is called.
 */
package support;

import android.content.Context;

/**
 * Base of the game's components. contents holds what a component shows besides its own items (a
 * menu's title, for one); getSetting reads a setting that ships with the app as a string resource.
 */
public abstract class ComponentBase {
    public Object contents;

    // Returns the string resource of that name, or null when the app has no such setting.
    public static String getSetting(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
