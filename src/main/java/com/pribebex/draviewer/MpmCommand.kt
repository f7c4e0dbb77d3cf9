/*
 * Holds the command slot numbers and the abstract base class for the command objects stored in the
 * global g_MpmCmds table. createCommandArray puts one instance into each slot it assigns. A
 * command starts with initCmd, which writes its index into g_iMpmCurCmd. While it is active, the
 * view calls its touch callbacks. It ends with exitCmd, which sets g_iMpmCurCmd back to
 * MPMCOMMAND_INDEX_NONE. The step counter mSingleTapProcess is shared by initCmd, exitCmd, undo
 * and isEnableUndo. Subclasses signal the temporary view by posting event names and item indexes
 * to two LiveData streams.
 */
package com.pribebex.draviewer

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Each index is also a slot in g_MpmCmds, and createCommandArray places each command at its own
 * index.
 */
const val MPMCOMMAND_INDEX_NONE     =   -1
const val MPMCOMMAND_INDEX_MEASURE_LENGTH     =    0
const val MPMCOMMAND_INDEX_MEASURE_AREA       =    1
const val MPMCOMMAND_INDEX_MEASURE_ANGLE      =    2

const val MPMCOMMAND_INDEX_MEASURE_QUICK      =    3
const val MPMCOMMAND_INDEX_ANNOTATION         =    4
const val MPMCOMMAND_INDEX_ANNOTATION_INPUT_TEXT   =    5
const val MPMCOMMAND_INDEX_ANNOTATION_INPUT_CAMERA   =    6
const val MPMCOMMAND_INDEX_ANNOTATION_INPUT_IMAGE    =  7
const val MPMCOMMAND_INDEX_ANNOTATION_INPUT_POLY     =  8
const val MPMCOMMAND_INDEX_ANNOTATION_EDIT           =  9
const val MPMCOMMAND_INDEX_ANNOTATION_EDIT_CAMERA    =  10
const val MPMCOMMAND_INDEX_ANNOTATION_EDIT_IMAGE     =  11
const val MPMCOMMAND_INDEX_ANNOTATION_EDIT_POLY      =  12
const val MPMCOMMAND_INDEX_ANNOTATION_INPUT_VIDEO    =  13

const val MPMCOMMAND_INDEX_TEST1              =    17
const val MPMCOMMAND_INDEX_TEST2              =    18
const val MPMCOMMAND_INDEX_TEST3              =    19

/**
 * Equals the highest index, 19, plus one.
 */
const val MPMCOMMAND_ARRAY_NUM  =   20

/**
 * Slots not assigned here, such as 14 to 17 and 19, keep whatever g_MpmCmds already held. The
 * link-label classes fill several slots, so each instance receives its slot index as mCmdIndex.
 * For example, slot 6 is built with 6, and its initCmd later sets g_iMpmCurCmd to 6.
 */
fun createCommandArray(){
    g_MpmCmds[0] = MpmCmdMeasureLength()
    g_MpmCmds[1] = MpmCmdMeasureArea()
    g_MpmCmds[2] = MpmCmdMeasureAngle()
    g_MpmCmds[3] = MpmCmdMeasureQuick()
    g_MpmCmds[4] = MpmCmdAnnotation()
    g_MpmCmds[5] = MpmCmdAnnotationInput()
    g_MpmCmds[6] = MpmCmdAnnotationInputLinkLabel(MPMCOMMAND_INDEX_ANNOTATION_INPUT_CAMERA  )
    g_MpmCmds[7] = MpmCmdAnnotationInputLinkLabel( MPMCOMMAND_INDEX_ANNOTATION_INPUT_IMAGE )
    g_MpmCmds[8] = MpmCmdAnnotationInputPoly()
    g_MpmCmds[9] = MpmCmdAnnotationEdit()
    g_MpmCmds[10] = MpmCmdAnnotationEditLinkLabel( MPMCOMMAND_INDEX_ANNOTATION_EDIT_CAMERA)
    g_MpmCmds[11] = MpmCmdAnnotationEditLinkLabel(MPMCOMMAND_INDEX_ANNOTATION_EDIT_IMAGE   )
    g_MpmCmds[12] = MpmCmdAnnotationEditPoly()
    g_MpmCmds[13] = MpmCmdAnnotationInputLinkLabel(MPMCOMMAND_INDEX_ANNOTATION_INPUT_VIDEO  )
    g_MpmCmds[18] = MpmTestCommand()
}

/**
 * If a subclass passes no index, initCmd publishes -1, which is the same value as having no active
 * command.
 */
abstract class MpmCommand(var mCmdIndex:Int = MPMCOMMAND_INDEX_NONE):
    BaseObservable(){
    protected var mIsInvalidateViewWhenExit:Boolean = false
    val isShowCmdExitBtn:Boolean
        get() = mIsShowCmdExitBtn
    private var mIsShowCmdExitBtn:Boolean = true

    /**
     * Counts the steps taken in the current command. initCmd and exitCmd reset it to 0, undo
     * lowers it by one, and it is exposed read-only through singleTapProcess.
     */
    protected var mSingleTapProcess = 0

    val isInvalidateViewWhenExit:Boolean
        get() = mIsInvalidateViewWhenExit

    val singleTapProcess:Int
        get() = mSingleTapProcess

    /**
     * The protected helpers below are the only writers shown. LiveData.setValue dispatches even
     * when the same name is posted twice, so every redraw request reaches the observer. It must be
     * called on the main thread.
     */
    protected val _onTmpViewEvent = MutableLiveData<String>()
    val onTmpViewEvent:LiveData<String>
        get() = _onTmpViewEvent

    protected val _onSetTmpViewAnnItem = MutableLiveData<Int>()

    val onSetTmpViewAnnItem:LiveData<Int>
        get() = _onSetTmpViewAnnItem

    /**
     * Seeds both streams so that an observer attached at once receives a non-null value, with
     * index -1 meaning no item.
     */
    init {
        _onTmpViewEvent.value = ""
        _onSetTmpViewAnnItem.value = -1
    }

    open fun startDialog() {

    }

    open fun endDialog() {

    }

    /**
     * Undo is offered once a step has been counted. For example, after two steps this returns
     * true, and two undo calls make it false again.
     */
    @Bindable
    public fun isEnableUndo():Boolean{
        return mSingleTapProcess != 0
    }

    /**
     * An override that does not call super leaves g_iMpmCurCmd at its previous value and the
     * counter unreset.
     */
    open fun initCmd(){
        g_iMpmCurCmd = mCmdIndex
        mSingleTapProcess = 0
    }

    open fun exitCmd(){
        mSingleTapProcess = 0
        g_iMpmCurCmd = MPMCOMMAND_INDEX_NONE
    }

    open fun undo(){
        // Stops the count at zero, so extra undo calls have no effect.
        if(mSingleTapProcess <= 0){
            return
        }
        mSingleTapProcess--
    }

    /**
     * The default handlers do nothing and return 0 or false.
     */
    open fun onMpmViewDown(arPt:ArrayList<CMpmPoint>, pointerCnt:Int):Int{
        return 0
    }

    open fun onMpmViewScroll(arAt:ArrayList<CMpmPoint>,
                             distanceX:Float,
                             distanceY:Float,
                             pointerCnt:Int):Int{
        return 0
    }

    /**
     * snapType is -1 when the caller supplies none.
     */
    open fun onMpmViewSingleTapped(pointX: Float, pointY: Float, snapType:Int = -1): Boolean{
        return false
    }

    protected fun onRedrawTmpView(){
        _onTmpViewEvent.value = "onRedrawTmpView"
    }
    protected fun onAddNewTextLabelTmpView(){
        _onTmpViewEvent.value = "onAddNewTextLabelTmpView"
    }
    protected fun onAddNewPolyTmpView(){
        _onTmpViewEvent.value = "onAddNewPolyTmpView"
    }

    protected fun onInitTempViewAnnItem(){
        _onTmpViewEvent.value = "onInitTempViewAnnItem"
    }
    protected fun onReselectAnnTmpView(){
        _onTmpViewEvent.value = "onReselectAnnTmpView"
    }

    /**
     * Observers receive the index as given, with -1 as the seeded initial value.
     */
    protected fun setTmpViewAnnItem(aIndex:Int){
        _onSetTmpViewAnnItem.value = aIndex
    }
}
