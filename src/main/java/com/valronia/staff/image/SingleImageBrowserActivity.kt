/*
 * Shows one image URL from the intent full-screen, on a black background, in a PhotoView that
 * shows a placeholder while the image loads; a missing or empty URL finishes the activity at once,
 * and tapping the photo calls closePage.
 */
package com.valronia.staff.image

import com.alibaba.android.arouter.facade.annotation.Route
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import com.valronia.app.contract.BaseActivity
import com.valronia.core.glide.ImageLoader
import com.valronia.staff.R

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

@Route(path = "/order/image/single/browser")
class SingleImageBrowserActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_image_browser)
        val window = window
        window.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        val imageUrl = intent?.getStringExtra("key_image_url")

        if (imageUrl.isNullOrEmpty()) {
            finish()
            return
        }

        // The !! cannot fail here because the check above returns on null.
        ImageLoader.loadUrlWithPlaceholder(this,
            findViewById<PhotoView>(R.id.pv_single_image_browser),
            imageUrl!!, R.drawable.image_place_holder)

        // The same view is looked up again only to attach the tap listener.
        val photoView = findViewById<PhotoView?>(R.id.pv_single_image_browser)
        photoView?.setOnPhotoTapListener(object : PhotoViewAttacher.OnPhotoTapListener {
            override fun onPhotoTap(view: View, x: Float, y: Float) {
                closePage()
            }
        })
    }
}
