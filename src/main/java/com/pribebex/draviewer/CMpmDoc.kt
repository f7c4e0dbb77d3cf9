/*
 * Holds the state of one opened file: its source Uri, name and type, the MPZ data, the drawing
 * objects, the annotation list with the index of the one being edited, and a temporary directory.
 * The item calls all act on anns[iAnn], so they need a current annotation. addAnn and delAnn move
 * that index, and initDoc resets everything, including the temporary directory.
 */
package com.pribebex.draviewer

import android.net.Uri
import com.pribebex.draviewer.MpmAnn.CMpmAnn
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.util.ArrayList

//////////////////////////////////////////////////////////////
//
// ファイル関係クラス
//
//////////////////////////////////////////////////////////////


class CMpmDoc
{
    // 閲覧ファイル情報===================
    var furi: Uri? = null                   // 開いたもとデータの在処情報


    var fname: String = ""                  // このアプリ上の閲覧、編集する対象のファイル名

    // ファイル種別（-1：未設定）
    var ftype: Int = -1

    var iAnn: Int = -1        // 現在の編集対象annのindex（なしは-1）


    // `基本`オブジェクト
    var mpz = CMpzData()      // MPZのheaderとdataら
    var mpm = CMpmObj()       // 描画する要素一覧
    var anns = ArrayList<CMpmAnn>()
    // アノテーション一覧


    // テンポラリディレクトリ
    var tmpDir: String = ""             // createTmpDir()で生成するまでは空

    fun initDoc()
    {
        fname = ""
        ftype = -1

        furi = null

        mpz.delData()
        mpm.delAllObj()
        iAnn = -1
        anns.clear()

        // テンポラリディレクトリ削除
        delTmpDir()
    }




    // アノテーションを追加
    fun addAnn(aname: String)
    {
        val ann = CMpmAnn()

        ann.aname = aname

        // A copy of the new annotation is stored, and that copy becomes the current one.
        anns.add(ann.copy())

        iAnn = anns.size - 1
    }

    // アノテーションを削除
    fun delAnn(index: Int)
    {
        anns.removeAt(index)

        // After removal the last annotation becomes current, or -1 when the list is empty.
        iAnn = anns.size - 1
    }

    // 全アノテーションを削除
    fun delAllAnns()
    {
        anns.clear()

        iAnn = -1
    }




    // Indexes anns with iAnn directly, so a current annotation must exist.
    fun addAnnItem(aitem: Any)
    {
        anns[iAnn].addItem(aitem)
    }
    fun delAnnItem(index: Int)
    {
        anns[iAnn].delItem(index)
    }
    fun delAllAnnItems()
    {
        anns[iAnn].delAllItem()
    }
    // 現在の編集対象のannオブジェクトを取得
    fun getCurAnn(): CMpmAnn?
    {
        return if (iAnn < 0)
        {
            null
        } else
        {
            return anns[iAnn]
        }
    }


    // annotationを展開/保存するディレクトリ名（指定時はann.tmpDirPathも設定）
    fun getAnnDirName(isSetAnnTmpDirPath: Boolean = false): String
    {
        var annTmpDirName = ""

        val ann = getCurAnn()
        if (ann != null && fname.length > 0 && ann.aname.length > 0 )
        {
            // E.g. fname "plan.mpz" and aname "A" give "plan.ann.A"; the result is empty when
            // there is no current annotation or either name is empty.
            annTmpDirName = File(fname).nameWithoutExtension + ".ann." + ann.aname

            // The full path is stored on the annotation only when requested and a temporary
            // directory exists.
            if(tmpDir.length > 0 && isSetAnnTmpDirPath)ann.tmpDirPath = Paths.get(tmpDir, annTmpDirName).toString()
        }

        return annTmpDirName
    }


    fun createTmpDir(isForceCreate: Boolean = false): String
    {
        // A new directory is made in the system temporary location when creation is forced, when
        // none was made yet, or when the old one has gone.
        if (isForceCreate || tmpDir.length == 0 || (tmpDir.length > 0 && !File(tmpDir).exists()))
        {
            // 強制指定、未作成、または消失している場合に作成

            tmpDir = Files.createTempDirectory(null).toString()
        }

        return tmpDir
    }

    fun delTmpDir()
    {
        if (tmpDir.length > 0)
        {
            mpmuDeleteFile(tmpDir)
        }

        // The path is cleared even when nothing was deleted, so the next createTmpDir makes a new
        // directory.
        tmpDir = ""
    }
}
