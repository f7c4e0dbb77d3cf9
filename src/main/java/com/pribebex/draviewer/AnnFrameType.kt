package com.pribebex.draviewer

/**
 * Five frame shapes; each of rect and ellipse also has a leader-line variant.
 */
enum class AnnFrameType {
    none,// 枠無し
    rect,// 四角
    rect_leader,// 四角＋引出線
    ellipse,// 丸
    ellipse_leader// 丸＋引出線
}
