package com.dornetec.master.bean

/** Payload of the activate, action-log, set-up and unusual-action replies (no field is read). */
class ActivateBean
