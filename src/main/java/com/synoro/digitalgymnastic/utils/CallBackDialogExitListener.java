/*
 * Single-method callback that receives the clicked View.
 */
package com.synoro.digitalgymnastic.utils;

import android.view.View;

public interface CallBackDialogExitListener {
    void onClick(View view);
}
