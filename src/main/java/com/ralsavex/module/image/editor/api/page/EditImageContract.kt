package com.ralsavex.module.image.editor.api.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Opens the brush editor (image/editor's EditImageActivity) on an image and reads back the edited file. */
class EditImageContract : ActivityResultContract<EditImageInput, EditImageOutput?>() {
    override fun createIntent(context: Context, input: EditImageInput): Intent =
        Intent().setClassName(context, "com.ralsavex.module.image.editor.ui.EditImageActivity")
            .putExtra("key_edit_image_intput", input)

    override fun parseResult(resultCode: Int, intent: Intent?): EditImageOutput? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra("key_edit_image_output") else null
}
