/*
 * Inflates an empty-state layout into a given parent and switches it between hidden and three
 * shown modes: empty, network error and request failed. The constructor adds the inflated root to
 * the parent and then hides it, so nothing shows until a show method is called. Each show method
 * makes the root and its image and text visible and sets both. The empty mode picks the image and
 * text from the type fixed at construction, while the other two modes use set resources. Every
 * show or hide call also records a matching state value.
 */
package com.valronia.common.emptyview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valronia.common.R
import com.valronia.core.emptyview.EmptyViewController

class EmptyStateView : EmptyViewController {


    val container: ViewGroup
    private val imageView: ImageView
    private val textView: TextView
    /**
     * This holds one of the STATE_ constants for the last show or hide call. It starts as
     * STATE_EMPTY_NONE (-1).
     */
    private var state: Int = STATE_EMPTY_NONE


    private val emptyType: Int
    private val callback: (type: Int) -> Unit


    /**
     * The callback defaults to a no-op lambda, and the type is stored as given and read only by
     * applyType.
     */
    constructor(inflater: LayoutInflater, parent: ViewGroup, type: Int, callback: (type: Int) -> Unit = {}) {
        this.emptyType = type
        this.callback = callback

        // With attachToRoot false, inflate returns the layout's own root rather than the parent,
        // which is what allows the cast to ViewGroup; the parent is still used for layout params,
        // and attaching is done by the explicit addView on the next line.
        container = inflater.inflate(R.layout.common_layout_empty_view, parent, false) as ViewGroup
        parent.addView(container)
        imageView = container.findViewById(R.id.iv_empty_view_image) as ImageView
        textView = container.findViewById(R.id.tv_empty_view_text) as TextView
        // Hiding last means the freshly added view starts as GONE and takes no space in the
        // parent.
        hide()
    }

    override fun showEmpty() {
        state = STATE_EMPTY
        container.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        applyType()
    }

    // Image and text depend on the empty type given at construction
    private fun applyType() {
        // The when has no else branch, so a type not listed, such as 10, keeps the image and text
        // from the previous call; after showNetworkError, showEmpty with type 10 still shows the
        // network error resources.
        when (emptyType) {
            4 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_order)
            }
            // Some types give the same output: 5 and 6 match, 4 and 13 match, and 14 and 17 match.
            5 -> {
                imageView.setImageResource(R.drawable.common_empty_search)
                textView.setText(R.string.common_empty_search)
            }
            6 -> {
                imageView.setImageResource(R.drawable.common_empty_search)
                textView.setText(R.string.common_empty_search)
            }
            7 -> {
                imageView.setImageResource(R.drawable.common_empty_order)
                textView.setText(R.string.common_empty_invoice_travels)
            }
            8 -> {
                imageView.setImageResource(R.drawable.common_empty_request_failed)
                textView.setText(R.string.common_empty_request)
            }
            9 -> {
                imageView.setImageResource(R.drawable.common_empty_request_failed)
                textView.setText(R.string.common_empty_no_data_load)
            }
            11 -> {
                imageView.setImageResource(R.drawable.common_empty_no_car_check_list)
                textView.setText(R.string.common_empty_car_check_list_rent)
            }
            12 -> {
                imageView.setImageResource(R.drawable.common_empty_no_car_check_list)
                textView.setText(R.string.common_empty_car_check_list_return)
            }
            13 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_order)
            }
            14 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_pick_up_order)
            }
            15 -> {
                imageView.setImageResource(R.drawable.common_empty_search)
                textView.setText(R.string.common_empty_city)
            }
            16 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_no_warning_order)
            }
            17 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_pick_up_order)
            }
            18 -> {
                imageView.setImageResource(R.drawable.common_empty_order_list)
                textView.setText(R.string.common_empty_client)
            }
            19 -> {
                imageView.setImageResource(R.drawable.common_list_no_data)
                textView.setText(R.string.common_empty_pick_up_order)
            }
        }
    }

    /**
     * Ignores the empty type, so the image and text are always the network error resources.
     */
    override fun showNetworkError() {
        state = STATE_NETWORK_ERROR
        container.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.common_empty_network_error)
        textView.visibility = View.VISIBLE
        textView.setText(R.string.common_empty_network_error)
    }

    override fun showRequestFailed() {
        state = STATE_REQUEST_FAILED
        container.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        imageView.setImageResource(R.drawable.common_empty_request_failed)
        textView.visibility = View.VISIBLE
        textView.setText(R.string.common_empty_request_failed)
    }

    /**
     * Only the root is set to GONE, and the image and text keep their visibility, which is why
     * each show method sets them again; invalidate asks for a redraw.
     */
    override fun hide() {
        state = STATE_EMPTY_NONE
        container.visibility = View.GONE
        container.invalidate()
    }

    companion object {

        /**
         * These are private to this class, so callers cannot see the state values.
         */
        private val STATE_EMPTY_NONE = -1

        private val STATE_NETWORK_ERROR = 1

        private val STATE_REQUEST_FAILED = 2

        private val STATE_EMPTY = 3
    }
}
