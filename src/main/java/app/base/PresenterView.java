package app.base;

/**
 * Marks a view that a presenter drives without a contract of its own; nothing is called through it.
 */
public interface PresenterView {
}
