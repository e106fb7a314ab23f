/*
 * Holds the title and icon resource id that DrawerAdapter draws for one drawer entry; both are
 * fixed at construction.
 */
package elbelor.com.blogreader.domain;

public class DrawerMenuItem {
    private final String title;
    private final int icon;

    public DrawerMenuItem(String key, String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() { return title; }

    public int getIcon() { return icon; }
}
