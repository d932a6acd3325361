package app.image.editor.module.core.api.helper

/** The editor page's helper slot (EditImageActivity.helper); the page keeps it unset. */
class EditorHelper
