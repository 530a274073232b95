/*
 * Shows one message's title, body and time, read from the string extras "title", "content" and
 * "time" of the intent that opens the router path "/message/content". onCreate sets the layout,
 * reads the extras into fields, wires the top bar's left image to closePage, then calls bindViews,
 * which copies the fields into three text views; the body goes to FixSpaceTextView.
 */
package com.valronia.staff.message.content

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.widget.TopView
import com.valronia.staff.message.R
import com.valronia.staff.message.content.view.FixSpaceTextView

@Route(path = "/message/content")
class MessageContentActivity : BaseActivity() {

    private var contentText:String? = null
    private var title:String? = null
    private var time:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.message_activity_message_content)

        contentText = intent?.getStringExtra("content")
        title = intent?.getStringExtra("title")
        time = intent?.getStringExtra("time")


        findViewById<TopView>(R.id.top_view_content)?.setLeftImageClickListener {
            closePage()
        }

        // Runs after the extras are read, so the views get the intent's values rather than the
        // fields' initial nulls.
        bindViews()

    }


    private fun bindViews(){

        findViewById<TextView>(R.id.tv_dynamic)?.let {
            it.text = title
        }

        findViewById<FixSpaceTextView>(R.id.tv_content)?.let {
            it.text = contentText
        }


        findViewById<TextView>(R.id.tv_time)?.let {
            it.text = time
        }
    }





}
