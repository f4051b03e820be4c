// Stand-in for Firebase Cloud Storage: keeps uploaded files on this device and gives back file: URLs.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor(private val root: File) {

    val reference: StorageReference
        get() = StorageReference(root, "")

    companion object {
        private val shared by lazy {
            val dir = runCatching { FirebaseApp.getInstance().applicationContext.filesDir }.getOrNull()
                ?: File(System.getProperty("java.io.tmpdir") ?: ".")
            FirebaseStorage(File(dir, "storage"))
        }

        @JvmStatic
        fun getInstance(): FirebaseStorage = shared
    }
}

/**
 * The download URL names the stored file with its whole path in one encoded segment, so the
 * URL's last path segment gives the path back.
 */
class StorageReference internal constructor(private val root: File, private val path: String) {

    private val file get() = File(root, path)

    fun child(pathString: String) =
        StorageReference(root, if (path.isEmpty()) pathString.trim('/') else "$path/${pathString.trim('/')}")

    /** Copies the file's bytes at once; the result is the number of bytes stored. */
    fun putFile(uri: Uri): Task<Long> = try {
        val input = if (uri.scheme == null || uri.scheme == "file") File(uri.path!!).inputStream()
        else FirebaseApp.getInstance().applicationContext.contentResolver.openInputStream(uri)
            ?: throw FileNotFoundException(uri.toString())
        file.parentFile?.mkdirs()
        val size = input.use { source -> file.outputStream().use { source.copyTo(it) } }
        Tasks.forResult(size)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(root).buildUpon().appendPath(path).build())
        else Tasks.forException(FileNotFoundException("Object does not exist: $path"))

    fun delete(): Task<Void?> = if (file.isFile && file.delete()) Tasks.forResult(null)
    else Tasks.forException(FileNotFoundException("Object does not exist: $path"))
}
