/*
 * A DialogFragment base that resizes its window on every resume to the screen width minus a
 * horizontal margin, and passes dismissal on to an optional listener. Subclasses override the
 * gravity, canCancel and marginHorizontal hooks.
 */
package com.zaltanor.easyfind.presentation

import android.content.DialogInterface
import android.graphics.Point
import android.view.Gravity
import androidx.fragment.app.DialogFragment
import com.zaltanor.easyfind.utils.DensityUtils

open class BaseDialogFragment : DialogFragment() {

    var onDismissListener: OnDismissListener? = null

    private fun getWindowWidth():Int {
        val windowManager = requireActivity().window.windowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        // getRealSize measures the full display, including system decoration areas.
        display.getRealSize(size)
        return size.x
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val attributes = window?.attributes
        // The margin is in dp and is subtracted once in total, not per side; for example, 32 dp
        // leaves the screen width minus 32 dp converted to pixels.
        attributes?.width = getWindowWidth() - DensityUtils.dip2px(requireContext(), marginHorizontal())
        attributes?.gravity = gravity()
        // The default of false keeps the dialog from being dismissed by back or an outside tap.
        isCancelable = canCancel()
        // Assigning the attributes back to the window applies the width and gravity changes.
        dialog?.window?.attributes = attributes
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.onDismiss()
    }

    protected open fun gravity(): Int {
        return Gravity.CENTER
    }

    protected open fun canCancel(): Boolean {
        return false
    }

    protected open fun marginHorizontal(): Int {
        return 0
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
