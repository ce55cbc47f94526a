package com.dornetec.master.bean

/** Payload of the report reply (no field is read). */
class InstalBean
