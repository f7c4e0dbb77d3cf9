/*
 * Measures the distance between two points picked on the view. Taps or drags add points to mPtList
 * and mirror them into g_MpmApp.mVSnapRefPts at the same index. mSingleTapProcess counts how many
 * points are entered, from 0 to 2, and a new input after two points clears both lists and starts
 * again as point 1. With two points, mLength is computed from the coordinates scaled by
 * mMagnification, and outputStrToFragment rebuilds the shown text in the unit given by mUnitIndex.
 * initCmd and exitCmd turn the app-wide two-point drawing flag on and off, and move the unit index
 * between g_MpmApp and this command.
 */
package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxDoubleToStringRound
import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

class MpmCmdMeasureLength : MpmCmdMeasure(0)
{

	/**
	 * Stays in magnified units until convertUnit is applied for display. It is not reset when the
	 * points are cleared, so it keeps the last measured value until two points exist again.
	 */
	private var mLength: Float = 0.0F			// 2点間距離


	//
	// 初期化
	//
	init{
		// Viewの一時描画無効
		mIsInvalidateViewWhenExit = true
	}


	//
	// コマンド遂行前初期化
	//
	override fun initCmd() {
		super.initCmd()

		// Clearing here makes each run of the command start with no points, even if the last run
		// left some.
		mPtList.clear()

		// 描画フラグ
		g_MpmApp.mIsDrawLine2Points = true

		// スナップ参照点をクリア
		g_MpmApp.mVSnapRefPts.clear()

		// 単位インデックス
		mUnitIndex = g_MpmApp.mMeasureCmdLengthUnit
	}


	// コマンド終了
	override fun exitCmd() {
		super.exitCmd()

		// The unit index is written back to g_MpmApp after this clear, so the next initCmd starts
		// in the unit the user last chose.
		mPtList.clear()

		// 描画フラグ
		g_MpmApp.mIsDrawLine2Points = false

		// スナップ参照点をクリア
		g_MpmApp.mVSnapRefPts.clear()

		// 単位インデックス
		g_MpmApp.mMeasureCmdLengthUnit = mUnitIndex

	}


	//
	// ViewのSingleTap通知
	//
	override fun onMpmViewSingleTapped(pointX: Float, pointY: Float, snapType: Int): Boolean {
		// A tap after two points starts a new measurement. The counter, points and snap reference
		// points are cleared, and the increment below then makes this tap point 1.
		if (mSingleTapProcess == 2) {
			// 既に２点入力済みの場合はリセット
			mSingleTapProcess = 0
			mPtList.clear()
			g_MpmApp.mVSnapRefPts.clear()
		}

		// SingleTap回数更新
		mSingleTapProcess++

		when(mSingleTapProcess){
			// The snap type is stored on the new point because outputStrToFragment later uses it
			// to choose the label from snapStrArray.
			1 -> {
				// 点１座標を格納
				mPtList.add(CMpmSnapPoint(pointX, pointY))
				(mPtList[mSingleTapProcess-1] as CMpmSnapPoint).type = snapType

				// 端点のみアシストライン対象とする
				g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY))

				// メッセージ文字列設定
				outputStrToFragment()

				// ステータスメッセージ
				setStatusMsg(1)
			}
			// Both points are multiplied by mMagnification before the distance is taken. The
			// distance is therefore in scaled units, and convertUnit is applied only when it is
			// shown.
			2 -> {
				// 点２座標を格納
				mPtList.add(CMpmSnapPoint(pointX, pointY))
				(mPtList[mSingleTapProcess-1] as CMpmSnapPoint).type = snapType

				// 端点のみアシストライン対象とする
				g_MpmApp.mVSnapRefPts.add(CMpmPoint(pointX, pointY))

				// 2点間距離算出
				mLength = OfxGetDistancePointToPoint2(
					(mPtList[0]  as CMpmSnapPoint).pt.x * mMagnification,
					(mPtList[0]  as CMpmSnapPoint).pt.y * mMagnification,
					(mPtList[1]  as CMpmSnapPoint).pt.x * mMagnification,
					(mPtList[1]  as CMpmSnapPoint).pt.y * mMagnification
				)

				// メッセージ文字列設定
				outputStrToFragment()

				// ステータスメッセージ
				setStatusMsg(0)
			}
			else -> {
				// The counter is only 1 or 2 after the increment unless it held some other value
				// before the tap. In that case it is set back to 0 and false is returned, instead
				// of true.
				mSingleTapProcess = 0
				return false
			}
		}

		return true
	}


	//=============================================================================================
	//
	//   Process Function - Touch
	//
	//=============================================================================================
	override fun onMpmViewScroll(arAt: ArrayList<CMpmPoint>, distanceX: Float, distanceY: Float, pointerCnt: Int): Int
	{
		// Set to 1 when this scroll moved or added a point, and left at 0 otherwise.
		var		retval = 0

		// 既存の長さ係数を変更し描画データに反映
		if(moveIndex > -1) {
			g_isVisibleBoxView = true			// スナップBoxの描画開始
			g_MpmDisp.reDrawBoxView()			// スナップBoxの描画開始
			// ドラッグ時の座標を設定
			g_MpmApp.mVSnapRefPts.removeAt(moveIndex!!)		// driving dimension参照点から削除
			// The old reference entry is removed before the move and put back at the same index
			// after snapping. This keeps mVSnapRefPts in the same order as mPtList, and the
			// dragged point's old position is not in the list while getSnap runs.
			move(moveIndex, arAt[0].x, arAt[0].y)			// アシスト線を下に表示

			// スナップ判定
			val ret = getSnap(CMpmPoint((mPtList[moveIndex as Int] as CMpmSnapPoint).pt.x, (mPtList[moveIndex as Int] as CMpmSnapPoint).pt.y))

			// スナップ情報から移動後の座標とスナップタイプを取得
			(mPtList[moveIndex as Int] as CMpmSnapPoint).pt = ret.pt
			(mPtList[moveIndex as Int] as CMpmSnapPoint).type = ret.type

			// 最新値を追加
			g_MpmApp.mVSnapRefPts.add(moveIndex!!, ret.pt)		// driving dimension参照点へ再追加

			// 2点間距離算出
			if(mPtList.size > 1) {
				// When only the first point exists, mLength keeps its earlier value.
				mLength = OfxGetDistancePointToPoint2(
					(mPtList[0]  as CMpmSnapPoint).pt.x * mMagnification,
					(mPtList[0]  as CMpmSnapPoint).pt.y * mMagnification,
					(mPtList[1]  as CMpmSnapPoint).pt.x * mMagnification,
					(mPtList[1]  as CMpmSnapPoint).pt.y * mMagnification
				)
			}

			// メッセージ文字列設定
			outputStrToFragment()

			retval = 1
		}
		// 下地をタップした時（２本指スクロール中を除く）
		else if(moveIndex == -1 && !g_twoFingerScroll){
			// A drag that starts on an empty area adds a new point at the touch position.
			// moveIndex then points to that new point, so the scroll events that follow take the
			// branch above and drag it. After two points, the lists are reset first, so the new
			// point becomes point 1.
			g_isVisibleBoxView = true			// スナップBoxの描画開始
			g_MpmDisp.reDrawBoxView()			// スナップBoxの描画開始

			// ２点入力済みの場合はリセット
			if (mSingleTapProcess == 2) {
				mSingleTapProcess = 0
				mPtList.clear()
				g_MpmApp.mVSnapRefPts.clear()
			}

			mSingleTapProcess++
			// ドラッグ時の座標を設定
			mPtList.add(CMpmSnapPoint(arAt[0].x, arAt[0].y))				// 新規追加（最新データ化）
			g_MpmApp.mVSnapRefPts.add(CMpmPoint(arAt[0].x, arAt[0].y))		// driving dimension参照点へ再追加

			// SingleTap数に基づきmoveIndexを決める
			moveIndex = mPtList.size - 1

			// メッセージ文字列設定
			outputStrToFragment()

			retval = 1
		}

		return retval
	}

	//
	// 状況に応じてステータスメッセージ更新
	//
	fun updateStatusMsg(){
		// ステータスメッセージ
		when(mSingleTapProcess){
			1 -> {
				// メッセージ文字列設定
				outputStrToFragment()

				// ステータスメッセージ
				setStatusMsg(1)
			}
			2 -> {
				// メッセージ文字列設定
				outputStrToFragment()

				// ステータスメッセージ
				setStatusMsg(0)
			}
			else -> {
				// With any other count, only the counter is reset. The output text and status
				// message keep what they last showed.
				mSingleTapProcess = 0
			}
		}
	}


	//
	// 1つ戻す
	//
	override fun undo() {
		// Only counts 0 and 1 are handled here. With count 2, nothing happens beyond super.undo.
		super.undo()

		when(mSingleTapProcess){
			// mPtList must hold at least one point here, because removeLast throws on an empty
			// list. In this case all snap reference points are cleared, not just the last one.
			0 -> {
				mPtList.removeLast()
				setStatusMsg(0)
				g_MpmApp.mVSnapRefPts.clear()
			}
			// With one point entered, only the last point is dropped, and droplVSnapRefPts is used
			// in place of the full clear done for count 0.
			1 -> {
				// 点１座標を削除
				mPtList.removeLast()
				droplVSnapRefPts()

				// メッセージ文字列設定
				outputStrToFragment()

				// ステータスメッセージ
				setStatusMsg(1)

				notifyPropertyChanged(BR.outputStr)
			}
		}
	}


	//
	// 表示ログを全てクリア
	//
	override fun clearAllOutputStr() {

		super.clearAllOutputStr()
		mPtList.clear()

		g_MpmApp.mVSnapRefPts.clear()
	}


	//
	// 距離計測位置ゲッター
	// index: インデックス
	//
	fun getPoint(index:Int): CMpmPoint? {
		// Builds a new CMpmPoint from the stored coordinates, so callers do not get the stored
		// object. Returns null for a negative index or one past the end.
		return if(index >= 0 && mPtList.size > index) {
			CMpmPoint(
				(mPtList[index]  as CMpmSnapPoint).pt.x,
				(mPtList[index]  as CMpmSnapPoint).pt.y
			)
		}else null
	}

	//
	// １点目
	//
	fun get1stPoint():Array<Float>
	{
		// Needs at least one point, because index 0 on an empty list throws.
		return arrayOf((mPtList[0]  as CMpmSnapPoint).pt.x,(mPtList[0]  as CMpmSnapPoint).pt.y)
	}

	//
	// ２点目
	//
	fun get2ndPoint():Array<Float>
	{
		// Needs two points, because index 1 throws otherwise.
		return arrayOf((mPtList[1]  as CMpmSnapPoint).pt.x,(mPtList[1]  as CMpmSnapPoint).pt.y)
	}

	//
	// 2点間距離
	//
	fun get2PointsLength():Float
	{
		return mLength
	}

	//
	// 2点間距離（文字列）
	//
	fun get2PointsLengthStr(isAddUnit: Boolean = true): String {
		// The stored distance is converted to the current unit, then rounded to
		// g_MpmApp.mLengthNumOfDecimals decimals. The label mUnitStrList[mUnitIndex] is appended
		// unless isAddUnit is false.
		val ret: Float = convertUnit(get2PointsLength())
		val dval = OfxDoubleToStringRound(ret, g_MpmApp.mLengthNumOfDecimals)

		return if(!isAddUnit) dval.toString() else dval + mUnitStrList[mUnitIndex]
	}

	/**
	 * Rebuilds mOutputStr with one line for each entered point and, once two exist, a distance
	 * line. When isReCalc is true, mLength is first recomputed from the current points and
	 * mMagnification.
	 */
	override fun outputStrToFragment(isReCalc: Boolean)
	{
		super.outputStrToFragment(isReCalc)

		var s = ""

		// Lines are rebuilt from scratch on every call instead of being appended. With a count of
		// 0 the list stays empty.
		mOutputStr.clear()

		// メッセージ文字列設定
		when(mSingleTapProcess){
			1 -> {
				// snapStrArray is read at type+1, so a snap type of -1 picks entry 0 and type 0
				// picks entry 1.
				s = snapStrArray[(mPtList[0] as CMpmSnapPoint).type+1]
				s = mSingleTapProcess.toString() + "点目：" + s + " (" +
						convertUnit((mPtList[0] as CMpmSnapPoint).pt.x * mMagnification) + ", " +
						convertUnit((mPtList[0] as CMpmSnapPoint).pt.y * mMagnification) + ")"
				mOutputStr.add(s)
			}
			2 -> {
				s = snapStrArray[(mPtList[0] as CMpmSnapPoint).type+1]
				s = (mSingleTapProcess - 1).toString() + "点目：" + s + " (" +
						convertUnit((mPtList[0] as CMpmSnapPoint).pt.x * mMagnification) + ", " +
						convertUnit((mPtList[0] as CMpmSnapPoint).pt.y * mMagnification) + ")"
				mOutputStr.add(s)
				s = snapStrArray[(mPtList[1] as CMpmSnapPoint).type+1]
				s = mSingleTapProcess.toString() + "点目：" + s + " (" +
						convertUnit((mPtList[1] as CMpmSnapPoint).pt.x * mMagnification) + ", " +
						convertUnit((mPtList[1] as CMpmSnapPoint).pt.y * mMagnification) + ")"
				mOutputStr.add(s)

				// 2点間の距離を再設定
				if(isReCalc) {
					mLength = OfxGetDistancePointToPoint2(
						(mPtList[0] as CMpmSnapPoint).pt.x * mMagnification,
						(mPtList[0] as CMpmSnapPoint).pt.y * mMagnification,
						(mPtList[1] as CMpmSnapPoint).pt.x * mMagnification,
						(mPtList[1] as CMpmSnapPoint).pt.y * mMagnification
					)
				}

				s = "距離" + "  ：" + get2PointsLengthStr()
				mOutputStr.add(s)
			}
		}

		notifyPropertyChanged(BR.outputStr)
	}

	/**
	 * The result of super.convertUnit is discarded. The returned value comes only from
	 * convertLengthUnit with the current mUnitIndex.
	 */
	override fun convertUnit(fValue:Float):Float
	{
		super.convertUnit(fValue)
		return convertLengthUnit(fValue, mUnitIndex)
	}

}
