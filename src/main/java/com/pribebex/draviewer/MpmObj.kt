/*
 * Shared integer codes for drawing objects: draw order, ByLayer/ByBlock codes for color, line type
 * and width, object, layer, text and polyline-style flag bits, arrow kinds, numeric-text units and
 * items, paper sizes and directions, point marks, text origins, and a segment/layer bit split.
 * Flag groups use single bits that combine with OR and test with AND; the remaining groups are
 * plain codes compared by equality.
 */
package com.pribebex.draviewer

const val DRAW_ORDER_LAYER_ASC = 0//レイヤークチェーンの昇順で表示
const val DRAW_ORDER_LAYER_DESC = 1//レイヤーチェーンの降順で表示
const val DRAW_ORDER_DATA = 2//DATAの昇順で表示
/**
 * 257 and 258 lie just above 0–255, so they cannot collide with any byte-sized value.
 */
const val COLOR_BYLAYER = 257
const val COLOR_BYBLOCK = 258

/**
 * フラグ
 */
const val FLAG_ARC_REVERSE = 0x01       /* 円弧は逆に回る				*/
/**
 * The FLAG_ values 0x01, 0x08, 0x20 and 0x40 are separate bits, so one flags value can hold any
 * combination.
 */
const val FLAG_OBJ_POLY = 0x08       /* ポリラインから変換された楕円弧				*/
const val FLAG_COLOR_BYLAYER = 0x20         /* レイヤーに従うモード				*/
const val FLAG_COLOR_BYBLOCK = 0x40         /* ブロックに従うモード				*/

/**
 * 色
 */
const val FILL_COLOR_NONE = -1
/**
 * FILL_COLOR_NONE is -1, below both other codes.
 */
const val FILL_COLOR_NORMAL = 0
const val FILL_COLOR_CUSTOM = 1

/**
 * レイヤー
 */
const val LAYER_VISIBLE = 0x01
/**
 * Each LAYER_ value is one bit; for example, 0x05 is LAYER_VISIBLE plus LAYER_USED.
 */
const val LAYER_LOCK = 0x02
const val LAYER_USED = 0x04
const val LAYER_PRINT = 0x08
const val LAYER_FREEZE = 0x10

/**
 * ラインタイプ
 */
const val LTYPE_BYLAYER = 33
/**
 * Each of ByLayer and ByBlock has two codes, 33/34 and the _OBJECT pair 0/255, so a value compared
 * against the wrong pair never matches.
 */
const val LTYPE_BYLAYER_OBJECT = 0            /* ラインタイプ ＢｙＬａｙｅｒ	*/
const val LTYPE_BYBLOCK = 34           /* ラインタイプＢｙＢｌｏｃｋ */
const val LTYPE_BYBLOCK_OBJECT = 255


/**
 * 線幅
 */
const val WIDTH_BYLAYER = 17
/**
 * Widths follow the same split as line types: 17/18 versus the _OBJECT pair 0/255.
 */
const val WIDTH_BYLAYER_OBJECT = 0
const val WIDTH_BYBLOCK = 18
const val WIDTH_BYBLOCK_OBJECT = 255

/**
 * アロー種別
 */
const val ARROW_NO = 0
const val ARROW_BOX_FILLED = 10
const val ARROW_BOX_UNFILLED = 8
const val ARROW_SLASH = 11
const val ARROW_INTEGRAL = 12
const val ARROW_HALFARROW_OPEN = 13
const val ARROW_HALFARROW_UNFILED = 14
const val ARROW_HALFARROW_FILLED = 15
const val ARROW_BOX_BLANKED = 9
const val ARROW_ARROW_UNFILED = 5
const val ARROW_ARROW_FILLED = 7
/**
 * Arrow kinds are plain numbers 0–15, not bits, even where written in hex; ARROWFLAG_OUTPUTSIZE
 * (128) lies above that range, so 7 or 128 gives 135, and clearing 128 gives 7 back.
 */
const val ARROW_DIMENTION_ORIGIN = 0x01
const val ARROW_DOT_BLANKED = 0x02
const val ARROW_DOT_FILLED = 3
const val ARROW_ARROW_OPEN = 4
const val ARROW_ARROW_BLANKED = 6
const val ARROWFLAG_OUTPUTSIZE = 128

const val TEXTFLAG_DELZERO = 0x01
/**
 * Each TEXTFLAG_ value is one bit; TEXTFLAG2_ reuses 0x01 and 0x02, so the two sets are
 * indistinguishable if mixed in one field.
 */
const val TEXTFLAG_ROUND = 0x02
const val TEXTFLAG_DGDISP = 0x04
const val TEXTFLAG_FORMAT = 0x08
const val TEXTFLAG_HANKAKU = 0x10
const val TEXTFLAG_PROPORTIONAL = 0x20

const val TEXTFLAG2_OPAQUE = 0x01
const val TEXTFLAG2_3D = 0x02


const val HOJYOSEN_TYPE0 = 0x00
const val HOJYOSEN_TYPE1 = 0x01
const val HOJYOSEN_TYPE2 = 0x02

const val TEXT_NORMAL = 0// フリーテキスト
const val TEXT_MULTITEXT = 1// マルチテキスト

/**
 * Units are grouped by their high hex digit (0x01–0x02, 0x10–0x19, 0x20–0x26, 0x30–0x39 and
 * 0x50–0x51), with the gaps unused.
 */
const val NUMTEXT_UNIT_SECOND = 0x01
const val NUMTEXT_UNIT_DEGREE = 0x02
const val NUMTEXT_UNIT_TUBO = 0x30
const val NUMTEXT_UNIT_HECTARE = 0x31
const val NUMTEXT_UNIT_ARE = 0x32
const val NUMTEXT_UNIT_ACRE = 0x33
const val NUMTEXT_UNIT_JOU = 0x34
const val NUMTEXT_UNIT_JOU_IPPAN = 0x35
const val NUMTEXT_UNIT_JOU_EDOMA = 0x36
const val NUMTEXT_UNIT_JOU_KYOUMA = 0x37
const val NUMTEXT_UNIT_JOU_TYUUKYOU = 0x38
const val NUMTEXT_UNIT_JOU_DANCHI = 0x39
const val NUMTEXT_UNIT_JOU_ROKUICHI = 0x50
const val NUMTEXT_UNIT_JOU_ROKUNI = 0x51
const val NUMTEXT_UNIT_KM2 = 0x20
const val NUMTEXT_UNIT_M2 = 0x21
const val NUMTEXT_UNIT_CM2 = 0x22
const val NUMTEXT_UNIT_MM2 = 0x23
const val NUMTEXT_UNIT_FEET2 = 0x24
const val NUMTEXT_UNIT_INCH2 = 0x25
const val NUMTEXT_UNIT_YARD2 = 0x26
const val NUMTEXT_UNIT_KM = 0x10
const val NUMTEXT_UNIT_M = 0x11
const val NUMTEXT_UNIT_CM = 0x12
const val NUMTEXT_UNIT_MM = 0x13
const val NUMTEXT_UNIT_FEET = 0x14
const val NUMTEXT_UNIT_INCH = 0x15
const val NUMTEXT_UNIT_YARD = 0x16
const val NUMTEXT_UNIT_KEN = 0x17
const val NUMTEXT_UNIT_SYAKU = 0x18
const val NUMTEXT_UNIT_SUN = 0x19


/**
 * Items run from 1 to 8; 0 is not assigned.
 */
const val NUMTEXT_ITEM_LENGTH = 1
const val NUMTEXT_ITEM_AREA = 2
const val NUMTEXT_ITEM_ANGLE = 3
const val NUMTEXT_ITEM_RADIUS = 4
const val NUMTEXT_ITEM_DIAMETER = 5
const val NUMTEXT_ITEM_VOLUME = 6
const val NUMTEXT_ITEM_ARITHMETIC = 7//算術式入力
const val NUMTEXT_ITEM_ARITHMETIC_ERROR = 8//算術式エラー

/**
 * 用紙サイズ
 */
const val PAPER_TYPE_FREE = 0
/**
 * Paper types are contiguous from 0 to 16.
 */
const val PAPER_TYPE_A0 = 1
const val PAPER_TYPE_A1 = 2
const val PAPER_TYPE_A2 = 3
const val PAPER_TYPE_A3 = 4
const val PAPER_TYPE_A4 = 5
const val PAPER_TYPE_A5 = 6
const val PAPER_TYPE_A6 = 7
const val PAPER_TYPE_B0 = 8
const val PAPER_TYPE_B1 = 9
const val PAPER_TYPE_B2 = 10
const val PAPER_TYPE_B3 = 11
const val PAPER_TYPE_B4 = 12
const val PAPER_TYPE_B5 = 13
const val PAPER_TYPE_B6 = 14
const val PAPER_TYPE_LETTER = 15
const val PAPER_TYPE_LEGAL = 16

const val PAPER_DIRECTION_LANDSCAPE = 0
const val PAPER_DIRECTION_PORTRAIT = 1

/**
 * ポイントタイプ
 */
const val POINT_TYPE_DEPEND = 0
const val POINT_TYPE_DOT = 1
const val POINT_TYPE_PLUS = 2
const val POINT_TYPE_X = 3
const val POINT_TYPE_CIRCLE = 4
const val POINT_TYPE_SQUARE = 5
const val POINT_TYPE_CIRCLEPLUS = 6
const val POINT_TYPE_SQUAREPLUS = 7
const val POINT_TYPE_ASTERISK = 8
const val POINT_TYPE_TRIANGLE = 9
const val POINT_TYPE_CIRCLE_FILL = 10
const val POINT_TYPE_SQUARE_FILL = 11
const val POINT_TYPE_TRIANGLE_FILL = 12


/**
 * The low two bits select 0/1/2 and the next two bits select 0/4/8, so ORI_RTOP is 8 + 2 = 10; 3
 * and 7 are unassigned.
 */
const val ORI_LBOTTOM = 0
const val ORI_CBOTTOM = 1
const val ORI_RBOTTOM = 2
const val ORI_LMIDDLE = 4
const val ORI_CMIDDLE = 5
const val ORI_RMIDDLE = 6
const val ORI_LTOP = 8
const val ORI_CTOP = 9
const val ORI_RTOP = 10

/* レイヤ間にまたがるオブジェクトのセグメント用 */
const val SEGMENT_MASK = 0b1111_1110_0000_0000          /* セグメントマスク */
/**
 * SEGMENT_MASK covers bits 9–15 and LAYER2_MASK covers bits 0–8 with no overlap; for 0x0605, the
 * layer bits are 0x005 and (0x0605 and SEGMENT_MASK) shr 9 is 3, giving ranges 0–127 and 0–511.
 */
const val LAYER2_MASK = 0b00000001_11111111
const val SEGMENT_SHIFT = 9
