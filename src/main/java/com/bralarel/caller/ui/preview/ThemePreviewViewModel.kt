/*
 * Downloads a theme's GIF from Firebase Storage into its local gifFile and reports each finished
 * download through themeDownloaded. It also answers the preview screen's checks on download and
 * current-theme state and hands applying to ThemeRepository. At most one tracked download exists:
 * a new download, stopDownload and onCleared all cancel the earlier task. A cancelled or failed
 * download deletes its partial file.
 */
package com.bralarel.caller.ui.preview

import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.blankj.utilcode.util.FileUtils
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageTask
import com.bralarel.caller.App
import com.bralarel.caller.extension.gifFile
import com.bralarel.caller.model.ThemeModel
import com.bralarel.caller.repository.ThemeRepository

import javax.inject.Inject

class ThemePreviewViewModel @Inject constructor(
    app: App,
    private val themeRepository: ThemeRepository
) : AndroidViewModel(app) {

    /**
     * Set from the success listener. Observers compare the emitted theme with their own to decide
     * whether it concerns them.
     */
    private val _themeDownloaded = MutableLiveData<ThemeModel>()

    val themeDownloaded: LiveData<ThemeModel>
        get() = _themeDownloaded

    private var downloadTask: StorageTask<FileDownloadTask.TaskSnapshot>? = null

    /**
     * Returns the task so callers can attach their own listeners, for example for progress.
     */
    internal fun downloadTheme(theme: ThemeModel): StorageTask<FileDownloadTask.TaskSnapshot> {
        downloadTask?.cancel()
        downloadTask = FirebaseStorage.getInstance().reference.child(theme.source).getFile(theme.gifFile)
            .addOnCanceledListener { FileUtils.delete(theme.gifFile) }
            .addOnFailureListener { FileUtils.delete(theme.gifFile) }
            .addOnSuccessListener {
                // The record is written before the value is emitted. An observer that calls
                // isDownloadedTheme then sees true, provided the file is over 51200 bytes.
                themeRepository.recordThemeDownload(theme)
                _themeDownloaded.value = theme
            }
        return downloadTask!!
    }

    internal fun isUnlockTheme(theme: ThemeModel) = true

    /**
     * Needs both a file over 50 KiB (51200 bytes) and a repository record; the default theme id
     * always counts.
     */
    internal fun isDownloadedTheme(theme: ThemeModel): Boolean = theme.id == ThemeModel.DEFAULT_THEME_ID ||
            (FileUtils.getLength(theme.gifFile) > 50 * 1024 && themeRepository.isDownloadedTheme(theme))

    /**
     * currentTheme must already hold a value; if it is null, the !! throws.
     */
    internal fun isCurrentTheme(theme: ThemeModel): Boolean = theme.id == themeRepository.currentTheme.value!!.id

    internal fun applyTheme(theme: ThemeModel) {
        themeRepository.unlockAndApplyTheme(theme)
    }

    internal fun stopDownload() {
        downloadTask?.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        downloadTask?.cancel()
    }
}
