/*
 * Lets the user draw shapes over a picked image, then writes the result as a PNG and returns its
 * path to the caller. onCreate wires the buttons, builds the PhotoEditor over mPhotoEditorView
 * and, if an EditImageInput arrived in the intent, decodes that file off the main thread: it caps
 * its size, samples it down, applies the EXIF rotation and shows it. PhotoEditor callbacks keep
 * the undo and redo buttons enabled to match its history. saveImage asks for storage permission
 * below Android Q, resolves a cache folder whose location it keeps in ImageEditorFileUtils, saves
 * there and finishes with the output path, or shows a toast on failure.
 */
package com.ralsavex.module.image.editor.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.ralsavex.module.image.editor.api.page.EditImageInput
import com.ralsavex.module.image.editor.api.page.EditImageOutput
import com.ralsavex.module.image.editor.logic.PhotoEditorImpl
import com.ralsavex.module.image.editor.logic.PhotoEditorView
import com.ralsavex.module.image.editor.logic.ViewType
import com.ralsavex.module.image.editor.ui.base.BaseActivity

import app.util3.AppUtils
import image.editor.touch.PhotoEditor
import image.editor.touch.PhotoEditorListener
import image.editor.touch.SaveResult
import image.editor.touch.SaveSettings
import app.image.editor.module.core.api.helper.EditorHelper
import image.editor.save.SeekBarChangeListener
import image.editor.save.ImageEditorFileUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own PhotoEditorListener and as the click listener for the undo, redo, save and close
 * buttons, so every such event arrives in this one class.
 */
class EditImageActivity : BaseActivity(), PhotoEditorListener, View.OnClickListener {
    lateinit var mPhotoEditorView: PhotoEditorView
    lateinit var mImgUndo: View
    lateinit var mImgRedo: View
    /**
     * These stay null until onCreate finds them; the shape click listener compares the clicked
     * view against them to choose the shape.
     */
    private var shapeRect: ImageView? = null
    private var shapeArrow: ImageView? = null
    private var shapeOval: ImageView? = null
    lateinit var mPhotoEditor: PhotoEditor
    var helper: EditorHelper? = null
    lateinit var mSbBrushSize: SeekBar

    /**
     * Set only when the launching intent carries an EditImageInput; saveImage reads its filePath
     * to build the output file name.
     */
    var input: EditImageInput? = null

    override fun onTouchView(event: MotionEvent) {
    }

    override fun onStartViewChangeListener(viewType: ViewType) {
    }

    /**
     * Adding or removing a view changes the editor's history, so both buttons are read again from
     * canUndo and canRedo rather than toggled.
     */
    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {
        mImgUndo.isEnabled = mPhotoEditor.canUndo()
        mImgRedo.isEnabled = mPhotoEditor.canRedo()
    }

    override fun onStopViewChangeListener(viewType: ViewType) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Undo enables its own button from undo()'s return value and redo enables its button from
     * redo()'s, while the other button is re-read from the editor.
     */
    @SuppressLint("NonConstantResourceId", "MissingPermission")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_undo -> {
                val isSuccess = mPhotoEditor.undo()
                mImgUndo.isEnabled = isSuccess
                mImgRedo.isEnabled = mPhotoEditor.canRedo()
            }

            R.id.img_redo -> {
                mImgUndo.isEnabled = mPhotoEditor.canUndo()
                mImgRedo.isEnabled = mPhotoEditor.redo()
            }

            R.id.tv_bar_save -> {
                saveImage()
            }

            R.id.img_bar_close -> {
                // Close calls the superclass back handling directly, so the activity ends without
                // saving and without setting a result.
                super.onBackPressed()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature has to be requested before setContentView, which is why these calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.module_image_editor_layout_activity_edit_image)
        mPhotoEditorView = findViewById(R.id.photoEditorView)
        // Both history buttons start disabled because the editor has nothing to undo or redo yet.
        mImgUndo = findViewById<View>(R.id.img_undo).apply {
            setOnClickListener(this@EditImageActivity)
        }.apply {
            isEnabled = false
        }

        mImgRedo = findViewById<View>(R.id.img_redo).apply {
            setOnClickListener(this@EditImageActivity)
        }.apply {
            isEnabled = false
        }

        findViewById<ImageView>(R.id.tv_bar_save).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_bar_close).setOnClickListener(this)


        // Captured by the lambda below, so it outlives each click and lets the listener clear the
        // previous selection, making the three shape buttons act as a single-choice group.
        var selectedShapeView: View? = null
        val actionListener = View.OnClickListener { view ->
            // 形状按钮单选：取消上一次选中，选中当前点击的按钮
            selectedShapeView?.isSelected = false
            view.isSelected = true
            selectedShapeView = view
            // A view that matches neither the arrow nor the oval button, including the rect
            // button, selects RECT.
            mPhotoEditorView.shape = when (view) {
                shapeArrow -> PhotoEditorView.Shape.ARROW
                shapeOval -> PhotoEditorView.Shape.OVAL
                else -> PhotoEditorView.Shape.RECT
            }
        }
        shapeRect = findViewById<ImageView>(R.id.img_shape_rect).apply {
            setOnClickListener(actionListener)
        }
        shapeArrow = findViewById<ImageView>(R.id.img_shape_arrow).apply {
            setOnClickListener(actionListener)
        }
        shapeOval = findViewById<ImageView>(R.id.img_shape_oval).apply {
            setOnClickListener(actionListener)
        }

        // The seek bar sets the stroke thickness; its listener is given the activity, not the
        // editor.
        mSbBrushSize = findViewById<SeekBar>(R.id.seekbar_thickness).apply {
            setOnSeekBarChangeListener(SeekBarChangeListener(this@EditImageActivity))
        }
        FileSaveHelper(this)

        // The editor is created here, before the intent is read, so later callbacks and the save
        // path can always use mPhotoEditor.
        val builder = PhotoEditor.Builder(this, mPhotoEditorView)
        mPhotoEditor = PhotoEditorImpl(builder)
        mPhotoEditor.setOnPhotoEditorListener(this)


        // Without this extra nothing is loaded and input stays null; the save path then builds a
        // file name without a source-name prefix.
        intent.getParcelableExtra<EditImageInput>("key_edit_image_intput")?.let {
            this.input = it

            // A missing width, or one below 1, falls back to 5, and the value is scaled by 100/50,
            // i.e. doubled: 5 gives progress 10, 12 gives 24.
            mSbBrushSize.progress = (it.brushWidthPx?.takeIf { width -> width >= 1 } ?: 5) * 100 / 50

            // Reversed, the list is oval, arrow, rect, and each visible one is clicked in turn;
            // the last click wins, so rect is chosen if visible, else arrow, else oval.
            listOf(shapeRect, shapeArrow, shapeOval).toMutableList().apply {
                reverse()
            }.forEach { view ->
                if (view?.visibility == View.VISIBLE) {
                    view.performClick()
                }
            }

            // Decoding and rotating run on the IO dispatcher, and the bitmap is put into the view
            // only after withContext returns on the main dispatcher.
            lifecycleScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    val filePath = it.filePath

                    val sourceWidth: Int
                    val sourceHeight: Int

                    // A bounds-only decode reads the pixel size without allocating the bitmap.
                    run {
                        val options = BitmapFactory.Options().apply {
                            inJustDecodeBounds = true
                        }
                        BitmapFactory.decodeFile(filePath, options)
                        sourceWidth = options.outWidth
                        sourceHeight = options.outHeight
                    }


                    val scaledWidth: Int
                    val scaledHeight: Int

                    run {
                        // An image whose sides are both at most 3000 keeps its size. If the
                        // long-to-short ratio is at most 2, the long side becomes 3000: 6000x4000
                        // has ratio 1.5 and scales by 2 to 3000x2000.
                        val maxSize = 3000
                        if (sourceWidth > maxSize || sourceHeight > maxSize) {
                            val longRatio = if (sourceWidth >= sourceHeight) {
                                sourceWidth.toFloat()
                            } else {
                                sourceHeight.toFloat()
                            }
                            val shortRatio = if (sourceWidth >= sourceHeight) {
                                sourceHeight.toFloat()
                            } else {
                                sourceWidth.toFloat()
                            }
                            //长边为 maxSize;
                            if (longRatio / shortRatio <= 2f) {
                                val ratio = longRatio / maxSize
                                if (sourceWidth >= sourceHeight) {
                                    scaledWidth = maxSize
                                    scaledHeight = (sourceHeight / ratio).toInt()
                                } else {
                                    scaledWidth = (sourceWidth / ratio).toInt()
                                    scaledHeight = maxSize
                                }
                            } else {
                                // 短边为 maxSize;
                                if (shortRatio >= maxSize) {
                                    // In the elongated case the short side becomes 3000 if it
                                    // exceeds that: 9000x3600 has ratio 2.5, divides by 1.2 and
                                    // becomes 7500x3000. With the short side below 3000, as in
                                    // 8000x2000, the size stays.
                                    val ratio = shortRatio / maxSize
                                    if (sourceWidth >= sourceHeight) {
                                        // src h 作为短边
                                        scaledWidth = (sourceWidth / ratio).toInt()
                                        scaledHeight = maxSize
                                    } else {
                                        // src w 作为短边
                                        scaledWidth = maxSize
                                        scaledHeight = (sourceHeight / ratio).toInt()
                                    }
                                } else {
                                    scaledWidth = sourceWidth
                                    scaledHeight = sourceHeight
                                }
                            }
                        } else {
                            scaledWidth = sourceWidth
                            scaledHeight = sourceHeight
                        }
                    }


                    var inSampleSize: Int

                    run {
                        val minSizeOri = min(sourceWidth, sourceHeight)
                        val maxSizeOri = max(sourceWidth, sourceHeight)

                        val minSizeDst = min(scaledWidth, scaledHeight)
                        val maxSizeDst = max(scaledWidth, scaledHeight)

                        // Sample size starts at 1 and is left at 1 when the target is no smaller
                        // than the source on either side.
                        inSampleSize = 1
                        // The halves are taken of the long and short sides even though named
                        // height and width, and they are compared against the long and short sides
                        // of the target.
                        if (!(maxSizeOri <= maxSizeDst && minSizeOri <= minSizeDst)) {
                            var halfHeight = maxSizeOri / 2
                            var halfWidth = minSizeOri / 2

                            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                            // height and width larger than the requested height and width.
                            while (halfHeight / inSampleSize >= maxSizeDst
                                && halfWidth / inSampleSize >= minSizeDst
                            ) {
                                // The sample size doubles while both halved sides still reach the
                                // target. For 6000x4000 to 3000x2000: 3000/1 and 2000/1 pass,
                                // giving 2; 3000/2 is below 3000, so it stops at 2.
                                inSampleSize *= 2
                            }
                        }
                    }

                    // The sampled bitmap is roughly the target size; createScaledBitmap then sets
                    // the exact size computed above.
                    val result: Bitmap? = run {
                        val decoded = BitmapFactory
                            .decodeFile(filePath, BitmapFactory.Options().apply {
                                this.inSampleSize = inSampleSize
                            }) ?: return@run null

                        // createScaledBitmap can hand back its input when the size already
                        // matches, so the decoded bitmap is recycled only when a new one was made.
                        val result = Bitmap.createScaledBitmap(decoded, scaledWidth, scaledHeight, true)
                        if (result != decoded) {
                            decoded.recycle()
                        }
                        result
                    }

                    // A failed decode makes the whole IO block return null, which skips setting
                    // the image below.
                    val scaled = result ?: return@withContext null


                    // Only the three plain rotation tags map to degrees; any other tag, an empty
                    // path or an EXIF read error gives 0 and the bitmap is left as is.
                    val degree = if (filePath.isEmpty()) 0 else try { when(ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }} catch (e: Exception) { 0 }

                    // The rotated copy replaces the scaled bitmap, which is recycled because it is
                    // no longer shown.
                    if (degree != 0) {
                        val rotated = Bitmap.createBitmap(
                            scaled, 0, 0, scaled.width, scaled.height,
                            Matrix().apply {
                                postRotate(degree.toFloat())
                            },
                            true
                        )
                        scaled.recycle()
                        rotated
                    } else {
                        scaled
                    }
                }?.also { bitmap ->
                    mPhotoEditorView.source.scaleType = ImageView.ScaleType.FIT_CENTER
                    // FIT_CENTER shows the whole image inside the view without cropping.
                    mPhotoEditorView.source.setImageBitmap(bitmap)
                }

                // The brush progress is applied again after the image is in place, with the same
                // fallback and doubling as before the load.
                mSbBrushSize.progress = (it.brushWidthPx?.takeIf { width -> width >= 1 } ?: 5) * 100 / 50
            }
        }

    }

    /**
     * Same re-sync as onAddViewListener, so a removal that empties the history disables undo.
     */
    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {
        mImgUndo.isEnabled = mPhotoEditor.canUndo()
        mImgRedo.isEnabled = mPhotoEditor.canRedo()
    }

    /**
     * A granted permission runs the save again from the start, and this time the permission check
     * passes.
     */
    @SuppressLint("MissingPermission")
    override fun onPermissionResult(granted: Boolean, permission: String?) {
        if (granted) {
            saveImage()
        }
    }

    /**
     * The permission is requested only below Android Q; from Q on the save goes ahead even when it
     * is not granted.
     */
    @RequiresPermission(allOf =  [Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun saveImage() {

        val localCtx = this
        val hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (!hasPermission && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // 尚未授权
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // The permission name is recorded before launching the request, and
                // onPermissionResult calls saveImage again when it is granted.
                pendingPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        } else {
            lifecycleScope.launch {
                // 为方便传递参数
                var outputFilePath: String? = null
                var saveResult: SaveResult? = null

                // The dialog cannot be cancelled, so it stays until the save finishes and is
                // dismissed at the end of this coroutine.
                val progressDialog = ProgressDialog(localCtx).apply {
                    setMessage("保存中")
                    // ProgressDialog.STYLE_SPINNER: 表示这是一个圆形的进度条样式，即转动的小圈，通常用于表示不确定的等待状态。
                    // ProgressDialog.STYLE_HORIZONTAL: 表示这是一个水平的进度条样式，明确显示完成的百分比。
                    setProgressStyle(ProgressDialog.STYLE_SPINNER)
                    setCancelable(false)
                    show()
                }
                // Kept in the activity's progressDialog field, which is the one dismissed after
                // the save.
                this@EditImageActivity.progressDialog = progressDialog
                withContext(Dispatchers.IO) {
                    val filePath = input?.filePath

                    // 取得（并缓存）编辑图片的缓存目录
                    var imageDir: File? = ImageEditorFileUtils.mediaStoreCacheImageDir
                    // The image folder path is cached in ImageEditorFileUtils, so only the first
                    // save builds it; later saves reuse the stored folder.
                    if (imageDir == null) {
                        var mediaStoreDir: File? = ImageEditorFileUtils.mediaStoreDir
                        if (mediaStoreDir == null) {
                            // The external cache is used when storage is mounted or not removable;
                            // otherwise, or on an exception, the internal cacheDir is used.
                            var cacheDir: File? = try {
                                val isMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                                val isRemovable = Environment.isExternalStorageRemovable()
                                if (isMounted || !isRemovable) localCtx.externalCacheDir else null
                            } catch (e: Exception) {
                                AppUtils.logError("[ImageEditorFileUtils] -> getExternalCacheDir err", e)
                                null
                            }
                            if (cacheDir == null) {
                                cacheDir = localCtx.cacheDir
                            }
                            if (cacheDir == null) {
                                AppUtils.logError("[ImageEditorFileUtils] -> getMediaStoreCacheDir err, cacheDir is null")
                            } else {
                                // mkdirs may fail, so the folder is stored only once exists()
                                // confirms it; if not, mediaStoreDir becomes null and no image
                                // folder is made.
                                mediaStoreDir = File(cacheDir, "image_editor")
                                mediaStoreDir.mkdirs()
                                if (mediaStoreDir.exists()) {
                                    ImageEditorFileUtils.mediaStoreDir = mediaStoreDir
                                } else {
                                    AppUtils.logError("[ImageEditorFileUtils] -> getMediaStoreCacheDir err, mediaStoreDir is null")
                                    mediaStoreDir = null
                                }
                            }
                        }
                        if (mediaStoreDir == null) {
                            AppUtils.logError("[ImageEditorFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreDir is null")
                        } else {
                            // The image folder goes under image_editor; if it cannot be created,
                            // imageDir becomes null and the save is skipped.
                            imageDir = File(ImageEditorFileUtils.mediaStoreDir, "image")
                            imageDir.mkdirs()
                            if (imageDir.exists()) {
                                ImageEditorFileUtils.mediaStoreCacheImageDir = imageDir
                            } else {
                                AppUtils.logError("[ImageEditorFileUtils] -> getMediaStoreCacheImageDir err, mediaStoreCacheImageDir is null")
                                imageDir = null
                            }
                        }
                    }

                    outputFilePath = imageDir
                        // 编辑保存的文件名，需要和新增的 'editor_' 不冲突。
                        ?.let{
                            // The prefix is the source name plus an underscore, cut at its last
                            // occurrence of editor. IMG_1 becomes IMG_1_ and the file is
                            // IMG_1_editor_<time>.png; editing IMG_1_editor_<time> again yields
                            // IMG_1_ once more, so the marks do not pile up.
                            val preFix = filePath?.let { path ->
                                File(path).nameWithoutExtension
                                    .plus("_")
                                    .substringBeforeLast("editor")
                            } ?: ""
                            // The timestamp is written down to milliseconds, so two saves of the
                            // same source get different names.
                            File(it, preFix + "editor_" + SimpleDateFormat("yyyyMMdd-HHmmssSSS", Locale.getDefault())
                                .format(System.currentTimeMillis())
                                .plus(".png")
                            )
                        }?.absolutePath
                    // With no folder, the IO block returns before saving and saveResult stays
                    // null, which leads to the failure toast.
                    val savePath = outputFilePath ?: return@withContext
                    // Transparency is kept in the PNG, and the drawn views are left on screen
                    // after saving.
                    saveResult = mPhotoEditor.save(
                        savePath,
                        SaveSettings.Builder()
                            .setTransparencyEnabled(true)
                            .setClearViewsEnabled(false)
                            .build()
                    )
                }
                // Only a Success2 result with a path counts as success: the path goes back to the
                // caller under key_edit_image_output and the activity finishes.
                if (saveResult is SaveResult.Success2 && outputFilePath != null) {
                    setResult(RESULT_OK, Intent().putExtra("key_edit_image_output", EditImageOutput(outputFilePath!!)))
                    finish()
                } else {
                    Toast.makeText(localCtx, "图片保存失败", Toast.LENGTH_SHORT).show()
                }
                // The dialog is dismissed after both outcomes, including the case where the save
                // was skipped.
                this@EditImageActivity.progressDialog?.dismiss()
            }
        }
    }
}
