/*
 * Declares the numeric codes used for document file types.
 */
package com.pribebex.draviewer

const val FILE_TYPE_MPZ = 0
const val FILE_TYPE_MPS = 1
const val FILE_TYPE_ANZ = 10
