/*
 * Lets the user pick an image, resolves the returned Uri to a file path, and shows it in a
 * ScaleView that two buttons zoom in and out. Opening the picker requires the write-storage
 * permission; without it, the handler only requests that permission. onActivityResult resolves the
 * Uri according to API level and provider. Below API 29, document URIs from the external storage,
 * downloads and media providers are mapped to paths, and other URIs are handled by scheme. On 29
 * and above, content URIs are copied into externalCacheDir. An empty path leaves the view
 * unchanged.
 */
package com.dornetec.master.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.content.ContentUris
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.lifecycle.AppState
import com.dornetec.master.R
import com.dornetec.master.base.BaseActivity
import com.dornetec.master.widget.ScaleView
import app.util.PermissionUtils
import app.util.ToastUtil
import kit.permission.core.PermissionHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ImageMagnifierSXSDIANActivity: BaseActivity() {
    /**
     * Views already found by getCachedView, keyed by resource id.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun getLayoutId(): Int {
       return R.layout.activity_image_magnifier
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onOpenAlbumClick(it: View) {
        // When the permission is missing, it is requested with code 88 and the picker is not
        // opened in this call.
        if (PermissionHelper.hasPermissions(this, AppState.PermissionType.WRITE_EXTERNAL.permissionName)){
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType)
            startActivityForResult(intent, requestCodePick)
        }else{
            PermissionHelper.requestPermissions(this,
                "打开图片需要文件读写权限，是否授权？", 88, AppState.PermissionType.WRITE_EXTERNAL.permissionName)
        }
    }

    override fun initViews() {
        getCachedView<ImageView>(R.id.toolbar_close_iv).setOnClickListener { onBackClick(it) }
        getCachedView<LinearLayout>(R.id.ll_open_album).setOnClickListener { onOpenAlbumClick(it) }
        getCachedView<LinearLayout>(R.id.ll_add).setOnClickListener { onAddClick(it) }
        getCachedView<LinearLayout>(R.id.ll_open_minus).setOnClickListener { onMinusClick(it) }
    }

    /**
     * A drawable on the ScaleView is treated as proof that an image has been loaded.
     */
    private fun hasImage(): Boolean {
        return getCachedView<ScaleView>(R.id.iv_start_zooming_bg).drawable != null
    }

    private fun onAddClick(view: View) {
        // The return inside also exits onAddClick, so without an image only the toast is shown.
        if (!hasImage()) ToastUtil.show("请先选择图片").also { return }
        getCachedView<ScaleView>(R.id.iv_start_zooming_bg).run {
            // isAutoScaling is checked and then set, so taps are ignored while it stays true. The
            // runnable, posted after 16 ms, targets 1.2 × the current scale, for example 1.0
            // becomes 1.2.
            if (!isAutoScaling) {
                val scale = getScale()
                postDelayed(
                    AutoScaleRunnable(
                        100f, 100f,
                        scale * 1.2f
                    ), 16
                )

                isAutoScaling = true
            }
        }
    }

    private val mimeType = "image/*"
    private val requestCodePick = 0x102
    /**
     * Mirrors onAddClick but targets 0.8 × the current scale, for example 1.0 becomes 0.8.
     */
    private fun onMinusClick(it: View) {
        if (!hasImage()) ToastUtil.show("请先选择图片").also { return }
        getCachedView<ScaleView>(R.id.iv_start_zooming_bg).run {
            if (!isAutoScaling) {
                val scale = getScale()
                postDelayed(
                    AutoScaleRunnable(
                        100f, 100f,
                        scale * 0.8f
                    ), 16
                )

                isAutoScaling = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the image picker is handled; other request codes and
        // cancellations are ignored.
        if (resultCode == RESULT_OK && requestCodePick == requestCode) {
            var path: String? = null
            val originalUri = data?.data
            if (originalUri != null) {
                // The labelled run lets each branch leave with return@resolve once it has set
                // path, which skips the checks after it.
                run resolve@{
                    // Document URIs below API 29 are mapped by provider authority; any case not
                    // matched here falls through to the scheme checks below.
                    if (Build.VERSION.SDK_INT < 29 && DocumentsContract.isDocumentUri(this, originalUri)) { // DocumentProvider
                        if ("com.android.externalstorage.documents" == originalUri.authority) { // ExternalStorageProvider
                            val docId = DocumentsContract.getDocumentId(originalUri)
                            // Example: a document id of primary:Pictures/a.jpg splits into primary
                            // and Pictures/a.jpg, giving the external storage root +
                            // /Pictures/a.jpg. A volume other than primary falls through.
                            val split = docId.split(":").toTypedArray()
                            val type = split[0]
                            if ("primary".equals(type, ignoreCase = true)) {
                                path = Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                                return@resolve
                            }
                        } else if ("com.android.providers.downloads.documents" == originalUri.authority) { // DownloadsProvider
                            val id = DocumentsContract.getDocumentId(originalUri)
                            // The document id must be numeric for toLong; it is appended as the
                            // row id to the public downloads Uri.
                            val contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"),
                                id.toLong()
                            )
                            path = PermissionUtils.getDataColumn(this, contentUri, null, null)
                            return@resolve
                        } else if ("com.android.providers.media.documents" == originalUri.authority) { // MediaProvider
                            // Example: image:42 selects the images collection and queries _id =
                            // 42. A type other than image, video or audio leaves contentUri null.
                            val docId = DocumentsContract.getDocumentId(originalUri)
                            val split = docId.split(":").toTypedArray()
                            val type = split[0]
                            var contentUri: Uri? = null
                            if ("image" == type) {
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            } else if ("video" == type) {
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            } else if ("audio" == type) {
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            }
                            val selection = MediaStore.Images.Media._ID + "=?"
                            val selectionArgs = arrayOf(split[1])
                            path = PermissionUtils.getDataColumn(this, contentUri, selection, selectionArgs)
                            return@resolve
                        }
                    }
                    // On API 29 and above, file URIs are used directly and content URIs are copied
                    // into the app's external cache.
                    if (Build.VERSION.SDK_INT >= 29) {
                        var file: File? = null
                        if (originalUri.scheme == "file") {
                            file = File(originalUri.path!!)
                        } else if (originalUri.scheme == "content") {
                            // 把文件保存到沙盒
                            val contentResolver = this.contentResolver
                            val cursor =
                                contentResolver.query(originalUri, null, null, null, null)
                            // A copy is attempted only when the query returns at least one row.
                            if (cursor != null && cursor.moveToFirst()) {
                                // Everything up to the last / or \ is stripped, so the display
                                // name cannot add directories to the cache path.
                                val displayName =
                                    cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                                        ?.substringAfterLast('/')
                                        ?.substringAfterLast('\\')
                                try {
                                    val `is` =
                                        contentResolver.openInputStream(originalUri)
                                    val cache =
                                        File(externalCacheDir!!.absolutePath, Math.round((Math.random() + 1) * 1000).toString() + displayName)
                                    val fos = FileOutputStream(cache)
                                    // android.os.FileUtils.copy exists only from API 29, which
                                    // this branch guarantees.
                                    FileUtils.copy(`is`!!, fos)
                                    file = cache
                                    fos.close()
                                    `is`.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                            cursor?.close()
                        }

                        // If the copy failed or no row was found, file is still null and so is
                        // the path, which shows nothing.
                        path = file?.absolutePath
                    } else if ("content".equals(originalUri.scheme, ignoreCase = true)) {
                        // For the photos content authority the last path segment is used as the
                        // path; other content URIs are queried for their data column.
                        path = if ("com.google.android.apps.photos.content" == originalUri.authority) {
                            originalUri.lastPathSegment
                        } else {
                            PermissionUtils.getDataColumn(this, originalUri, null, null)
                        }
                    } else if ("file".equals(originalUri.scheme, ignoreCase = true)) {
                        path = originalUri.path
                    }
                }
            }

            // A null or empty path from any branch ends the handling here.
            if (TextUtils.isEmpty(path)) return
            getCachedView<ScaleView>(R.id.iv_start_zooming_bg).visibility = View.VISIBLE
            getCachedView<ScaleView>(R.id.iv_start_zooming_bg).setImageURI(Uri.parse(path))
        }
    }

    /**
     * Returns the cached view or looks it up by id. A missing id is not cached, and the null
     * result is cast to T.
     */
    private fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (null == view) {
            view = findViewById<T>(id)
            if (null != view) {
                viewCache[id] = view
            }
        }

        return view as T
    }

}
