/*
 * An immutable value holding one app entry's name, icon and link, as built by
 * AppListLoader.parseApps.
 */
package model;

/**
 * One entry of the app list: the fields of a "data" item of the list JSON.
 */
public class AppItem {
    public final String name;
    public final String icon;
    public final String link;

    public AppItem(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }
}
