/*
 * Writes small drawings in the byte layout the app's reader expects, so the tests can build input
 * without shipped files. Records are written as little-endian 64-byte units into the data stream,
 * or into a block body while a blockDef call runs. The layers and colours are collected in the
 * public maps. build then lays out a 4096-byte header followed by the layer table, the colour
 * table, the block bodies and the data records, computing each offset from the sizes of the tables
 * before it. mpzToMps produces the compressed form. headerSignature copies the signature out of a
 * shipped sample at test time.
 */
package com.pribebex.draviewer

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Builds a small drawing in the layout mpmReadMpz reads. sig = the header signature bytes. */
class MpzTestBuilder(private val sig: ByteArray) {
    /**
     * Holds the top-level records. build copies it to the end of the file, after the block bodies.
     */
    private val recs = ByteArrayOutputStream()
    private val blocks = ByteArrayOutputStream()
    private var nBlock = 0
    /**
     * The stream the record methods write into. blockDef switches it to a block body and switches
     * it back when done.
     */
    private var target = recs
    val layers = sortedMapOf<Int, Pair<Int, String>>()   // layer number -> (flags LAYER_*, name)
    val colors = mutableListOf(0x000000, 0x000000)      // colour number -> RGB (0 and 1 black)

    /**
     * Allocates n 64-byte units, zero-filled, and fills in the common fields: the type in byte 0,
     * the layer at 2, the colour at 4 and the unit count at 8.
     */
    private fun rec(type: Int, layer: Int, color: Int, n: Int): ByteBuffer {
        val b = ByteBuffer.allocate(64 * n).order(ByteOrder.LITTLE_ENDIAN)
        b.put(0, type.toByte()).putShort(2, layer.toShort()).put(4, color.toByte())
        b.put(5, 1).put(6, 1).putShort(8, n.toShort()).putShort(14, 2)
        return b
    }
    private fun add(b: ByteBuffer) = target.write(b.array())
    /**
     * Encodes the string in Shift_JIS and pads it with zeros or cuts it to exactly n bytes.
     */
    private fun sjis(s: String, n: Int) = s.toByteArray(charset("Shift_JIS")).copyOf(n)

    fun line(layer: Int, color: Int, x1: Double, y1: Double, x2: Double, y2: Double) =
        add(rec(2, layer, color, 1).putDouble(16, x1).putDouble(24, y1).putDouble(32, x2).putDouble(40, y2))
    fun circle(layer: Int, color: Int, x: Double, y: Double, r: Double) =
        add(rec(3, layer, color, 2).putDouble(16, x).putDouble(24, y).putDouble(80, r))
    fun arc(layer: Int, color: Int, x: Double, y: Double, r: Double, sdeg: Double, edeg: Double) =
        add(rec(4, layer, color, 2).putDouble(16, x).putDouble(24, y).putDouble(80, r).putDouble(88, sdeg).putDouble(96, edeg))
    /** multi = 1: the text is in the multi-format markup. */
    fun text(layer: Int, color: Int, x: Double, y: Double, s: String, h: Double, multi: Int = 0) {
        val t = s.toByteArray(charset("Shift_JIS"))
        // The text takes 3 units plus one more unit for each started 48 bytes. "AB" (2 bytes) gets
        // 4 units (256 bytes), and a 50-byte string gets 5.
        val b = rec(5, layer, color, 3 + maxOf(1, (t.size + 47) / 48))
        b.putDouble(16, x).putDouble(24, y).putDouble(40, h).putDouble(48, h).putShort(80, t.size.toShort())
        b.put(66, multi.toByte()).put(194, ','.code.toByte()).put(195, '.'.code.toByte())
        // Each later unit carries 48 text bytes starting at its byte 16. Byte 0 goes to 3·64 + 16
        // = 208, and byte 48 goes to 4·64 + 16 = 272.
        for (i in t.indices) b.put((3 + i / 48) * 64 + 16 + i % 48, t[i])
        add(b)
    }
    fun block(layer: Int, color: Int, name: String, x: Double, y: Double, scale: Double = 1.0, rot: Double = 0.0) {
        val b = rec(6, layer, color, 2)
        // The name is written as 32 bytes starting at 32, by setting the position and then putting
        // relatively.
        b.position(32); b.put(sjis(name, 32))
        // The scale goes into both 104 and 112.
        add(b.putDouble(80, x).putDouble(88, y).putDouble(104, scale).putDouble(112, scale).putDouble(120, rot))
    }
    /** Records written inside [body] go into block definition [name]. */
    fun blockDef(name: String, body: MpzTestBuilder.() -> Unit) {
        val saved = target
        target = ByteArrayOutputStream()
        body()
        val h = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
        // The count stored here is the body's size in 64-byte units, not its number of records.
        // The DOOR body in ModelReaderTest, a 1-unit line plus a 4-unit text, stores 5.
        h.put(sjis(name, 32)).putInt(32, target.size() / 64)
        blocks.write(h.array()); blocks.write(target.toByteArray())
        nBlock++
        target = saved
    }

    /** paper = sizeX, sizeY (mm), orgX, orgY (top left, drawing units); ext = xmin, ymin, xmax, ymax. */
    fun build(plotScale: Double, paper: DoubleArray, ext: DoubleArray, drawOrder: Int = 2, comment: String = ""): ByteArray {
        // Layer slots run from 0 to the highest number used, so layers 1 and 3 give nLayer 4. With
        // no layers at all, nLayer is 1.
        val nLayer = (layers.keys.maxOrNull() ?: 0) + 1
        val offLayer = 4096
        // Worked example with layers up to 3 and three colours: the colour table starts at 4096 +
        // 4·48 = 4288 and the blocks at 4288 + 3·8 = 4312.
        val offColor = offLayer + nLayer * 48
        val offBlock = offColor + colors.size * 8        // no line-type or width table: defaults
        val offData = offBlock + blocks.size()
        // ByteBuffer.allocate zero-fills, so the byte after the copied signature is 0.
        // headerSignature stops at that byte.
        val out = ByteBuffer.allocate(offData + recs.size()).order(ByteOrder.LITTLE_ENDIAN)
        val a = out.array()
        System.arraycopy(sig, 0, a, 0, sig.size)
        out.putInt(36, offData).putInt(40, offLayer).putInt(44, offColor).putInt(48, offBlock).putInt(52, offBlock)
        // The data record count, like the block count inside the block header, is counted in
        // 64-byte units.
        out.putInt(76, offBlock).putInt(88, recs.size() / 64).putInt(92, nLayer).putInt(96, colors.size)
        out.putInt(128, nBlock)
        System.arraycopy(sjis(comment, 64), 0, a, 144, 64)
        // The extent is written with xmax and ymax first, at 208/216, and xmin and ymin after
        // them, at 232/240.
        out.putDouble(208, ext[2]).putDouble(216, ext[3]).putDouble(232, ext[0]).putDouble(240, ext[1])
        out.putDouble(376, plotScale).putDouble(392, paper[0]).putDouble(400, paper[1])
        out.putDouble(408, paper[2]).putDouble(416, paper[3]).putDouble(632, 1.0)
        out.putInt(1920, 0xFFFFFF)                      // background R,G,B = white
        out.put(2480, drawOrder.toByte())
        for ((k, v) in layers) {
            // Each layer gets a 48-byte slot: its flags in the first byte, three shorts set to 1,
            // and the name at +16. Layer numbers with no entry stay all zero.
            out.put(offLayer + k * 48, v.first.toByte()).putShort(offLayer + k * 48 + 2, 1)
                .putShort(offLayer + k * 48 + 4, 1).putShort(offLayer + k * 48 + 6, 1)
            System.arraycopy(sjis(v.second, 32), 0, a, offLayer + k * 48 + 16, 32)
        }
        for ((k, c) in colors.withIndex()) {
            // Each colour is written as R, G, B, 0 twice, so 0xFF0000 gives FF 00 00 00 FF 00 00
            // 00.
            val rgb = byteArrayOf((c shr 16).toByte(), (c shr 8).toByte(), c.toByte(), 0)
            System.arraycopy(rgb, 0, a, offColor + k * 8, 4); System.arraycopy(rgb, 0, a, offColor + k * 8 + 4, 4)
        }
        System.arraycopy(blocks.toByteArray(), 0, a, offBlock, blocks.size())
        System.arraycopy(recs.toByteArray(), 0, a, offData, recs.size())
        return a
    }
}

/** The .mps form: zlib (header 78 9C), as the app inflates it. */
fun mpzToMps(mpz: ByteArray): ByteArray {
    // Uses the default Deflater settings, which write a zlib stream.
    val d = java.util.zip.Deflater()
    d.setInput(mpz); d.finish()
    val out = ByteArrayOutputStream()
    val buf = ByteArray(4096)
    // deflate runs until the compressor reports finished, so all output is drained whatever the
    // input size.
    while (!d.finished()) out.write(buf, 0, d.deflate(buf))
    return out.toByteArray()
}

/** The header signature bytes, taken out of a sample drawing the app ships (never written out in the tests). */
fun headerSignature(): ByteArray {
    // setData with 1 reads the shipped compressed sample, and appNameIndex marks where the
    // signature starts.
    val mpz = CMpzData()
    org.robolectric.RuntimeEnvironment.getApplication().assets.open("sample01.mps").use { mpz.setData(it, 1) }
    val start = mpz.appNameIndex
    var end = start
    // Scans up to the first zero byte, so the returned signature leaves out its terminator.
    while (mpz.data[end] != 0.toByte()) end++
    return mpz.data.copyOfRange(start, end)
}
