package com.ralsavex.module.selector.bean

/** A slot (by its item id) paired with the media chosen for it. */
data class SelectResultBean(val id: Int, val src: MediaSrcBean)
