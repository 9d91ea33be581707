/*
 * An abstract activity base that shows its windows over the lock screen and turns the screen on
 * when created. Subclasses must supply listener and ad-loader setup hooks.
 */
package com.wy.llxxdzz.mmy;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    public abstract void initListener();

    public abstract void initAdLoader();

}
