package com.pribebex.draviewer

/**
 * Chooses which buttons an alert dialog offers.
 */
enum class mpmAlertDlgBtnType(){
    OKCANCEL, //ok, cancelボタン有り
    YESNO,    //yes, no
    OK        //ok ボタンのみ
}
