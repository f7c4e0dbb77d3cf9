/*
 * Radio group that keeps radio buttons mutually exclusive even when they sit inside nested row
 * layouts instead of directly in the group. When a layout child is added, its buttons are
 * collected recursively, given ids if they lack them, and hooked so that checking one calls this
 * group's check. When the layout is removed, their listeners are cleared. The check override
 * blocks re-entrant calls through a flag, because checking one button can fire listeners that call
 * check again.
 */
package com.pribebex.draviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.get

class MultiRowsRadioGroup : RadioGroup {

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) {
                // Only layouts added directly to this group are scanned, and only at the moment
                // they are added; a button put into a row afterwards is never hooked.
                if (parent == this@MultiRowsRadioGroup && child is ViewGroup) {
                    for (button in getRadioButtonFromGroup(child)) {
                        button.setOnCheckedChangeListener(null)
                    }
                }
            }

            override fun onChildViewAdded(parent: View, child: View) {
                if (parent == this@MultiRowsRadioGroup && child is ViewGroup) {
                    for (button in getRadioButtonFromGroup(child)) {
                        // check works by id, so a button without one gets a generated id first.
                        var id = button.id
                        if (id == View.NO_ID) {
                            id = View.generateViewId()
                            button.id = id
                        }
                        // A button already checked in the layout becomes the group's selection; if
                        // several are checked, the last one found in scan order wins.
                        if (button.isChecked) {
                            this@MultiRowsRadioGroup.check(id)
                        }
                        button.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                                // Only the turn to checked is handled, and unchecking the previous
                                // button is left to the group's check. The listener is removed
                                // around the call so that the state change check triggers on this
                                // button does not re-enter it, and then the same listener is put
                                // back.
                                if (isChecked) {
                                    button.setOnCheckedChangeListener(null)
                                    this@MultiRowsRadioGroup.check(buttonView.id)
                                    button.setOnCheckedChangeListener(this)
                                }
                            }
                        })
                    }
                }
            }
        })
    }

    /**
     * Same hierarchy handling as the XML constructor, for groups built in code; the two copies
     * must be changed together.
     */
    constructor(context: Context) : super(context) {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewRemoved(parent: View, child: View) {
                if (parent == this@MultiRowsRadioGroup && child is ViewGroup) {
                    for (button in getRadioButtonFromGroup(child)) {
                        button.setOnCheckedChangeListener(null)
                    }
                }
            }

            override fun onChildViewAdded(parent: View, child: View) {
                if (parent == this@MultiRowsRadioGroup && child is ViewGroup) {
                    for (button in getRadioButtonFromGroup(child)) {
                        var id = button.id
                        if (id == View.NO_ID) {
                            id = View.generateViewId()
                            button.id = id
                        }
                        if (button.isChecked) {
                            this@MultiRowsRadioGroup.check(id)
                        }
                        button.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
                            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                                if (isChecked) {
                                    button.setOnCheckedChangeListener(null)
                                    this@MultiRowsRadioGroup.check(buttonView.id)
                                    button.setOnCheckedChangeListener(this)
                                }
                            }
                        })
                    }
                }
            }
        })
    }

    private var checking = false

    /**
     * While super.check runs, checking is true, so any nested check call from a listener returns
     * at once and only the outermost id is applied.
     */
    override fun check(id: Int) {
        if (checking) {
            return
        }
        checking = true
        super.check(id)
        checking = false
    }

    private fun getRadioButtonFromGroup(group: ViewGroup?): ArrayList<RadioButton> {
        // A null group yields an empty list, so callers can loop without a null check.
        if (group == null) return arrayListOf()
        val ret = arrayListOf<RadioButton>()
        getRadioButtonFromGroup(group, ret)
        return ret
    }

    // get RadioButton list from ViewGroup recursively.
    private fun getRadioButtonFromGroup(group: ViewGroup, buttons: ArrayList<RadioButton>) {
        // Walks depth-first in child order; a RadioButton is collected without looking inside it,
        // and views that are neither kind are skipped.
        for (i in 0 until group.childCount) {
            val view = group[i]
            if (view is RadioButton) {
                buttons.add(view)
            } else if (view is ViewGroup) {
                getRadioButtonFromGroup(view, buttons)
            }
        }
    }
}
