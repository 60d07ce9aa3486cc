/*
 * Shows the incoming-call screen. Answering opens VideoCallActivity and finishes this screen so it
 * is not left behind the call; declining only finishes it.
 */
package com.prisaza.fakecalls

import android.content.Intent
import android.os.Bundle
import android.view.View

class IncomingCallActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incoming_call)

        findViewById<View>(R.id.btn_answer).setOnClickListener {
            startActivity(Intent(this, VideoCallActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.btn_decline).setOnClickListener {
            finish()
        }
    }
}
