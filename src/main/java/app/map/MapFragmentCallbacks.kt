package app.map

import app.dialog.OnPanelSizeChangedInterface

/**
 * The map behind its floating panels (planning points, instructions, recording): told when they
 * grow or shrink, so the map's padding and controls follow.
 */
interface MapFragmentCallbacks : OnPanelSizeChangedInterface
