/*
 * Mutable holder for an integer image id, a name and a title.
 */
package com.dornetec.master.bean

class HomeButtomBean(var imageId: Int, var name: String, var title: String)
