/*
 * Item with id, icon, title, subtitle and an isShow flag defaulting to 1.
 */
package com.dornetec.master.bean

data class PermissionRepairBean(var id: Int, var icon: Int, var title: String, var subtitle: String, var isShow: Int = 1)
