package com.common.base.ctrl.popwindow;

/**
 * One entry of a pop-up menu: the key reported on click, an icon (drawable resource id) and a
 * name.
 */
public class PopMenuInfo {

    private final Object key;
    private final int image;
    private final String name;

    public PopMenuInfo(Object key, int image, String name) {
        this.key = key;
        this.image = image;
        this.name = name;
    }

    public Object getKey() {
        return key;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
