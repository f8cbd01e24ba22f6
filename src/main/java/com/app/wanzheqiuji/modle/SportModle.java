package com.app.wanzheqiuji.modle;

/**
 * Meet-up list answer (GetList / GetEnterList for class 6).
 */
public class SportModle extends HomeList {
}
