/*
 * Shows one approval record. It reads a list of approver names, a time and a content text from the
 * launching intent and puts them into three text views. The names are joined into an HTML string
 * with an inline img tag between neighbouring names. Html.fromHtml then asks StrawberryImageGetter
 * for the drawable of each tag. Tapping the top bar's left image closes the screen.
 */
package com.valronia.staff.longrent.order.detail.approve.detail.content

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.widget.TopView
import com.valronia.staff.longrent.R

@Route(path = "/longrent/order/approve/content")
class ApproveContentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.longrent_activity_approve_content)
        val approveUnameList = intent?.getSerializableExtra("approve_name_list") as ArrayList<String>?
        val approveTime = intent?.getStringExtra("approve_time")
        val approveContent = intent?.getStringExtra("approve_content")

        var spann: Spanned?

        if (approveUnameList != null && !approveUnameList.isEmpty()) {
            val builder = StringBuilder()
            // names are separated by an inline icon, resolved by StrawberryImageGetter
            for (k in 0 until approveUnameList.size) {
                // Only the last name gets no trailing icon, so three names give name, icon, name,
                // icon, name.
                if (k == approveUnameList.size - 1) {
                    builder.append("<font>" + approveUnameList[k] + "</font>")
                } else {
                    builder.append("<font>" + approveUnameList[k] + "</font>" + "<img src=\u2018strawberry'>")
                }
            }
            spann = Html.fromHtml(builder.toString(), StrawberryImageGetter(), null)
            val textView = findViewById<TextView>(R.id.tv_name)
            textView.text = spann
        }
        findViewById<TextView>(R.id.tv_time)?.text = approveTime
        findViewById<TextView>(R.id.tv_content)?.text = approveContent
        findViewById<TopView>(R.id.top_view_title_back)?.setLeftImageClickListener { finish() }
    }

    class StrawberryImageGetter : Html.ImageGetter {
        override fun getDrawable(source: String): Drawable? {
            // The source must equal, character for character, the string written in the img tag
            // above; any other source gets null.
            if (source == "\u2018strawberry'") {
                val drawable = AppContextHolder.getLocalizedResources().getDrawable(R.drawable.longrent_make_over_sign)
                // Without bounds the span would take no space; here the icon is a 15dp square.
                drawable.setBounds(0, 0, DensityUtils.dpToPx(15F), DensityUtils.dpToPx(15F))
                return drawable
            }
            return null
        }
    }

}
