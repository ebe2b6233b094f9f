/*
 * A presenter for the downloads-management contract with an empty onDestroy and no members of its
 * own.
 */
package app.presenter;

import app.base.BasePresenter;
import app.base.BaseView;
import app.contract.UserDownloadsManagementPresenter;

public final class NoopPresenter extends BasePresenter<BaseView> implements UserDownloadsManagementPresenter {

  @Override
  public void onDestroy() {
  }

}
