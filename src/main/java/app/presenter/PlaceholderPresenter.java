/*
 * An empty presenter for the placeholder contract, with no members of its own.
 */
package app.presenter;

import app.base.BasePresenter;
import app.base.BaseView;
import app.contract.PlaceholderContract;

public final class PlaceholderPresenter extends BasePresenter<BaseView> implements PlaceholderContract {}
