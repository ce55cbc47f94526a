/*
 * Dialog that asks for the password of the network passed under the "wifi" argument and tries to
 * join it through WifiUtils.wifiManager. initViews looks up the views and wires the cancel,
 * connect and eye-icon clicks. onConnectClick reuses a saved network configuration or builds one
 * from the bean's capabilities, then enables it. It reports the result with a toast, posts a
 * RefreshEvent on success, and closes the dialog after every attempt.
 */
package com.dornetec.master.view.dialog

import android.annotation.SuppressLint
import android.net.wifi.WifiConfiguration
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.event.RefreshEvent
import app.util.WifiUtils
import com.dornetec.master.R
import com.dornetec.master.base.BaseDialogFragment
import com.dornetec.master.bean.WifiItemBean
import kotlinx.android.synthetic.main.view_wifi_connect_layout.*
import org.greenrobot.eventbus.EventBus

/**
 * Wifi连接弹框
 * 包含了连接wifi的操作
 */
@SuppressLint("NonConstantResourceId")
class WifiConnectDialog : BaseDialogFragment() {

    var ssidText: TextView? = null
    var cancelButton: TextView? = null
    var connectButton: TextView? = null
    var passwordToggle: ImageView? = null

    /**
     * True while the password field masks its text; onTogglePasswordClick flips it after switching
     * the transformation and the icon.
     */
    private var passwordHidden = true

    /**
     * Read from the arguments once; a missing "wifi" argument makes the cast throw on first
     * access, which happens in initViews.
     */
    val wifiItem: WifiItemBean by lazy { arguments?.getSerializable("wifi") as WifiItemBean }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onConnectClick(view: View) {
        // Stays true when the network is already the connected one, so that case reports success
        // without calling enableNetwork.
        var enableNetwork = true
        val pwd = et_wifi_pw.text.toString().trim()
        // An empty or whitespace-only password only shows a toast; no network call is made.
        if (pwd.isEmpty()) {
            Toast.makeText(requireContext(), "请输入WiFi密码", Toast.LENGTH_SHORT).show()
        } else {
            val name = wifiItem.name
            if (WifiUtils.getConnectedWifi().name != name) {
                // 当前未连接该WiFi时才去连接
                val wifiManager = WifiUtils.wifiManager
                // Yields the id of a saved configuration whose SSID equals the bean's name, or
                // else the id of a newly added one; return@let leaves the let block early with the
                // found id.
                val networkId = wifiManager.configuredNetworks.let {
                    for (config in it) {
                        if (config.SSID == name)
                            return@let config.networkId
                    }
                    val config = WifiConfiguration().apply {
                        this.allowedAuthAlgorithms.clear()
                        this.allowedGroupCiphers.clear()
                        this.allowedKeyManagement.clear()
                        this.allowedPairwiseCiphers.clear()
                        this.allowedProtocols.clear()
                        this.SSID = wifiItem.ssid
                        // The WEP check runs first, so only capability strings without "WEP" reach
                        // the WPA branch; for example, "[WPA2-PSK-CCMP]" contains "WPA" and is set
                        // up as WPA-PSK.
                        if (wifiItem.capabilities.contains("WEP")) {
                            // The quotes mark the key as an ASCII passphrase rather than hex
                            // digits, as WifiConfiguration expects.
                            this.wepKeys[0] = "\"" + pwd + "\""
                            this.hiddenSSID = true
                            this.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                            this.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            this.wepTxKeyIndex = 0
                        } else if (wifiItem.capabilities.contains("WPA")) {
                            this.hiddenSSID = true
                            this.preSharedKey = "\"" + pwd + "\""
                            this.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                            this.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                            this.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                            this.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                            this.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                        } else {
                            // Any other capability string is treated as an open network with key
                            // management NONE.
                            this.wepKeys[0] = ""
                            this.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                            this.wepTxKeyIndex = 0
                        }
                    }
                    // addNetwork returns -1 when the platform rejects the configuration, and that
                    // id is still passed to enableNetwork.
                    val networkId = wifiManager.addNetwork(config)
                    wifiManager.saveConfiguration()
                    return@let networkId
                }
                // Passing true asks the platform to connect to this network and disable the
                // others; the result only says whether the request was accepted, not whether the
                // link is up.
                enableNetwork = wifiManager.enableNetwork(networkId, true)
            }

            // The RefreshEvent is posted on the default EventBus only on this path, so subscribers
            // get nothing after a failed attempt.
            if (enableNetwork) {
                RefreshEvent("").let {
                    EventBus.getDefault().post(it)
                }
                Log.i("devlog", "connectionWifi: success")
                Toast.makeText(
                    requireContext(),
                    "连接成功:" + wifiItem.name,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(requireContext(), "连接失败，请重试", Toast.LENGTH_SHORT).show()
            }

        }
        dismiss()

    }

    fun onTogglePasswordClick(view: View) {
        // 显示或隐藏密码
        if (passwordHidden) {
            // 显示密码
            et_wifi_pw
                .transformationMethod = HideReturnsTransformationMethod.getInstance() // 修改为显示密码
            passwordToggle?.setImageResource(R.drawable.ic_see)
        } else {
            // 隐藏密码
            et_wifi_pw
                .transformationMethod = PasswordTransformationMethod.getInstance() // 修改为隐藏密码
            passwordToggle?.setImageResource(R.drawable.ic_unsee)
        }

        // 将光标移动到文本的最后，以保持正确的位置
        et_wifi_pw
            .setSelection(et_wifi_pw.text.length)
        passwordHidden = !passwordHidden // 切换状态
    }


    override fun initViews(root: View) {
        ssidText = root.findViewById(R.id.tv_ssid)
        cancelButton = root.findViewById(R.id.tv_cancel)
        connectButton = root.findViewById(R.id.tv_connect)

        ssidText?.text = wifiItem.name

        cancelButton?.setOnClickListener { onCancelClick(it) }
        connectButton?.setOnClickListener { onConnectClick(it) }
        passwordToggle = root.findViewById(R.id.imv_password) // 初始化显示/隐藏密码图标
        passwordToggle?.setOnClickListener { onTogglePasswordClick(it) }

    }

    override fun getLayoutId() = R.layout.view_wifi_connect_layout

    override fun getGravity() = Gravity.CENTER

    override fun getWidth() = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * Touches outside the dialog do not close it, which leaves that to the cancel and connect
     * buttons.
     */
    override fun isCancelableOnTouchOutside() = false


}
