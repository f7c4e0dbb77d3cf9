package com.pribebex.draviewer

// 文字ﾃﾞｰﾀの設定(扱い文字列内でのﾀｸﾞ文字や色、大きさなど)　ﾏﾙﾁﾃｷｽﾄ用の情報
data class MultiTextData (val str: String) {
    /**
     * Only str is a constructor property, so data-class equals, hashCode and copy ignore every
     * field below; copy() resets them to their defaults.
     */
    var charSet = 0		            // 文字ｾｯﾄ
    var height =0f			        // 文字高
    var width = 0f			        // 文字幅
    var family = 0			        // ﾌｧﾐﾘ
    var fontName = ""               // ファミリー名
    var boldFlg = false		        // ﾎﾞｰﾙﾄﾞ有り無し
    var italicFlg = false	        // 斜体有り無し
    var strikeOutFlg = false	    // 打ち消し線有り無し
    var underLineFlg = false	    // 下線有り無し
    var supFlg = false		        // 上付き文字有り無し
    var subFlg = false		        // 下付き文字有り無し
    var colorNo = 0			        // 指定色番号
    var sIndex = 0			        // 開始文字
    var eIndex = -1			        // 終了文字

    var space = 0f		            // 文字間隔
}
