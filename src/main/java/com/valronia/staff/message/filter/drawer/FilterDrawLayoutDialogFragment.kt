/*
 * Shows a full-height panel pinned to the top-end edge with a two-level filter. The first
 * three-column grid allows one choice, and the second grid lists that choice's children, which can
 * each be toggled. onViewCreated sets up both grids, fills them from either the list given to
 * setData or the last confirmed lists stored in AppPrefs, and then attaches the reset and confirm
 * buttons. Confirm reads the selection back from the adapters, stores both lists as JSON, posts a
 * StringPair of the first name and the comma-joined second names on the EventBus, and then
 * dismisses. setData must run before the view is created for its data to show.
 */
package com.valronia.staff.message.filter.drawer

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valronia.core.log.Logger
import com.valronia.core.prefs.AppPrefs
import com.valronia.core.utils.StatusBarUtil
import com.valronia.core.utils.display.DensityUtils
import com.valronia.core.utils.AppUtils.ScreenUtils
import com.valronia.core.utils.AppUtils
import com.valronia.core.widget.FunctionTextView
import com.valronia.core.widget.decoration.GridSpacingDecoration
import com.valronia.staff.message.JsonUtils
import com.valronia.staff.message.R
import com.valronia.staff.message.bean.BeanFilterModel
import com.valronia.staff.message.bean.Child
import com.valronia.staff.message.pair.StringPair
import com.valronia.staff.message.list.FilterAdapter
import org.greenrobot.eventbus.EventBus

class FilterDrawLayoutDialogFragment : DialogFragment() {

  private var firstAdapter: FilterAdapter? = null
  private var secondAdapter: FilterAdapter? = null

  /**
   * Working lists: secondList is rebuilt on every first-level tap, and both are what
   * persistFilters writes.
   */
  private var firstList: ArrayList<BeanFilterModel>? = null
  private var secondList: ArrayList<BeanFilterModel>? = null

  private var savedFirstList: ArrayList<BeanFilterModel>? = null
  private var savedSecondList: ArrayList<BeanFilterModel>? = null

  /**
   * Holds the caller's list itself, so initFilterData clears isSelect on the caller's objects.
   */
  private var dataList: ArrayList<BeanFilterModel>? = null

  /**
   * Starts empty and is set only by the confirm handler, so an instance that is reused after a
   * confirm restores from prefs instead of dataList.
   */
  private var firstSelectedName: String = ""
  private var secondSelectedName: String = ""

  companion object {
    fun createInstance(): FilterDrawLayoutDialogFragment {
      return FilterDrawLayoutDialogFragment()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The full-screen style is only a base; onStart sets the real size and gravity.
    setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.message_filter_drawer_layout, container, false)
  }

  override fun onStart() {
    super.onStart()
    dialog?.window?.let { window ->
      window.setGravity(Gravity.TOP or Gravity.END)
      // Width is 77.6% of the screen, e.g. 1080px gives 838px, and it is anchored top-end so it
      // reads as a side drawer.
      window.setLayout((ScreenUtils.getScreenWidth() * 0.776f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Grids are set up before the data so the adapters exist when initFilterData replaces their
    // items; none of this runs without a dialog window.
    dialog?.window?.let { window ->
      adjustWindowLayout(window)
      initRecyclerViews()
      initFilterData()
      initListeners()
    }
  }

  private fun initListeners() {
    Logger.debug("---------initListener--------------")
    val v1 = view
    // Reset only clears the on-screen selection and empties the second grid; prefs and the
    // selected names stay unchanged until confirm.
    if (v1 != null) v1.findViewById<FunctionTextView>(R.id.tv_reset)?.setOnClickListener {
      val items = firstAdapter?.getItemList()
      if (items != null && items.size != 0) {
        for (bean in items) {
          bean.isSelect = false
        }
        firstAdapter?.notifyDataSetChanged()
      }

      secondAdapter?.replaceItems(null)
      Logger.debug("mSaveFirstList---$savedFirstList")
      Logger.debug("mSaveSecondList---$savedSecondList")
    }

    val v2 = view
    if (v2 != null) v2.findViewById<FunctionTextView>(R.id.tv_confirm)?.setOnClickListener {
      // The loop resets the name to empty after each unselected item, so it ends as the first
      // selected name, or empty if none is selected. An empty or null list leaves the previous
      // name.
      firstList = firstAdapter?.getItemList()
      if (firstList != null && firstList!!.size != 0) {
        for (bean in firstList ?: ArrayList()) {
          if (bean.isSelect == true) {
            firstSelectedName = bean.name
            break
          }
          firstSelectedName = ""
        }
      }

      secondList = secondAdapter?.getItemList()
      // For example, second items A (selected), B, C (selected) give "A,C".
      secondSelectedName = buildSelectedNames(secondList)

      // Saving happens before the event is posted, so the next opening whose firstSelectedName is
      // set restores these exact lists.
      persistFilters()
      EventBus.getDefault().post(StringPair.create(firstSelectedName, secondSelectedName))
      dismiss()
    }
  }

  fun setData(list: ArrayList<BeanFilterModel>?) {
    dataList = list
    Logger.debug("----------setData-------------")
  }

  private fun initFilterData() {
    Logger.debug("----------initFilterData-------------")
    val list = dataList
    // With no data, nothing loads, not even the saved prefs.
    if (list == null || list.size == 0) return

    // No first-level selection yet: show the fresh data, otherwise restore the saved filters
    if (firstSelectedName != null && firstSelectedName.isEmpty()) {
      // Flags are cleared because these objects may still carry selections from an earlier use.
      for (m in list) m.isSelect = false
      firstAdapter?.replaceItems(list)
      secondAdapter?.replaceItems(null)

      val v3 = view
      if (v3 != null) {
        // requestLayout makes both grids re-measure after their contents change.
        val v = v3.findViewById<RecyclerView>(R.id.rv_first_model_list)
        if (v != null) v.requestLayout()
      }

      val v4 = view
      if (v4 != null) {
        val v = v4.findViewById<RecyclerView>(R.id.rv_second_model_list)
        if (v != null) v.requestLayout()
      }
    } else {
      loadFilterData()
    }
  }

  private fun initRecyclerViews() {
    Logger.debug("---------initRecyclerView--------------")
    // Without an activity nothing is wired; the adapters stay null and every later adapter?. call
    // does nothing.
    val context = activity ?: return

    // Adapters are created once per fragment and reattached to new RecyclerViews whenever the view
    // is rebuilt.
    if (firstAdapter == null) newFirst@ run { firstAdapter = FilterAdapter(context) }

    val firstRv = view?.findViewById<RecyclerView?>(R.id.rv_first_model_list)
    if (firstRv != null) {
      firstRv.adapter = firstAdapter
      firstRv.layoutManager = GridLayoutManager(context, 3)
    }

    val firstRv2 = view?.findViewById<RecyclerView?>(R.id.rv_first_model_list)
    // The spacing decoration is added only when none is present, so calling this again on the same
    // view does not stack the gaps.
    if (firstRv2?.itemDecorationCount == 0) {
      view?.findViewById<RecyclerView>(R.id.rv_first_model_list)
        ?.addItemDecoration(GridSpacingDecoration(3, DensityUtils.dp2px(16f), false))
    }

    if (secondAdapter == null) newSecond@ run { secondAdapter = FilterAdapter(context) }

    val secondRv = view?.findViewById<RecyclerView?>(R.id.rv_second_model_list)
    if (secondRv != null) {
      secondRv.adapter = secondAdapter
      secondRv.layoutManager = GridLayoutManager(context, 3)
    }

    val secondRvAgain = view?.findViewById<RecyclerView?>(R.id.rv_second_model_list)
    if (secondRvAgain != null && secondRvAgain.itemDecorationCount == 0) {
      view?.findViewById<RecyclerView>(R.id.rv_second_model_list)
        ?.addItemDecoration(GridSpacingDecoration(3, DensityUtils.dp2px(16f), false))
    }

    // Single choice: the tapped position is selected and all others are cleared. The second grid
    // is rebuilt from the tapped item's children, all unselected, so earlier second-level picks
    // are lost. The title is hidden when there are no children.
    firstAdapter?.setOnItemClickListener(object : FilterAdapter.OnFilterClickListener {
      override fun onFilterClick(position: Int, bean: BeanFilterModel) {
        val items = firstAdapter?.getItemList()
        if (items != null && items.size != 0) {
          val size = items.size
          for (i in 0 until size) {
            if (position == i) {
              items[i].isSelect = true
              val children = bean.child ?: ArrayList<Child>()
              if (children.size == 0) view?.findViewById<TextView>(R.id.rv_second_model_title)?.visibility = View.GONE
              else view?.findViewById<TextView>(R.id.rv_second_model_title)?.visibility = View.VISIBLE

              // Rebuild the second-level options from the selected item's children
              secondList = ArrayList()
              for (child in children) {
                secondList?.add(BeanFilterModel(name = child.name, isSelect = false))
              }
              secondAdapter?.replaceItems(secondList)
            } else {
              items[i].isSelect = false
            }
          }
        }
        firstAdapter?.notifyDataSetChanged()
      }
    })

    secondAdapter?.setOnItemClickListener(object : FilterAdapter.OnFilterClickListener {
      override fun onFilterClick(position: Int, bean: BeanFilterModel) {
        // Flips the flag; a null flag counts as not false and so becomes false.
        bean.isSelect = bean.isSelect == false
        secondAdapter?.notifyItemChanged(position)
      }
    })
  }

  private fun buildSelectedNames(list: ArrayList<BeanFilterModel>?): String {
    // A null or empty list yields an empty string, which is also what is posted when nothing is
    // selected.
    if (list == null || list.isEmpty()) return ""
    val sb = StringBuilder()
    for (bean in list) {
      if (bean.isSelect == true) {
        sb.append(bean.name).append(",")
      }
    }
    val raw = sb.toString()
    // Drops the trailing separator; if nothing matched, the builder is empty and "" is returned.
    return if (raw.endsWith(",")) raw.substringBeforeLast(",") else raw
  }

  private fun persistFilters() {
    val first = JsonUtils.toJson(firstList)
    val second = JsonUtils.toJson(secondList)
    // These keys must match the ones loadFilterData reads.
    AppPrefs.getInstance().putString("sp_key_first_filter_save_list", first)
    AppPrefs.getInstance().putString("sp_key_second_filter_save_list", second)
  }

  private fun loadFilterData() {
    // An empty default is what gets parsed when nothing has been saved yet.
    val firstJson = AppPrefs.getInstance().getString("sp_key_first_filter_save_list", "")
    val secondJson = AppPrefs.getInstance().getString("sp_key_second_filter_save_list", "")

    val firstList = JsonUtils.fromJsonList(firstJson, BeanFilterModel::class.java) as ArrayList<BeanFilterModel>
    val secondList = JsonUtils.fromJsonList(secondJson, BeanFilterModel::class.java) as ArrayList<BeanFilterModel>

    firstAdapter?.replaceItems(firstList)
    secondAdapter?.replaceItems(secondList)

    val v10 = view
    if (v10 != null) {
      // The title's visibility follows the restored second list, in the same way as the first-grid
      // click handler.
      if (secondList.size == 0) {
        v10.findViewById<TextView>(R.id.rv_second_model_title)?.visibility = View.GONE
      } else {
        v10.findViewById<TextView>(R.id.rv_second_model_title)?.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Removing this fragment first keeps a repeated show from adding the same instance twice; any
   * exception is logged and the dialog is not shown.
   */
  override fun show(manager: FragmentManager, tag: String?) {
    try {
      // Remove a previously added instance before showing again
      val transaction = manager.beginTransaction()
      transaction.remove(this).commit()

      activity?.let { _ ->
        activity?.window
      }
      super.show(manager, tag)
    } catch (e: Exception) {
      Logger.error("FilterDrawLayoutDialogFragment", "BaseFullBottomSheetFragment#show - $tag is exception:$e")
    }
  }

  private fun adjustWindowLayout(window: Window) {
    // On Android P and later, content may extend into the cutout area and lay out under the status
    // bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      val lp = window.attributes
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
      window.attributes = lp
      val decor = window.decorView
      decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    // Keep the drawer content below the status bar
    if (!AppUtils.isFullScreen(activity)) {
      // Applies only when the activity is not full screen, pushing the scroll container down by
      // the status bar height.
      val v = view
      val container = v?.findViewById<ScrollView?>(R.id.ll_drawer)
      val lp = container?.layoutParams
      if (lp != null && lp is ViewGroup.MarginLayoutParams) {
        lp.topMargin += StatusBarUtil.getStatusBarHeight()
        view?.findViewById<ScrollView>(R.id.ll_drawer)?.layoutParams = lp
      }
    }
  }

  /**
   * Only the view is torn down; the adapters, lists and selected names remain on the fragment for
   * the next view.
   */
  override fun onDestroyView() {
    super.onDestroyView()
  }
}
