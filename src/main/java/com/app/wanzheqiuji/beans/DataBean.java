/*
 * Serializable record of an opening with timestamp, time text, code and expect.
 */
package com.app.wanzheqiuji.beans;

import java.io.Serializable;

public class DataBean implements Serializable {
    public long opentimestamp;
    public String opencode;
    public String opentime;
    public String expect;
}
