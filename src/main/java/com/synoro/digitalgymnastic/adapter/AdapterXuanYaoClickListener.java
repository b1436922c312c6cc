/*
 * Callback fired when a button is clicked, given an Object.
 */
package com.synoro.digitalgymnastic.adapter;

public interface AdapterXuanYaoClickListener {
    void onButtonClick(Object obj);
}
