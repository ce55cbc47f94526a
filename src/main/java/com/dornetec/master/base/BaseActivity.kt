/*
 * Base for activities: onCreate runs the platform set-up, sets the subclass's layout, then calls
 * initViews(), the only set-up hook a subclass must supply.
 */
package com.dornetec.master.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Every screen: its layout is set from getLayoutId() before initViews() runs, so subclasses find
 * their views right after super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }
}
