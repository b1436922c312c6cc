package com.synoro.digitalgymnastic;

import android.os.Message;

/**
 * Interface declaration for a Handler callback
 */
public interface UIHandler {

    void handlerUI(Message msg);
}
