/*
 * Builds a grid of colour swatch radio buttons from the colour list of the MpmCmdColorSelector
 * passed in, plus an optional trailing no-color button, when the view is created. The grid is laid
 * out in code with a ConstraintSet. Column edges come from vertical guidelines spaced evenly
 * across the width. Each button's left, top and right edges are tied to a guideline, the parent or
 * the button above it. Buttons get the resource ids rbColorSelector0, rbColorSelector1 and so on
 * by name, the same names the converters in DataBindingUtility use to map a checked id to a colour
 * index. Once the view exists, a LiveData on the command toggles the no-color button's enabled
 * state, which switches its icon drawable.
 */
package com.pribebex.draviewer

import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import com.pribebex.draviewer.databinding.ColorSelectorBinding

/**
 * Upper bound used by radioIdToInt; onCreateView does not read it and takes the button count from
 * the colour list instead.
 */
const val COLORSELECTOR_COUNT = 11
/**
 * Default swatches per row, copied into mOneRowSize.
 */
const val COLORSELECTOR_ONEROW_SIZE = 6
var g_iColorSelectorCount = COLORSELECTOR_COUNT
/**
 * The command object supplies the colour list, whether the no-color button is shown and the
 * LiveData that enables it, and it is also handed to the binding as mpmColorSelector.
 */
class ColorSelectorFragment(private val mpmCmd: MpmCmdColorSelector) : Fragment() {

    /**
     * Resource id of the no-color button. It stays -1 when that button is not shown, and also when
     * its id lookup failed, since a new View's id is View.NO_ID (-1).
     */
    private var mNonColorBtnId = -1
    /**
     * Assigned in onCreateView and read again in onViewCreated, which the fragment lifecycle runs
     * afterwards.
     */
    private lateinit var mBinding: ColorSelectorBinding
    /**
     * Swatches per row for the colour buttons. It is read only in onCreateView, so a change takes
     * effect only if made before the view is created.
     */
    var mOneRowSize = COLORSELECTOR_ONEROW_SIZE

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        mBinding = ColorSelectorBinding.inflate(inflater, container, false)
        mBinding.mpmColorSelector = mpmCmd
        // DataBindingの自動更新を設定
        mBinding.lifecycleOwner = this
        val rootView = mBinding.root
        val rgColorSelector = mBinding.rgColorSelector
        val colorList = mpmCmd.colorList
        // column is the colour count, not a column index; row is the number of rows the colours
        // need, and mod is the count of colours in a partly filled last row.
        var column = colorList.size
        var row = column / mOneRowSize
        val mod = column % mOneRowSize
        var oneRowSize = mOneRowSize
        // Example: 11 colours at 6 per row give row = 1 and mod = 5, so row becomes 2 and the
        // no-color button can take the free sixth slot of row 2. With 12 colours every row is
        // full, so a visible no-color button gets an extra seventh column and oneRowSize becomes
        // 7.
        if(mod > 0) {
            row++
        } else if(mod == 0){
            if(mBinding.mpmColorSelector!!.isVisibleNoneColorBtn)
                oneRowSize++
        }
        // Width fraction per column: 1/6 gives guidelines at 1/6 through 5/6, and 1/7 gives six
        // guidelines.
        val gapParcent = 1.0f / oneRowSize
        // 同じ数のボタンを作って並べる
        val constraintLayout = ConstraintLayout(requireContext())
        val lineParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        constraintLayout.layoutParams = lineParams

        // When shown, the no-color button is the last element, at index column.
        var buttonCount = colorList.size
        if((mBinding.mpmColorSelector as MpmCmdColorSelector).isVisibleNoneColorBtn)
            buttonCount++
        val buttonViewIdArray = IntArray(buttonCount)
        for (i in 0..<buttonCount) {
            val btn = RadioButton(requireContext())
            // Width 0 lets the start and end constraints set below stretch each button across its
            // column.
            val btnParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            val margin = resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorButtonMargin)
            btnParams.setMargins(margin,margin,0,0)
            btn.layoutParams = btnParams
            btn.gravity = Gravity.CENTER_HORIZONTAL

            val name = "rbColorSelector${i}"
            // Looked up by name so the ids match what the binding converters compute.
            // getIdentifier returns 0 for a missing name; the button then keeps View.NO_ID and its
            // array slot stays 0, so the resources must define an rbColorSelector id for every
            // button.
            val id = requireContext().resources.getIdentifier(
                name,
                "id",
                requireContext().packageName
            )

            // ID設定可能な場合
            if (id > 0) {
                // レイアウト内IDと同じIDをセット
                btn.id = id
                buttonViewIdArray[i] = btn.id
            }

            // Index column exists only when the no-color button is shown, so the else branch never
            // reads past the end of colorList.
            if(i == column) {
                if((mBinding.mpmColorSelector as MpmCmdColorSelector).isVisibleNoneColorBtn) {
                    setRadioButtonNoneDrawable(btn)
                    mNonColorBtnId = btn.id
                }
            } else {
                val bgColor = colorList[i]
                // ボタンの背景を色に合わせて設定
                setRadioButtonDrawable(btn, bgColor)
            }
            constraintLayout.addView(btn)
        }
        // Buttons are added before cloning so the ConstraintSet picks up their ids.
        rgColorSelector.addView(constraintLayout)

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        // One guideline between each pair of adjacent columns. Ids glColorSelector0 up to
        // glColorSelector(oneRowSize-2) must exist as resources, since create() is given whatever
        // getIdentifier returns.
        val gidelineGapIdArray = IntArray(oneRowSize - 1)
        for(i in 0..<oneRowSize - 1){
            // 間隔を設ける
            val name = "glColorSelector${i}"
            val id = requireContext().resources.getIdentifier(
                name,
                "id",
                requireContext().packageName
            )
            constraintSet.create(id, ConstraintSet.VERTICAL)
            constraintSet.setGuidelinePercent(id, (i + 1) * gapParcent)
            gidelineGapIdArray[i] = id
        }

        // btnCounter walks the colour buttons in row-major order; lastColumn records the column of
        // the last colour placed.
        var btnCounter = 0
        var lastColumn = 0
        for(i in 0..<row) {
            // The loop spans mOneRowSize columns even when oneRowSize is one larger, which leaves
            // the extra column free for the no-color button.
            for (j in 0 until mOneRowSize) {
                val id = buttonViewIdArray[btnCounter]
                if (j == 0) {
                    // 左は親に対して
                    constraintSet.connect(id, ConstraintSet.START, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.START)
                } else {
                    // 左は間隔に対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.START,
                        gidelineGapIdArray[j - 1],
                        ConstraintSet.END
                    )
                }
                // Below the first row, btnCounter - mOneRowSize is the button directly above in
                // the same column.
                if (i == 0) {
                    // 上は親に対して
                    constraintSet.connect(id, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP)
                } else {
                    // 上は上のボタンに対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.TOP,
                        buttonViewIdArray[btnCounter - mOneRowSize],
                        ConstraintSet.BOTTOM
                    )
                }
                // Without the extra column, the last column ends at the parent edge. Otherwise it
                // ends at guideline j, and the extra column beyond that guideline holds the
                // no-color button.
                if (j < oneRowSize - 1) {
                    // 右は間隔に対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.END,
                        gidelineGapIdArray[j],
                        ConstraintSet.END
                    )
                } else {
                    // 右は親に対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.END,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintSet.END
                    )
                }
                // Stops after the last colour so a partial last row is not filled. With 11 colours
                // at 6 per row it breaks at j = 4 of the second row, with btnCounter 11 and
                // lastColumn 4.
                btnCounter++
                if (btnCounter >= column) {
                    lastColumn = j
                    break
                }
            }
        }

        // Here btnCounter equals column, the no-color button's index.
        if((mBinding.mpmColorSelector as MpmCmdColorSelector).isVisibleNoneColorBtn) {
            val id = buttonViewIdArray[btnCounter]
            // When every row is full, the button goes in the extra column of the first row,
            // between the last guideline and the parent's end. Otherwise it takes the slot just
            // after the last colour, below the button one row up, or at the top if there is only
            // one row.
            if (mod == 0) {
                // 左は間隔に対して
                constraintSet.connect(
                    id,
                    ConstraintSet.START,
                    gidelineGapIdArray[oneRowSize - 2],
                    ConstraintSet.END
                )
                // 上は親に対して
                constraintSet.connect(id, ConstraintSet.TOP, ConstraintLayout.LayoutParams.PARENT_ID, ConstraintSet.TOP)
                // 右は親に対して
                constraintSet.connect(
                    id,
                    ConstraintSet.END,
                    ConstraintLayout.LayoutParams.PARENT_ID,
                    ConstraintSet.END
                )
            } else {
                // 左は間隔に対して
                constraintSet.connect(
                    id,
                    ConstraintSet.START,
                    gidelineGapIdArray[lastColumn],
                    ConstraintSet.END
                )
                // 上は上のボタン（なければ親）に対して
                constraintSet.connect(
                    id,
                    ConstraintSet.TOP,
                    if (btnCounter >= oneRowSize) buttonViewIdArray[btnCounter - oneRowSize] else ConstraintLayout.LayoutParams.PARENT_ID,
                    if (btnCounter >= oneRowSize) ConstraintSet.BOTTOM else ConstraintSet.TOP
                )
                // With 11 colours lastColumn is 4, so 4 + 1 equals oneRowSize - 1 and the button
                // ends at the parent. With 9 colours lastColumn is 2, so it spans from guideline 2
                // to guideline 3 below button 3.
                if (lastColumn + 1 == oneRowSize - 1) {
                    // 右は親に対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.END,
                        ConstraintLayout.LayoutParams.PARENT_ID,
                        ConstraintSet.END
                    )
                } else {
                    // 右は間隔に対して
                    constraintSet.connect(
                        id,
                        ConstraintSet.END,
                        gidelineGapIdArray[lastColumn + 1],
                        ConstraintSet.END
                    )
                }
            }
        }

        // Until applied, the buttons have only their layout params and no constraints.
        constraintSet.applyTo(constraintLayout)

        return rootView
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. The
     * button is found by id through the activity's view tree, and disabling it switches the icon
     * to the translucent copy set up in setRadioButtonNoneDrawable.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 無色ボタンの有効/無効を切り替えるlivedata
        (mBinding.mpmColorSelector as MpmCmdColorSelector).isEnableNoneColor.observe(viewLifecycleOwner) { isEnable ->
            if(mNonColorBtnId >= 0){
                val nonColorRadioButton = requireActivity().findViewById<RadioButton>(mNonColorBtnId)
                nonColorRadioButton.isEnabled = isEnable
            }
        }
    }

    /**
     * Layers an oval in the given colour under the input_complete icon as the button drawable.
     * Unchecked, the 4 px stroke and the icon tint both use the colour itself. Checked, the stroke
     * is 2 px and both stroke and icon use the colour from getInvertedColor. SRC_ATOP keeps the
     * icon's alpha and replaces its colour with the tint.
     */
    private fun setRadioBtnBackGround(radioBtn:RadioButton, color:Int, isChecked:Boolean = false){
        // ラジオボタン背景の設定
        val gradeDraw = GradientDrawable()
        gradeDraw.mutate()

        if(!isChecked){
            var notCkeckedDrawable: android.graphics.drawable.Drawable
            gradeDraw.setColor(color)
            gradeDraw.setShape(GradientDrawable.OVAL)
            gradeDraw.setStroke(4, color)
            notCkeckedDrawable = resources.getDrawable(com.pribebex.draviewer.R.drawable.input_complete, null)
            // mutate() gives this drawable its own state, so the tint does not carry over to other
            // drawables loaded from the same resource.
            notCkeckedDrawable.mutate()
            // BlendModeColorFilter exists from API 29 (Q); older devices use the PorterDuff
            // overload. The same split appears below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notCkeckedDrawable.setColorFilter(BlendModeColorFilter(color, BlendMode.SRC_ATOP))
            } else {
                notCkeckedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            val bgLayerList = LayerDrawable(arrayOf(
                gradeDraw,
                notCkeckedDrawable))

            radioBtn.buttonDrawable = bgLayerList
        } else{
            var ckeckedDrawable: android.graphics.drawable.Drawable
            gradeDraw.setColor(color)
            val reverseColor = Color.valueOf(color)
            val invertColor = getInvertedColor(reverseColor)
            gradeDraw.setStroke(2, invertColor)
            gradeDraw.setShape(GradientDrawable.OVAL)
            ckeckedDrawable = resources.getDrawable(com.pribebex.draviewer.R.drawable.input_complete, null)
            ckeckedDrawable.mutate()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ckeckedDrawable.setColorFilter(BlendModeColorFilter(invertColor, BlendMode.SRC_ATOP))
            } else {
                ckeckedDrawable.setColorFilter(invertColor, PorterDuff.Mode.SRC_ATOP);
            }
            val bgLayerList = LayerDrawable(arrayOf(
                gradeDraw,
                ckeckedDrawable))

            radioBtn.buttonDrawable = bgLayerList
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 渡された色をRadioButtonの背景としてセット
    //! @param [in] btn RadioBUttonのポインタ
    //! @param [in] color 色変数
    // ---------------------------------------------------------------------------------------------
    private fun setRadioButtonDrawable(btn: RadioButton, color:Int){
        // 色セレクターの背景の設定
        // 反転色を求める
        val reverseColor = Color.valueOf(color)
        // The contrast colour comes from getInvertedColor. The nearness test subtracts the packed
        // ARGB ints, so it compares whole values, not channels.
        var notCkeckedColor = getInvertedColor(reverseColor)
        // 元の色と反転色が近い場合はシアンにする
        if(Math.abs(color - notCkeckedColor) < 200000)
            notCkeckedColor = 0xFF00FFFF.toInt()
        val checkedColor = color
        val notCheckedColor = notCkeckedColor

        // ColorStateList takes the first entry whose states match, so index 0 is used when
        // unchecked and index 1 when checked. In the lists below, the swatch colour strokes the
        // unchecked state and the contrast colour strokes the checked state.
        val stateList = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        var normalList = intArrayOf(
            checkedColor,
            notCheckedColor,
        )

        val selectedList = intArrayOf(
            checkedColor,
            notCheckedColor,
        )
        // Only the outer stroke list is adjusted. An entry equal to white on a light theme, or
        // black on a dark theme, is replaced by gray.
        if(!g_isDarkTheme) {
            if (checkedColor == Color.WHITE)
                normalList = intArrayOf(Color.GRAY, notCheckedColor)
            if (notCheckedColor == Color.WHITE)
                normalList = intArrayOf(checkedColor, Color.GRAY)
        } else{
            if (checkedColor == Color.BLACK)
                normalList = intArrayOf(Color.GRAY, notCheckedColor)
            if (notCheckedColor == Color.BLACK)
                normalList = intArrayOf(checkedColor, Color.GRAY)
        }

        // makeColor, with the gray substitutions, strokes the outer layer; makeNecessaryColor,
        // without them, strokes the inset inner layer.
        val makeColor = ColorStateList(stateList, normalList)
        val makeNecessaryColor = ColorStateList(stateList, selectedList)

        // ラジオボタン背景の設定
        val checkedDraw = GradientDrawable()
        checkedDraw.mutate()

        checkedDraw.setColor(checkedColor)
        checkedDraw.setStroke(
            resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorStroke),
            makeColor)
        checkedDraw.setShape(GradientDrawable.RECTANGLE)

        val selctedDraw = GradientDrawable()
        selctedDraw.mutate()

        selctedDraw.setColor(checkedColor)
        selctedDraw.setStroke(
            resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorSelectedStroke),
            makeNecessaryColor)
        selctedDraw.setShape(GradientDrawable.RECTANGLE)

        // Layer 1 is inset by ColorSelectorInsets on every side so its stroke draws inside the
        // outer stroke; both layers fill with the swatch colour.
        val bgLayerList = LayerDrawable(arrayOf(
            checkedDraw,
            selctedDraw))

        val margin = resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorInsets)
        bgLayerList.setLayerInset(1, margin, margin, margin, margin)

        // Clearing the button drawable drops the standard radio circle, so the background alone
        // shows the swatch. Its state lists follow the button's checked state.
        btn.buttonDrawable = null
        btn.background = bgLayerList
    }

    // ---------------------------------------------------------------------------------------------
    // 色なしボタンの背景をRadioButtonにセット
    //! @param [in] btn RadioButtonのポインタ
    // ---------------------------------------------------------------------------------------------
    private fun setRadioButtonNoneDrawable(btn: RadioButton){
        // The frame is white when unchecked and black when checked, drawn over a white base.
        val stateList = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )

        val normalList = intArrayOf(
            Color.WHITE,
            Color.BLACK,
        )

        val makeColor = ColorStateList(stateList, normalList)

        // ラジオボタン背景の設定
        val checkedDraw = GradientDrawable()
        checkedDraw.mutate()

        checkedDraw.setColor(Color.WHITE)
        checkedDraw.setShape(GradientDrawable.RECTANGLE)

        val selctedDraw = GradientDrawable()
        selctedDraw.mutate()

        checkedDraw.setColor(Color.WHITE)
        selctedDraw.setStroke(
            resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorSelectedStroke),
            makeColor)
        selctedDraw.setShape(GradientDrawable.RECTANGLE)

        // 色なしアイコン
        var notExistColorDrawable: StateListDrawable
        val notExistColorActiveDrawable: android.graphics.drawable.Drawable
        val notExistColorInActiveDrawable: android.graphics.drawable.Drawable
        // Two copies of the icon are loaded: one tinted opaque red for the enabled state, and one
        // red with alpha 100 for the disabled state.
        notExistColorActiveDrawable = resources.getDrawable(com.pribebex.draviewer.R.drawable.ic_non_color, null)
        notExistColorInActiveDrawable = resources.getDrawable(com.pribebex.draviewer.R.drawable.ic_non_color, null)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notExistColorActiveDrawable.setColorFilter(BlendModeColorFilter(Color.RED, BlendMode.SRC_ATOP))
            notExistColorInActiveDrawable.setColorFilter(BlendModeColorFilter(Color.argb(100,255,0,0), BlendMode.SRC_ATOP))
        } else {
            notExistColorActiveDrawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            notExistColorInActiveDrawable.setColorFilter(Color.argb(100,255,0,0), PorterDuff.Mode.SRC_ATOP);
        }
        // Picks by enabled state, which onViewCreated switches through isEnableNoneColor.
        notExistColorDrawable = StateListDrawable().apply{
                addState(intArrayOf(-android.R.attr.state_enabled), notExistColorInActiveDrawable)
                addState(intArrayOf(android.R.attr.state_enabled), notExistColorActiveDrawable)
        }

        // Layers draw in order: white base, inset frame, then the icon at full size on top. Only
        // layer 1 is inset.
        val bgLayerList = LayerDrawable(arrayOf(
            checkedDraw,
            selctedDraw,
            notExistColorDrawable))

        val margin = resources.getDimensionPixelSize(com.pribebex.draviewer.R.dimen.ColorSelectorInsets)
        bgLayerList.setLayerInset(1, margin, margin, margin, margin)

        btn.buttonDrawable = null
        btn.background = bgLayerList
    }
}
