/*
 * Holds a single device type string, which is null until set and stored exactly as given;
 * OrderedItemList keeps a list of these.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.io.Serializable;

public class PlayUsableDeviceList implements Serializable {
    private static final long serialVersionUID = 1L;

    private String device_type = null;

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

}
