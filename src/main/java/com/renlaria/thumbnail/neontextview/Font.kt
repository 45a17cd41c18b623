package com.renlaria.thumbnail.neontextview

/**
 * Gson model of a style's "font" object; nothing reads its keys, so it holds none.
 */
class Font
