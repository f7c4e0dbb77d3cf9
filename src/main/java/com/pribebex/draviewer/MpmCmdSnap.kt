/*
 * Holds the six snap-mode switches for data binding. initCmd loads them from g_MpmApp through the
 * setters. snapAll is true only when all six are on. updateAll turns all six off when all are on,
 * and otherwise turns all six on.
 */
package com.pribebex.draviewer

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

/**
 * Each setter writes its flag through to g_MpmApp and refreshes snapAll.
 */
class MpmCmdSnap : BaseObservable()
{

	@get:Bindable
	var snapEnd = false
		set(value) {
			field = value
			g_MpmApp.mSnapEnd = field
			notifyPropertyChanged(BR.snapAll)
		}

	@get:Bindable
	var snapCross = false
		set(value) {
			field = value
			g_MpmApp.mSnapCross = field
			notifyPropertyChanged(BR.snapAll)
		}

	@get:Bindable
	var snapVertical = false
		set(value) {
			field = value
			g_MpmApp.mSnapVertical = field
			notifyPropertyChanged(BR.snapAll)
		}

	@get:Bindable
	var snapMiddle = false
		set(value) {
			field = value
			g_MpmApp.mSnapMiddle = field
			notifyPropertyChanged(BR.snapAll)
		}

	@get:Bindable
	var snapCenter = false
		set(value) {
			field = value
			g_MpmApp.mSnapCenter = field
			notifyPropertyChanged(BR.snapAll)
		}

	@get:Bindable
	var snapLine = false
		set(value) {
			field = value
			g_MpmApp.mSnapLine = field
			notifyPropertyChanged(BR.snapAll)
		}


	fun initCmd() {
		snapEnd = g_MpmApp.mSnapEnd
		snapCross = g_MpmApp.mSnapCross
		snapVertical = g_MpmApp.mSnapVertical
		snapMiddle = g_MpmApp.mSnapMiddle
		snapCenter = g_MpmApp.mSnapCenter
		snapLine = g_MpmApp.mSnapLine
	}

	// 全スナップのON, OFF切り替え
	@get:Bindable
	val snapAll: Boolean
		get() {
			return if (snapEnd && snapCross && snapVertical && snapMiddle && snapCenter && snapLine) true else false
		}

	fun updateAll() {
		// snapAll is read once before any setter runs. With five switches on, onOff becomes true
		// and all six end up on.
		val onOff = !snapAll
		snapEnd = onOff
		snapCross = onOff
		snapVertical = onOff
		snapMiddle = onOff
		snapCenter = onOff
		snapLine = onOff

		// The setters notify only snapAll, so each switch is notified here to refresh its own
		// bound view.
		notifyPropertyChanged(BR.snapEnd)
		notifyPropertyChanged(BR.snapCross)
		notifyPropertyChanged(BR.snapVertical)
		notifyPropertyChanged(BR.snapMiddle)
		notifyPropertyChanged(BR.snapCenter)
		notifyPropertyChanged(BR.snapLine)
	}
}
