package com.renlaria.thumbnail.maker.Models

/**
 * Reply of the background remover's image_bg_remove request: code "200" and the result's URL.
 */
data class ImageDownloadModel(var code: String, val downloadUrl: String)
