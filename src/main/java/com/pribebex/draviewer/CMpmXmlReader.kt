/*
 * Wraps an Android pull parser over a file so callers can step through XML events and read typed
 * values from named elements. readNext advances one event, the is-checks test the current event,
 * and getString with its typed variants consume input up to the matching end tag. A caller loops
 * on readNext, tests isStartTag for a name, calls a getter while on that start tag, and then calls
 * exit to close the stream.
 */
package com.pribebex.draviewer

import android.util.Xml
import java.io.File
import java.io.FileInputStream
import java.nio.file.Path
import org.xmlpull.v1.XmlPullParser

class CMpmXmlReader(file: File) {
    private val mFile: File = file;
    private lateinit var mFilePath: Path;
    private lateinit var mInputStream: FileInputStream;
    private lateinit var mParser: XmlPullParser;

    /**
     * Both secondary constructors convert their argument to a File and delegate, so the same
     * existence check in init applies.
     */
    constructor(filePath: String):this (File(filePath));
    constructor(filePath: Path):this (File(filePath.toString()));

    // The reader stays uninitialized when the file does not exist.
    init {
        if (file.exists()) {
            mInputStream = FileInputStream(mFile);
            mParser = Xml.newPullParser();
            mParser.setInput(mInputStream, "UTF-8");
            mFilePath = file.toPath();
        }
    }

    private fun initReader(file: File) {
        if (!file.exists()) return;
        mInputStream = FileInputStream(file);
        mParser = Xml.newPullParser();
        mParser.setInput(mInputStream, "UTF-8");
        mFilePath = file.toPath();
    }

    fun exit() {
        exitReader();
    }

    private fun exitReader() {
        mInputStream.close();
    }

    /**
     * next() reports only start tags, end tags, text and end of document; returning false at
     * END_DOCUMENT lets a while(readNext()) loop end there.
     */
    fun readNext() : Boolean {
        if (mParser.next() == XmlPullParser.END_DOCUMENT) return false;
        return true;
    }

    /**
     * An empty name tests only the event type; a non-empty name also requires the current element
     * name to match, as in the three checks below.
     */
    fun isStartDocument(name: String = "" ) : Boolean {
        if (name.count() > 0) {
            if (mParser.eventType == XmlPullParser.START_DOCUMENT) {
                if (mParser.name == name) return true;
            }
        } else {
            if (mParser.eventType == XmlPullParser.START_DOCUMENT) return true;
        }

        return false;
    }

    fun isEndDocument(name: String = "") : Boolean {
        if (name.count() > 0) {
            if (mParser.eventType == XmlPullParser.END_DOCUMENT) {
                if (mParser.name == name) return true;
            }
        } else {
            if (mParser.eventType == XmlPullParser.END_DOCUMENT) return true;
        }
        return false;
    }

    fun isStartTag(name: String = "") : Boolean {
        if (name.count() > 0) {
            if (mParser.eventType == XmlPullParser.START_TAG) {
                if (mParser.name == name) return true;
            }
        } else {
            if (mParser.eventType == XmlPullParser.START_TAG) return true;
        }
        return false;
    }

    fun isEndTag(name: String = "") : Boolean {
        if (name.count() > 0) {
            if (mParser.eventType == XmlPullParser.END_TAG) {
                if (mParser.name == name) return true;
            }
        } else {
            if (mParser.eventType == XmlPullParser.END_TAG) return true;
        }

        return false;
    }

    fun isText() : Boolean {
        if (mParser.eventType == XmlPullParser.TEXT) return true;
        return false;
    }

    // Reads up to the matching end tag and returns the last text found inside.
    fun getString(name: String) : String {
        var str: String = "";
        // When the parser is not on a start tag of this name, returns an empty string without
        // advancing.
        if (isStartTag(name)) {
            while (readNext()) {
                // Stops at the first end tag of this name, so text inside nested children counts
                // too: <a>1<b>2</b></a> gives "2".
                if (isEndTag(name)) {
                    break;
                } else if (isText()) {
                    str = mParser.text;
                }
            }
        }
        return str;
    }

    fun getInt(name: String) : Int? {
        var str: String = this.getString(name);
        return str.toInt();
    }
    fun getFloat(name: String) : Float? {
        var str: String = this.getString(name);
        return str.toFloat();
    }
    fun getBoolean(name: String) : Boolean? {
        var str: String = this.getString(name);
        // Only exact lowercase matches map to a value; an empty element gives null.
        return when(str) {
            "true" -> true;
            "false" -> false;
            else -> null;
        }
    }

    fun getFloatArray(name: String) : FloatArray? {
        var str: String = this.getString(name);
        // Splits on commas without trimming: "1,2.5" gives [1.0, 2.5], while empty content yields
        // one empty piece that fails to parse, giving null.
        var strArray = str.split(",");
        val count: Int = strArray.count(); ;
        var floatArray: FloatArray = FloatArray(count);
        for (i in 0..count - 1) {
            // Any unparsable piece returns null rather than a partial array; the integer variant
            // below follows the same rule.
            floatArray[i] = strArray[i].toFloatOrNull() ?: return null;
        }
        return floatArray;
    }

    fun getIntArray(name: String) : IntArray?{
        var str: String = this.getString(name);
        var strArray = str.split(",");
        val count: Int = strArray.count(); ;
        var intArray: IntArray = IntArray(count);
        for (i in 0..count - 1) {
            intArray[i] = strArray[i].toIntOrNull() ?: return null;
        }
        return intArray;
    }
}
