package com.zenvoZo.web_service.model;

/**
 * One entry of a screen's menu list (wallet, history, account, policies, DMT, AePS): the id the
 * screen acts on when it is tapped, its title and its icon.
 */
public class MenuModel {

    private final int id;
    private final String title;
    private final int image;

    public MenuModel(int id, String title, int image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The drawable resource id of the icon. */
    public int getImage() {
        return image;
    }
}
