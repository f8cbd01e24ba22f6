package com.app.wanzheqiuji.modle;

/**
 * Community post list answer (GetList for the forum class).
 */
public class BBModle extends HomeList {
}
