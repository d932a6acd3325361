package com.ralsavex.module.webview.common.ability.app.storage

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Environment
import android.util.Base64
import app.media.album.MediaDirQuery
import app.media.store.ContentUriUtils
import app.permission2.PermissionItem2
import com.ralsavex.module.privacy.permission.UsageScene
import com.ralsavex.module.privacy.permission.ZZPrivacyUsageScene
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webview.container.bridge.call
import webview.container.bridge.idleUntil
import webview.container.bridge.openPage
import java.io.File

/** Save image to album: a picture the page holds lands in the album's folder of the app and in the picker's album; a broken one is refused. */
@RunWith(RobolectricTestRunner::class)
class SaveImageToAlbumAbilityTest {

    @Test
    fun pagePictureIsSavedToTheAlbumAndABrokenOneIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // the user agreed to the page's scene before (the scene dialog stores that)
        idleUntil { ZZPrivacyUsageScene.initialized.get() }
        ZZPrivacyUsageScene.insertOrUpdate(UsageScene("webAlbum", "网页相册"), PermissionItem2(WRITE_EXTERNAL_STORAGE, ""), true)
        val page = openPage("https://m.service.example/page/qtapp/orderDetail")
        val bytes = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)
        fun save(url: String) = JSONObject(page.call("saveImageToAlbum",
            """{"callback":"cb","imageUrl":"$url","albumSceneAuth":{"authScene":"webAlbum","authSceneName":"网页相册"}}""")!!
            .substringAfter("','").removeSuffix("')"))

        val saved = save("data:image/png;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP))
        assertEquals("0", saved.getString("code"))
        val file = File(saved.getString("msg").removePrefix("图片保存在"))
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.packageName), file.parentFile)
        assertArrayEquals(bytes, file.readBytes())
        assertTrue(file.name.startsWith("IMG_") && file.name.endsWith(".png"))
        // The phone's media scanner has put it in the media store: the picker's album lists it.
        val album = MediaDirQuery.queryMediaDirs(app, null).first().files
        assertEquals(listOf(file.path), album.map { ContentUriUtils.getPathFromUri(app.contentResolver, it.uri) })

        val broken = save("data:image/png;base64")
        assertEquals("-1", broken.getString("code"))
        assertEquals("图片保存失败", broken.getString("msg"))
    }
}
