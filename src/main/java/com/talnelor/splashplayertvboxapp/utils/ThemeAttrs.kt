package com.talnelor.splashplayertvboxapp.utils

/**
 * Theme attributes that Common.getColorAccordingToTheme resolves.
 */
enum class ThemeAttrs(val attr: Int) {
    ACCENT(android.R.attr.colorAccent)
}
