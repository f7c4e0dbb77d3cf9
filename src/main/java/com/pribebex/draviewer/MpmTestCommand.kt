/*
 * Data-binding command (id 18) that echoes typed input: setting inputStr copies it to outputStr
 * and clears requestFocus, notifying both bindings. onCompleteBtnClick clears the output and
 * raises requestFocus.
 */
package com.pribebex.draviewer

import androidx.databinding.Bindable

class MpmTestCommand : MpmCommand(18) {

    private var mInputStr: String = ""
    private var mRequestFocus: Boolean = false
    private var mOutputStr: String = ""

    @get:Bindable
    var inputStr: String
        get() = mInputStr
        set(str) {
            mInputStr = str
            mOutputStr = mInputStr
            notifyPropertyChanged(BR.outputStr)
            mRequestFocus = false
            notifyPropertyChanged(BR.requestFocus)
        }

    override fun initCmd() {
        super.initCmd()
        // Goes through the setter, so the outputStr and requestFocus bindings are notified.
        inputStr = ""
        mOutputStr = ""
        mRequestFocus = false
    }

    override fun onMpmViewSingleTapped(pointX: Float, pointY: Float, snapType: Int): Boolean {
        super.onMpmViewSingleTapped(pointX, pointY, snapType)
        // Returns false whatever the superclass returned.
        return false
    }

    @Bindable
    fun getOutputStr(): String {
        return mOutputStr
    }

    @Bindable
    fun getRequestFocus(): Boolean {
        return mRequestFocus
    }

    fun onCompleteBtnClick() {
        mOutputStr = ""
        notifyPropertyChanged(BR.outputStr)

        mRequestFocus = true
        notifyPropertyChanged(BR.requestFocus)
    }
}
