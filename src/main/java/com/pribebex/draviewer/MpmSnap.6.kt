package com.pribebex.draviewer

import com.pribebex.draviewer.OfcGeneric.OfxGetDistancePointToPoint2

/**
 * Snap state is shared across calls. snapL starts at 0.0f, and only strictly smaller distances are
 * accepted, so callers must set snapL above any expected distance before searching.
 */
var snapFlg = false; var snapX = 0.0f; var snapY = 0.0f; var snapL = 0.0f

// Snaps to the intersection of the polyline with the line object that lies nearest to (x, y).
// lineType: 0 = segment, 1 = half line, 2 = infinite line
fun crossPointLine(obj: CMpmObjLine, x: Float, y: Float, polyx1: ArrayList<Float>, polyy1: ArrayList<Float>, lineType: Int){
  // The object gives exactly two points, so each inner loop runs once with k2 = 0.
  var linkPx = arrayListOf(obj.x1, obj.x2)
  var linkPy = arrayListOf(obj.y1, obj.y2)
  var result: ArrayList<Any?>
  when(lineType) {
    0 -> {
      // A polyline with fewer than two points gives an empty range, leaving the snap state
      // unchanged.
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSeg2D(
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              1e-05f
            )
          } else{
            result = mpmuIntersectionLnSeg2D(
              polyx1[k1], polyy1[k1],
              polyx1[k1 + 1], polyy1[k1 + 1],
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              1e-05f
            )
          }
          // result[0] is the hit flag, and result[1] and result[2] are the intersection's x and y.
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            // Strict comparison keeps the nearest hit across all segments and calls. On a tie, the
            // earlier hit wins.
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
    1 -> {
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSegAndHalfLine2D(
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              1e-05f
            )
          } else{
            result = mpmuIntersectionLnSegAndHalfLine2D(
              polyx1[k1], polyy1[k1],
              polyx1[k1 + 1], polyy1[k1 + 1],
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              1e-05f
            )
          }
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
    2 -> {
      for (k1 in 0..polyx1.size - 2) {
        for (k2 in 0..linkPx.size - 2) {
          if(k2 == polyx1.size - 1) {
            result = mpmuIntersectionLnSegAndLine2D(
              linkPx[k2], linkPy[k2],
              linkPx[0], linkPy[0],
              polyx1[k1], polyy1[k1],
              polyx1[0], polyy1[0],
              1e-05f
            )
          } else{
            // Unlike cases 0 and 1, the object's points come first here and the polyline segment
            // second.
            result = mpmuIntersectionLnSegAndLine2D(
              linkPx[k2], linkPy[k2],
              linkPx[k2 + 1], linkPy[k2 + 1],
              polyx1[k1], polyy1[k1],
              polyx1[k1+1], polyy1[k1 + 1],
              1e-05f
            )
          }
          if(result[0] == true){
            var l = 0.0f
            l = OfxGetDistancePointToPoint2(x, y, result[1] as Float, result[2] as Float)
            if(snapL > l){
              snapL = l
              snapX = result[1] as Float
              snapY = result[2] as Float
              snapFlg = true
            }
          }
        }
      }
    }
  }
}
