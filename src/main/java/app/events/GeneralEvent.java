package app.events;

/**
 * A general event on the bus; BaseFragment only logs it.
 */
public class GeneralEvent {
}
