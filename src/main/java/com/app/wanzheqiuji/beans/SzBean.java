/*
 * Serializable holder for an int array, gg text, message array and time.
 */
package com.app.wanzheqiuji.beans;

import java.io.Serializable;

public class SzBean implements Serializable {
    public int[] arr;
    public String gg;
    public String[] msg;
    public String time;
}
