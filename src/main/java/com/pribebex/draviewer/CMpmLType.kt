/*
 * Holds a line type's pen style, which starts at 0.
 */
package com.pribebex.draviewer

class CMpmLType
{
    var penStyle: Int; // ペンスタイル


    init
    {
        penStyle = 0
    }
}
