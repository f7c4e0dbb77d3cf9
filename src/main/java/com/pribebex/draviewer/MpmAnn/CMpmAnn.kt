/*
 * Holds one named annotation set: a list of items (text labels, link labels, polygons) and one
 * saved snapshot for a single level of undo. Items pass through mpmCopyAnnItem whenever lists are
 * copied, reordered or swapped. Call setUnDoAItems before changing aitems so that annUnDo can
 * restore that state. Because annUnDo swaps the two lists, a second call redoes the change.
 */
package com.pribebex.draviewer.MpmAnn

import android.net.Uri

class CMpmAnn () {
    var uri: Uri? = null
    var aname: String = ""  // Annotation name
    var aitems: ArrayList<Any> = ArrayList<Any>()   // aitems: CMpmAnnTextLabel,CMpmAnnLinkLabel,CMpmAnnPoly
    var undoaitems: ArrayList<Any> = ArrayList<Any>()   // Annotation added prior to undo. aitems: CMpmAnnTextLabel,CMpmAnnLinkLabel,CMpmAnnPoly
    var tmpDirPath: String = ""

    fun copy() : CMpmAnn {
        var newAnns: CMpmAnn = CMpmAnn()
        newAnns.aname = this.aname
        newAnns.aitems.clear()
        for(ii in 0 .. (this.aitems.size-1))
            newAnns.aitems.add(mpmCopyAnnItem(this.aitems[ii]))
        newAnns.undoaitems.clear()
        for (ii in 0..(this.undoaitems.size - 1))
            newAnns.undoaitems.add(mpmCopyAnnItem(this.undoaitems[ii]))

        // uri and tmpDirPath are assigned directly, unlike the list items.
        newAnns.uri = this.uri
        newAnns.tmpDirPath= this.tmpDirPath

        return newAnns
    }

    fun copyFrom(mpmAnns : CMpmAnn) {
        this.aname = mpmAnns.aname
        this.aitems.clear()
        for(ii in 0 .. (mpmAnns.aitems.size-1))
            this.aitems.add(mpmCopyAnnItem(mpmAnns.aitems[ii]))
        this.undoaitems.clear()
        for (ii in 0..(mpmAnns.undoaitems.size - 1))
            this.undoaitems.add(mpmCopyAnnItem(mpmAnns.undoaitems[ii]))

        this.uri = mpmAnns.uri
        this.tmpDirPath= mpmAnns.tmpDirPath
    }

    /**
     * Stores the result of the item's copy(), not the argument itself; any other type is ignored
     * without error.
     */
    fun addItem(aitem : Any) { // aitem Type :CMpmAnnTextLabel,CMpmAnnLinkLabel,CMpmAnnPoly
        when(aitem) {
            is CMpmAnnTextLabel -> this.aitems.add(aitem.copy())
            is CMpmAnnLinkLabel -> this.aitems.add(aitem.copy())
            is CMpmAnnPoly -> this.aitems.add(aitem.copy())
            else -> return
        }
    }

    /**
     * Unlike toFront, this has no range check: removeAt throws IndexOutOfBoundsException for an
     * index outside 0..size-1.
     */
    fun delItem(index: Int) { // removes the item at index from aitems
        this.aitems.removeAt(index)
    }

    fun delAllItem() { // aitems all clear
        this.aitems.clear()
    }

    fun initialize() {  // list data clear
        // uri is not reset here, only the name, both lists and tmpDirPath.
        this.aname   = ""
        this.aitems.clear()
        this.undoaitems.clear()
        this.tmpDirPath  = ""
    }

    /**
     * Moves the item at index to the end of aitems and keeps the others in order; e.g. [A, B, C]
     * with index 0 becomes [B, C, A]. An out-of-range index leaves the list unchanged.
     */
    fun toFront(index: Int) {
        // Processing when the index is invalid
        if(index < 0) return
        if(this.aitems.size <= index) return
        // Snapshot taken first, because aitems is cleared and then refilled from it.
        var tmpList: ArrayList<Any> = ArrayList<Any>()
        tmpList.clear()
        for(ii in 0..(this.aitems.size-1)) {
            tmpList.add(mpmCopyAnnItem(this.aitems[ii]))
        }
        this.aitems.clear()
        for(ii in 0..(tmpList.size-1)) {
            if(ii != index) {
                this.aitems.add(mpmCopyAnnItem(tmpList[ii]))
            }
        }
        this.aitems.add(mpmCopyAnnItem(tmpList[index]))

        return
    }

    fun setUnDoAItems() {
        this.undoaitems.clear()
        for(ii in 0..(this.aitems.size-1)) {
            this.undoaitems.add(mpmCopyAnnItem(this.aitems[ii]))
        }
    }

    /**
     * Swaps aitems and undoaitems through a temporary list; e.g. aitems [A, B] with undoaitems [A]
     * becomes aitems [A] with undoaitems [A, B].
     */
    fun annUnDo() {
        var tmpAitems: ArrayList<Any> = ArrayList<Any>()
        tmpAitems.clear()
        for(ii in 0..(this.aitems.size-1)) {
            tmpAitems.add(mpmCopyAnnItem(this.aitems[ii]))
        }
        this.aitems.clear()
        for(ii in 0..(this.undoaitems.size-1)) {
            this.aitems.add(mpmCopyAnnItem(this.undoaitems[ii]))
        }
        this.undoaitems.clear()
        for(ii in 0..(tmpAitems.size-1)) {
            this.undoaitems.add(mpmCopyAnnItem(tmpAitems[ii]))
        }
    }

}
