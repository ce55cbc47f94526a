/*
 * A header bar that inflates its own layout into itself and reads title, title colour and optional
 * left and right icon resources from XML attributes. It applies these values through its setters.
 * Both icons forward taps to the single iconClickListener, which is looked up at tap time, so it
 * may be set before or after the icons appear. An icon keeps the layout's own visibility unless a
 * positive resource id is given.
 */
package com.dornetec.master.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dornetec.master.R

class CommonHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var leftIcon: ImageView? = null
    private var titleView: TextView? = null
    private var rightIcon: ImageView? = null

    /**
     * Shared by both icons. While null, icon taps do nothing.
     */
    internal var iconClickListener: View.OnClickListener? = null

    init {
        // Passing this as the parent attaches the inflated views as children, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_common_header, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CommonHeaderView)
        // The title colour is white when unset, and an unset icon is -1.
        val title = array.getString(R.styleable.CommonHeaderView_headerTitle)
        val titleColor = array.getColor(R.styleable.CommonHeaderView_headerTitleColor, Color.WHITE)
        val leftIconId = array.getResourceId(R.styleable.CommonHeaderView_headerLeftIcon, -1)
        val rightIconId = array.getResourceId(R.styleable.CommonHeaderView_headerRightIcon, -1)

        // Every value is copied out before recycling, because the TypedArray must not be read
        // afterwards.
        array.recycle()

        leftIcon = findViewById(R.id.iv_icon)
        titleView = findViewById(R.id.tv_title)
        rightIcon = findViewById(R.id.ib_right_close)
        setLeftIcon(leftIconId)
        setRightIcon(rightIconId)
        setTitle(title)
        setTitleColor(titleColor)
    }


    private fun setRightIcon(iconId: Int) {
        // The -1 fallback fails this check, so an unset attribute leaves the icon as the layout
        // defines it.
        if (iconId > 0) {
            rightIcon?.visibility = View.VISIBLE
            rightIcon?.setImageResource(iconId)
            // The lambda reads iconClickListener when tapped, not when attached.
            rightIcon?.setOnClickListener { iconClickListener?.onClick(it) }
        }
    }

    /**
     * Called again with a valid id, it replaces the image and re-attaches the same forwarding
     * listener.
     */
    fun setLeftIcon(iconId: Int) {
        if (iconId > 0) {
            leftIcon?.visibility = View.VISIBLE
            leftIcon?.setImageResource(iconId)
            leftIcon?.setOnClickListener { iconClickListener?.onClick(it) }
        }
    }

    fun setOnIconClickListener(listener: OnClickListener) {
        iconClickListener = listener
    }

    fun setTitle(title: String?) {
        titleView?.text = title
    }

    fun setTitleColor(textColor: Int) {
        titleView?.setTextColor(textColor)
    }
}
