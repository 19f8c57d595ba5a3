// Stand-in for the yzq zxinglibrary (com.yzq.zxinglibrary.bean.ZxingConfig).
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Options of the scan screen, passed in the intent.
 */
public class ZxingConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean showbottomLayout = true;
    private boolean playBeep = true;
    private boolean shake = true;
    private boolean showAlbum = true;
    private boolean showFlashLight = true;

    public void setShowbottomLayout(boolean showbottomLayout) {
        this.showbottomLayout = showbottomLayout;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public void setShowFlashLight(boolean showFlashLight) {
        this.showFlashLight = showFlashLight;
    }
}
