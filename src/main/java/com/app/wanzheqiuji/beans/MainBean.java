/*
 * Serializable group with title, int icon, code and zx strings, and a DataBean list that starts
 * empty, not null.
 */
package com.app.wanzheqiuji.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainBean implements Serializable {
    public List<DataBean> data=new ArrayList<>();
    public String code;
    public String zx;
    public String title;
    public int icon;
}
