package app.contract

import app.dialog.DialogHost
import app.dialog.PlanningActionsListener
import app.dialog.TourPlanningBottomSheetInterface
import app.dialogs.PlanningPointOptionsInterface
import app.dialogs.RouteCalculationBottomSheetInterface
import app.dialogs.StartRouteOptionsDialogFragmentInterface
import app.dialogs.TourPlanningMoreActionsDialogFragmentInterface
import app.dialogs.TourRecordingMoreActionsDialogFragmentInterface

/**
 * The map behind its planning and navigation panels and sheets: points, routing options, tour
 * style, the planning and navigation "more" sheets, route start and the navigation-type chooser.
 */
interface MapActionsListener : TourPlanningBottomSheetInterface, PlanningPointOptionsInterface,
    TourPlanningMoreActionsDialogFragmentInterface, RouteCalculationBottomSheetInterface, PlanningActionsListener,
    StartRouteOptionsDialogFragmentInterface, TourRecordingMoreActionsDialogFragmentInterface, DialogHost
