/*
 * Extends BaseDialog with a dialog that can be shifted by an x/y offset, and in
 * TYPE_AVOID_IME_CENTER starts raised by half the owner activity's keyboard height. Each
 * constructor stores the begin type through init, then onCreate and every setContentView override
 * apply the start offset. isFullScreenWindow picks how: true, the default, translates the content
 * view from getContentView; false writes x and y into the window's layout attributes.
 * handleContentView acts only in the first case and handleWindowAttributes only in the second.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.tob.common.host.framework.util.KeyboardUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

open class MoveableDialog : BaseDialog {

    /**
     * Only getStartYOffset reads this; any type other than TYPE_AVOID_IME_CENTER gives a zero
     * start offset.
     */
    enum class DialogBeginType {
        TYPE_FULL_SCREEN_CENTER, //全屏居中
        TYPE_AVOID_IME_CENTER; //规避输入法居中
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var dialogShowType: DialogBeginType = DialogBeginType.TYPE_FULL_SCREEN_CENTER

    constructor(context: Context, type: DialogBeginType) : super(context) {
        init(context, type)
    }

    constructor(context: Context, themeResId: Int, type: DialogBeginType) : super(context, themeResId) {
        init(context, type)
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?,
        type: DialogBeginType,
    ) : super(context, cancelable,
        cancelListener) {
        init(context, type)
    }

    private fun init(context: Context, type: DialogBeginType) {
        if (PatchProxy.proxy(arrayOf(context, type), this, changeQuickRedirect, false, "5637e409e9a523ad1fd8e9dfdd2e5c9f") != null) {
            return
        }
        // Recording an Activity as owner lets getStartYOffset read the keyboard height later; any
        // other context sets no owner here, so the offset stays 0.
        if (context is Activity) {
            setOwnerActivity(context)
        }
        dialogShowType = type
    }

    /**
     * Subclasses override this to switch offset between view translation (true) and window
     * attributes (false).
     */
    open fun isFullScreenWindow(): Boolean = true

    private fun handleContentView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "eb794acb5d7f90d343fdcc38926e9a23") != null) {
            return
        }
        // Also called after each setContentView, because the translation lives on the content view
        // that a new layout replaces.
        if (isFullScreenWindow()) {
            val yOffset = getStartYOffset()
            if (yOffset != 0) {
                offset(0, yOffset)
            }
        }
    }

    private fun handleWindowAttributes() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "cea660fedeb77f0aa2a6d5c587a64177") != null) {
            return
        }
        // This path runs only from onCreate, not from setContentView.
        if (!isFullScreenWindow()) {
            val yOffset = getStartYOffset()
            if (yOffset != 0) {
                offset(0, yOffset)
            }
        }
    }

    fun offset(xOffset: Int, yOffset: Int) {
        if (PatchProxy.proxy(arrayOf(xOffset, yOffset), this, changeQuickRedirect, false, "7590a6661f76ae777a114d9f8bb84d65") != null) {
            return
        }
        if (isFullScreenWindow()) {
            // Offsets are absolute, not added: calling offset(0, -300) twice leaves translationY
            // at -300.
            getContentView(this)?.translationX = xOffset * 1f
            getContentView(this)?.translationY = yOffset * 1f
        } else {
            // x and y go into the window's layout params and are applied with setAttributes; where
            // they place the window depends on its gravity.
            if (window != null) {
                val attrs = window?.attributes
                if (attrs != null) {
                    attrs.x = xOffset
                    attrs.y = yOffset
                }
                window!!.setAttributes(attrs)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, "f5d8a71829496e62f95b663e2d2e61be") != null) {
            return
        }
        super.onCreate(savedInstanceState)
        // Both handlers run after BaseDialog.onCreate so the window and any earlier content exist;
        // for one isFullScreenWindow result only one of them moves anything.
        handleContentView()
        handleWindowAttributes()
    }

    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(arrayOf(layoutResID), this, changeQuickRedirect, false, "7e00024998b538031850c186b1d2169e") != null) {
            return
        }
        super.setContentView(layoutResID)
        // Runs after the layout is attached so getContentView finds the new root; the other two
        // overloads do the same.
        handleContentView()
    }

    override fun setContentView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, "68e638ea45478ea8225e3a767289a4ec") != null) {
            return
        }
        super.setContentView(view)
        handleContentView()
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        if (PatchProxy.proxy(arrayOf(view, params), this, changeQuickRedirect, false, "e36a5eb1c92a71ffad2485875005cc8c") != null) {
            return
        }
        super.setContentView(view, params)
        handleContentView()
    }


    /**
     * For a keyboard height of 801 this gives -801 / 2 = -400 (integer division truncates toward
     * zero), raising the dialog by 400.
     */
    private fun getStartYOffset(): Int {
        var yOffset = 0
        val redirectTarget: PatchProxyResult? =
            PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "70b58e5ab43bc3dc76718eafb963c702")
        if (redirectTarget != null) {
            return redirectTarget.result as Int
        }
        if (dialogShowType == DialogBeginType.TYPE_AVOID_IME_CENTER) {
            val activity = ownerActivity
            // A missing, finishing or destroyed activity is skipped, leaving the offset at 0.
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val keyboardHeight = KeyboardUtils.getKeyboardHeight(activity)
                yOffset = -keyboardHeight / 2
            }

        }

        return yOffset

    }
}
