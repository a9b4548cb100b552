/*
 * Maps a theme to its downloaded file under the app's files directory and reports whether that
 * file is present.
 */
package com.bralarel.caller.extension

import com.blankj.utilcode.util.FileUtils
import com.bralarel.caller.App
import com.bralarel.caller.model.ThemeModel

import java.io.File

private const val THEME_DIR = "theme"

/**
 * The default theme id counts as downloaded without checking any file.
 */
val ThemeModel.isDownloaded: Boolean get() {
    // Any other theme counts only if its gifFile exists as a file.
    return if (id == ThemeModel.DEFAULT_THEME_ID) true else FileUtils.isFile(gifFile)
}

/**
 * The path is <filesDir>/theme/theme_<id>, so id 7 gives files/theme/theme_7. The theme directory
 * is created on each read if it is missing, so reading this property touches the disk.
 */
val ThemeModel.gifFile: File
    get() {
        val file = File(App.instance.filesDir, THEME_DIR)
        FileUtils.createOrExistsDir(file)
        return File(file, "theme_$id")
    }
