/*
 * A list of strings under its own type name, behaving as a plain ArrayList.
 */
package com.renlaria.thumbnail.maker.Models

class FileOutPut constructor(): ArrayList<String>()
