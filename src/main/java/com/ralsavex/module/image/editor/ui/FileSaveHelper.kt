package com.ralsavex.module.image.editor.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import image.editor.save.FileSaveObserver

/** Holds the editor page's last saved-file record, observed for the page's lifetime. */
class FileSaveHelper(owner: LifecycleOwner) {
    class FileMeta(val isCreated: Boolean, val filePath: String?)

    val fileMeta = MutableLiveData<FileMeta>()

    init {
        fileMeta.observe(owner, FileSaveObserver(this))
    }
}
