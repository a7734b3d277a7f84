/*
 * Turns a picker result into a filesystem path and passes it, with the stored postfix, helper and
 * state, to RequestPathHelper.onPathSelected. With classId 0 the result must be an ActivityResult,
 * and its URI is resolved through DocumentsContract. Any other classId reads the result directly
 * as a path string.
 */
package com.pritanix.phone.ui.screen

import android.os.Environment
import android.provider.DocumentsContract
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

class PathSelectionCallback(
    private val selectedPostFix: String,
    private val helper: RequestPathHelper,
    private val currentPath: MutableState<String>,
    private val classId: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (classId) {
            0 -> {
                val data = (result as ActivityResult).data
                // Stays empty when the result has no intent or no URI, and that empty string is
                // still passed on to onPathSelected.
                var finalPath = ""
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        // Tree URIs and single-document URIs need different DocumentsContract
                        // accessors to yield the document id.
                        val documentId = if (DocumentsContract.isTreeUri(uri)) {
                            DocumentsContract.getTreeDocumentId(uri)
                        } else {
                            DocumentsContract.getDocumentId(uri)
                        }

                        // Document ids look like "<storage id>:<relative path>"
                        val split = documentId.split(":")
                        if (split.isNotEmpty()) {
                            val storageIdPart = split[0]
                            // An id without a colon gives an empty relative part; for example,
                            // "primary:Games/doom.zip" splits into "primary" and "Games/doom.zip".
                            val relativePath = if (split.size > 1) split[1] else ""

                            // A primary id maps under the external storage root, giving
                            // "<root>/Games/doom.zip". Any other id maps to
                            // "/storage/<id>/<relative part>", except ids starting with "raw",
                            // which use the relative part alone as the path.
                            if (storageIdPart.equals("primary", ignoreCase = true)) {
                                val primaryStorageRoot = Environment.getExternalStorageDirectory()
                                finalPath = "$primaryStorageRoot/$relativePath"
                            } else {
                                if (!storageIdPart.startsWith("raw")) {
                                    finalPath = "/storage/$storageIdPart/$relativePath"
                                } else {
                                    finalPath = relativePath
                                }
                            }
                        }
                    }
                }
                RequestPathHelper.onPathSelected(
                    selectedPostFix,
                    helper,
                    currentPath,
                    finalPath
                )
            }
            else -> {
                RequestPathHelper.onPathSelected(
                    selectedPostFix,
                    helper,
                    currentPath,
                    result as String
                )
            }
        }
    }
}
