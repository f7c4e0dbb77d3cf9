/*
 * Control runs from writeAnnMpxl through a per-type writer for each item down to writeValue, which
 * wraps every field in its own element. Every write's status goes through record into ret, so
 * writing carries on after a failure and only the final result shows it.
 */
package com.pribebex.draviewer

import android.graphics.Color
import com.pribebex.draviewer.MpmAnn.CMpmAnnLinkLabel
import com.pribebex.draviewer.MpmAnn.CMpmAnnPoly
import com.pribebex.draviewer.MpmAnn.CMpmAnnTextLabel
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_LEFT
import com.pribebex.draviewer.MpmAnn.TEXT_ALIGNMENT_RIGHT
import java.io.OutputStream

/**
 * Writes the current annotation of the document selected by g_iMpmDoc as the XML that
 * CMpmReadAnnMpxl reads: one Annotation holding one AnnObj with a TextLabel, LinkLabel or AnnPoly
 * element per item. Numbers are plain, arrays comma-separated without spaces, colours "R,G,B,A".
 */
class CMpmWriteAnnMpxl(outputStream: OutputStream) {
    private val writer = CMpmXmlWriter(outputStream)
    /**
     * Starts at 1 and only ever drops to 0; nothing here sets it back.
     */
    private var ret = 1

    /** Returns 1 on success, 0 if a write failed. The stream is closed in both cases. */
    fun writeAnnMpxl(): Int {
        record(writer.writeStartDocument())
        record(writer.writeStartTag("Annotation"))
        record(writer.writeStartTag("AnnObj"))
        // A null current annotation yields an empty AnnObj, and items of any other type are
        // skipped without output.
        g_MpmDocs[g_iMpmDoc].getCurAnn()?.aitems?.forEach {
            when (it) {
                is CMpmAnnTextLabel -> writeTextLabel(it)
                is CMpmAnnLinkLabel -> writeLinkLabel(it)
                is CMpmAnnPoly -> writeAnnPoly(it)
            }
        }
        // The closing tags and writer.exit() still run if an earlier write failed.
        record(writer.writeEndTag("AnnObj"))
        record(writer.writeEndTag("Annotation"))
        record(writer.writeEndDocument())
        writer.exit()
        return ret
    }

    private fun writeTextLabel(tl: CMpmAnnTextLabel) {
        record(writer.writeStartTag("TextLabel"))
        writeValue("type", tl.type.toString())
        writeValue("text", tl.text)
        // The reader divides the font size by the plot scale.
        writeValue("fsize", (tl.fsize * g_MpmDocs[g_iMpmDoc].mpm.plotScale).toString())
        // Any talignment other than the left and right constants is written as center.
        writeValue("talignment", when (tl.talignment) { TEXT_ALIGNMENT_LEFT -> "left"; TEXT_ALIGNMENT_RIGHT -> "right"; else -> "center" })
        writeValue("tpos", "${tl.tpos.x},${tl.tpos.y}")
        writeValue("tcolor", rgba(tl.tcolor))
        writeValue("bflg", tl.bflg.toString())
        writeValue("bcolor", rgba(tl.bcolor))
        writeValue("bwidth", tl.bwidth.toString())
        writeValue("bgcflg", tl.bgcflg.toString())
        writeValue("bgcolor", rgba(tl.bgcolor))
        writeValue("lflg", tl.lflg.toString())
        // Points are split into two parallel lists: (1.0,2.0),(3.0,4.0) give lpolyx 1.0,3.0 and
        // lpolyy 2.0,4.0, and no points give empty text.
        writeValue("lpolyx", tl.lpolys.joinToString(",") { it.x.toString() })
        writeValue("lpolyy", tl.lpolys.joinToString(",") { it.y.toString() })
        writeValue("lori", tl.lori.toString())
        record(writer.writeEndTag("TextLabel"))
    }

    private fun writeLinkLabel(ll: CMpmAnnLinkLabel) {
        record(writer.writeStartTag("LinkLabel"))
        writeValue("type", ll.type.toString())
        // pos is x and y joined by a comma in one element, unlike the split point lists of
        // TextLabel and AnnPoly.
        writeValue("pos", "${ll.pos.x},${ll.pos.y}")
        writeValue("size", ll.size.toString())
        writeValue("color", rgba(ll.iconColor))
        writeValue("filename", ll.filename)
        writeValue("orifname", ll.orifname)
        record(writer.writeEndTag("LinkLabel"))
    }

    private fun writeAnnPoly(ap: CMpmAnnPoly) {
        record(writer.writeStartTag("AnnPoly"))
        writeValue("ptsx", ap.pts.joinToString(",") { it.x.toString() })
        writeValue("ptsy", ap.pts.joinToString(",") { it.y.toString() })
        writeValue("color", rgba(ap.color))
        writeValue("width", ap.width.toString())
        writeValue("style", ap.style.toString())
        record(writer.writeEndTag("AnnPoly"))
    }

    /**
     * Each field costs three writes (start tag, text, end tag), each checked by record.
     */
    private fun writeValue(name: String, value: String) {
        record(writer.writeStartTag(name))
        record(writer.writeText(value))
        record(writer.writeEndTag(name))
    }

    /**
     * Channels come from the packed ARGB int, so 0x80FF0000 gives 255,0,0,128.
     */
    private fun rgba(color: Int) = "${Color.red(color)},${Color.green(color)},${Color.blue(color)},${Color.alpha(color)}"

    private fun record(result: Int) {
        // Any result other than 1 counts as failure.
        if (result != 1) ret = 0
    }
}
