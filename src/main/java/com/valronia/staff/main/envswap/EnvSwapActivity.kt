/*
 * Lets the user choose which base address ApiConfig points at: one of four preset environments or
 * a typed custom one. On open it checks the radio button that matches the stored address. Picking
 * a button records that choice in url. The commit button validates the choice, saves it through
 * ApiConfig, logs the user out and closes the screen.
 */
package com.valronia.staff.main.envswap

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.valronia.app.contract.BaseActivity
import com.valronia.core.AppContextHolder
import com.valronia.core.toast.ToastUtils
import com.valronia.core.widget.TopView
import com.valronia.customer.api.ApiConfig
import com.valronia.staff.R

@Route(path = "/main/envswap")
class EnvSwapActivity : BaseActivity() {
    /**
     * Holds the preset from the last radio choice. Null means no preset has been picked or the
     * custom option is chosen, and in that case the text field is used.
     */
    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_env_swap)
        val mTopView = findViewById<TopView>(R.id.top_view_env_swap)
        mTopView.setLeftImageClickListener { finish() }
        // Runs before the change listener is attached, so this preselection does not fill url; url
        // is set only when the user changes the choice.
        selectCurrentEnv()
        findViewById<RadioGroup>(R.id.rg_env_swap).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_test -> url = "https://test.staff-portal.example/staff-web/"
                R.id.rb_dev -> url = "https://dev.staff-portal.example/staff-web/"
                R.id.rb_pre -> url = "https://pre.staff-portal.example/staff-web/"
                R.id.rb_online -> url = "https://prd.staff-portal.example/staff-web/"
                R.id.rb_custom -> url = null
                else -> {}
            }
        }
        findViewById<TextView>(R.id.tv_env_swap_commit).setOnClickListener(){
            var urlCache = url
            var inputCache = findViewById<EditText>(R.id.et_env_swap).text.toString().trim()
            if(urlCache == null&& inputCache.isEmpty()){
                ToastUtils.showShort("请输入Url或选择环境")
                return@setOnClickListener
            }
            // A chosen preset takes priority over typed text; the text is read only when url is
            // null.
            if(urlCache!=null){
                ApiConfig.setDebugUrl(urlCache)

            }else{
                // The required prefix alone is 8 characters, so the length rule of 10 needs at
                // least one more character followed by the closing slash.
                if(!(inputCache.startsWith("https://")
                        &&inputCache.endsWith("/")
                        &&inputCache.length>=10)){
                    ToastUtils.showShort("请输入Url，并以https://开头，以/结尾")
                    return@setOnClickListener
                }
                ApiConfig.setDebugUrl(inputCache)
            }
            // Reached only after a successful save; both early returns above leave the session and
            // the stored address unchanged.
            AppContextHolder.logout()
            finish()
        }

    }

    /**
     * Leaves every button unchecked when no address is stored or when it matches none of the four
     * presets.
     */
    private fun selectCurrentEnv() {
        val currentUrl = ApiConfig.getDebugUrl()
        if(currentUrl!=null){
            when(currentUrl){
                "https://test.staff-portal.example/staff-web/"->findViewById<RadioButton>(R.id.rb_test).isChecked = true
                "https://dev.staff-portal.example/staff-web/"->findViewById<RadioButton>(R.id.rb_dev).isChecked = true
                "https://pre.staff-portal.example/staff-web/"->findViewById<RadioButton>(R.id.rb_pre).isChecked = true
                "https://prd.staff-portal.example/staff-web/"->findViewById<RadioButton>(R.id.rb_online).isChecked = true
                else->{}
            }
        }
    }
}
