/*
 * View model for a measuring command. It keeps the picked snap points, the result lines and the
 * current unit and custom scale, and exposes them as bindable text. The custom scale is loaded
 * from g_MpmApp on initCmd() and saved back on exitCmd() or setCustomScale(). Subclasses do the
 * actual measuring by overriding outputStrToFragment(), convertUnit() and clearAllOutputStr().
 * Reading outputStr also updates the clear and undo enable states.
 */
package com.pribebex.draviewer

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pribebex.draviewer.OfcGeneric.OfxGetPoint2Length
import java.math.BigDecimal
import java.math.RoundingMode

open class MpmCmdMeasure(
    private val cmdIndex: Int
): MpmCommand(cmdIndex) {

    protected var mUnitIndex = 0
    var mPtList: MutableList<CMpmSnapPoint> = mutableListOf()
    var dList: MutableList<CMpmPoint> = mutableListOf()
    var moveIndex = -1
    protected var mOutputStr: MutableList<String> = mutableListOf()

    private var mStatusMsg = ""
    private var mStatusList  = arrayOf<String>()
    protected var mUnitStrList =  arrayOf<String>()
    private var mCustomScale = 1F
    protected var mMagnification = 1F

    var mScaleVM: MpmCmdMeasureScaleVM = MpmCmdMeasureScaleVM(mCmdIndex)

    private val _isEnableAllClear = MutableLiveData(false) //クリアの有功
    val isEnableAllClear: LiveData<Boolean> get() = _isEnableAllClear
    private val _isEnableUndo = MutableLiveData(false) //アンドゥの有効
    val isEnableUndo: LiveData<Boolean> get() = _isEnableUndo

    override fun initCmd() {
        super.initCmd()
        mOutputStr.clear()
        mStatusMsg = ""
        _isEnableAllClear.value = false
        _isEnableUndo.value = false
        mCustomScale = g_MpmApp.mMeasureCmdCustomScale
        // Uses the custom scale loaded just above, so these two steps must stay in this order. For
        // example, a plotScale of 0.01 with a custom scale of 0.02 gives 0.5.
        mMagnification = g_MpmDocs[g_iMpmDoc].mpm.plotScale / mCustomScale
        setStatusMsg(0)
    }

    override fun exitCmd() {
        super.exitCmd()
        mOutputStr.clear()
        mStatusMsg = ""
        _isEnableAllClear.value = false
        _isEnableUndo.value = false
        g_MpmApp.mMeasureCmdCustomScale = mCustomScale
        mCustomScale = 1F
    }


    /**
     * Returns the nearest stored point whose on-screen distance (model distance times the view
     * scale) is below searchArea. For example, at scale 2, points 10 and 30 units away measure 20
     * and 60, so with the default of 50 only the first matches. Ties keep the lower index.
     */
    fun searchPoint(pt:CMpmPoint, searchArea:Float = 50F): MpmSearchPoint {
        val md = MpmSearchPoint().apply {
            spt.pt = pt.copy()
        }
        val mag = g_MpmDisp.mpmView.scale
        var t = 100000000000000000000000F
        mPtList.forEachIndexed { index, it ->
            val pp = it.pt
            var tt = OfxGetPoint2Length(pt.x, pt.y, pp.x, pp.y) * mag
            if (tt < searchArea) {
                if (tt < t) {
                    t = tt
                    md.index = index
                    // Stores the list's own point object, not a copy, so a later move() also
                    // changes the point in this result.
                    md.spt.pt = pp
                    md.flg = true
                }
            }
        }
        return md
    }

    fun move(index:Int, mx:Float, my:Float) {
        // The index is not checked; a value outside mPtList throws IndexOutOfBoundsException.
        mPtList[index].pt.x = mx
        mPtList[index].pt.y = my
    }

    fun getSnapPoint(index: Int): CMpmSnapPoint {
        return mPtList[index]
    }

    fun setStatusList(sList:Array<String>) {
        mStatusList = sList
    }

    open fun setStatusMsg(status:Int) {
        // A status with no matching entry clears the message; with three entries, status 3 gives
        // "".
        mStatusMsg = if (status >= 0 && mStatusList.size > status) mStatusList[status] else ""
        notifyPropertyChanged(BR.statusMsg)
    }

    fun setUnitStrList(sList:Array<String>) {
        mUnitStrList = sList
    }

    fun setUnitStr() {
        notifyPropertyChanged(BR.unit)
    }

    fun setCustomScale(scale:Float) {
        mCustomScale = scale
        // Saved to the app at once, not only on exitCmd(), and the magnification is then
        // recomputed from the new value.
        g_MpmApp.mMeasureCmdCustomScale = mCustomScale
        mMagnification = calcScaleMagnification()
        notifyPropertyChanged(BR.scale)
    }

    fun getUnitIndex(): Int {
        return mUnitIndex
    }

    //オーバライドして使用
    open fun clearAllOutputStr() {
        mOutputStr.clear()
        // Resets the tap step inherited from MpmCommand, so the next tap starts a new measurement.
        mSingleTapProcess = 0
        setStatusMsg(0)
        notifyPropertyChanged(BR.outputStr)
    }

    //オーバライドして使用
    override fun undo() {
        super.undo()
        if (mOutputStr.size > 0) {
            mOutputStr.removeAt(index = mOutputStr.size - 1)
            notifyPropertyChanged(BR.outputStr)
        }
    }

    fun executeScaleSetting() {
        mScaleVM.setData(mCustomScale)
    }

    private fun calcScaleMagnification(): Float {
        return g_MpmDocs[g_iMpmDoc].mpm.plotScale / mCustomScale
    }

    @get:Bindable
    val outputStr: String
        get() {
            var output = ""
            for (i in 0 until mOutputStr.size) {
                if (i > 0) output += "\n"
                output += mOutputStr[i]
            }
            // The clear and undo enable states are refreshed only when the binding reads this
            // property, which happens after notifyPropertyChanged(BR.outputStr).
            _isEnableAllClear.value = output.isNotEmpty()
            _isEnableUndo.value = output.isNotEmpty()
            return output
        }

    @get:Bindable
    val statusMsg: String
        get() {
            return mStatusMsg
        }

    @get:Bindable
    val unit: String
        get() {
            if (mUnitStrList.isEmpty()) return ""
            // An out-of-range index is stored back as 0, so the unit shown falls back to the first
            // entry.
            if (mUnitIndex >= mUnitStrList.size || mUnitIndex < 0) mUnitIndex = 0
            return mUnitStrList[mUnitIndex]
        }

    @get:Bindable
    val scale: String
        get() {
            // The quotient is rounded to a whole number, as in the scale dialog. For example, 0.01
            // gives "1/100", and 0.003 gives "1/333". A custom scale of 0 throws
            // ArithmeticException. Reading this property also triggers outputStrToFragment(true).
            val inverseVal = BigDecimal(1F.toString()).divide(mCustomScale.toString().toBigDecimal(), 0, RoundingMode.HALF_UP)
            outputStrToFragment(true)
            return "1/" + inverseVal.toInt()
        }

    //オーバライドして使用
    open fun outputStrToFragment(isReCalc:Boolean = false) {}

    fun toggleUnit() {
        // Cycles through the units and wraps to 0; with three units, index 2 becomes 0. The output
        // is then rebuilt in the new unit.
        if (++mUnitIndex >= mUnitStrList.size || mUnitIndex < 0) mUnitIndex = 0
        notifyPropertyChanged(BR.unit)
        outputStrToFragment()
    }

    //オーバライドして使用
    open fun convertUnit(fValue: Float): Float {
        return fValue
    }
}
