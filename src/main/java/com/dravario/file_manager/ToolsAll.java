/*
 * Resolves a view id from its resource name at run time, for views known only by a string.
 */
package com.dravario.file_manager;

import android.content.Context;

public class ToolsAll {
    /** The id of the app's view resource of that name, 0 where there is none. */
    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
