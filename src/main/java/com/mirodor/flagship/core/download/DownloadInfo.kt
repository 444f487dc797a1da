package com.mirodor.flagship.core.download

import java.io.File

/** A Firebase Storage object and the local file it is downloaded into. */
data class FirebaseStorageDownloadInfo(
    val srcStorageObject: String,
    val destinationFile: File
)

/** A config file by name and the local file that holds it. */
data class ConfigDownloadInfo(
    val name: String,
    val destinationFile: File
)
