package eu.ixmero.kompass.common

import androidx.recyclerview.widget.LinearLayoutManager

// The report list lays out and scrolls as a plain vertical LinearLayoutManager; nothing in the app
// smooth-scrolls it, so no speed of its own is set.
typealias SpeedLinearLayoutManager = LinearLayoutManager
