/*
 * Holds the scale denominator as text typed in the scale dialog, where the scale factor is 1
 * divided by that number. setData fills it from an existing factor. isUseDrawScale and
 * drawingScale fill it from the document's plotScale. updateScale checks the text and passes the
 * factor to the parent command's setCustomScale. Rejected input restores the denominator from the
 * value last given to setData and requests focus, which also moves the cursor to the end of the
 * text.
 */
package com.pribebex.draviewer

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt
import kotlin.text.toIntOrNull

// MpmCmdMeasureScaleDialogViewModel
class MpmCmdMeasureScaleVM(private val mParentCmdIndex: Int) : BaseObservable() {

    // 用紙の縮尺を使用
    @get:Bindable
    var isUseDrawScale = false
        set(value) {
            field = value

            // Enabling this takes the denominator from the plot scale, rounded. For example,
            // plotScale 0.5 gives "2".
            if (field)
            {
                // 再計算
                customScaleDenominator = (1.0f / g_MpmDocs[g_iMpmDoc].mpm.plotScale).roundToInt() .toString()

                notifyPropertyChanged(BR.customScaleDenominator)
            }
        }

    // 縮尺分母
    @get:Bindable
    var customScaleDenominator = "1"

    // 任意倍率（小数）
    private var mCustomScaleDecimal = 1.0f


    //
    // カスタム表示縮尺を設定
    //
    fun setData(scale: Float) {

        isUseDrawScale = false

        // Kept as the fallback that updateScale restores from when the typed denominator is
        // rejected. For example, after setData(0.25f), rejected input turns back into "4".
        mCustomScaleDecimal = scale
        // Values go through their string forms. The quotient is rounded to a whole number:
        // scale 0.3 gives "3".
        val denominator = BigDecimal(1.0f.toString()).divide(BigDecimal(mCustomScaleDecimal.toString()),
            0, RoundingMode.HALF_UP)
        customScaleDenominator = denominator.toInt() .toString()
    }

    /**
     * Reading this property resets the denominator from plotScale and notifies both the text and
     * the cursor position. It returns Unit, so it is read only for these side effects.
     */
    val drawingScale: Unit
        //
        // Drawingの倍率を設定
        //
        get() {

            // カスタム倍率分母
            customScaleDenominator = (1.0f / g_MpmDocs[g_iMpmDoc].mpm.plotScale).roundToInt() .toString()

            notifyPropertyChanged(BR.customScaleDenominator)
            notifyPropertyChanged(BR.inputSelection)
        }

    //
    // 任意の表示縮尺で更新
    //
    fun updateScale(): Boolean {

        // カスタム倍率分母が入力されているとき
        if (null != customScaleDenominator .toIntOrNull()) {
            // Text "12" gives a factor of 1/12, about 0.0833. Text such as "0", "-5", "abc" or an
            // empty string is rejected and returns false.
            val value = customScaleDenominator .toIntOrNull()!!

            // カスタム倍率分母が 0 より大きいとき
            if (0 < value) {
                // 縮尺を更新
                val scale = calcCustomScale()
                // The command comes from the index given to the constructor, not from g_iMpmCurCmd
                // as the dialog uses.
                val mpmCmd = g_MpmCmds[mParentCmdIndex]
                (mpmCmd as MpmCmdMeasure).setCustomScale(scale)
            } else {
                customScaleDenominator = (1.0f / mCustomScaleDecimal).roundToInt() .toString()
                notifyPropertyChanged(BR.customScaleDenominator)

                // カーソル位置を変更
                notifyPropertyChanged(BR.requestFocus)
                return false
            }
        } else {
            customScaleDenominator = (1.0f / mCustomScaleDecimal).roundToInt() .toString()
            notifyPropertyChanged(BR.customScaleDenominator)

            // カーソル位置を変更
            notifyPropertyChanged(BR.requestFocus)
            return false
        }
        return true
    }

    //
    // 任意の表示縮尺から倍率計算
    //
    fun calcCustomScale(): Float {

        // toFloat throws on text that is not a number. updateScale calls this only after the text
        // has parsed as a positive Int.
        val denominator = customScaleDenominator .toFloat()
        return 1.0f / denominator
    }

    /**
     * The cursor goes to the end of the text, so "100" gives 3.
     */
    @get:Bindable
    val inputSelection: Int
        //
        // カーソル位置
        //
        get() = customScaleDenominator .length

    @get:Bindable
    val requestFocus: Boolean
        //
        // フォーカス要求
        //
        get() {
            // Every read notifies inputSelection and returns true, so requesting focus also moves
            // the cursor to the end.
            notifyPropertyChanged(BR.inputSelection)
            return true
        }
}
