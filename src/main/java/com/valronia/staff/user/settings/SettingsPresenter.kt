/*
 * Runs two background jobs on TaskExecutor for the files in FileManager's attached directory:
 * summing their size and deleting them. It also drives the logout network call. Each job's handle
 * is kept so that a new request cancels the previous one and onDestroy cancels both. Results are
 * posted through handler and dropped if the view has detached; otherwise they reach the view as
 * text or toasts. A successful clear calls view.loadStorageSize, which loops back into
 * calculateStorageSize. Logout, on success or on a token-invalid reply, clears the login state,
 * posts a login-state event, navigates to main and closes the page.
 */
package com.valronia.staff.user.settings

import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import com.valronia.base.mvp.BasePresenter
import com.valronia.core.AppContextHolder
import com.valronia.core.bean.event.EventLoginStateChange
import com.valronia.core.file.FileManager
import com.valronia.core.toast.ToastUtils
import com.valronia.core.utils.TaskExecutor
import com.valronia.customer.api.callback.HttpCallback
import com.valronia.customer.api.response.BaseResponse
import com.valronia.customer.api.retrofit.ServiceCache
import com.valronia.staff.user.R
import com.valronia.staff.user.UserApi
import org.greenrobot.eventbus.EventBus
import kotlin.math.roundToInt

class SettingsPresenter : BasePresenter<SettingsView>() {

    /**
     * Handles to the running background jobs, kept so a repeated request or onDestroy can cancel
     * them.
     */
    private var sizeTask: Runnable? = null
    private var clearTask: Runnable? = null

    /**
     * Jobs are cancelled before the base teardown; a job that still finishes late is ignored
     * because every posted result checks isDetached.
     */
    override fun onDestroy() {
        cancelTask(sizeTask)
        cancelTask(clearTask)
        super.onDestroy()
    }

    /**
     * 计算storage大小
     */
    fun calculateStorageSize() {

        // Cancels any earlier calculation so only the latest request reports a size.
        cancelTask(sizeTask)

        sizeTask = TaskExecutor.getInstance().submit(Runnable {
            var size: Long = 0
            val dir = FileManager.getInstance().getAttachedDir()
            // A missing path, or one that is not a directory, reports 0 bytes, which shows as the
            // zero-KB text.
            if (dir == null || !dir.exists() || !dir.isDirectory) {
                postStorageSize(0)
            } else {
                val files = dir.listFiles()
                if (files.isEmpty()) {
                    postStorageSize(0)
                } else {
                    // Sums File.length of each direct entry; the contents of nested directories
                    // are not walked.
                    for (file in files) {
                        size += file.length()
                    }
                    postStorageSize(size)
                }
            }
        })
    }

    /**
     * 反馈计算结果
     */
    private fun postStorageSize(size: Long) {
        // Formatting and the view update run in the Runnable posted to handler, and are skipped if
        // the view detached meanwhile.
        handler.post(Runnable {
            if (isDetached) return@Runnable
            val text: String
            if (size <= 0) {
                text = AppContextHolder.getString(R.string.user_settings_storage_0_kb)
            } else {
                // Sizes of 1024 KB or more switch to MB with one decimal: 2,621,440 bytes gives kb
                // 2560, then mb round(25.0)/10 = 2.5. Smaller sizes stay in KB: 1536 bytes gives
                // 1.5.
                val kb = size / 1024.0f
                if (kb >= 1024) {
                    val mb = (kb / 1024.0f * 10).roundToInt() / 10.0f
                    text = String.format(AppContextHolder.getString(R.string.user_settings_storage_mb_format), mb)
                } else {
                    val kbPoint = (kb * 10).roundToInt() / 10.0f
                    // A very small positive size rounds to zero, for example 40 bytes gives kb
                    // 0.039 and kbPoint 0.0, and shows the same zero-KB text as an empty
                    // directory.
                    if (kbPoint <= 0) {
                        text = AppContextHolder.getString(R.string.user_settings_storage_0_kb)
                    } else {
                        text = String.format(AppContextHolder.getString(R.string.user_settings_storage_kb_format), kbPoint)
                    }
                }
            }
            getView()?.showStorageUsed(text)
        })
    }

    /**
     * A null handle means no job of that kind has been submitted yet.
     */
    private fun cancelTask(r: Runnable?) {
        if (r != null) {
            TaskExecutor.getInstance().cancel(r)
        }
    }

    /**
     * 清除storage
     */
    fun clearCache() {
        // Loading is shown before the job is submitted and hidden in postClearResult on both
        // outcomes.
        getView()?.showLoadingDialog(true)
        cancelTask(clearTask)

        clearTask = TaskExecutor.getInstance().submit(Runnable {
            val dir = FileManager.getInstance().getAttachedDir()
            // A missing directory counts as a failure, while an empty one counts as success.
            if (dir == null || !dir.exists() || !dir.isDirectory) {
                postClearResult(false)
            } else {
                val files = dir.listFiles()
                if (files.isEmpty()) {
                    postClearResult(true)
                } else {
                    for (file in files) {
                        // Success is reported once the loop finishes, whatever each delete call
                        // returns.
                        file.delete()
                    }
                    postClearResult(true)
                }
            }
        })
    }

    /**
     * 反馈清理结果
     */
    private fun postClearResult(rs: Boolean) {
        handler.post(Runnable {
            if (isDetached) return@Runnable
            val v = getView()
            v?.hideLoading()
            if (rs) {
                ToastUtils.showShort(R.string.user_settings_clear_success)
                // Recomputes the size through the view, which calls back into
                // calculateStorageSize.
                getView()?.loadStorageSize()
            } else {
                ToastUtils.showShort(R.string.user_settings_clear_failure)
            }
        })
    }

    /**
     * 退出登录
     */
    fun logout() {
        // The loading dialog is hidden on each callback path below.
        getView()?.showLoadingDialog(true)
        val api = ServiceCache.getService(UserApi::class.java)
        val call = api.logout()
        callWhenReady(call)
        call.enqueue(object : HttpCallback<Any>(false, true) {
            override fun onSuccess(data: Any?) {
                if (isDetached) return
                val v = getView()
                v?.hideLoading()
                // The order is: clear login state, broadcast the change, navigate to main, cancel
                // notifications, then close the page.
                AppContextHolder.logout()
                EventBus.getDefault().post(EventLoginStateChange.create(1003))
                AppContextHolder.navigateToMain(4)
                // cancelAll removes every notification this app has posted.
                val notificationManager = AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancelAll()
                getView()?.closePage()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (isDetached) return
                val v = getView()
                v?.hideLoading()
            }

            override fun onCodeFailure(errorCode: Int) {
                super.onCodeFailure(errorCode)
                if (isDetached) return
                val v = getView()
                v?.hideLoading()
                // A failure body flagged as token-invalid is handled like a successful logout,
                // except that notifications are not cancelled.
                var isIntercepted = false
                val response = response
                if (response != null) {
                    val body = response.body()
                    if (body != null) {
                        isIntercepted = body.isTokenInvalid
                    }
                }
                if (isIntercepted) {
                    AppContextHolder.logout()
                    EventBus.getDefault().post(EventLoginStateChange.create(1003))
                    AppContextHolder.navigateToMain(4)
                    getView()?.closePage()
                } else {
                    // Otherwise the server's msg is toasted only when the code is not
                    // token-invalid and msg is non-empty.
                    if (!BaseResponse.isTokenInvalid(errorCode)) {
                        var errMsg: String? = null
                        val response = response
                        if (response != null) {
                            val body = response.body()
                            if (body != null) {
                                errMsg = body.msg
                            }
                        }
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showShort(errMsg)
                        }
                    }
                }
            }

            override fun onBodyEmpty() {
                super.onBodyEmpty()
                if (isDetached) return
                // These two paths hide loading through activity instead of getView.
                activity!!.hideLoading()
            }

            override fun onNetworkError() {
                super.onNetworkError()
                if (isDetached) return
                activity!!.hideLoading()
            }
        })
    }
}
