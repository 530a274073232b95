/*
 * A ConstraintLayout composite for one image slot, made of a name label, an image view and a
 * delete button, which subclasses extend by supplying an AbsImageGetter. Construction reads the
 * XML attributes, then styles the label, clears the slot, sizes the image and wires the clicks.
 * Tapping an empty slot lazily creates the getter and starts it with imageTypeName. The getter's
 * processImage callback notifies the change listener and then calls setImage. Tapping a filled
 * slot offers the image to the interceptor and otherwise opens a browser route. imageFile and
 * imageUrl are the shared state that is reset, saved and restored.
 */
package com.valronia.thirdplatform.widget.image

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.app.contract.BaseActivity
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.display.DensityUtils
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.image.AbsImageGetter
import java.io.File
import kotlin.math.abs

/**
 * 图片获取控件，可继承做定制化需求。
 */
abstract class AbsGetterImageView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), AbsImageGetter.Callback {
  private var nameView: TextView? = null
  private var deleteView: ImageView? = null
  private var imageView: ImageView? = null

  /**
   * 图片路径
   */
  var imageUrl: String? = null
    private set

  /**
   * Can be null while imageUrl is set, when only a remote url is known.
   */
  var imageFile: File? = null
    private set
  /**
   * Pixel height of the image; 0 or less selects full-width ratio mode in applyImageRatio.
   */
  private var imageHeight = 0f
  /**
   * 0 means no default drawable, so resetImage clears the bitmap instead.
   */
  private var defaultRes = 0
  private var failedRes = 0
  private var loadingRes = 0
  private var nameText = ""
  private var nameTextVisible = true
  private var nameTextColor = Color.parseColor("#FF969696")
  private var nameTextSize = DensityUtils.spToPx(13f)
  private var hasStar = true
  private var starPadding = DensityUtils.dpToPx(0f).toFloat()
  /**
   * Raw text used as ConstraintLayout dimensionRatio in ratio mode; its parsed form is ratio.
   */
  private var imageRatio: String = "1:1"

  /**
   * 图片宽高比，输入示例为 3:4
   */
  private var ratio = 1f

  /**
   * 图片类型名，点击跳转进入图片选择页面的时候用的
   */
  private var imageTypeName: String = "image_type_name_not_set"
  private var imageGetter: AbsImageGetter? = null
  /**
   * Protected so subclasses can reach the host activity; set from a BaseActivity context or from
   * setAttachedActivity.
   */
  protected var mAttachedActivity: BaseActivity? = null
  private var browserCallback: BigImageInterceptor? = null
  private var changeListener: ImageChangeListener? = null

  /**
   * Kotlin runs property initializers and init blocks in declaration order, so every field above
   * already holds its default when readAttributes runs.
   */
  init {
    readAttributes(context, attrs)
  }

  private fun readAttributes(
    context: Context,
    attrs: AttributeSet?
  ) {
    if (context is BaseActivity) {
      mAttachedActivity = context
    }
    // Attaches the inflated children to this layout; must come before the findViewById calls.
    LayoutInflater.from(context).inflate(
        R.layout.thirdplatform_layout_getter_image_view_v2, this, true
    )
    nameView =
      findViewById(R.id.tv_image_getter_name) as TextView
    deleteView =
      findViewById(R.id.iv_image_getter_delete) as ImageView
    imageView =
      findViewById(R.id.iv_image_getter_image) as ImageView
    // A null attrs, as in construction from code, keeps every field default.
    if (attrs != null) {
      val array = context.obtainStyledAttributes(
          attrs, R.styleable.AbsGetterImageViewV2
      )
      // getString yields null when the attribute is absent, so the elvis keeps the default.
      nameText = array.getString(
          R.styleable.AbsGetterImageViewV2_givNameText
      ) ?: nameText
      nameTextVisible = array.getBoolean(
          R.styleable.AbsGetterImageViewV2_givNameTextVisible,
          nameTextVisible
      )
      nameTextColor = array.getColor(
          R.styleable.AbsGetterImageViewV2_givNameTextColor,
          nameTextColor
      )
      nameTextSize = array.getDimension(
          R.styleable.AbsGetterImageViewV2_givNameTextSize,
          nameTextSize
      )
      hasStar = array.getBoolean(
          R.styleable.AbsGetterImageViewV2_givNameHasStar, hasStar
      )
      starPadding = array.getDimension(
          R.styleable.AbsGetterImageViewV2_givNameStarPadding,
          starPadding
      )
      imageRatio = array.getString(
          R.styleable.AbsGetterImageViewV2_givImageRatio
      ) ?: imageRatio
      // For example "3:4" gives 0.75.
      ratio = parseRatio(imageRatio)
      // Default 0 selects ratio mode.
      imageHeight = array.getDimension(
          R.styleable.AbsGetterImageViewV2_givImageHeight,
          0f
      )
      defaultRes = array.getResourceId(
          R.styleable.AbsGetterImageViewV2_givImageDefaultRes,
          defaultRes
      )
      imageTypeName =
        array.getString(R.styleable.AbsGetterImageViewV2_givImageTypeName)
          ?: imageTypeName
      failedRes = array.getResourceId(
          R.styleable.AbsGetterImageViewV2_givImageFailedRes,
          failedRes
      )
      loadingRes = array.getResourceId(
          R.styleable.AbsGetterImageViewV2_givImageLoadingRes,
          loadingRes
      )
      array.recycle()
    }
    // All four steps need the views found above; resetImage also sets the delete button's starting
    // visibility.
    applyNameStyle()
    resetImage()
    applyImageRatio()
    setupListeners()
  }

  private fun setupListeners() {
    deleteView?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        if (ClickThrottle.isBlocked()) return
        // The listener is called before resetImage, so it still receives the file and url being
        // removed.
        changeListener?.onImageClick(files = imageFile, url = imageUrl)
        resetImage()
      }
    })
    imageView?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        if (ClickThrottle.isBlocked()) return
        val url = imageUrl
        // A whitespace-only url counts as empty and opens the picker instead of the viewer.
        if (url != null && url.trim().isNotEmpty()) {
          // 查看大图
          if (browserCallback?.intercept(
                  file = imageFile, url = url
              ) == true
          ) {
            return
          }
          ARouter.getInstance().build("/order/image/single/browser")
              .withString("key_image_url", url)
              .navigation()
        } else {
          // 调用图片选择页
          resolveImageGetter()?.startImageGetter(
              imageTypeName
          )
        }
      }
    })
  }

  /**
   * 是否支持查看大图
   */
  open val isBrowseEnabled: Boolean
    get() = false

  private fun applyImageRatio() {
    val imageViewParams = imageView?.layoutParams
    val nameViewParams = nameView?.layoutParams
    // dimensionRatio exists only on ConstraintLayout params, so other param types leave the sizes
    // unchanged.
    if (imageViewParams == null || imageViewParams !is ConstraintLayout.LayoutParams) {
      return
    }
    // Fixed height mode: imageHeight 300px with "3:4" gives height 300 and width (300 × 0.75) =
    // 225.
    if (imageHeight > 0) {
      // 设置了固定高度，那必然需要动态去设置宽高
      imageViewParams.height = imageHeight.toInt()
      imageViewParams.width = (imageHeight * ratio).toInt()
      imageView?.layoutParams = imageViewParams
      // Keeps the label exactly as wide as the image.
      if (nameViewParams != null && nameViewParams is MarginLayoutParams) {
        // 设置 name 宽度跟 图片同宽
        nameViewParams.width = imageViewParams.width
        nameView?.layoutParams = nameViewParams
      }
    } else {
      // 未设置固定高度，则使用宽高满屏固定比例
      imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      imageViewParams.dimensionRatio = imageRatio
      imageView?.layoutParams = imageViewParams
      if (nameViewParams != null) {
        nameViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        nameView?.layoutParams = nameViewParams
      }
    }
  }

  fun setNameText(nameText: String?): AbsGetterImageView {
    // Null is stored as an empty string.
    this.nameText = nameText ?: ""
    if (nameView != null) {
      nameView!!.text = nameText ?: ""
    }
    return this
  }

  fun setImageTypeName(imageTypeName: String): AbsGetterImageView {
    this.imageTypeName = imageTypeName
    return this
  }

  fun setDefaultRes(defaultRes: Int): AbsGetterImageView {
    this.defaultRes = defaultRes
    if (imageView != null) {
      // Loads the resource immediately whatever image is shown; imageFile and imageUrl are not
      // touched.
      ImageLoader.loadResource(context, imageView, this.defaultRes)
    }
    return this
  }

  /**
   * 重置图片
   */
  private fun resetImage() {
    // Resource ids are positive, so 0 means none.
    if (defaultRes > 0) {
      ImageLoader.loadResource(context, imageView, defaultRes)
    } else {
      imageView?.setImageBitmap(null)
    }
    deleteView?.visibility = GONE
    imageFile = null
    imageUrl = null
  }

  /**
   * 更新图片
   */
  fun setImage(
    file: File?,
    url: String?
  ) {
    // A blank url resets the slot even if a file is given.
    if (url != null && url.trim().isNotEmpty()) {
      deleteView?.visibility = VISIBLE
      imageFile = file
      imageUrl = url
      // An existing local file is preferred and loaded without cache; otherwise the url is loaded
      // with the loading and failed placeholders.
      if (file != null && file.exists()) {
        ImageLoader.loadRoundedUrlNoCache(
            context, imageView, file.absolutePath, loadingRes, failedRes, 6
        )
      } else {
        ImageLoader.loadRoundedUrlWithPlaceholder(
            context, imageView, url, loadingRes, failedRes, 6
        )
      }
    } else {
      resetImage()
    }
  }

  fun setAttachedActivity(attachedActivity: BaseActivity?) {
    this.mAttachedActivity = attachedActivity
  }

  /**
   * 调整 名称 样式
   */
  private fun applyNameStyle() {
    if (nameTextVisible) {
      nameView?.visibility = VISIBLE
      nameView?.text = nameText
      nameView?.setTextColor(nameTextColor)
      nameView?.paint?.textSize = nameTextSize
      if (hasStar) {
        nameView?.compoundDrawablePadding = starPadding.toInt()
        nameView?.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.common_image_getter_red_star, 0, 0, 0
        )
      } else {
        nameView?.compoundDrawablePadding = 0
        nameView?.setCompoundDrawables(null, null, null, null)
      }
    } else {
      nameView?.visibility = GONE
    }
  }

  /**
   * 解析比例
   */
  private fun parseRatio(ratioText: String?): Float {
    var result = 1f
    // Null or blank text keeps the 1:1 default.
    if (ratioText == null || ratioText.replace(" ", "").isEmpty()) {
      return result
    }
    // Text without a colon makes strings[1] throw, which the catch turns into 1f.
    val strings = ratioText.split(":")
    try {
      // abs means "-3:4" still gives 0.75.
      val first = abs(strings[0].toFloat())
      val second = abs(strings[1].toFloat())
      // Zero on either side would give 0 or Infinity, so it falls back to 1f.
      if (first <= 0 || second <= 0) {
        return result
      }
      result = first / second
      if (!result.isNaN()) {
        return result
      }
    } catch (e: Exception) {
      Logger.error(TAG, "AbsGetterImageView#receiveImageRatio，error:$e")
    }
    return 1f
  }

  fun setOnBrowserBigImageCallback(interceptor: BigImageInterceptor?) {
    this.browserCallback = interceptor
  }

  // 延迟创建
  private fun resolveImageGetter(): AbsImageGetter? {
    // Created on first need and cached; a null result is retried on the next tap.
    if (imageGetter == null) {
      imageGetter = createImageGetter()
    }
    return imageGetter
  }

  /**
   * 生产 [AbsImageGetter]
   */
  abstract fun createImageGetter(): AbsImageGetter?
  open fun release() {
    // Does nothing if the getter was never created.
    imageGetter?.release()
  }

  override
  fun onFinished(selected: Boolean) {
  }

  override
  fun processImage(
    imageFile: File,
    url: String
  ) {
    // The listener sees the new image before the view shows it.
    changeListener?.onImageSet(files = imageFile, urls = url)
    setImage(imageFile, url)
  }

  override
  fun onSaveInstanceState(): Parcelable? {
    // The parent state is nested in the bundle so onRestoreInstanceState can unwrap it.
    val superData = super.onSaveInstanceState()
    val bundle = Bundle()
    bundle.putParcelable("key_super_data", superData)
    // The file path is saved only while the file exists; the url is always written, even if null.
    if (imageFile != null && imageFile!!.exists()) {
      bundle.putString("key_image_file_path", imageFile!!.absolutePath)
    }
    bundle.putString("key_image_url", imageUrl)
    return bundle
  }

  override
  fun onRestoreInstanceState(data: Parcelable?) {
    // State not produced by onSaveInstanceState goes straight to the parent.
    if (data == null || data !is Bundle) {
      super.onRestoreInstanceState(data)
    } else {
      super.onRestoreInstanceState(data.getParcelable("key_super_data"))
      val imageUrl = data.getString("key_image_url")
      val imageFilePath =
        data.getString("key_image_file_path")
      // Nothing is restored without a url; a file that no longer exists is dropped, so setImage
      // falls back to loading the url.
      if (imageUrl != null && imageUrl.isNotEmpty()) {
        var imageFile: File? = null
        if (imageFilePath != null && imageFilePath.isNotEmpty()) {
          val file = File(imageFilePath)
          if (file.exists()) {
            imageFile = file
          }
        }
        setImage(imageFile, imageUrl)
      }
    }
  }

  fun setChangeListener(changeListener: ImageChangeListener?): AbsGetterImageView {
    this.changeListener = changeListener
    return this
  }

  companion object {
    private const val TAG = "AbsGetterImageView"
  }
}
