/*
 * Keeps the colour choice for an annotation command: colorList is refilled from getAnnColorList()
 * on every initCmd(), and selectedColor notifies subclasses through onSelectedColorChanged(). A
 * subclass can set isCallSelColorChgFunc to false just before an assignment to skip that callback
 * once. isEnableNoneColor is reset to false on both initCmd() and exitCmd().
 */
package com.pribebex.draviewer

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

open class MpmCmdColorSelector(cmdIndex: Int = 4): MpmCommand(cmdIndex) {
    @get:Bindable
    var selectedColor: Int = 0
        set(value) {
            field = value
            // The flag is re-armed after every assignment, so clearing it suppresses only the next
            // callback.
            if (isCallSelColorChgFunc)  onSelectedColorChanged(value)
            isCallSelColorChgFunc = true
        }

    var colorList: MutableList<Int> = mutableListOf()

    protected val _isEnableNoneColor = MutableLiveData(false)
    val isEnableNoneColor: LiveData<Boolean> get() = _isEnableNoneColor

    var isVisibleNoneColorBtn = true

    protected var isCallSelColorChgFunc = true  //onSelectedColorChangedを呼び出すフラグ

    override fun initCmd() {
        super.initCmd()
        setColorList()
        _isEnableNoneColor.value = false
        isCallSelColorChgFunc = true
    }

    override fun exitCmd() {
        super.exitCmd()
        _isEnableNoneColor.value = false
    }

    private fun setColorList() {
        colorList.clear()
        colorList = getAnnColorList()
    }

    open fun onSelectedColorChanged(selectedColor:Int) {}
}
