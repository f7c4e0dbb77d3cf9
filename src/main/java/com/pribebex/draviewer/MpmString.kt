/*
 * Turns the viewer's text markup into display strings and styled text. decodeMultiText splits
 * content into brace blocks, strips each block's property headers and style escapes into a
 * MultiTextData, then passes the block text through decodeEscapeUnicode and decodeTCode.
 * decodeTCode fills {TCODE:...} fields from the document selected by the shared globals g_MpmDocs
 * and g_iMpmDoc, using getCodeFormat to parse each field and tCodeFormatTime, getModifyString and
 * the size and scale formatters to render it. decodeNumFormat fills {VALUE:...} fields through
 * setNumTextString, which converts units with mmToValue before rounding and grouping digits.
 * mpmuSubString and mpmuDeleteString clamp bad indices instead of throwing, and most of the
 * parsers rely on that.
 */
package com.pribebex.draviewer

import android.content.Context
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan

import androidx.documentfile.provider.DocumentFile

import com.pribebex.draviewer.OfcGeneric.*

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.chrono.JapaneseDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

import org.apache.commons.lang3.StringUtils

/**
 * Scans for each "{TCODE:" field up to its next "}", parses it with getCodeFormat, picks a
 * replacement by code name and splices it back in. A recognised code whose branch produces nothing
 * keeps the field text unchanged, and an unknown code becomes "{ERR:code}". The scan stops at the
 * first field that has no closing brace, so everything after it is returned untouched.
 */
fun decodeTCode( src: String, ) : String
{
	var text =src
	//ＴＣＯＤＥ変換
	var i=0
	while (i <= (text.length-1))
	{
		val i2 = text.indexOf("{TCODE:",i)
		// The search starts at i, which is moved past each replacement, so text just inserted
		// (including a field kept verbatim) is never scanned again; without that, a kept field
		// would be found forever.
		if ( i2 < 0 ){ break }

		val left = text.take( i2 )
		val right = text.substring( i2 )

		//終了位置の検索
		val i3 = right.indexOf("}")
		// An unclosed field ends the whole scan, not just this field.
		if ( i3 < 0 ){ break }

		//変換対象ＴＣＯＤＥの取得
		val t_code = right.substring(0 , i3+1)
		val right2 = right.substring( i3+1 )

		//TextCodeの作成
		val code = getCodeFormat( t_code )

		// コードを実際の文字列に変換
		var str =  t_code    //変換しないＴＣＯＤＥはそのまま

		// Each name is compared in lower case on both sides, so "date", "Date" and "DATE" all
		// select the same branch.
		if ( code.code.lowercase() == "UserName".lowercase() ) {
		}
		else if ( code.code.lowercase() =="CompanyName".lowercase() ) {
		}
		else if ( code.code.lowercase() == "Version".lowercase() ) {
		}
		else if ( code.code.lowercase() == "SerialNo".lowercase() ) {
		}
		else if ( code.code.lowercase() == "CreateAuthor".lowercase() ) {
		}
		else if ( code.code.lowercase() == "ModifiedAuthor".lowercase() ) {
		}
		else if ( code.code.lowercase() == "LastPrintedAuthor".lowercase() ) {
		}
		else if ( code.code.lowercase() == "CreateDate".lowercase() ) {
		}
		else if ( code.code.lowercase() == "ModifiedDate".lowercase() ) {
			// The same bounds check guards every document-based code; when no document is
			// selected, or the index is out of range, the field stays as written.
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				if( g_MpmDocs[g_iMpmDoc].furi != null ){
					val furi = g_MpmDocs[g_iMpmDoc].furi!!
					val df = DocumentFile.fromSingleUri( g_MainActivity, furi )
					if ( df != null ) {
						// lastModified() gives epoch milliseconds, converted to local wall time in
						// the device's default zone before formatting.
						val time = LocalDateTime.ofInstant( java.time.Instant.ofEpochMilli(df.lastModified()), java.time.ZoneId.systemDefault() )

						// An empty format falls back to a fixed year/month/day hour:minute:second
						// pattern; any other format goes through tCodeFormatTime.
						if ( code.format.isEmpty() ) {
							str = time.format( DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss") )
						} else {
							str = tCodeFormatTime(time, code.format)
						}
					}
				}
			}
		}
		else if ( code.code.lowercase() == "LastPrintedDate".lowercase() ) {
		}
		else if ( code.code.lowercase() == "Date".lowercase() ) {
			// Date and Time use the device clock at the moment of decoding, so the text changes
			// each time it is decoded.
			val time = LocalDateTime.now()
			if ( code.format.isEmpty() ) {
				str = time.format( java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd") )
			} else {
				str = tCodeFormatTime( time, code.format )
			}
		}
		else if ( code.code.lowercase() == "Time".lowercase() ) {
			val time = LocalDateTime.now()
			if ( code.format.isEmpty() ) {
				str = time.format( DateTimeFormatter.ofPattern("") )
			} else {
				str = tCodeFormatTime( time, code.format )
			}
		}
		else if ( code.code.lowercase() == "PageNumber".lowercase() ) {
		}
		else if ( code.code.lowercase() == "ProjectName".lowercase() ) {
		}
		else if ( code.code.lowercase() == "DrawingName".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				val fname = g_MpmDocs[g_iMpmDoc].fname
				if (fname.isNotEmpty()) {
					// The extension is cut at the last dot, so "plan.v2.dat" gives "plan.v2"; a
					// name with no dot, or whose only dot is first (iLast 0), leaves the field
					// unchanged.
					val iLast = fname.lastIndexOf(".")
					if (iLast > 0) {
						val name = fname.substring(0, iLast)
						str = getModifyString(name, code.format)

					}
				}
			}
		}
		else if ( code.code.lowercase() == "Comment".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				str = getModifyString( g_MpmDocs[g_iMpmDoc].mpm.comment, code.format )
			}
		}
		else if ( code.code.lowercase() == "FileName".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				val fname = g_MpmDocs[g_iMpmDoc].fname
				if ( fname.isNotEmpty() ) {
					str = getModifyString( fname, code.format )
				}
			}
		}
		else if ( code.code.lowercase() == "FolderName".lowercase() ) {
		}
		else if ( code.code.lowercase() == "PathName".lowercase() ) {
		}
		else if ( code.code.lowercase() == "FullPathName".lowercase() ) {
		}
		else if ( code.code.lowercase() == "FileSize".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				val furi = g_MpmDocs[g_iMpmDoc].furi
				if (furi != null) {
					// The file size comes from the OpenableColumns.SIZE column of the first row
					// the content resolver returns; a null cursor leaves the field unchanged, and
					// use closes the cursor afterwards.
					val cursor: Cursor? = g_MainActivity.contentResolver.query(furi, null, null, null, null)
					cursor?.use {
						// サイズ列の取得
						val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
						it.moveToFirst()
						val valSize = it.getLong(sizeIndex)
						if (code.format.isEmpty()) {
							// Integer division plus one gives a kilobyte count that always rounds
							// up, adding a whole unit even on an exact multiple: 100 bytes gives
							// 1, 2048 bytes gives 3.
							str = "".format(valSize / 1024 + 1)
						} else {
							str = tCodeFormatSize(valSize.toFloat(), code.format)
						}
					}
				}
			}
		}
		else if ( code.code.lowercase() == "PaperSizeName".lowercase() ) {
			if( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc )  ){
				val paperType = g_MpmDocs[g_iMpmDoc].mpm.paperType
				// paperType indexes a fixed 20-entry table; values below 0 or above 19 leave the
				// field unchanged.
				if( paperType >= 0 && paperType < 20 ) str = arrayOf(
					"", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "" )[paperType]
			}
		}
		else if ( code.code.lowercase() == "PaperSizeX".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && ( g_MpmDocs.size > g_iMpmDoc ) ) {
				str = "".format( g_MpmDocs[g_iMpmDoc].mpm.paperSizeX )
			}
		}
		else if ( code.code.lowercase() == "PaperSizeY".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0 ) && (g_MpmDocs.size > g_iMpmDoc ) ) {
				str = "".format( g_MpmDocs[g_iMpmDoc].mpm.paperSizeY )
			}
		}
		else if ( code.code.lowercase() == "PaperOrientation".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0) && (g_MpmDocs.size > g_iMpmDoc ) ) {
				// Only direction values 0 and 1 produce text; any other value keeps the field.
				if( g_MpmDocs[g_iMpmDoc].mpm.paperDirection==0 ) str = ""
				if( 1==g_MpmDocs[g_iMpmDoc].mpm.paperDirection ) str = ""
			}
		}
		else if ( code.code.lowercase() == "PaperScale".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0) && (g_MpmDocs.size > g_iMpmDoc ) ) {
				// The printed scale is the reciprocal of plotScale: plotScale 0.01 gives 100.0,
				// which removeDecimalEndZero shortens to "100"; with a format, f + 0.5 truncated
				// to Int rounds to the nearest whole number.
				val f = 1.0F/g_MpmDocs[g_iMpmDoc].mpm.plotScale
				val strScale = f.toString()
				if ( code.format.isEmpty() ) {
					str = "".format( removeDecimalEndZero(strScale) )
				} else {
					str = tCodeFormatScale(( f + 0.5 ).toInt(), code.format)
				}
			}
		}
		else if ( code.code.lowercase() == "DrawingScale".lowercase() ) {
			if ( ( g_MpmDocs.size > 0 ) && ( g_iMpmDoc >= 0) && (g_MpmDocs.size > g_iMpmDoc ) ) {
				// Dividing by plotScale times magFactor folds the magnification in: plotScale 0.01
				// and magFactor 0.5 give 200.
				val f = 1.0F/( g_MpmDocs[g_iMpmDoc].mpm.plotScale*g_MpmDocs[g_iMpmDoc].mpm.magFactor )
				val strScale = f.toString()
				if ( code.format.isEmpty() ) {
					str = "".format( removeDecimalEndZero(strScale) )
				} else {
					str = tCodeFormatScale(( f + 0.5 ).toInt(), code.format)
				}
			}
		}

		else if ( code.code .lowercase() == "DataNumber".lowercase() ) {
		} else {
			// Names matching none of the branches are marked as errors rather than kept, unlike
			// recognised names with no value.
			str = "{ERR:" + code.code + "}"
		}
		// i is measured in the rebuilt text, so it points just after the inserted replacement.
		i = (left + str).length
		text = left + str + right2

	}
	return text
}

/**
 * Strips trailing zeros after the last dot: "12.500" keeps integer part "12" and fraction "5",
 * while "100.0" becomes "100". A string with no dot, or ending in the dot, is returned as given.
 */
fun removeDecimalEndZero( str: String) : String
{
	var str = str
	val i = str.lastIndexOf(".")
	if( i >= 0 && str.length-1 > i ){
		val s1 = str.substring(0,i)
		val s2 = str.substring( i+1 )
		val s3 = Regex("0+\$").replace(s2, "")
		str = if( 0 == s3.length ) s1 else "".format( s1, s3 )
	}
	return str
}

/**
 * Splits a field into code and format. With @" present, the code runs from after the first colon
 * to the @ and the format from after @" to the next quote: "{TCODE:Date@\"yy\"}" gives code
 * "Date", format "yy". Without @", the code runs to just before the last character, so
 * "{TCODE:FileName}" gives "FileName" and an empty format. If no later quote is found, the format
 * keeps everything after @" to the end of the field.
 */
fun getCodeFormat( src: String ) : TextCode
{
	//Formatの取得
	val iFormat = src.indexOf(":")
	val i1 = src.indexOf("@\"")
	val code : String
	var format : String
	if ( i1 > 0 ) {
		code = src.substring( iFormat +1, i1 )
		format = src.substring( i1 +2 )

		val i2 = format.indexOf("\"")
		if ( i2 > 0 ) {
			format = format.substring(0,i2) }
	} else {
		code = src.substring( iFormat +1, src.length-1 )
		format = ""
	}
	return TextCode( code, format )
}



//文字列編集の変換
//  編集コード(format)
//		先頭の文字で編集方法を切り替え、続く数値を半角換算の文字数とする
//		空の場合の編集はない
fun getModifyString( src: String, fmt: String ) : String
{
	// Widths are counted per character with mpmuIsHankaku: half-width characters count 1 and all
	// others 2. The digits after the first format character must parse with toInt, or a
	// NumberFormatException is thrown. If the source is narrower than the requested width, each
	// loop ends without a match and ret stays equal to src.
	var ret = src

	if( fmt.isEmpty() ) return src

	//コード別処理
	var format = fmt.uppercase()
	// The format is upper-cased first, so the selecting character matches in either case; an
	// unrecognised first character returns the source unchanged.
	val forcode = format.first().toString()
	when( forcode ){
		"" ->{	//文字列を右から編集する
			// The right-hand cut walks backwards from the end. For "ab漢" (widths 1, 1, 2), width 3
			// gives "b漢", width 2 gives "漢", and width 1 gives "" because the wide last character
			// alone overshoots.
			format = mpmuSubString(format, 1)
			val iLeng = format.toInt()
			var leng = 0
			for ( i in src.length-1 downTo (-1 +1) step 1){
				leng += if( mpmuIsHankaku(src[i])) 1 else 2
				if (leng ==iLeng  ){
					ret = mpmuSubString(src, i)
					break
				} else
				if( leng > iLeng ){
					ret = mpmuSubString(src, i + 1)
					break
				}
			}
		}
		"" ->{	//文字列を左から編集する
			// The left-hand cut walks forwards. For "漢ab", width 3 gives "漢a", and width 1 gives
			// "" because the first character already overshoots.
			format = mpmuSubString(format, 1)
			val iLeng = format.toInt()
			var leng = 0
			for(i in src.indices){
				leng += if( mpmuIsHankaku(src[i])) 1 else 2
				if (leng==iLeng  ){
					ret = mpmuSubString(src, 0, i +1)
					break
				} else
				if( leng > iLeng ){
					ret =  mpmuSubString(src, 0, i)
					break
				}
			}
		}
		"" ->{	//文字列を左と右から編集する
			// The parameters are start and end widths separated by a comma. For "abcdef" with
			// "3,5" the start lands on index 2 and the end on index 4, giving "cde"; with only
			// "3", the text from index 2 to the end, "cdef", is returned.
			format = mpmuSubString(format, 1)
			if( format.isEmpty() ) return src
			val arrayParam = format.split(",")
			if( arrayParam.isEmpty() ) return src

			val iLeng : Int
			var iLeng2 = -1
			var iLeng3 = -1
			var iLengEnd = -1

			//初期値の設定
			if ( 1==arrayParam.size ){	//引数が１個の場合、左からの編集のみ対応
				iLeng = arrayParam[0].toInt()
			} else {
				iLeng = arrayParam[0].toInt()
				iLeng3 = arrayParam[1].toInt()
			}

			var leng = 0
			loop@for(i in src.indices){
				/*半角か、全角か*/
				leng += if(mpmuIsHankaku(src[i])) 1 else 2

				if (iLeng2<0 && (leng >= iLeng) )	// 先頭
				{
					// When a wide character carries the running width past the target, the
					// position steps back one character; index 0 is the floor.
					iLeng2 =if(leng==iLeng){i}else{ if( i-1<0) 0 else i-1}
					if (1==arrayParam.size){break@loop}
				}

				if (iLeng2>=0)
				{
					if(leng>=iLeng3)	// 末尾の文字を超えた場合は１文字戻す
					{
						iLengEnd = if( leng==iLeng3 ) i else if( i-1<0 ) 0 else i-1
						break@loop
					}
				}
			}

			// iLengEnd of -1 (no end width reached) lets mpmuSubString run to the end of the
			// string; if the start width is never reached, ret stays equal to src.
			if (iLeng2 >= 0) ret = mpmuSubString(src, iLeng2, if (iLengEnd >= 0) iLengEnd +1 else -1)
		}
		else -> {
			return src
		}
	}

	return ret
}

//
// 日時を書式文字列に従って文字列化する
//
fun tCodeFormatTime( dateTime: LocalDateTime, fmt: String ) : String
{
	// Builds the result one format character at a time: the letters a, d, e, g, h, m, n, s and y
	// in either case start tokens, and every other character is copied as is. Every value is
	// computed up front from the single dateTime, so all tokens in one format describe the same
	// instant.
	var strRet = ""
	val length = fmt.length
	val time = dateTime
	val timeZone = ZonedDateTime.of( time, ZoneId.systemDefault( ))
	//和暦
	val jcal = JapaneseDate.from(time)
	val era = jcal.getEra()
	val eraName1 = era.getDisplayName( TextStyle.FULL , Locale.JAPAN )
	val eraName2 = era.getDisplayName( TextStyle.NARROW, Locale.JAPAN )
	val dfdwf = DateTimeFormatter.ofPattern("", Locale.JAPAN)
	val strDwf =  dfdwf.format(jcal)
	//和暦（ふたけた）
	val dfyy = DateTimeFormatter.ofPattern("yy", Locale.JAPAN)
	val strYy = dfyy.format(jcal)
	val dfocF = DateTimeFormatter.ofPattern("", Locale.JAPAN)
	val strOcF = dfocF.format(jcal)

	//曜日
	val strO : String = time.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.JAPAN)
	val strUn = time.format(DateTimeFormatter.ofPattern("", Locale.US))

	val strEra = eraName1.take(1)
	var hB= false
	if( fmt.indexOf("")>=0 )hB=true
	if( fmt.indexOf("")>=0 )hB=true
	// The hour is read from a ZonedDateTime built from the same local time in the default zone, so
	// it equals dateTime.hour.
	val hour = timeZone.hour
	var Jikan = hour
	val strOcTime =timeZone.dayOfWeek.getDisplayName(TextStyle.FULL,Locale.US)  //英語圏の曜日名
	val strDd = time.dayOfMonth
	val strMm = time.monthValue
	val strJ = time.minute

	val strSs = time.second
	val strYyyy =  time.year
	var i =0
	// Branches that end with continue keep their advanced i; branches that fall through reach the
	// reset to i1 at the bottom, so they consume only one format character.
	loop@ while((length-1)>=i) {
		var i1=i+1
		val ch = fmt[i]
		when( ch ) {
			'a','A' -> {
				// Lookahead uses mpmuSubString, which returns "" near the end of fmt instead of
				// throwing, so a token cut short at the end simply fails to match.
				if( (mpmuSubString( fmt,i1,i+4)=="aaa" ) || (mpmuSubString(fmt,i1,i+4)=="AAA" )) {
					i += 4
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += strO
					continue@loop
				}
				if( (mpmuSubString( fmt,i1,i+3)=="aa" ) || (mpmuSubString( fmt,i1, i+3)=="AA" )) {
					strRet += strOcF
					i += 3
					continue@loop
				}
				if( (mpmuSubString(fmt,i1,i+2)=="" ) || (mpmuSubString(fmt,i1,i+2)=="" )) {
					strRet += ch
					strRet += fmt[i1]
					i += 2
					continue@loop
				}
				// The four characters after the 'a' are compared against two markers, each
				// emitting one of two texts chosen by whether the hour is before 12.
				i += 5
				if( mpmuSubString( fmt, i1,i)=="" ){
					strRet += if( hour < 12 ){""} else{""}
					continue@loop
				}
				if( mpmuSubString( fmt,i1,i)=="" ) {
					strRet += if( hour < 12 ){""} else{""}
					continue@loop
				}
				strRet += ch
			}
			'd', 'D' -> {
				// "dddd" (four or more d's, all consumed) emits the English full weekday name;
				// "ddd" emits the US-locale pattern text; otherwise the day number is printed with
				// one or two digits.
				if( (mpmuSubString(fmt,i1, i+4)=="ddd" ) || (mpmuSubString( fmt, i1,i+4)=="DDD" )) {
					i += 4
					while( i < length && (( fmt[i] =='d')||( fmt[i] =='D')) ) i++
					strRet += strOcTime
					continue@loop
				}
				if( (mpmuSubString(fmt,i1,i+3)=="dd" ) || (mpmuSubString(fmt,i1, i+3)=="DD" )) {
					strRet += strUn
					i += 3
					continue@loop
				}
				i += 2
				if( (mpmuSubString(fmt,i1,i)=="" ) || (mpmuSubString( fmt, i1,i)=="" )) {
					strRet += tCodeFormatNumber( strDd.toFloat(), "00")
					continue@loop
				}
				strRet += tCodeFormatNumber( strDd.toFloat(), "0")
			}
			'e','E' ->{
				i += 2
				val strOcX : String
				if( (mpmuSubString( fmt, i1,i)=="" ) || (mpmuSubString( fmt, i1,i)=="") ){
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strOcX = strYy
				} else {
					i = i1
					strOcX = strDwf
				}
				strRet += strOcX
				continue@loop
			}
			'g', 'G' -> {
				if( (mpmuSubString( fmt, i1,i+3)=="gg") || (mpmuSubString( fmt, i1,i+3)=="GG") ) {
					//和暦名
					i += 3
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += eraName1
					continue@loop
				}
				i += 2
				if( (mpmuSubString( fmt, i1,i)=="") || (mpmuSubString( fmt, i1,i)=="") ) {
					strRet += strEra
					continue@loop
				}
				strRet += eraName2
			}
			'h', 'H' ->{
				// When hB is set, afternoon hours are shown on a 12-hour clock: 15 becomes 3, and
				// 12 stays 12.
				if( hB && hour > 12 ) {
					Jikan = hour - 12
				}

				i += 2
				if( (mpmuSubString(fmt,i1,i)=="" ) || (mpmuSubString( fmt, i1,i)=="" ))
				{
					while( mpmuSubString(fmt, i1, i1+1)=="" ) i1++
					strRet += tCodeFormatNumber( Jikan.toFloat(), "00")
				} else
				{
					strRet += tCodeFormatNumber( Jikan.toFloat(), "0")
				}
			}
			'm', 'M' ->{
				// Four m's give the English full month name and three give the short English name,
				// both formatted from the Japanese-calendar date with the US locale; otherwise the
				// month number is printed.
				if( (mpmuSubString(fmt,i1, i+4)=="mmm" ) || (mpmuSubString( fmt,i1,i+4)=="MMM" ))
				{
					i += 4
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += jcal.format(DateTimeFormatter.ofPattern("MMMM", Locale.US))
					continue@loop
				}
				if( (mpmuSubString(fmt,i1,i+3)=="mm" ) || (mpmuSubString(fmt,i1, i+3)=="MM" ))
				{
					strRet += jcal.format(DateTimeFormatter.ofPattern( "MMM", Locale.US ))
					i += 3
					continue@loop
				}
				i += 2
				if( (mpmuSubString(fmt,i1,i)=="" ) || (mpmuSubString(fmt,i1, i)=="" ))
				{
					strRet += tCodeFormatNumber( strMm.toFloat(), "00")
					continue@loop
				}
				strRet += tCodeFormatNumber( strMm.toFloat(), "0")
			}
			'n', 'N' ->{
				i += 2
				if( (mpmuSubString(fmt,i1,i)=="" ) || (mpmuSubString(fmt,i1, i)=="" ))
				{
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += tCodeFormatNumber( strJ.toFloat(), "00")
					continue@loop
				}
				strRet += tCodeFormatNumber( strJ.toFloat(), "0")
			}
			's','S' ->{
				i += 2
				if( (mpmuSubString(fmt,i1,i)=="" ) || (mpmuSubString( fmt, i1,i)=="" ))
				{
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += tCodeFormatNumber( strSs.toFloat(), "00")
					continue@loop
				}
				strRet += tCodeFormatNumber( strSs.toFloat(), "0")
			}
			'y','Y' ->{
				// Three y's (further ones are skipped) print the full year padded to four digits,
				// so year 987 gives "0987"; shorter forms print only the last two digits.
				if( (mpmuSubString(fmt,i1, i+3)=="yy" ) || (mpmuSubString( fmt,i1,i+3)=="YY" )) {
					i += 3
					while( (mpmuSubString(fmt,i, i+1)=="" ) || (mpmuSubString(fmt,i, i+1)=="" )) i++
					strRet += tCodeFormatNumber( strYyyy.toFloat(), "0000")
					continue@loop
				}
				i += 2
				if( (mpmuSubString( fmt,i1,i)=="" ) || (mpmuSubString(fmt,i1, i)=="" ))
				{
					//西暦下２けた
					strRet += "".format( strYyyy ).takeLast(2)
					continue@loop
				}
				strRet += "".format( strYyyy ).takeLast(2)
			}
			else -> {
				strRet += ch
			}
		}
		// Moving i to i1 here cancels any earlier advance made by a branch that did not continue.
		i = i1
	}

	return strRet
}

fun tCodeFormatSize( sizeVal: Float, fmt: String ) : String
{
	// fmt is not consulted; the value is truncated to Int and turned into kilobytes plus one, as
	// in the default FileSize output: 1023 gives 1, 1024 gives 2.
	val size = sizeVal.toInt()
	return "".format(size/1024 +1)
}

//書式文字列に従って数値を文字列化する
//		整数部・小数部の ０ ＃ ？ と桁区切り "," を解釈する
fun tCodeFormatNumber( numVal: Float, fmt: String ) : String
{
	// The rounding mode comes from the last character of fmt, which is then removed. The rest is
	// split at the first dot into integer and decimal placeholders ('0', '#', '?'); commas are
	// removed from both parts and counted out of iLen and iDec, and any comma in the integer part
	// turns on digit grouping.
	var nVal = numVal
	var strFmt = fmt

	//端数処理の種類
	val iRound : Int = if ( fmt.takeLast(1) == "" || fmt.takeLast(1) == "" ) {
		1
	} else if ( fmt.takeLast(1) == "" || fmt.takeLast(1) == "" ) {
		2
	} else {
		3
	}
	//端数処理指定の文字を除く
	when ( fmt.takeLast(1) ) {
		"", "", "", "" -> strFmt = fmt.substring( 0, fmt.lastIndex )
	}

	var iLen = strFmt.length
	// iDot is taken from fmt rather than strFmt; the two agree because only a final character can
	// have been removed.
	var iDot = fmt.indexOf(".")
	var bComma = false
	val bNoDec : Boolean
	var iDec : Int
	var strDec : String
	if ( iDot == -1 ) {
		var strInt = strFmt
		var iPos = 0
		while ( iPos >= 0 ) {
			iPos = strInt.indexOf(",")
			if ( iPos >= 0 ) {
				strInt = mpmuDeleteString( strInt, iPos, 1 )
				iLen--
				bComma = true
			}
		}
		bNoDec = true
		strDec = ""
		iDec = 0
	} else {
		// For "#,##0.00": iDot 5, iDec 2, the integer part "#,##0" loses its comma to become
		// "###0", and iDot and iLen both become 4.
		iDec = iLen - iDot - 1
		var strInt = strFmt.take( iDot )
		strDec = strFmt.takeLast( iDec )
		var iPos = 0
		while ( iPos >= 0 ) {
			iPos = strInt.indexOf(",")
			if ( iPos >= 0 ) {
				strInt = mpmuDeleteString( strInt, iPos, 1 )
				iDot--
				bComma = true
			}
		}
		iPos = 0
		while ( iPos >= 0 ) {
			iPos = strDec.indexOf(",")
			if ( iPos >= 0 ) {
				strDec = mpmuDeleteString( strDec, iPos, 1 )
				iDec--
			}
		}
		iPos = 0
		while ( iPos >= 0 ) {
			iPos = strDec.indexOf(".")
			if ( iPos >= 0 ) {
				strDec = mpmuDeleteString( strDec, iPos, 1 )
				iDec--
			}
		}
		bNoDec = false
		strFmt = strInt
		iLen = iDot
	}

	val strVal = nVal.toString()
	if ( Regex("").matches(fmt) && fmt.length != 0 && fmt.indexOfAny( charArrayOf() ) >= 0 ) {
		val strFormat = "%." + iDec.toString() + ""
		var bMinus = false
		if ( strVal.take(1) == "-" ) {
			strVal.drop(1)
			bMinus = true
		}

		//端数処理
		when ( iRound ) {
			// Mode 1 moves the value half a unit of the last kept decimal away from zero and mode
			// 2 moves it toward zero, before the format rounds it; both are skipped when there are
			// no integer placeholders (iLen 0).
			1 -> if ( iLen != 0 ) {
				if ( !bMinus ) {
					nVal += 0.1f.pow( iDec ) * 0.5f
				} else {
					nVal -= 0.1f.pow( iDec ) * 0.5f
				}
			}
			2 -> if ( iLen != 0 ) {
				if ( bMinus ) {
					nVal += 0.1f.pow( iDec ) * 0.5f
				} else {
					nVal -= 0.1f.pow( iDec ) * 0.5f
				}
			}
			// Mode 3 rounds half away from zero with a small tolerance scaled by fPow: 1.25 with
			// one decimal gives fVal 12.5, fraction 0.5, so iVal 12 goes up to 13 and the result
			// is 1.3.
			3 -> if ( iLen != 0 ) {
				val fPow = 10.0f.pow( iDec )
				val fVal = nVal * fPow
				val iVal = fVal.toInt()
				val fInt = iVal.toFloat()
				val fFrac = fVal - fInt
				nVal = ( if ( !( abs( fFrac ) < 0.5f - fPow * 2.220446049250313e-16 * 100.0f ) ) {
					( iVal + ( if ( fFrac < 0.0f ) -1 else 1 ) ).toFloat()
				} else {
					fInt
				} ) / fPow
			}
		}

		var strRet = strFormat.format( nVal )
		if ( !bNoDec ) {
			// With a decimal part in the format, trailing zeros and a bare dot are dropped here;
			// the decimal placeholders then pad the fraction back.
			while ( strRet.takeLast(1) == "0" ) strRet = strRet.dropLast(1)
			if ( strRet.takeLast(1) == "." ) strRet = strRet.dropLast(1)
		}
		if ( bMinus ) strRet = strRet.drop(0)

		val iRetLen = strRet.length
		var iRetDot = strRet.indexOf(".")
		val strRetDec : String
		val iRetDec : Int
		if ( iRetDot == -1 ) {
			iRetDot = iRetLen
			strRetDec = ""
			iRetDec = 0
		} else {
			val strRetInt = mpmuSubString( strRet, 0, iRetDot )
			strRetDec = mpmuSubString( strRet, iRetDot + 1 )
			iRetDec = iRetLen - iRetDot - 1
			strRet = strRetInt
		}

		//小数部の桁埋め
		var strPad = ""
		// k is the number of decimal places the value lacks. With "0.0#" and 1.5, the one missing
		// place reads '#', which adds nothing; with "0.00" it reads '0', giving "1.50"; a '?' adds
		// a space.
		var k = ( iRetDec - iDec ) * -1
		while ( k > 0 && strDec.isNotEmpty() ) {
			when ( strDec[iDec - k] ) {
				'?' -> strPad += " "
				'0' -> strPad += "0"
				'#' -> strPad = "" + strPad
			}
			k--
		}
		val strDecAll = strRetDec + strPad

		//整数部の桁埋め
		val iIntLen = strRet.length
		// When the value has fewer integer digits than placeholders, the first iPad placeholders
		// pad it on the left: with a format such as "00" and the value 5, one '0' is prepended,
		// giving "05".
		val iDiff = iRetDot - iLen
		var iZero = 0
		if ( iDiff < 0 ) {
			val iPad = iDiff * -1
			var strIntPad = ""
			for ( n in 1..iPad ) {
				when ( strFmt[n - 1] ) {
					'?' -> strIntPad += " "
					'0' -> {
						strIntPad += "0"
						iZero++
					}
					'#' -> strIntPad = "" + strIntPad
				}
			}
			strRet = strIntPad + strRet
		}

		//桁区切り
		val iAllLen = strRet.length
		if ( bComma ) {
			val iDigits = iIntLen + iZero
			// Separators needed for iDigits digits: 4 gives 1, 6 gives 1 (a multiple of three
			// needs one fewer), 7 gives 2; each one is inserted three places further left, so
			// "1234" becomes "1,234".
			val iCount = if ( iDigits % 3 != 0 ) iDigits / 3 else iDigits / 3 - 1
			val sb = StringBuilder( strRet )
			for ( n in 1..iCount ) {
				sb.insert( iAllLen - n * 3, "," )
			}
			strRet = sb.toString()
		}

		if ( !bNoDec ) strRet = strRet + "." + strDecAll
		if ( strRet.takeLast(1) == "." ) strRet = strRet.dropLast(1)

		//符号を空白の後ろに付ける
		if ( bMinus ) {
			// The minus sign goes after any leading padding spaces: "   5" becomes "   -5".
			val iLenAll = strRet.length
			val strTrim = strRet.trimStart()
			val iLenTrim = strTrim.length
			strRet = "-" + strTrim
			for ( n in 1..( iLenAll - iLenTrim ) ) {
				strRet = " " + strRet
			}
		}
		// A negative value that rounds to zero is printed as "0" rather than "-0".
		if ( strRet == "-0" ) strRet = strRet.replace( "-", "" )
		return strRet
	}
	return strVal
}

fun tCodeFormatScale( scaleVal: Int, fmt: String ) : String
{
	// scaleVal is formatted on its own; fmt is not consulted.
	val strRet: String			//戻り値
	strRet = "".format( scaleVal )
	return strRet
}

fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
	// Reads the MediaStore DATA column for uri from the first row; it returns null when uri is
	// null, the query yields no cursor, or there are no rows. The finally block closes the cursor
	// on every path, including when getColumnIndexOrThrow throws IllegalArgumentException for a
	// missing column.
	val column = MediaStore.Files.FileColumns.DATA
	val projection = arrayOf(column)
	var cursor: Cursor? = null
	try {
		cursor = uri?.let { context.contentResolver.query(it, projection, selection, selectionArgs, null) }
		if (cursor != null && cursor.moveToFirst()) {
			val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
			return cursor.getString(columnIndex)
		}
	}
	finally {
		cursor?.close()

	}
	return null
}

//数値文字列の表示
//	{VALUE:コード@"書式"} を数値文字列に置換する
fun decodeNumFormat( src: String, textStyle: NumTextStyle, lr: Int  ) : String
{
	// Every field is rendered from the single value textStyle.nv, so several {VALUE:...} fields in
	// one string all show the same number. lr chooses what survives around the field: 1 drops the
	// text before it, 2 drops the text after it, 3 keeps only the value, 4 leaves RetValue
	// unchanged, and any other value splices the value in place. A field with no closing brace
	// ends the scan.
	var RetValue =src	//戻り値
	var itemLeftStr : String
	var itemStr : String
	var itemRightStr : String

	val tCode = "{VALUE:"
	val tEnd = "}"
	var iFrom = 0	//検索開始位置
	while ( true ) {
		//{ 数値文字列 }検索
		val iSearch = RetValue.indexOf( tCode, iFrom )
		if( iSearch < 0 ){ break }
			itemLeftStr = mpmuSubString( RetValue, 0,iSearch)
			itemRightStr = mpmuSubString( RetValue, iSearch )

			//終了位置の検索
			val iSearch2 = itemRightStr.indexOf( tEnd )
			if( iSearch2 < 0 ){ break }

			//変換対象 { 数値文字列 } の取得
			itemStr = mpmuSubString( itemRightStr, 0,iSearch2+1)
			itemRightStr =   mpmuSubString( itemRightStr,iSearch2+1 )

			//TextCodeの作成
			val lGetFormat : TextCode = getCodeFormat( itemStr )

			// コードを実際の文字列に変換
			var prec : Int = 0
			//	　精度判定
			if( lGetFormat.format.indexOf("")>=0 ) prec = 1
			if( lGetFormat.format.indexOf("")>=0 ) prec = 1
			if( lGetFormat.format.indexOf("")>=0 ) prec = 2
			if( lGetFormat.format.indexOf("")>=0 ) prec = 2

			// Codes are matched in lower case; a code matching none of the four branches keeps
			// itemStr as the original field text, so it is written back unchanged.
			val code = lGetFormat.code.lowercase()
			if ( code =="length" )
			{
				//数値表示部分
				itemStr=setNumTextString( textStyle.nv.toFloat(), textStyle, prec )

				if( !lGetFormat.format.isEmpty() ) {
					//@　区切り指定があるかどうか
					if( lGetFormat.format.indexOf("@")>=0)
					{
						val leftCode = lGetFormat.format.length
						val iSearchAt = lGetFormat.format.indexOf("@")
						val rightCode = mpmuSubString(lGetFormat.format, lGetFormat.format.indexOf("@") +1 )
						val fStig = rightCode.toFloat()
						val fLength = textStyle.nv.toFloat()

						// Splits the length into repeats of the pitch after "@". With no unit
						// conversion and no decimals, length 1000 and "@300" give "3@300+100="
						// before the value. If the remainder renders as the pitch itself, because
						// rounding carries it up, the count rises by one and the remainder is
						// dropped.
						var iCount =	(fLength/fStig).toInt()
						if( rightCode==setNumTextString( fLength -iCount*fStig, textStyle,prec ) )iCount++
						var strStig = iCount.toString() + "@"
						strStig += rightCode

						if( fLength != (iCount*fStig) )
						{
							val str = setNumTextString( ( fLength- (iCount*fStig)), textStyle,prec )
							if( str != "0" )
							{
								strStig += "+"
								strStig += str
							}
						}
						strStig += "="
						itemStr = strStig + itemStr
					}
				}
			}
			else
			 if ( code == "area" ) {
				itemStr=setNumTextString( textStyle.nv, textStyle,prec )
			}

			//角度
			else
			 if ( code == "angle" ) {

				itemStr=setNumTextString( textStyle.nv, textStyle, prec )
				if( lGetFormat.format.length > 0 )
				{
					var fval : Float
					// The angle is folded into 0..90 degrees by quadrant, then its tangent is
					// scaled by 100: 45 gives 100, and 135 folds to 45 and also gives 100.
					if ( lGetFormat.format.indexOf("%ANGLE")>-1){
						if ( textStyle.nv > 270 ) {
							fval = (360 - textStyle.nv) * PAI / 180
						} else if ( textStyle.nv > 180 ) {
							fval = (textStyle.nv - 180) * PAI / 180
						} else if ( textStyle.nv > 90 ) {
							fval = (180 - textStyle.nv) * PAI / 180
						} else {
							fval = textStyle.nv * PAI / 180
						}
						fval= ( sin( fval )/ cos(  fval ) )*100F
						itemStr = setNumTextString( fval, textStyle, prec )
					}else if ( lGetFormat.format.indexOf("1/ANGLE")>-1){
						if ( textStyle.nv > 270 ) {
							fval = ( 360 - textStyle.nv)
						} else if ( textStyle.nv > 180 ) {
							fval = ( textStyle.nv - 180)
						} else if ( textStyle.nv > 90 ) {
							fval = ( 180 - textStyle.nv)
						} else {
							fval = textStyle.nv
						}

						// The folded angle is passed to rotateXY together with the point (10, 0);
						// the line from the origin to the result is intersected with the line from
						// (0, 1) to (10, 1), and element 1 of the intersection result is printed
						// after "1/".
						val point2 = rotateXY(10F, 0F, 0F, 0F, fval)

						val pPoint = IntersectionLine2D(
							0F, 1F, 10F, 1F ,
							0F, 0F, point2.x, point2.y )

						fval  = pPoint[1] as Float
						itemStr = "1/" + setNumTextString( fval, textStyle, prec )
					}else if ( lGetFormat.format.indexOf("ANGLE/100")>-1){
						// This test must come before the "ANGLE/10" test, because "ANGLE/10" also
						// occurs inside "ANGLE/100"; swapped, the /100 formats would take the /10
						// branch.
						if ( textStyle.nv > 270 ) {
							fval = ( 360 - textStyle.nv)
						} else if ( textStyle.nv > 180 ) {
							fval = ( textStyle.nv - 180)
						} else if ( textStyle.nv > 90 ) {
							fval = ( 180 - textStyle.nv)
						} else {
							fval = textStyle.nv
						}

						val point2 = rotateXY(10F, 0F, 0F, 0F, fval)

						val pPoint = IntersectionLine2D(
							100F, 0F, 100F, 100F ,
							0F, 0F, point2.x, point2.y )

						fval  = pPoint[2] as Float
						itemStr = setNumTextString( fval, textStyle, prec ) + "/100"
					}else if ( lGetFormat.format.indexOf("ANGLE/10")>-1){
						if ( textStyle.nv > 270 ) {
							fval = ( 360 - textStyle.nv)
						} else if ( textStyle.nv > 180 ) {
							fval = ( textStyle.nv - 180)
						} else if ( textStyle.nv > 90 ) {
							fval = ( 180 - textStyle.nv)
						} else {
							fval = textStyle.nv
						}

						val point2 = rotateXY(10F, 0F, 0F, 0F, fval)

						val pPoint = IntersectionLine2D(
							10F, 0F, 10F, 10F ,
							0F, 0F, point2.x, point2.y )

						fval  = pPoint[2] as Float
						itemStr = setNumTextString( fval, textStyle, prec ) + "/10"
					}
				}
			}
			else
			 if ( code == "arithmetic" ) {
				// Item 8 always shows a fixed message that the value cannot be calculated,
				// whatever nv holds.
				if( textStyle.item == 8 )
				{
					itemStr="<<計算できません>>";
				}
				else
				{
					itemStr=setNumTextString( textStyle.nv, textStyle, prec )
			  }
			}
			// The whole of RetValue is rebuilt from this field's left and right pieces, so with lr
			// 1 or 2 the text before or after the field is gone before the next search.
			when( lr) {
				1 -> {
					RetValue = itemStr +itemRightStr
				}
				2 -> {
					RetValue = itemLeftStr + itemStr
				}
				3 -> {
					RetValue = itemStr
                }
				4 -> {}
				else -> {
					RetValue = itemLeftStr + itemStr + itemRightStr
				}
			}
			// The next search starts after this item, which an unknown code or lr 4 leaves as it was.
			iFrom = RetValue.length - if( lr == 2 || lr == 3 ) 0 else itemRightStr.length
		}
	return RetValue
}

fun decodeMultiText( content: String ) : ArrayList<MultiTextData>
{
	// Each pass takes the first brace block left in text and then removes it, so the search always
	// starts at index 0; text outside any block is never added to the list. The loop bound uses
	// the length of the original content, not of the shrinking text.
	var text = content
	val multiTextList = ArrayList<MultiTextData>()

	// { }で囲まれたブロックごとに分解する
	val length = content.length
	var i = 0
	while( i<=(length-1) ) {
		val iSearch1  = text.indexOf("{")
		val iSearch2  = iSearch1+1
		val itemStart = iSearch2
		var iSearch3  = text.indexOf("}", iSearch2 )
		val iSearch4  = text.indexOf("{",  iSearch2 )
		// A single nested pair is allowed: when another "{" comes before the first "}", the
		// closing search moves on to the next "}", so "{a{b}c}" is taken as one block.
		if( iSearch4 >= 0 ) {
			if ( iSearch4<iSearch3 ) iSearch3  = text.indexOf("}", iSearch3+1 )
		}
		if ( iSearch1 < 0 || iSearch3 < 0 || iSearch1 > iSearch3 ) break
		i = iSearch3 + 1

		// { }で囲まれた文字列の取得
		var strItem = mpmuSubString( text,  itemStart, iSearch3 )
		val itemLeftStr  = mpmuSubString( text, 0, iSearch1 )
		val itemRightStr = mpmuSubString( text, i )

		// An empty block "{}" is removed without adding an entry.
		if( strItem.length == 0 ){
			text = itemLeftStr + itemRightStr
			continue
		}

		// フォント名の取得
		var fontName = ""
		var iCharSet = 0
		var iFamily = 0
		val iStart1 = strItem.indexOf("")
		val iStart2 = if( iStart1 >= 0 ){ strItem.indexOf(";", iStart1 +1) } else { -1 } //プロパティ部分の終了位置の検索
		// The font header holds name|charset|pitch-and-family up to ";"; the charset must parse as
		// Int, and the third part is reduced to its family bits. Each header is cut out of the
		// block once read, so the next header search sees only what is left.
		if ( !(iStart1 < 0) && !(iStart2 < 0) ){
			val pHeader = mpmuSubString( strItem,  iStart1+2, iStart2 ).split("|" )
			if( pHeader.isNotEmpty() ){
				fontName = pHeader[0]
				iCharSet = if( pHeader.size > 1 ) pHeader[1].toInt() else 0
				iFamily = if( pHeader.size > 2 ) getFontFamilyFromPitchAndFamily( pHeader[2].toInt() ) else 0
			}

			strItem = mpmuSubString( strItem, 0, iStart1) + mpmuSubString( strItem, iStart2 +1 )
		}
        var pHeader1 :Float = 0.0F
        var pHeader2 :Float = 0.0F
        var pHeader3 :Float= 0.0F

		//文字高さの取得
		val iStartH1 = strItem.indexOf("")
		val iStartH2 = if( iStartH1 >= 0 ){  strItem.indexOf(";", iStartH1+1)} else { -1 } //プロパティ部分の終了位置の検索
		if ( !(iStartH1 < 0) && !(iStartH2 < 0) ){
			pHeader1  = mpmuSubString( strItem, iStartH1+2,iStartH2 ).toFloat()

			//文字列の再セット
			strItem = mpmuSubString( strItem, 0,iStartH1 ) + mpmuSubString( strItem,iStartH2 +1 )
		}

		//文字幅の取得
		val iStartW1 = strItem.indexOf("")
		val iStartW2 = if( iStartW1 >=0 ){ strItem.indexOf(";",iStartW1+1)} else {-1} //プロパティ部分の終了位置の検索
		if ( !(iStartW1 < 0) && !(iStartW2 < 0) ){
			pHeader2  = mpmuSubString( strItem, iStartW1+2,iStartW2 ).toFloat()

			//文字列の再セット
			strItem = mpmuSubString( strItem, 0,iStartW1 ) + mpmuSubString( strItem,iStartW2 +1 )
		}

		//間隔の取得
		val iStartS1 = strItem.indexOf("")
		if ( iStartS1 >= 0 ){
			val iStartS2 = strItem.indexOf(";",iStartS1+1) //プロパティ部分の終了位置の検索
			if ( iStartS2 >= 0 ){
				pHeader3  = mpmuSubString( strItem, iStartS1+2,iStartS2 ).toFloat()
				//文字列の再セット
				strItem = mpmuSubString( strItem, 0,iStartS1 ) + mpmuSubString( strItem,iStartS2 +1 )
			}
		}

		//色番号の取得
		var  iPalletNo : Int = 0
		var escapeText = false
		val iStartC1 = strItem.indexOf("")
		val iStartC2 = if( iStartC1 >= 0 ){ strItem.indexOf(";",iStartC1+1)} else {-1} //プロパティ部分の終了位置の検索
		if ( !(iStartC1 < 0) && !(iStartC2 < 0) ){
			// Leading zeros are stripped before parsing, so "007" gives 7; a value made only of
			// zeros becomes empty and toInt throws NumberFormatException.
			iPalletNo =  mpmuSubString( strItem, iStartC1+2,iStartC2 ).replace("^0+".toRegex(),"").toInt()
			strItem = mpmuSubString( strItem, 0,iStartC1 ) + mpmuSubString( strItem,iStartC2 +1 )
		}
		val len =strItem.length
		var escs = false
		var pos = 0
		var tag = 0
		var supflg = false
		var subflg = false
		var escSup = false
		var escSub = false
		var escStrike = false
		var escTy = false
		// A style escape counts only when the same marker both opens the block (read at pos) and
		// closes it (read tag characters from the end); each match moves pos forward and tag back
		// by two, so escapes nest like "\x...\x".
		esc@ while ( len > pos ){
			val text1 = strItem[pos].toString()
			val text2 = if( len > 1 ) strItem[pos+1].toString() else ""
			val tatr1 = strItem[len -1 -tag].toString()
			val tatr2 = if( len > 1 ) strItem[len -2 -tag].toString() else ""
			//エスケープシーケンスのチェック
			if (text1 == "\\")
			{
				when (text2) {
					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escapeText = true
							continue@esc
						}
					}

					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escTy = true
							continue@esc
						}
					}

					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escs = true
							continue@esc
						}
					}

					"" ,
					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escStrike = true
							continue@esc
						}
					}

					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escSup = true
							continue@esc
						}
					}

					"" ->
					{
						if (tatr1 == "" && tatr2 == "\\")
						{
							pos += 2
							tag += 2
							escSub = true
							continue@esc
						}
					}

					"{" ->
					{
						//文字列のチェック
						val pTemp1 = mpmuSubString( strItem, pos + 2, pos + 7 )
						// The brace form compares five characters after "\{" with a keyword and
						// needs the block to end in "\}"; a match skips seven characters at the
						// front and two at the end and sets the superscript or subscript flag.
						if (pTemp1 == "")
						{
							if (tatr1 == "}" && tatr2 == "\\")
							{
								tag += 2
								pos += 7
								supflg = true
								continue@esc
							}
						}

						if (pTemp1 == "\\\\sub")
						{
							if (tatr1 == "}" && tatr2 == "\\")
							{
								tag += 2
								pos += 7
								subflg = true
								continue@esc
							}
						}

						strItem = mpmuSubString( strItem, pos, strItem.length - tag)
						break@esc
					}

					else -> {
						strItem = mpmuSubString( strItem, pos, strItem.length - tag)
						break@esc
					}
				}
			}

			// Plain text is cut to the part between the matched escapes; in superscript or
			// subscript mode a pair of double quotes around the text is removed as well.
			if( !supflg && !subflg )
			{
				strItem =  mpmuSubString( strItem, pos, strItem.length - tag)
			}
			else if( strItem[pos].toString() == "\"" && strItem[strItem.length -1-tag ].toString() =="\"" ) {
				pos += 1
				strItem = mpmuSubString(strItem, pos, strItem.length - tag - 1)
			}
			break@esc
		}

		// Three markers are turned into line breaks, matched case-insensitively, before Unicode
		// escapes are resolved and TCODE fields are filled in, so field values are never scanned
		// for markers.
		strItem = strItem.replace( "", "\n", true ).replace( "", "\n", true ).replace( "", "\n", true )
		strItem = decodeEscapeUnicode( strItem )
		//ＴＣＯＤＥ変換
		strItem = decodeTCode( strItem )

		//テキストデータを _MultiText に設定
		val _MultiText = MultiTextData( strItem )
		_MultiText.fontName = fontName
		_MultiText.charSet = iCharSet
		_MultiText.family = iFamily
		_MultiText.height = pHeader1
		// A width at or below 1.0E-5 (including when no width header was given) falls back to the
		// height.
		_MultiText.width = if ( 1.0E-5f >= pHeader2 )  pHeader1 else pHeader2
		_MultiText.space = pHeader3
		_MultiText.colorNo=  iPalletNo
		_MultiText.boldFlg =	escapeText
		_MultiText.italicFlg=  escTy
		_MultiText.underLineFlg = escs
		_MultiText.strikeOutFlg = escStrike

		// Superscript and subscript can each be set either by the brace keyword form or by a plain
		// escape.
		_MultiText.supFlg =  supflg || escSup
		_MultiText.subFlg =  subflg || escSub

		multiTextList.add(_MultiText)
		// Only the consumed block is removed from text; the text around it stays for the next
		// search from index 0.
		text = itemLeftStr +  itemRightStr
	}
	return multiTextList
}

fun getFontFamilyFromPitchAndFamily(pitchAndFamily:Int):Int{
	//下位バイトの上位４ビット（フォントファミリー）を取り出す
	val type = pitchAndFamily.toUByte()
	// The low byte is written in binary, left-padded to eight digits, and bits 7 to 4 are kept in
	// place: 0x31 (49) gives "00110001", so "0011" shifted left by 4 returns 48, the same as
	// masking with 0xF0.
	var s = type.toString(2)
	s = "00000000" + s
	val l = s.length
	return mpmuSubString(s,l-8 ,l-4).toInt(2) shl 4
}

fun getTextTypeface(fontFamily: Int) : Typeface {
	// Both bundled fonts are loaded on every call; family 48 gets the sans font, 16, 32, 64 and 80
	// keep the serif font, and any other value gets Typeface.DEFAULT.
	var typeFace = g_MainActivity.resources.getFont(R.font.noto_serif_jp)
	val typeFaceSans = g_MainActivity.resources.getFont(R.font.noto_sans_jp)

	when(fontFamily) {
		16, 32 -> {}
		48 -> { typeFace = typeFaceSans }
		64, 80 -> {}
		else -> { typeFace = Typeface.DEFAULT }
	}

	return typeFace
}

fun codePointsToString(vararg codePoints: Int): String {
	// Code points above 0xFFFF become two UTF-16 chars, so 0x1F600 gives a string of length 2; an
	// invalid code point throws IllegalArgumentException.
	return String(codePoints, 0, codePoints.size)
}

// TCODE および ECODE変換
fun decodeEscapeChar( content: String ) : Spanned
{
	// Each field runs from "{\" to the next "}". The word between "{\" and the first quote picks a
	// wrapper, the text between the first and last quotes is the content, and the wrapped content
	// replaces the field. The result is parsed by Html.fromHtml, so wrappers written as HTML tags
	// such as <sub> become spans. A field whose content is empty is deleted.
	var Text = content
	//文字列は、対象のＴＣＯＤＥの数だけ指定する
	var nEnd = 0
	while ((Text.length - 1) > nEnd) {
		//フィールドのコード検索
		val iStart = Text.indexOf("{\\")
		if (iStart < 0) {
			break
		}

		//文字列の終了位置
		nEnd = Text.indexOf("}", iStart) + 1
		if (nEnd == 0) {
			break
		}

		//フィールドコードの取出し
		val pHead = mpmuSubString(Text, iStart, nEnd)
		// ch is read up to the first double quote and compared in lower case, so "SUB" and "sub"
		// both choose the subscript wrapper.
		val ch = mpmuSubString(pHead, 2, pHead.indexOf("\""))
		var itemName = mpmuSubString(pHead, pHead.indexOf("\"") + 1, pHead.lastIndexOf("\""))

		if (itemName.isNotEmpty()) {
			when(ch.lowercase() ) {
				"" -> {
					itemName = "" + itemName + ""
				}
				"" -> {
					itemName = "" + itemName + ""
				}
				"" -> {
					itemName = "" + itemName + ""
				}
				"" -> {
					itemName = "" + itemName + ""
				}
				"sub" -> {
					itemName = "<sub>$itemName</sub>"
				}
				"" -> {
					itemName = "" + itemName + ""
				}
				"" -> {
					itemName = codePointsToString( itemName.toInt( 16 ) )
				}
			}
		}
		// Fields are removed as they are replaced, so each pass can search again from the start of
		// the text.
		Text = Text.replaceRange( iStart, nEnd, itemName ).toString()
	}

	TextUtils.htmlEncode(Text)
	// FROM_HTML_MODE_LEGACY turns the inserted tags into spans; markup-like text already in
	// content is parsed as HTML too.
	val specText = Html.fromHtml(Text, Html.FROM_HTML_MODE_LEGACY)
	return specText
}

fun decodeEscapeUnicode( content: String ) : String
{
	//文字列は、対象のＴＣＯＤＥの数だけ指定する
	var Text = content
	// Two escape forms are handled. The first is found case-insensitively and holds a quoted list
	// of hex values joined by "+", each piece parsed with toInt(16). The second is a fixed
	// seven-character token whose last four characters are read as hex. Each pass rewrites Text
	// and searches again from its start; it stops when neither form is found, or the first form
	// has no "}" or the second is shorter than seven characters.
	var i = 0
	while (i <= (Text.length - 1)) {
		//フィールドのコード検索
		val iStart = Text.lowercase().indexOf("")
		if( iStart >= 0 ){
			val pHead = mpmuSubString(Text, 0, iStart)
			val pTail = mpmuSubString(Text, iStart)
			val nEnd = pTail.indexOf("}")
			if ( nEnd >= 0) {
				i = nEnd +1
				val pRest = mpmuSubString(pTail, i)
				//フィールドコードの取出し
				val pCode = mpmuSubString(pTail, 0, i)
				val itemName = mpmuSubString(pCode, pCode.indexOf("\"") + 1, pCode.lastIndexOf("\""))
				// ＋で区切られた文字コード
				val strArray = itemName.split("+")
				var ch = ""
				for ( j in strArray.indices)
				{
					val strTmp = strArray[j].trimStart(*charArrayOf()).trimEnd(*charArrayOf())
					ch += if ( strTmp.isNotEmpty()) "".format( strTmp.toInt(16) ) else ""
				}
				Text = pHead + ch + pRest
				continue
			}
		}
		else
		{
			val iStart2 = Text.indexOf("")
			//フィールドコードの取出し
			if( iStart2 >= 0 ){
				val pHead = mpmuSubString(Text, 0, iStart2)
				val pTail = mpmuSubString(Text, iStart2)
				if ( pTail.length >= 7 ) {
					val pRest = mpmuSubString(pTail, 7)
					val ch = "".format( mpmuSubString(mpmuSubString(pTail, 0, 7), 3).toInt(16) )
					Text = pHead + ch + pRest
					i = 7
					continue
				}

			}
		}
		break
	}
	return Text
}

fun customTypefaceSpan(typeface : Typeface) : MetricAffectingSpan {
	// The TypefaceSpan(Typeface) constructor exists only from API 28 (P), so older versions fall
	// back to CustomTypefaceSpan.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
		return TypefaceSpan(typeface)
	} else {
		return CustomTypefaceSpan(typeface)
	}
}

fun makeTextBold(spannableStr:SpannableString, startIndex : Int = 0, endIndex : Int = -1) : SpannableString {
	var spanTo =  spannableStr.length
	if (endIndex >= 0) {
		spanTo = spannableStr.length
	}
	return spannableStr
}

/**
 * Bold the given [content]
 */
fun toBold(vararg content: CharSequence): CharSequence {
	return apply(content, StyleSpan(Typeface.BOLD))
}

/**
 * Italic the given [content]
 */
fun toItalic(vararg content: CharSequence): CharSequence {
	return apply(content, StyleSpan(Typeface.ITALIC))
}

/**
 * Apply the array of the [tags] on the given [content]
 */
private fun apply(content: Array<out CharSequence>, vararg tags: Any): CharSequence {
	// The spans are opened before the content is appended and closed afterwards; closeTags sets
	// the final range, so each span ends up covering all the appended text.
	val text = SpannableStringBuilder()
	openTags(text, tags)
	content.forEach { text.append(it) }
	closeTags(text, tags)
	return text
}

/**
 * Iterate over an array of tags and apply them to the text
 */
private fun openTags(text: Spannable, tags: Array<out Any>) {
	// SPAN_MARK_MARK at 0..0 only attaches each tag to the builder; the range is replaced in
	// closeTags.
	tags.forEach { text.setSpan(it, 0, 0, Spannable.SPAN_MARK_MARK) }
}

/**
 * Iterate over an array of tags and close them
 */
private fun closeTags(text: Spannable, tags: Array<out Any>) {
	tags.forEach {
		// A SPAN_EXCLUSIVE_EXCLUSIVE span cannot have zero length, and setSpan throws for one, so
		// empty text removes the span instead.
		if (text.isNotEmpty()) {
			text.setSpan(it, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
		} else {
			// 空の場合はスパンを削除する
			text.removeSpan(it)
		}
	}

}

/////////////////////////////////////////////////////////////////////////
//
//文字指定・文字列取得
//					  srcStr			:  元の文字列
//					  startIndex		:  文字列取得位置
//					  [endIndex]		:  終了位置(省略時は残り全部)
//
//戻り値			　 選び出された文字列
//
/////////////////////////////////////////////////////////////////////////
fun mpmuSubString( srcStr: String, startIndex : Int, endIndex :Int = -1): String
{
	val ret : String
	// A negative endIndex means the end of the string. The result is "" when startIndex is
	// negative, at or past endIndex, or at or past the length, and an end past the length is
	// clamped: ("abc", 1, 10) gives "bc", ("abc", 2, 1) gives "", and ("abc", 0, 0) gives "".
	val endItem :Int = if( endIndex < 0 ) {
		Int.MAX_VALUE
	} else {
		endIndex
	}

	ret = if(startIndex<0 || startIndex >=endItem || srcStr.length <=startIndex ) {
		""
	} else {
		if (srcStr.length>endItem) {
			srcStr.substring(startIndex,endItem)
		}else srcStr.substring(startIndex)
	}
	return ret
}


///////////////////////////////////////////////////////////////////////////
//
//文字削除
//			 srcStr			:  元の文字列
//			 startIndex		:	削除する文字列開始位置
//			 [count]			:	削除文字数
//
//戻り値   置換後の文字列
//
///////////////////////////////////////////////////////////////////////////
fun mpmuDeleteString(srcStr:String,startIndex:Int,count:Int=1):String
{
	// Removes count characters at startIndex, ("abcde", 1, 2) giving "ade"; a span reaching the
	// end truncates, ("abcde", 3, 5) giving "abc"; a start at or past the length returns the
	// source as given.
	var strRet = srcStr
	if (srcStr.length>startIndex){
		strRet = mpmuSubString( srcStr, 0,startIndex)+if (startIndex+count>=srcStr.length){""} else {
			            mpmuSubString( srcStr, startIndex+count)}

	}
	return strRet
}


///////////////////////////////////////////////////////////////////////////
//
// 半角文字判定(文字列)
//			srcStr			：　チェック文字列
//
//戻り値        True			：　半角
//				 False			：　全角
///////////////////////////////////////////////////////////////////////////
fun mpmuIsHankaku( srcStr :String):Boolean
{
	// An empty string counts as half-width; the scan stops at the first character that is not.
	srcStr.forEach{ c ->
		if( !mpmuIsHankaku(c) ) return false
	}
	return true
}


///////////////////////////////////////////////////////////////////////////
//
// 半角文字判定(文字)
//
//戻り値   True		：　半角
//		   False		：　全角
//
///////////////////////////////////////////////////////////////////////////
fun mpmuIsHankaku( srcChar: Char):Boolean
{
	// Half-width here means printable ASCII (space through tilde, per
	// StringUtils.isAsciiPrintable) or a match of mpmuHankakuKana, so tabs and line breaks count
	// as full width in getModifyString.
	return mpmuIsAscii(srcChar) || mpmuHankakuKana(srcChar)
}

fun mpmuIsAscii(srcChar: Char):Boolean = StringUtils.isAsciiPrintable(srcChar.toString())
fun mpmuHankakuKana(srcChar: Char):Boolean = Regex("").matches( srcChar.toString() )

///////////////////////////////////////////////////////////////////////////
//
//テキストオブジェクトから数値文字列のスタイルを作成する
//
///////////////////////////////////////////////////////////////////////////
fun mpmuGetNumTextStyle( obj: CMpmObjText): NumTextStyle
{
	// The style's value, unit and item come from the constructor; every other display setting is
	// copied field by field from obj.
	val _TextStyle                 =NumTextStyle(obj.nv,obj.unit,obj.item)
	_TextStyle.unitDisp            =obj.unitDisp
	_TextStyle.hi5                 =obj.hi5
	_TextStyle.delZeroFlg          =obj.delZeroFlg
	_TextStyle.roundFlg            =obj.roundFlg
	_TextStyle.dgDispFlg           =obj.dgDispFlg
	_TextStyle.formatFlg           =obj.formatFlg
	_TextStyle.hankakuFlg          =obj.hankakuFlg
	_TextStyle.proportionalFlg     =obj.proportionalFlg

	_TextStyle.dgSymbol            =obj.dgSymbol
	_TextStyle.decSymbol           =obj.decSymbol
	_TextStyle.noDg                =obj.noDg
	_TextStyle.noDec               =obj.noDec
	return _TextStyle
}

///////////////////////////////////////////////////////////////////////////
//
//数値文字列を生成する
//
//	  nVal			 								 	: 数値
//	  style				共通プロパティ				: 文字スタイル
//	  ketasyori			端数処理　０＝四捨五入 １＝切り上げ ２＝切り捨て
//
// 戻り値   数値文字列
//
///////////////////////////////////////////////////////////////////////////
fun setNumTextString (
	nVal: Float,
	style: NumTextStyle,							//共通プロパティ
	ketasyori :Int=OFU_VAL_ROUND_OFF,
	trunc :Boolean=true
	): String
{
	// The value is first converted to the display unit with mmToValue, then rounded to noDec
	// places, optionally snapped to half steps, rendered with OfxDoubleToStringRound, trimmed of
	// zeros if asked, and finally given digit-group and decimal symbols and the unit suffix.
	val buff =nVal.toString()

	var nVal= mmToValue( nVal, style.unit )		//単位換算

	var str=""

	//単位を表記するかしないか
	val chUnit = if( !style.unitDisp ){ "" } else { getUnitStr(style.unit) }

	// 端数処理
	when (ketasyori){
		// ketasyori values other than 0, 1 and 2 skip this rounding step.
		0->{
			nVal=OfxRoundValue( nVal, style.noDec, OFU_VAL_ROUND_OFF, false )
		}
		1->{
			nVal=OfxRoundValue( nVal, style.noDec, OFU_VAL_ROUND_UP, false )
		}
		2->{
			nVal=OfxRoundValue( nVal, style.noDec, OFU_VAL_ROUND_DOWN, false )
		}
	}

	//0.5単位で丸める
	if ( style.roundFlg ) {
		// Snaps the value to half steps of the place one above the last decimal: with noDec 2,
		// fTmp is 10 and 2.37 gives 23.7, whose fraction 0.7 rounds to half, giving 23.5 and then
		// 2.35; a fraction under 0.25 rounds down and one of 0.75 or more rounds up.
		val fTmp =  10f.pow( style.noDec - 1.0f )
		val fVal :Float = (nVal * fTmp )
		val iVal =  fVal.toInt()
		val fTmp2 = fVal - iVal.toFloat()
		val fSign = if ( 0 > fTmp2 ){ -1f } else{1f}
		nVal = ( if ( 0.25f > abs(fTmp2)) {
			 iVal.toFloat()
			} else if ( 0.75f > abs(fTmp2) ){
			 iVal.toFloat() + fSign * 0.5f
			} else {
			 iVal.toFloat() + fSign * 1.0f
			 } ) / fTmp
	}

	var strTmp =OfxDoubleToStringRound( nVal,style.noDec,OFU_VAL_ROUND_OFF,false)

	//小数点以下が０の場合は表記しない
	if ( style.delZeroFlg ){
		// Trailing zeros are removed down to the first decimal place: "12.500" becomes "12.5", and
		// "12.000" becomes "12.", whose dot is dropped just below.
		val dec = strTmp.indexOf(".")
			if (dec>=0){
				var p = strTmp.length-1
				if ( (dec+1)<=p ){
					while ( strTmp[p]=='0' ){
						strTmp = strTmp.dropLast(1)
						if ( p == dec+1 )break
						p--
					}
				}
			}
	}

	if ( strTmp[strTmp.length-1] =='.' ) strTmp = strTmp.dropLast(1)

	//文字表記の取得
	var iNoDec =strTmp.indexOf(".")
	if (iNoDec < 0) iNoDec= strTmp.length

	strTmp.forEachIndexed{ index , c ->
		//整数部
		if(index < iNoDec) {
			//桁区切りを表記する
			if (style.noDg > 0) {
				// A group symbol goes before a digit when the count of integer digits from it to
				// the end is a multiple of noDg, never at index 0 and never right after a sign:
				// "1234567" with noDg 3 gives "1,234,567" and "-123456" gives "-123,456".
				if (((iNoDec - index) % style.noDg == 0) && (style.dgDispFlg == true) && (index > 0)) {
					if (strTmp[index - 1] != '-' && strTmp[index - 1] != '+') str += style.dgSymbol
				}
			}

			str += strTmp[index]
		}else{
			//小数点以下表記する
			str+= if (strTmp[index]=='.'){
				style.decSymbol
			}else{
				strTmp[index]
			}
		}
	}
	// chUnit is empty when unitDisp is off, so no suffix is added.
	str +=chUnit

	return str
}

fun getUnitStr(unit:Int):String
{
	// Unit codes not listed return an empty suffix.
	var str =""
	// 表記単位
	when (unit) {
		16 -> str = ""
		17 -> str = ""
		18 -> str = ""
		19 -> str = "mm"
		20 -> str = ""
		21 -> str = ""
		22 -> str = ""
		23 -> str = ""
		24 -> str = ""
		25 -> str = ""
		32 -> str = ""
		33 -> str = ""
		34 -> str = ""
		35 -> str = ""
		36 -> str = ""
		37 -> str = ""
		38 -> str = ""
		48 -> str = ""
		49 -> str = ""
		50 -> str = ""
		51 -> str = ""
		52, 53, 54, 55, 56, 57,
		80, 81 -> str = ""
	}

	return str
}

//数値を表記単位の値に換算する
fun mmToValue(nVal:Float,unit:Int):Float{

	var nVal = nVal

	// The value is divided by the factor for its unit code, except 48, which multiplies: unit 17
	// turns 2500 into 2.5, and 49 divides by 1.0e6 and then by 10000. Codes with no entry, 19
	// among them, are returned unchanged.
	when (unit) {
		16 -> nVal /= 1.0e6f
		17 -> nVal /= 1000.0f
		18 -> nVal /= 10.0f
		20 -> nVal /= 304.8f
		21 -> nVal /= 25.4f
		22 -> nVal /= 914.39996f
		23 -> nVal /= 1818.0f
		24 -> nVal /= 303.0f
		25 -> nVal /= 30.3f
		32 -> nVal /= 1.0e12f
		33 -> nVal /= 1.0e6f
		34 -> nVal /= 100.0f
		36 -> nVal /= 92903.03f
		37 -> nVal /= 645.16f
		38 -> nVal /= 836127.3f
		48 -> nVal *= 3.025e-7f
		49 -> {
			nVal /= 1.0e6f
			nVal /= 10000.0f
		}
		50 -> {
			nVal /= 1.0e6f
			nVal /= 100.0f
		}
		51 -> {
			nVal /= 1.0e6f
			nVal /= 4047.0f
		}
		52 -> nVal /= 1.652562e7f
		53 -> nVal /= 1.62e6f
		54 -> nVal /= 1.5488e6f
		55 -> nVal /= 1.82405e6f
		56 -> nVal /= 1.6562e6f
		57 -> nVal /= 1.445e6f
		80 -> nVal /= 1.71125e6f
		81 -> nVal /= 1.7672e6f
		else -> {
			// その他は換算しない
		}
	}
	return nVal
}


//フォントの高さ（ピクセル）
fun getTextHeight(p: Paint): Float {
	val from_: Float
	val to_: Float
	// With a custom typeface the height is descent minus ascent (ascent is negative, so -20 and 5
	// give 25); with no typeface or the default one, bottom minus top is used, which covers the
	// font's full extent.
	if (p.typeface != null && p.typeface != Typeface.DEFAULT) {
		from_ = p.fontMetrics.descent
		to_   = p.fontMetrics.ascent
	}
	else {
		from_ = p.fontMetrics.bottom
		to_ = p.fontMetrics.top
	}
	return from_ - to_
}
