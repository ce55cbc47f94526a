/*
 * Holds a fixed url with a mutable checked flag.
 */
package com.dornetec.master.bean

class PictureSelectionBean(val url: String, var checked: Boolean)
