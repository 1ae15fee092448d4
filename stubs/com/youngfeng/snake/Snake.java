// Stand-in for the Snake swipe-back library (com.youngfeng.snake): swipe-to-close is not
// provided; init does nothing, so screens close only through back.
package com.youngfeng.snake;

import android.app.Application;

public class Snake {

    public static void init(Application application) {
    }
}
