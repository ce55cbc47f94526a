/*
 * Shows a full-screen dialog and exposes its layout container for callers to fill. It dismisses
 * itself on back press when cancelable, on its close button, or when an animation it listens to
 * ends.
 */
package app.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import com.dornetec.master.R

/**
 * Full-screen dialog. A back press (when cancelable), the close button and the end of any animation
 * it is registered on all dismiss it.
 */
class LoadingDialog(context: Context, private val cancelable: Boolean) : Dialog(context, R.style.Theme_PicTransitions), View.OnClickListener,
    Animator.AnimatorListener {
    /**
     * Assigned in onCreate, so reading it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentLayout: RelativeLayout
    override fun onBackPressed() {
        if (cancelable) dismiss()
    }

    override fun onAnimationStart(animator: Animator) {
    }

    /**
     * Animator.cancel also delivers onAnimationEnd after onAnimationCancel, so a cancelled
     * animation dismisses the dialog too.
     */
    override fun onAnimationEnd(animator: Animator) {
        dismiss()
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_picture_transition_animation_layout)
        // Stretches the window to fill the screen; when the dialog has no window this step is
        // skipped.
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        contentLayout = findViewById(R.id.layout_picture_transitions_view_container)

        findViewById<View>(R.id.btn_global_enchance_speed_up_close).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        dismiss()
    }
}
