/*
 * Callback pair fired for a picture click or a nickname click.
 */
package com.synoro.digitalgymnastic.adapter;

public interface AdapterItemClickListener {
    void onPictureClick(Object obj);
    void onNickClick(Object obj);
}
