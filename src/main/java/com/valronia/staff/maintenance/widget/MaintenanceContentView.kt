/*
 * Builds one of several maintenance dialog bodies inside a FrameLayout, picked by the integer
 * type, and reads back what the user entered. inflateItem inflates the layout for the current type
 * and wires its listeners. getContentText, getUrl and getApprovalType then read fields from that
 * same layout. Every view lookup goes through findViewCached, which keeps found views by id for
 * the life of this view. The constructor runs inflateItem while type is still 0, so a caller that
 * wants another body sets type and calls inflateItem again, which adds a second layout to this
 * container.
 */
package com.valronia.staff.maintenance.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.valronia.core.widget.EmojiEditText
import com.valronia.staff.maintenance.R
import com.valronia.thirdplatform.widget.image.BigImageInterceptor
import com.valronia.thirdplatform.widget.image.MaintenanceGetterImageView
import java.io.File

class MaintenanceContentView : FrameLayout {
    /**
     * Selects the layout inflateItem uses and the field getContentText reads; values 0 to 6 are
     * handled, any other value inflates nothing.
     */
    var type: Int = 0

    /**
     * 1 while the pass button is checked and 2 after reject is chosen; only types 5 and 6 change
     * it.
     */
    private var approvalType: Int = 1

    /**
     * Created on the first findViewCached call and never cleared, so a view found once stays the
     * one returned for its id even after another layout is inflated.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var inflatedView: View? = null

    /**
     * For types 0, 1 and 2 getContentText returns this unchanged, so it stays "" unless an earlier
     * call stored text.
     */
    private var contentText: String? = ""

    private var imageUrl: String? = null

    /**
     * type is still 0 here, so construction always inflates the choose-type layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.inflateItem(context)
    }


    /**
     * Inflated layouts are attached to this view, and listeners are wired straight after, because
     * findViewCached only finds views already in the hierarchy.
     */
    fun inflateItem(context: Context?) {
        if (type == 0) {
              inflatedView =   LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_choose_type, this, true)
          } else if (type == 1) {
              inflatedView =  LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_send_repair, this, true)
          } else if (type == 2) {
              inflatedView =  LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_begin_repair, this, true)
          } else if (type == 3) {
            inflatedView =  LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_finish_repair, this, true)
          (findViewCached(R.id.ivMillage) as MaintenanceGetterImageView?)?.let { image ->
                image.setOnBrowserBigImageCallback(object : BigImageInterceptor {
                    // Wraps the tapped url in a one-element list, opens the image browser route
                    // with it and returns true once navigation has been requested.
                    override fun intercept(file: File?, url: String?): Boolean {
                        val list = arrayListOf<String?>()
                        list.clear()
                        list.add(url)
                        ARouter.getInstance().build("/order/image/browser")
                                .withStringArrayList("key_image_browser_url_list", list)
                                .withInt("key_image_browser_index", 1)
                                .navigation(context)
                        return true
                    }
                })
            }
             (findViewCached(R.id.etNumber) as EditText).addTextChangedListener(object : TextWatcher {
                  override fun afterTextChanged(s: Editable) {
                      val inputText = s.toString()
                      // A lone leading zero is erased: typing 0 into an empty field leaves it
                      // empty, while "10" is kept because its length is 2.
                      if (s.toString().length == 1 && inputText == "0") {
                          s.replace(0, 1, "")
                      }
                  }

                  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                  }

                  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                  }
              })
          } else if (type == 4) {
              inflatedView =   LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_invalid_repair, this, true)
            (findViewCached(R.id.tvTips) as TextView).text = context?.getString(R.string.maintenance_dialog_invalid_number1)
               (findViewCached(R.id.etInput) as EmojiEditText).addTextChangedListener(object : TextWatcher {
                   override fun afterTextChanged(s: Editable) {
                       val inputText = s.toString()
                       val num = s.toString().length
                       // Removing the last character re-fires this watcher, so pasting 103
                       // characters trims three times down to 100; that last pass then sets the
                       // counter to "100" followed by the second tips string.
                       if (num > 100) {
                           //截取最大可填写的字数
                           s.replace(num - 1, num, "")
                       } else {
                          (findViewCached(R.id.tvTips) as TextView).text = inputText.length.toString()+context?.getString(R.string.maintenance_dialog_invalid_number2)
                       }
                   }

                   override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                   }

                   override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                   }
               })
          }else if (type == 5||type==6) {
              inflatedView =   LayoutInflater.from(context).inflate(R.layout.maintenance_dialog_item_city_approval, this, true)
              // Reset on every inflate so the stored decision, the checked button and the hidden
              // reason input all start as pass.
              approvalType=1
              (findViewCached(R.id.rb_pass) as RadioButton).isChecked=true
              setEditView(0)
              (findViewCached(R.id.rg_addproval) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                  override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                      if(checkedId==R.id.rb_pass){
                          approvalType=1
                          setEditView(0)
                      }else if(checkedId==R.id.rb_reject){
                          approvalType=2
                          setEditView(1)
                      }
                  }
              })
              (findViewCached(R.id.tvApprovalTips) as TextView).text = context?.getString(R.string.maintenance_dialog_invalid_number1)
              (findViewCached(R.id.etApprovalInput) as EmojiEditText).addTextChangedListener(object : TextWatcher {
                  override fun afterTextChanged(s: Editable) {
                      val inputText = s.toString()
                      val num = s.toString().length
                      if (num > 100) {
                          //截取最大可填写的字数
                          s.replace(num - 1, num, "")
                      } else {
                          (findViewCached(R.id.tvApprovalTips) as TextView).text = inputText.length.toString()+context?.getString(R.string.maintenance_dialog_invalid_number2)
                      }
                  }

                  override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                  }

                  override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                  }
              })
          }
    }


    /**
     * The parameter shadows the type field; 1 shows the reason input and its title, and any other
     * value hides both.
     */
    private fun setEditView(type: Int) {
        if (type==1){
           (findViewCached(R.id.ll_input) as LinearLayout).visibility=View.VISIBLE
            (findViewCached(R.id.ll_result_title) as LinearLayout).visibility=View.VISIBLE
        }else{
        (findViewCached(R.id.ll_input) as LinearLayout).visibility=View.GONE
        (findViewCached(R.id.ll_result_title) as LinearLayout).visibility=View.GONE
    }
}
    /**
     * Trims the field for the current type before storing it, e.g. "  12 " from the mileage field
     * becomes "12".
     */
    fun getContentText(): String {
        if (type == 3) {
            contentText = (findViewCached(R.id.etNumber)as EditText).text.trim().toString()
        } else if (type == 4) {
            contentText = (findViewCached(R.id.etInput)as EmojiEditText).text?.trim().toString()
        }else if (type == 5||type == 6) {
            contentText = (findViewCached(R.id.etApprovalInput)as EmojiEditText).text?.trim().toString()
        }
        return contentText.toString()
    }

    fun getUrl(): String {
        // The safe cast yields null when the current layout has no image view, and the elvis below
        // then turns that into "".
        imageUrl = (findViewCached(R.id.ivMillage)as MaintenanceGetterImageView?)?.imageUrl
        return imageUrl ?: ""
    }

    fun getApprovalType(): Int? {
        return approvalType
    }

    fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        if (!viewCache!!.containsKey(resId)) {
            // A missing view returns null without being stored, so the next call for that id
            // searches the hierarchy again.
            viewCache!![resId] = findViewById(resId) ?: return null
        }
        return viewCache!![resId]
    }

    companion object
}
