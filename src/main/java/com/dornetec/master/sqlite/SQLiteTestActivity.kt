/*
 * Empty activity that runs only the base onCreate() and sets no content view.
 */
package com.dornetec.master.sqlite

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class SQLiteTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
