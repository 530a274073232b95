/*
 * A ConstraintLayout-based widget shows a name label, a thumbnail and a delete icon, and lets the
 * user obtain, preview, clear and restore one video. Construction reads the XML attributes, then
 * applies the label styling, the default image, the thumbnail size and the click handlers, in that
 * order. Tapping the thumbnail opens the player route for the held BeanVideoDesc. When no video is
 * held, the tap starts the flow of a VideoGetter that subclasses create on first use; the getter
 * reports back through onVideoResult, which fills mVideoDesc and shows the thumbnail. mVideoDesc
 * is the shared state: delete clears it, setVideoData replaces it, and instance-state saving
 * carries it across recreation.
 */
package com.valronia.thirdplatform.widget.video

import android.content.Context
import android.content.res.TypedArray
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
import com.valronia.common.bean.BeanVideoDesc
import com.valronia.core.glide.ImageLoader
import com.valronia.core.log.Logger
import com.valronia.core.utils.ClickThrottle
import com.valronia.core.utils.display.DensityUtils
import com.valronia.thirdplatform.R
import com.valronia.thirdplatform.image.MaintenanceImageGetter
import com.valronia.thirdplatform.video.getter.VideoGetter
import com.valronia.thirdplatform.video.meta.VideoMetaInfo
import com.valronia.thirdplatform.widget.image.VideoDescFilter
import java.io.File
import kotlin.math.abs

/**
 * 视频获取控件基类
 */
public abstract class AbsGetterVideoView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), VideoGetter.VideoGetterCallback{

    /**
     * Taken from the constructor context when that is a BaseActivity, or set later through
     * setAttachedActivity; subclasses use it to build the getter, so it must be set before the
     * first tap that starts a flow.
     */
    protected var mAttachedActivity: BaseActivity? = null
    /** 名称 TextView */
    private var mNameTextView: TextView? = null
    /** 删除图标ImageView */
    private var mDeleteView: ImageView? = null
    /** 图片缩略图ImageView */
    private var mImageView: ImageView? = null
    /** 图片尺寸高度（与 mImageRatioValue 共同约定图片尺寸） */
    private var mImageHeight = 0f
    /** 视频获取器 */
    private var mVideoGetter: VideoGetter? = null
    /**
     * When its accept returns true for the held video, the thumbnail tap stops there and the
     * player route is not opened.
     */
    private var mBrowserBigVideoCallback: VideoDescFilter? = null
    /**
     * Null means no video is held; non-null switches the thumbnail tap from starting the getter to
     * opening the player.
     */
    private var mVideoDesc: BeanVideoDesc? = null

    //以下全部是xml属性

    public companion object {
        // 名称文字默认颜色
        private const val DEFAULT_REQUIREMENT_TIP_COLOR = "#FF000000"
    }

    private var mNameText: String = ""
    private var mNameTextVisible: Boolean = true
    private var mNameTextColor: Int = Color.parseColor(DEFAULT_REQUIREMENT_TIP_COLOR)
    private var mNameTextSize: Float = DensityUtils.sp2px(15f).toFloat()
    private var mHasStar = true
    private var mStarPadding = DensityUtils.dp2px(0f).toFloat()

    /**
     * Kept as the raw "width:height" string because the full-width layout branch hands it straight
     * to dimensionRatio.
     */
    private var mImageRatio: String = "1:1"
    // 图片尺寸宽高比（与 mImageHeight 共依）
    private var mImageRatioValue: Float = 1f
    /**
     * A value of 0 or less means there is no default image, and refreshDefaultImage then clears
     * the bitmap instead.
     */
    private var mDefaultImageRes: Int = -1
    /**
     * Passed as the first argument when the getter flow is started.
     */
    private var mImageTypeName: String = "image_type_name_not_set"

    fun setAttachedActivity(mAttachedActivity: BaseActivity?) {
        this.mAttachedActivity = mAttachedActivity
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        if (context is BaseActivity) {
            mAttachedActivity = context
        }

        // The inflated children are attached to this view, so the findViewById calls below find
        // them on this view.
        LayoutInflater.from(context)
            .inflate(R.layout.thirdplatform_layout_getter_video_view, this, true)

        // find views
        mNameTextView = findViewById(R.id.tv_image_getter_name)
        mDeleteView = findViewById(R.id.iv_image_getter_delete)
        mImageView = findViewById(R.id.iv_image_getter_image)

        // initialize variable by attrs
        var array: TypedArray? = null
        if (attrs != null) {
            array = context.obtainStyledAttributes(
                attrs, R.styleable.AbsGetterImageViewV2
            )
            mNameText = array.getString(
                R.styleable.AbsGetterImageViewV2_givNameText
            ) ?: mNameText
            mNameTextVisible = array.getBoolean(
                R.styleable.AbsGetterImageViewV2_givNameTextVisible, mNameTextVisible
            )
            mNameTextColor = array.getColor(
                R.styleable.AbsGetterImageViewV2_givNameTextColor, mNameTextColor
            )
            mNameTextSize = array.getDimension(
                R.styleable.AbsGetterImageViewV2_givNameTextSize,
                mNameTextSize.toFloat()
            )
            mHasStar = array.getBoolean(
                R.styleable.AbsGetterImageViewV2_givNameHasStar, mHasStar
            )
            mStarPadding = array.getDimension(
                R.styleable.AbsGetterImageViewV2_givNameStarPadding,
                mStarPadding.toFloat()
            )
            mImageRatio = array.getString(
                R.styleable.AbsGetterImageViewV2_givImageRatio
            ) ?: mImageRatio
            // The ratio value is derived right after the string so that the two stay in step; for
            // example, "16:9" gives about 1.78.
            mImageRatioValue = parseImageRatio(mImageRatio)
            // The default of 0 makes updateImageLayout choose the full-width, ratio-driven branch.
            mImageHeight = array.getDimension(
                R.styleable.AbsGetterImageViewV2_givImageHeight, 0f
            )
            mDefaultImageRes = array.getResourceId(
                R.styleable.AbsGetterImageViewV2_givImageDefaultRes,
                mDefaultImageRes
            )
            mImageTypeName =
                array.getString(R.styleable.AbsGetterImageViewV2_givImageTypeName) ?: mImageTypeName

            // Every attribute read happens before this recycle; a read added after it would use a
            // recycled array.
            array.recycle()
        }

        // call function zone
        updateNameText()
        // Besides loading the default image, this hides the delete icon and clears mVideoDesc,
        // which gives the empty starting state.
        refreshDefaultImage()
        updateImageLayout()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        mDeleteView?.setOnClickListener {
            // ClickThrottle drops rapid repeated taps, so one burst of taps cannot trigger several
            // actions.
            if (ClickThrottle.isBlocked()) {
                return@setOnClickListener
            }

            // 点击删除按钮后，恢复缺省图
            refreshDefaultImage()
        }

        mImageView?.setOnClickListener {
            if (ClickThrottle.isBlocked()) {
                return@setOnClickListener
            }

            val videoDesc = mVideoDesc
            // With no held video, the else branch creates the getter on first use and starts its
            // flow; if createVideoGetter returns null, the tap does nothing.
            if (videoDesc != null) {
                // 外部回调可拦截视频预览
                if (mBrowserBigVideoCallback?.accept(videoDesc) == true)
                    return@setOnClickListener

                val videoUrl = mVideoDesc?.videoUrl
                // If a video is held but its videoUrl is null or empty, the tap does nothing;
                // missing numeric fields are sent to the player as 0.
                if (!videoUrl.isNullOrEmpty()) {
                    // 打开视频播放页
                    ARouter.getInstance()
                        .build("/thirdplatform/video/player")
                        .withString("video_path", videoUrl)
                        .withString("video_thumb_path", mVideoDesc?.thumbUrl)
                        .withInt("video_duration", mVideoDesc?.duration ?: 0)
                        .withInt("video_width", mVideoDesc?.width ?: 0)
                        .withInt("video_height", mVideoDesc?.height ?: 0)
                        .withInt("video_rotation", mVideoDesc?.rotation ?: 0)
                        .navigation()
                }
            } else {
                // 尚无视频，开始视频获取流程
                getVideoGetter()?.startVideoGetterFlow(mImageTypeName, MaintenanceImageGetter.carNumberType)
            }
        }
    }

    private fun updateImageLayout() {
        // target 宽高
        val imageHeight = mImageHeight
        // For example, a height of 300px with a ratio of 1.5 gives a width of 450px.
        val imageWidth = imageHeight * mImageRatioValue

        // 求解 image layout parameter.
        val imageLayoutParams = mImageView?.layoutParams
        val textLayoutParams = mNameTextView?.layoutParams

        if (imageLayoutParams != null && imageLayoutParams is ConstraintLayout.LayoutParams) {
            // A height of zero or less, including when no attributes were given, uses the full
            // parent width and lets the ratio string set the height.
            if (imageHeight <= 0f) {
                // 宽度撑满，由宽高比约束高度
                imageLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                imageLayoutParams.dimensionRatio = mImageRatio
                mImageView?.layoutParams = imageLayoutParams

                textLayoutParams?.let {
                    it.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    mNameTextView?.layoutParams = it
                }
            } else {
                // 高度
                imageLayoutParams.height = imageHeight.toInt()
                // 宽度
                imageLayoutParams.width = imageWidth.toInt()
                mImageView?.layoutParams = imageLayoutParams

                // 名称宽度与图片宽度一致
                textLayoutParams?.let {
                    // The label's width is matched to the thumbnail's pixel width only when its
                    // params are margin params.
                    if (it is ViewGroup.MarginLayoutParams) {
                        it.width = imageLayoutParams.width
                        mNameTextView?.layoutParams = it
                    }
                }
            }
        }
    }

    /**
     * 恢复缺省图并清空视频信息
     */
    fun refreshDefaultImage() {
        if (mDefaultImageRes > 0) {
            ImageLoader.loadResource(context, mImageView, mDefaultImageRes)
        } else {
            mImageView?.setImageBitmap(null)
        }

        mDeleteView?.visibility = View.GONE
        // Clearing the video here makes the next thumbnail tap start a new getter flow instead of
        // opening the player.
        mVideoDesc = null
    }

    /**
     * 展示已获取视频的缩略图
     */
    public fun setUIToCaptured(videoDesc: BeanVideoDesc?) {
        // A null description leaves the current image and delete-icon state unchanged; this also
        // covers a restored state that holds no video.
        if (videoDesc == null) {
            return
        }
        mDeleteView?.visibility = View.VISIBLE
        // The local thumbnail file is preferred whenever it exists, loaded without cache;
        // otherwise the remote thumbUrl is loaded, both with a corner value of 6.
        if (!videoDesc.thumbFilePath.isNullOrEmpty() && File(videoDesc.thumbFilePath).exists()) {
            videoDesc.thumbFilePath?.let {
                ImageLoader.loadRoundedCornersNoCache(
                    context,
                    mImageView,
                    it,
                    6
                )
            }
        } else {
            ImageLoader.loadRoundedCorners(context, mImageView, videoDesc.thumbUrl, 6)
        }
    }

    private fun updateNameText() {
        if (mNameTextVisible) {
            mNameTextView?.visibility = View.VISIBLE
            mNameTextView?.text = mNameText
            mNameTextView?.setTextColor(mNameTextColor)
            // The size comes from getDimension in pixels and is set on the paint directly,
            // bypassing TextView's unit conversion.
            mNameTextView?.paint?.textSize = mNameTextSize

            if (mHasStar) {
                // 星标与文字之间的距离
                mNameTextView?.compoundDrawablePadding = mStarPadding.toInt()
                // The star drawable is placed on the left of the label, at its own intrinsic size.
                mNameTextView?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.common_image_getter_red_star,0,0,0
                )
            } else {
                mNameTextView?.compoundDrawablePadding = 0
                mNameTextView?.setCompoundDrawables(null, null, null, null)
            }
        } else {
            mNameTextView?.visibility = View.GONE
        }
    }

    /**
     * 设置名称文本
     */
    public fun setNameText(nameText: String?) {
        // Only the text changes; the label's visibility and styling set at construction stay as
        // they were.
        this.mNameText = nameText ?: ""
        mNameTextView?.text = nameText ?: ""
    }

    /**
     * 设置名称文本
     */
    public fun setNameText(nameTextRes: Int) {
        setNameText(resources.getString(nameTextRes))
    }

    /**
     * 将 "宽:高" 形式的图片宽高比转换为比值
     */
    private fun parseImageRatio(ratio: String?): Float {
        // A null or blank string, for example "  ", falls back to a ratio of 1.
        if (ratio == null || ratio.replace(" ", "").isEmpty()) {
            return 1f
        }

        var ratioValue = 1f
        try {
            // For example, "4:3" gives 4/3 ≈ 1.333, "-4:3" also gives 1.333 after abs, and "0:3"
            // gives 1. A string without a colon, such as "4", throws when reading index 1; the
            // error is logged and 1 is returned.
            val ratioArray = ratio.split(":")
            val widthPart = abs(ratioArray[0].toFloat())
            val heightPart = abs(ratioArray[1].toFloat())

            if (widthPart <= 0 || heightPart <= 0) {
                ratioValue = 1f
            } else {
                ratioValue = widthPart / heightPart
                // A NaN result also falls back to 1.
                if (ratioValue.isNaN()) {
                    ratioValue = 1f
                }
            }
        } catch (e: Exception) {
            Logger.error("AbsGetterImageViewV2", "AbsGetterImageViewV2#receiveImageRatio，error:$e")
        }

        return ratioValue
    }

    /**
     * 设置浏览大视频的回调
     */
    public fun setOnBrowserBigVideoCallback(browserBigVideoCallback: VideoDescFilter?) {
        this.mBrowserBigVideoCallback = browserBigVideoCallback
    }

    // 首次使用时创建视频获取器
    private fun getVideoGetter(): VideoGetter? {
        // The created getter is cached, but a null result is not, so createVideoGetter is tried
        // again on each tap until it returns a getter.
        if (mVideoGetter != null) {
            return mVideoGetter
        }

        mVideoGetter = createVideoGetter()
        return mVideoGetter
    }

    /**
     * 取消视频获取
     */
    open fun cancelGetter() {
        // Does nothing if no getter has been created yet.
        mVideoGetter?.cancel()
    }

    /**
     * Flow completion and cancellation need no UI change here.
     */
    override fun onFinished(isCancelled: Boolean) {}

    override fun onVideoResult(videoFile: File, videoUrl: String, changeFile: File? ,thumbUrl: String?,videoMetaInfo: VideoMetaInfo) {
        // A new description records the local video and converted file paths; updating an existing
        // one replaces only the URLs and metadata and keeps its earlier file paths.
        if (mVideoDesc  == null) {
            mVideoDesc = BeanVideoDesc(videoUrl,thumbUrl,videoMetaInfo.duration,videoMetaInfo.rotation,videoMetaInfo.width,videoMetaInfo.height,videoFile.absolutePath,changeFile?.absolutePath)
        } else {
            mVideoDesc?.let {
                it.videoUrl = videoUrl
                it.thumbUrl = thumbUrl
                it.duration = videoMetaInfo.duration
                it.rotation = videoMetaInfo.rotation
                it.width = videoMetaInfo.width
                it.height = videoMetaInfo.height
            }
        }
        // Shows the delete icon and the thumbnail, preferring a local thumbnail file when one
        // exists.
        setUIToCaptured(mVideoDesc)
    }

    /**
     * 创建视频获取器
     */
    abstract fun createVideoGetter(): VideoGetter?

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The superclass state is nested under its own key so that onRestoreInstanceState can
        // unwrap it before handing it back.
        bundle.putParcelable("key_super_data", super.onSaveInstanceState())
        mVideoDesc?.let {
            bundle.putParcelable("key_video_desc_bean", it)
        }
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a Bundle is unwrapped here; any other state goes to the superclass unchanged.
        if (state != null && state is Bundle) {
            super.onRestoreInstanceState(state.getParcelable("key_super_data"))
            mVideoDesc = state.getParcelable("key_video_desc_bean")
            setUIToCaptured(mVideoDesc)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * 获取当前视频信息
     */
    public fun getVideoDesc(): BeanVideoDesc? {
        return mVideoDesc
    }
    /**
     * 设置网络视频数据，并清空本地文件路径
     */
    public fun setVideoData(videoUrl: String?, thumbUrl: String?,videoMetaInfo: VideoMetaInfo) {
        // The local file paths are cleared (or never set), so setUIToCaptured loads the remote
        // thumbUrl.
        if (mVideoDesc == null) {
            mVideoDesc = BeanVideoDesc(videoUrl,thumbUrl,videoMetaInfo.duration,videoMetaInfo.rotation,videoMetaInfo.width,videoMetaInfo.height,null,null)
        } else {
            mVideoDesc?.let {
                it.videoUrl = videoUrl
                it.thumbUrl = thumbUrl
                it.videoFilePath = null
                it.thumbFilePath = null
                it.duration = videoMetaInfo.duration
                it.rotation = videoMetaInfo.rotation
                it.width = videoMetaInfo.width
                it.height = videoMetaInfo.height
            }
        }
        setUIToCaptured(mVideoDesc)
    }
}
