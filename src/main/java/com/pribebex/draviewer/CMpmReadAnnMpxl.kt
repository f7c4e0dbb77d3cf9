/*
 * Rebuilds the annotations of the current document g_MpmDocs[g_iMpmDoc] from an annotation XML
 * file, walking it with a pull-style reader. readAnnMpxl scans the whole stream and hands each
 * Annotation start tag to readAnnotation. readAnnotation resets the document's annotations for
 * each AnnObj and passes the AnnObj to readAnnObj, which dispatches TextLabel, LinkLabel and
 * AnnPoly elements to their own readers. Each item reader gathers child values into locals, builds
 * the item when its end tag arrives and appends it with addAnnItem. All methods share the single
 * reader field; each expects the reader on its own start tag and leaves it on its matching end
 * tag, or at the end of the stream.
 */
package com.pribebex.draviewer

import android.graphics.Color
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_CENTER
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_LEFT
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_RIGHT
import java.io.File

/**
 * Parses annotation XML from mFile into the document selected by g_iMpmDoc.
 */
class CMpmReadAnnMpxl(private val mFile: File){
    /**
     * Assigned only in readAnnMpxl, so the private read methods must not run before it, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var reader: CMpmXmlReader

    /**
     * Returns the value of the last Annotation block read: 1 if that block reached its end tag, 0
     * if no Annotation was found or the stream ran out inside the last one. Each later block
     * overwrites ret.
     */
    fun readAnnMpxl(): Int{
        reader = CMpmXmlReader(mFile)
        var ret = 0

        // After readAnnotation returns, the reader sits on the Annotation end tag, so the readNext
        // below steps past it before the next check.
        while(!reader.isEndDocument()){
            if(!reader.isStartDocument()){
                if(reader.isStartTag("Annotation")) {
                    ret = readAnnotation()
                }
            }

            // Advances on every pass, including start-document and unrelated tags, so the loop
            // cannot stall on one event.
            reader.readNext()
        }

        // 读取完毕，关闭流
        reader.exit()

        return ret
    }

    private fun readAnnotation() : Int{
        if(reader.isStartTag("Annotation")) {
            // Ends when readNext returns false; the method then falls through and returns 0.
            while ( reader.readNext() ) {
                if (reader.isEndTag("Annotation")) {
                    return 1
                } else if (reader.isStartTag("AnnObj")) {
                    // Every AnnObj start tag deletes all of the document's annotations when there
                    // are any, then adds one fresh annotation with a fixed name. The items read
                    // next are added to the document through addAnnItem.
                    if ( 1 <= g_MpmDocs[g_iMpmDoc].anns.size )
                        g_MpmDocs[g_iMpmDoc].delAllAnns()

                    g_MpmDocs[g_iMpmDoc].addAnn("注释1")

                    readAnnObj()
                }
            }
        }

        return 0
    }

    /**
     * Tags other than the three item kinds are passed over. Each item reader consumes up to its
     * own end tag, so the item's child tags are never seen here.
     */
    private fun readAnnObj(): Int{
        if(reader.isStartTag("AnnObj")) {
            while ( reader.readNext() ) {
                if(reader.isEndTag("AnnObj")) {
                    return 1
                } else if (reader.isStartTag("TextLabel")) {
                    readTextLabel()
                } else if(reader.isStartTag("LinkLabel")) {
                    readLinkLabel()
                } else if(reader.isStartTag("AnnPoly")) {
                    readAnnPoly()
                }
            }
        }

        return 0
    }

    /**
     * Child tags may appear in any order, and a repeated tag overwrites the earlier value. Values
     * left null keep the defaults of CMpmAnnTextLabel. Alignment and the three colors are always
     * written, falling back to center, black, black and white.
     */
    private fun readTextLabel(): Int{
        if(reader.isStartTag("TextLabel")) {

            var type: Int? = null
            var text: String? = null
            var fsize: Float? = null
            var talignment = TEXT_ALIGNMENT_CENTER
            var tpos: CMpmPoint? = null
            var tcolor = Color.BLACK

            var bflg: Boolean? = null
            var bcolor = Color.BLACK
            var bwidth: Float? = null

            var bgcflg: Boolean? = null
            var bgcolor = Color.WHITE

            var lflg: Boolean? = null
            var lpolyx: FloatArray? = null
            var lpolyy: FloatArray? = null
            var lori: Int? = null

            while ( reader.readNext() ) {
                if(reader.isEndTag("TextLabel")) {
                    val tl = CMpmAnnTextLabel()
                    type?.let { tl.type = it }
                    text?.let { tl.text = it }
                    // The stored font size is the file value divided by the document's plotScale.
                    // For example, 12 with a plotScale of 2 gives 6.
                    fsize?.let { tl.fsize = it / g_MpmDocs[g_iMpmDoc].mpm.plotScale }
                            tl.talignment = talignment
                    tpos?.let { tl.tpos = it }
                            tl.tcolor = tcolor

                    bflg?.let { tl.bflg = it }
                            tl.bcolor = bcolor
                    bwidth?.let { tl.bwidth = it }

                    bgcflg?.let { tl.bgcflg = it }
                            tl.bgcolor = bgcolor

                    lflg?.let { tl.lflg = it }
                    // Both arrays must be present and non-empty. Points are paired by index up to
                    // the shorter length, so 3 x values and 2 y values give 2 points.
                    if(lpolyx!=null && lpolyy!=null && lpolyx!!.isNotEmpty() && lpolyy!!.isNotEmpty()){
                        var len: Int = lpolyx!!.size
                        if(len > lpolyy!!.size){
                            len = lpolyy!!.size
                        }
                        // The list is cleared first, so the label holds only the points read from
                        // the file.
                        tl.lpolys.clear()
                        for(i in 0 until len){
                            tl.lpolys.add(CMpmPoint(lpolyx!![i], lpolyy!![i]))
                        }
                    }
                    lori?.let { tl.lori = it }

                    g_MpmDocs[g_iMpmDoc].addAnnItem(tl)

                    return 1

                } else if(reader.isStartTag("type")) {
                    type = reader.getInt("type")
                } else if (reader.isStartTag("text")) {
                    text = reader.getString("text")
                } else if (reader.isStartTag("fsize")) {
                    fsize = reader.getFloat("fsize")
                } else if(reader.isStartTag("sflg")) {
                    val sflg = reader.getBoolean("sflg")
                } else if(reader.isStartTag("talignment")) {
                    val talign = reader.getString("talignment")
                    // Only the exact strings "left" and "right" change the alignment; any other
                    // value, or a missing tag, leaves it centered.
                    talign?.let {
                        if(it == "left")
                            talignment = TEXT_ALIGNMENT_LEFT
                        else if(it == "right")
                            talignment = TEXT_ALIGNMENT_RIGHT
                    }
                } else if(reader.isStartTag("tpos")) {
                    val ptpos = reader.getFloatArray("tpos")
                    // Needs at least two floats: the first two become x and y, extra values are
                    // ignored, and a shorter array leaves tpos unset.
                    if(ptpos!=null && ptpos.size>= 2){
                        tpos = CMpmPoint(ptpos[0], ptpos[1])
                    }
                } else if(reader.isStartTag("tori")) {
                    val tori = reader.getInt("tori")
                } else if(reader.isStartTag("tcolor")) {
                    val tcl = reader.getIntArray("tcolor")
                    if(tcl!=null && tcl.size>=4){
                        // The file stores red, green, blue, alpha, while Color.argb takes alpha
                        // first, so [255, 0, 0, 128] becomes half-transparent red. Arrays with
                        // fewer than 4 entries keep the previous color.
                        tcolor = Color.argb(tcl[3], tcl[0], tcl[1], tcl[2])
                    }
                } else if(reader.isStartTag("bflg")) {
                    bflg = reader.getBoolean("bflg")
                } else if(reader.isStartTag("bcolor")) {
                    val bcl = reader.getIntArray("bcolor")
                    if(bcl!=null && bcl.size>=4){
                        bcolor = Color.argb(bcl[3], bcl[0], bcl[1], bcl[2])
                    }
                } else if(reader.isStartTag("bwidth")) {
                    bwidth = reader.getFloat("bwidth")
                } else if(reader.isStartTag("bmargin")) {
                    val bmargin = reader.getFloat("bmargin")
                } else if(reader.isStartTag("bgcflg")) {
                    bgcflg = reader.getBoolean("bgcflg")
                } else if(reader.isStartTag("bgcolor")) {
                    val bgcl = reader.getIntArray("bgcolor")
                    if(bgcl!=null && bgcl.size>=4){
                        bgcolor = Color.argb(bgcl[3], bgcl[0], bgcl[1], bgcl[2])
                    }
                } else if(reader.isStartTag("lflg")) {
                    lflg = reader.getBoolean("lflg")
                } else if(reader.isStartTag("lpolyx")) {
                    lpolyx = reader.getFloatArray("lpolyx")
                } else if(reader.isStartTag("lpolyy")) {
                    lpolyy = reader.getFloatArray("lpolyy")
                } else if(reader.isStartTag("lori")) {
                    lori = reader.getInt("lori")
                }
            }
        }

        return 0
    }

    /**
     * Follows the same collect-then-build pattern as readTextLabel. Absent values keep the
     * defaults of CMpmAnnLinkLabel, and the icon color falls back to black.
     */
    private fun readLinkLabel(): Int{
        if(reader.isStartTag("LinkLabel")) {

            var type: Int?  = null
            var pos : CMpmPoint? = null
            var size: Float? = null
            var color = Color.BLACK
            var filename : String?  = null
            var orifname : String? = null

            while ( reader.readNext() ) {
                if (reader.isEndTag("LinkLabel")) {
                    val ll = CMpmAnnLinkLabel()
                    type?.let {
                        // A negative type such as -1 is ignored and the label keeps its default
                        // type.
                        if(it >= 0) {
                            ll.type = it
                        }
                    }
                    // The item stores a copy of the point, not the point built while parsing.
                    pos?.let { ll.pos = it.copy() }
                    size?.let { ll.size = it }
                    ll.iconColor = color
                    filename?.let { ll.filename = it }
                    orifname?.let { ll.orifname = it }

                    g_MpmDocs[g_iMpmDoc].addAnnItem(ll)

                    return 1
                } else if (reader.isStartTag("type")) {
                    type = reader.getInt("type")
                } else if (reader.isStartTag("pos")) {
                    val ppos = reader.getFloatArray("pos")
                    if(ppos!=null && ppos.size>=2){
                        pos = CMpmPoint(ppos[0], ppos[1])
                    }
                } else if (reader.isStartTag("size")) {
                    size = reader.getFloat("size")
                } else if (reader.isStartTag("color")) {
                    val cl = reader.getIntArray("color")
                    if(cl!=null && cl.size>=4){
                        color = Color.argb(cl[3], cl[0], cl[1], cl[2])
                    }
                } else if (reader.isStartTag("filename")) {
                    filename = reader.getString("filename")
                } else if (reader.isStartTag("orifname")) {
                    orifname = reader.getString("orifname")
                }
            }
        }

        return 0
    }

    /**
     * Points are added pair by pair through addPts, truncated to the shorter of ptsx and ptsy.
     * Color is always set and defaults to black; width and style are set only when present.
     */
    private fun readAnnPoly(): Int{
        if(reader.isStartTag("AnnPoly")) {

            var ptsx: FloatArray? = null
            var ptsy : FloatArray?  = null
            var color = Color.BLACK
            var width : Float?  = null
            var style : Int?  = null

            while ( reader.readNext() ) {
                if (reader.isEndTag("AnnPoly")) {
                    val ap = CMpmAnnPoly()
                    if(ptsx!=null && ptsy!=null && ptsx!!.isNotEmpty() && ptsy!!.isNotEmpty()){
                        var len: Int = ptsx!!.size
                        if(len > ptsy!!.size){
                            len = ptsy!!.size
                        }
                        for(i in 0 until len){
                            ap.addPts(ptsx!![i], ptsy!![i])
                        }
                    }
                    ap.color = color
                    width?.let { ap.width = it }
                    style?.let { ap.style = it }

                    g_MpmDocs[g_iMpmDoc].addAnnItem(ap)

                    return 1
                } else if (reader.isStartTag("ptsx")) {
                    ptsx = reader.getFloatArray("ptsx")
                } else if (reader.isStartTag("ptsy")) {
                    ptsy = reader.getFloatArray("ptsy")
                } else if (reader.isStartTag("color")) {
                    val cl = reader.getIntArray("color")
                    if(cl!=null && cl.size>=4){
                        // Uses the same red, green, blue, alpha order as the label colors. Short
                        // arrays keep black, or whichever color was parsed earlier.
                        color = Color.argb(cl[3], cl[0], cl[1], cl[2])
                    }
                } else if (reader.isStartTag("width")) {
                    width = reader.getFloat("width")
                } else if (reader.isStartTag("style")) {
                    style = reader.getInt("style")
                }
            }
        }

        return 0
    }

}
