/*
 * Top-level Compose colors written as 0xAARRGGBB literals, all fully opaque with alpha FF.
 */
package com.syvonix.common_resources.colors

import androidx.compose.ui.graphics.Color

// Shared palette of the chat and Q&A screens.
val green100 = Color(0xFF2E7D32)
val grey300 = Color(0xFFE0E0E0)
val grey400 = Color(0xFFBDBDBD)
val grey500 = Color(0xFF9E9E9E)
val grey700 = Color(0xFF616161)
val grey800 = Color(0xFF424242)
val greyBlack = Color(0xFF1F1F1F)
val red500 = Color(0xFFE53935)
val offWhite200 = Color(0xFFF8F7F3)
val questionDividerColor = Color(0xFFE6E4DE)
/**
 * enabledSendingButton and brushColor hold the same value as greyBlack but are separate constants,
 * so editing one leaves the others unchanged.
 */
val enabledSendingButton = Color(0xFF1F1F1F)
val newMessageBackground = Color(0xFF3D6BE0)
val linkColor = Color(0xFF1A5FD6)
val brushColor = Color(0xFF1F1F1F)
