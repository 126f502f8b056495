/*
 * Serializable value holding the launch-screen style as an int code plus the file name of a custom
 * image; SplashFragment loads, edits and saves it.
 */
package com.obreria.wuji.view.theme.splash;

import java.io.Serializable;

public class Splash implements Serializable {
    /**
     * Only code 0 shows the custom image, and a code outside 0 to 3 selects no frame.
     */
    public static final int SPLASH_TYPE_CUSTOM = 0;
    public static final int SPLASH_TYPE_DEFAULT = 1;
    public static final int SPLASH_TYPE_CLEAR = 2;
    public static final int SPLASH_TYPE_DAY = 3;
    private int type;
    private String urlName;

    public int getType() {
        return type;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
