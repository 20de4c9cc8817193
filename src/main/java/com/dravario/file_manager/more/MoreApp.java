/*
 * Holds an immutable pair that RemotesMoreApp fills from each JSON entry's "name" and "package";
 * the package is used to build the store link when the entry is tapped.
 */
package com.dravario.file_manager.more;

/** One app of the "more apps" list: its name and its package on the store. */
public class MoreApp {
    private final String name;
    private final String packageName;

    public MoreApp(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
