package com.pribebex.draviewer

class CMpmLayer
{
    var use: Boolean; // 有効
    var visible: Int; // 表示
    var print: Int; // 印刷
    var color: Int; // 色
    var ltype: Int; // 線種
    var width: Int; // 線幅
    var disp: Int; // 表示状態
    var freeze: Int; // 凍結
    var lock: Int; // 編集ロック

    var name: String; // レイヤー名

    // A new layer is unused but visible and printable, with color, line type and width set to 1.
    constructor()
    {
        // 初期化
        use = false; // 無効
        visible = 1; // 表示
        print = 1; // 印刷する
        color = 1;
        ltype = 1;
        width = 1;

        disp = 0;
        freeze = 0;
        lock = 0;

        name = "";
    }
}
