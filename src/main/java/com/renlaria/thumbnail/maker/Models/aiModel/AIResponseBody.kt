package com.renlaria.thumbnail.maker.Models.aiModel

/**
 * The AI image API's answer: status is "processing", "success" or an error; output holds the
 * image URLs once it succeeded.
 */
data class AIResponseBody(val status: String?, val output: List<String>?)

/**
 * A model that the AI image API offers: the name shown and the model id sent.
 */
data class AiCategoryModel(val name: String, val model: String)
