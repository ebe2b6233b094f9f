package app.presenter;

import app.base.BasePresenter;
import app.contract.PlaceholderContract;

/**
 * Declares no members of its own. Everything comes from BasePresenter and the contract.
 */
public final class PlaceholderPresenter extends BasePresenter implements PlaceholderContract {}
