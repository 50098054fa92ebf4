/*
 * Holds shared string constants: a slash separator, a slash-wrapped folder name, the PDF extension
 * and a key.
 */
package com.RalroRen.signpdfdocument.utils

class Constant {
    companion object {
        const val PATH_SEPERATOR = "/"
        const val pdfDirectory = PATH_SEPERATOR + "Pdf to Picture" + PATH_SEPERATOR
        const val pdfExtension = ".pdf"
        const val NAME = "name"
    }
}
