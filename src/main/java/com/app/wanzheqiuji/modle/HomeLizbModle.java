package com.app.wanzheqiuji.modle;

/**
 * A post handed to FaTeiActivity for editing.
 */
public class HomeLizbModle extends Row {
}
