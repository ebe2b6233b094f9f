package app.events;

/**
 * Posted sticky by the upgrade check when this release may no longer be used.
 */
public class UpgradeRequiredEvent {
}
