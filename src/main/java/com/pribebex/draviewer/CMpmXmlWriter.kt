/*
 * Wraps an Android XmlSerializer bound to a caller's output stream in UTF-8 and turns serializer
 * exceptions into integer status codes. Each write method returns 1 on success and -1 when the
 * serializer throws IOException, IllegalArgumentException or IllegalStateException, after printing
 * the message to standard output; any other exception propagates. The name of the most recently
 * opened tag is kept so that writeEndTag with no arguments can close it. Callers write the start
 * document, tags, attributes and text in serializer order, then end the document and call exit to
 * close the stream.
 */
package com.pribebex.draviewer

import android.util.Xml
import java.io.IOException
import java.io.OutputStream
import org.xmlpull.v1.XmlSerializer

class CMpmXmlWriter(outputStream: OutputStream) {
    private val mOutputStream: OutputStream = outputStream;
    private var mSerializer: XmlSerializer;
    /**
     * Holds only the most recent start-tag name and is cleared by every end tag, so it does not
     * track nesting: after starting a and then b, the no-argument writeEndTag closes b and a
     * second call returns -2.
     */
    private var startTagStr: String? = null;

    init {
        mSerializer = Xml.newSerializer();
        mSerializer.setOutput(mOutputStream, "UTF-8");
    }

    fun exit() {
        exitOutputStream();
    }

    private fun exitOutputStream() {
        mOutputStream.close();
    }

    fun writeStartDocument() : Int {
        try {
            // Passing null for standalone leaves that attribute out of the XML declaration.
            mSerializer.startDocument("UTF-8", null);
        } catch (e: Exception) {
            // Each of the three listed exception types maps to -1; the same catch shape repeats in
            // every write method below.
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }

    fun writeEndDocument() : Int {
        try {
            mSerializer.endDocument();
        } catch (e: Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }

    fun writeStartTag(namespace: String?, name: String) : Int {
        try {
            // The serializer returned by startTag replaces the stored one, and the name is
            // recorded only after the call succeeds, so a failed start leaves the previous name in
            // place.
            mSerializer = mSerializer.startTag(namespace, name);
            startTagStr = name;
        } catch (e: Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }

    fun writeStartTag(name: String) : Int {
        return writeStartTag(null, name);
    }

    fun writeEndTag(namespace: String?, name: String) : Int {
        try {
            mSerializer = mSerializer.endTag(namespace, name);
            startTagStr = null;
        } catch (e: Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }

    fun writeEndTag(name: String) : Int{
        return writeEndTag(null, name);
    }

    // Closes the last opened tag; returns -2 when none is open.
    fun writeEndTag() : Int {
        // -2 is kept distinct from -1, so callers can tell a missing open tag from a serializer
        // failure.
        if (startTagStr.isNullOrEmpty()) {
            return -2;
        }
        return writeEndTag(startTagStr!!);
    }

    fun writeText(value: String) : Int {
        try {
            mSerializer = mSerializer.text(value);
        } catch (e: Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }

    /**
     * Attributes must follow writeStartTag before any text or child tag; otherwise the serializer
     * throws IllegalStateException and -1 is returned.
     */
    fun writeAttribute(namespace: String, name: String, value: String) : Int {
        try {
            mSerializer = mSerializer.attribute(namespace, name, value);
        } catch (e : Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }

        return 1;
    }

    /**
     * Behaves like the four-argument form with a null namespace, so the attribute is written
     * without a prefix.
     */
    fun writeAttribute(name: String, value: String) : Int {
        try {
            mSerializer = mSerializer.attribute(null, name, value);
        } catch (e : Exception) {
            if (e is IOException) {
                print(e.message);
                return -1;
            } else if (e is IllegalArgumentException) {
                print(e.message);
                return -1;
            } else if (e is IllegalStateException) {
                print(e.message);
                return -1;
            } else {
                throw e;
            }
        }
        return 1;
    }
}
