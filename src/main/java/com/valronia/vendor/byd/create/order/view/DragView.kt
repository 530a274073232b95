/*
 * Shows two service options from byd_view_drag_layout, one for home visit and one for in-store. A
 * tap on either option stores a type code (1 for home visit, 0 for in-store) and reports it to the
 * one registered listener. The tap does not restyle the options. The highlight changes only when a
 * caller passes a code to updateServeTypeStyle, so the owner must call it after each change for
 * the look to match the choice.
 */
package com.valronia.vendor.byd.create.order.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valronia.staff.vendor.R

/**
 * 上门/到店服务切换 view
 *
 */
class DragView : LinearLayout, View.OnClickListener {
    /**
     * Kept from the constructor so that initView can inflate the layout with it.
     */
    private var mContext: Context? = null

    /**
     * Last code chosen by a tap. It starts at 0, and updateServeTypeStyle never changes it because
     * that method's parameter shadows it.
     */
    private var serveType = 0

    /**
     * Only one listener is kept. A later setServeTypeListener call replaces it, and taps made
     * before any call are not reported.
     */
    private var dragListener: OperationTypeListener? = null

    interface OperationTypeListener {
        fun onServeTypeChanged(serveType: Int)
    }

    /**
     * Only the XML inflation constructor exists, so code that creates this view directly must pass
     * an AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        initView()
    }

    private fun initView() {
        // Attaches the layout to this LinearLayout, so the two option ids are found among its
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.byd_view_drag_layout, this, true)

        initListeners()
    }

    private fun initListeners() {
        val mTvUpDoor: TextView? = findViewById(R.id.tv_up_door)
        mTvUpDoor?.setOnClickListener(this)

        val mTvReachStore: TextView? = findViewById(R.id.tv_reach_store)
        mTvReachStore?.setOnClickListener(this)
    }

    /*
    * 设置监听
    * */
    fun setServeTypeListener(operationTypeListener: OperationTypeListener) {
        this.dragListener = operationTypeListener
    }

    override fun onClick(v: View?) {
        v?.let{
            when (it.id) {
                R.id.tv_up_door -> {
                    /* 上门服务 */
                    serveType = 1
                    dragListener?.onServeTypeChanged(serveType!!)
                }
                R.id.tv_reach_store -> {
                    /* 到店服务 */
                    serveType = 0
                    dragListener?.onServeTypeChanged(serveType!!)
                }
                else -> {}
            }
        }
    }

    /*
    * 初始化，设置view样式
    * */
    fun updateServeTypeStyle(serveType: Int) {
        // Codes other than 0 and 1 leave both options unchanged. For 0, the in-store option gets
        // the rounded-corner drawable and white text, while the home-visit option gets a
        // transparent background and the grey-named text color. Code 1 is the mirror of this.
        when (serveType) {
            0 -> {
                /* 到店服务 */
                val mTvUpDoor: TextView? = findViewById(R.id.tv_up_door)
                mTvUpDoor?.setBackgroundColor(context.resources.getColor(R.color.color_transparent))

                val mTvUpDoorText: TextView? = findViewById(R.id.tv_up_door)
                mTvUpDoorText?.setTextColor(context.resources.getColor(R.color.color_FF969696))

                val mTvReachStore: TextView? = findViewById(R.id.tv_reach_store)
                mTvReachStore?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.circle_rect_corners4_fff9382b))

                val mTvReachStoreText: TextView? = findViewById(R.id.tv_reach_store)
                mTvReachStoreText?.setTextColor(context.resources.getColor(R.color.color_white))
            }
            1 -> {
                /* 上门服务 */
                val mTvUpDoor: TextView? = findViewById(R.id.tv_up_door)
                mTvUpDoor?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.circle_rect_corners4_fff9382b))

                val mTvUpDoorText: TextView? = findViewById(R.id.tv_up_door)
                mTvUpDoorText?.setTextColor(context.resources.getColor(R.color.color_white))

                val mTvReachStore: TextView? = findViewById(R.id.tv_reach_store)
                mTvReachStore?.setBackgroundColor(context.resources.getColor(R.color.color_transparent))

                val mTvReachStoreText: TextView? = findViewById(R.id.tv_reach_store)
                mTvReachStoreText?.setTextColor(context.resources.getColor(R.color.color_FF969696))
            }
            else -> {
            }
        }
    }
}
