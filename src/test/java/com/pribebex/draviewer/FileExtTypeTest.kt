package com.pribebex.draviewer

import org.junit.Assert.assertEquals
import org.junit.Test

/** The extension rule that opening a drawing (J2) and an annotation file (J21) rest on. */
class FileExtTypeTest {
    @Test
    fun drawingAndAnnotationExtensionsAreTold() {
        assertEquals(0, mpmuGetFileExtType("plan.MPZ"))
        assertEquals(1, mpmuGetFileExtType("plan.mps"))
        assertEquals(10, mpmuGetFileExtType("plan.mpz.memo.anz"))
        assertEquals(-1, mpmuGetFileExtType("plan.dxf"))
    }
}
