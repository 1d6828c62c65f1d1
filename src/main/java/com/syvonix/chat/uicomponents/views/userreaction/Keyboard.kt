package com.syvonix.chat.uicomponents.views.userreaction

// Soft keyboard visibility as keyboardAsState() reports it
enum class Keyboard { Opened, Closed }
