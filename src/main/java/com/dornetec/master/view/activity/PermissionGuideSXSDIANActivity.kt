/*
 * Shows a full-screen guide that explains a permission step to the user. A caller passes an int
 * "type" through startActivity, and onCreate reads it to fill in the icon, the two tip lines and
 * the title for that case. initViews makes a tap anywhere on the background close the screen and
 * starts a looping frame animation. Every view is fetched through findCachedView, which keeps each
 * one in viewCache so later reads skip findViewById.
 */
package com.dornetec.master.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import app.util.PermissionUtils

class PermissionGuideSXSDIANActivity : BaseActivity() {

    /**
     * Maps a layout id to the view first found for it; findCachedView fills it lazily.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Read from the launch intent in onCreate, and -1 when the extra is absent. Any value other
     * than 2, 3 or 4 leaves the layout's default texts as they are. It can be read from outside
     * but only set here.
     */
    var type = 0
        private set

    override fun getLayoutId(): Int = R.layout.sxsdian_activity_permission_guide

    override fun initViews() {

        (this.findCachedView(R.id.layout_guide_bg) as ConstraintLayout).setOnClickListener {
            finish()
        }
        // The animation is taken from the ImageView's background, so the layout must give it an
        // AnimationDrawable there or this cast throws.
        val drawable = (this.findCachedView(R.id.iv_ani_permission) as ImageView).background as AnimationDrawable
        // Turning off one-shot makes the hint animation loop until the screen closes.
        drawable.isOneShot = false
        drawable.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! expects a launching intent; startActivity below is what puts the "type" extra on
        // it.
        type = intent!!.getIntExtra("type", -1)
        Log.d("TAG", "onCreate: $type")
        when (type) {
            2 -> {
                // PermissionUtils.useAppIconGuide chooses between two layouts. One shows the app
                // icon with the permission-title text. The other hides the icon, uses the
                // list-page text and also writes the service name into tv_permission_title.
                if (PermissionUtils.useAppIconGuide()) {
                    (this.findCachedView(R.id.iv_app_icon) as ImageView).visibility =
                        View.VISIBLE
                    (this.findCachedView(R.id.tv_guide_tip1) as TextView).text =
                        getString(
                            R.string.sxsdian_accessibility_permission_title,
                            getString(R.string.accessibility_service_name)
                        )
                    (this.findCachedView(R.id.tv_guide_tip2) as TextView).text =
                        getString(R.string.sxsdian_direction2, getString(R.string.accessibility_service_name))
                } else {
                    (this.findCachedView(R.id.iv_app_icon) as ImageView).visibility = View.GONE
                    (this.findCachedView(R.id.tv_guide_tip1) as TextView).text =
                        getString(
                            R.string.sxsdian_accessibility_list_page_title,
                            getString(R.string.accessibility_service_name)
                        )
                    (this.findCachedView(R.id.tv_guide_tip2) as TextView).text =
                        getString(R.string.sxsdian_direction4)
                    (this.findCachedView(R.id.tv_permission_title) as TextView).text =
                        getString(R.string.accessibility_service_name)
                }
            }
            // Uses the same list-page layout as the icon-less branch of type 2, but names the
            // notification permission string.
            3 -> {
                (this.findCachedView(R.id.iv_app_icon) as ImageView).visibility = View.GONE
                (this.findCachedView(R.id.tv_guide_tip1) as TextView).text =
                    getString(
                        R.string.sxsdian_accessibility_list_page_title,
                        getString(R.string.kailiyuan_notification_permission_boost)
                    )
                (this.findCachedView(R.id.tv_guide_tip2) as TextView).text =
                    getString(R.string.sxsdian_direction4)
                (this.findCachedView(R.id.tv_permission_title) as TextView).text =
                    getString(R.string.kailiyuan_notification_permission_boost)
            }
            // Shows the app icon and names the app itself in both the first tip and the title.
            4 -> {
                (this.findCachedView(R.id.iv_app_icon) as ImageView).visibility = View.VISIBLE
                (this.findCachedView(R.id.tv_guide_tip1) as TextView).text =
                    getString(
                        R.string.sxsdian_accessibility_list_page_title,
                        getString(R.string.app_name)
                    )
                (this.findCachedView(R.id.tv_guide_tip2) as TextView).text =
                    getString(R.string.sxsdian_direction4)
                (this.findCachedView(R.id.tv_permission_title) as TextView).text =
                    getString(R.string.app_name)
            }
        }

    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, type: Int) {
            val intent = Intent(context, PermissionGuideSXSDIANActivity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }

    }


    /**
     * A cached view is returned at once. Otherwise the view is looked up and cached only when
     * non-null, so a missing id is searched again on every call. Callers cast the result, so a
     * null would throw at the cast.
     */
    fun findCachedView(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) return cached
        val found = this.findViewById<View>(id)
        if (found != null) viewCache[id] = found
        return found
    }


}
