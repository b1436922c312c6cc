package com.synoro.digitalgymnastic.view;

/**
 * Callback that receives a current value as an int, float or double.
 */
public interface NotifationDp {
    /**
     * @param value 当前的值
     */
    void changeValue(int value);

    void changeValue(float value);
    void changeValue(double value);
}
