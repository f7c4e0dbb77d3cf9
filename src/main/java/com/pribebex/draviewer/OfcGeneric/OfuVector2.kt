package com.pribebex.draviewer.OfcGeneric

// 2次元ベクトル
class OfuVector2(var x: Float = 0f, var y: Float = 0f)
