/*
 * Common parent of the app's screens; it adds nothing to AppCompatActivity.
 */
package com.prisaza.fakecalls

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
}
