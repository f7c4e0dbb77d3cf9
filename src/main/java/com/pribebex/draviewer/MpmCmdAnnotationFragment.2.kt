package com.pribebex.draviewer

/**
 * OTHER (-1) maps to no radio button and an empty status line in the free-draw panel.
 */
const val MPMCMDANN_INDEX_OTHER = -1
const val MPMCMDANN_INDEX_TEXT = 0
const val MPMCMDANN_INDEX_CAMERA = 1
const val MPMCMDANN_INDEX_IMAGE = 2
const val MPMCMDANN_INDEX_VIDEO = 2
const val MPMCMDANN_INDEX_FREEDRAW = 4


const val ANNTEXT_TYPE_NONE = -1
const val ANNTEXT_TYPE_FRAME = 0
const val ANNTEXT_TYPE_TEMPLATE = 1
const val ANNTEXT_TYPE_INPUT = 2
const val ANNTEXT_TYPE_COLOR = 3
const val ANNTEXT_TYPE_OTHER = 4
