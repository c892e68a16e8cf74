/*
 * Describes one home tab by an int image, an int text and the Class of its fragment. The
 * constructor sets all three, and each can be replaced later through its setter.
 */
package com.qu.browser.data;

public class HomeTabItem {
    private int Image;
    private int Text;
    private Class Fragment;


    public HomeTabItem(int image, int text, Class fragment) {
        this.Image = image;
        this.Text = text;
        this.Fragment = fragment;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        this.Image = image;
    }

    public int getText() {
        return Text;
    }

    public void setText(int text) {
        this.Text = text;
    }

    public Class getFragment() {
        return Fragment;
    }

    public void setFragment(Class fragment) {
        this.Fragment = fragment;
    }

}
