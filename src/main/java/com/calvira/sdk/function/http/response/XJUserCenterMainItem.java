/*
 * Immutable menu entry pairing a numeric id with a title and an icon name that
 * UserCenterMenuAdapter resolves to a drawable.
 */
package com.calvira.sdk.function.http.response;

/**
 * 用户中心菜单项：id、标题与图标 drawable 名。
 */
public class XJUserCenterMainItem {

    /**
     * Passed back to the menu click callback; id 6 also drives the unread red dot.
     */
    private int id;
    private String title;
    private String icon;

    public XJUserCenterMainItem(int id, String title, String icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
