/*
 * Holds one fixed caption and value for an info list row.
 */
package com.pribebex.draviewer

class InfoListProperty(val infoCaption: String, val infoValue: String)
