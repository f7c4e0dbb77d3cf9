package com.pribebex.draviewer

/**
 * Top-level mutable flag shared across the package; it starts as true.
 */
var g_flgAnnOffset = true
