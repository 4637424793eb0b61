/*
 * Describes one menu entry by name, url, drawable resource and flags for group, children and
 * coins.
 */
package online.lanmevel.models;

public class MenuModel {

    public String menuName, url;
    public boolean isGroup;
    public boolean hasChildren;
    public boolean hasCoins;
    /**
     * Only the drawable is final, so it is fixed at construction while the other fields stay
     * public and mutable.
     */
    public final int drawable;


    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, boolean hasCoins, int drawable, String url) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.hasCoins = hasCoins;
        this.drawable = drawable;
        this.url = url;
    }
}
