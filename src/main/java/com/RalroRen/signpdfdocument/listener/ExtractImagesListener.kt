/*
 * Callbacks for a start notice, a view reset, and an update carrying a count and path strings.
 */
package com.RalroRen.signpdfdocument.listener

import java.util.ArrayList

interface ExtractImagesListener {

    fun extractionStarted()

    fun resetView()

    fun updateView(imageCount : Int, outputFilePaths : ArrayList<String>)
}
