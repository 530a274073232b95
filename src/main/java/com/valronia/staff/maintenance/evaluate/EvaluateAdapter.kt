/*
 * Lists evaluation items as rows of a name and a star rating, and stores each chosen rating in its
 * BeanEvaluate as a score string. Each holder shows the item's name and ties its rating bar to
 * that item through a listener.
 */
package com.valronia.staff.maintenance.evaluate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valronia.recycler.BaseAdapter
import com.valronia.recycler.BaseViewHolder
import com.valronia.staff.maintenance.R
import com.valronia.staff.maintenance.RatingBar
import com.valronia.staff.maintenance.bean.BeanEvaluate

class EvaluateAdapter(context: Context) : BaseAdapter<BeanEvaluate>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EvaluateViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val convertView = inflater.inflate(
            R.layout.maintenance_activity_item_evaluate,
            parent,
            false
        )
        return EvaluateViewHolder(context, convertView)
    }

    class EvaluateViewHolder(context: Context, itemView: View) :
            BaseViewHolder<BeanEvaluate>(context, itemView) {
        private val nameText=itemView.findViewById<TextView>(R.id.tv_name)
        private val ratingBar=itemView.findViewById<RatingBar>(R.id.rating_bar)

        override fun bindItem(item: BeanEvaluate, position: Int) {
            nameText.text=item.evaluationName
            // The listener is set anew on each bind, so a recycled row writes ratings only into
            // the item it currently shows.
            ratingBar.setOnRatingChangeListener(EvaluateRatingListener(item))
        }
        class EvaluateRatingListener(private val evaluate: BeanEvaluate) : RatingBar.OnRatingChangeListener {
            /**
             * Partial stars are dropped before scaling: 3.5 stars gives 3 × 20 = "60", and 5 stars
             * gives "100".
             */
            override fun onRatingChange(count: Float) {
                // 每颗星计20分
                evaluate.score = (count.toInt() * 20).toString()
            }
        }
    }
}
