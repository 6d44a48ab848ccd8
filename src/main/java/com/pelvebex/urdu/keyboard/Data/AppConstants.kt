package com.pelvebex.urdu.keyboard.Data

/** The key the themes screen saves the chosen theme under and the keyboard reads it from. */
val themeKey = "prefTheme"

/** Written by the settings screen's prediction and key-preview switches. */
val predictionPrefKey = "prefPredictionShown"

fun themePreferenceKey(): String = themeKey
