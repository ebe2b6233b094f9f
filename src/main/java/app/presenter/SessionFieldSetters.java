/*
 * Static helpers that fill the ten dependency fields of an AccountPresenter2: account deletion,
 * user details, statistics, error resolving, the public repository, login, map name sending,
 * purchase sync, voucher sending and purchase histories. The method names do not follow the fields
 * they write; for instance, injectSessionStore sets deleteAccountInteractor and injectClock sets
 * sendNewMapNameToServerInteractor, so pick a setter by its parameter type. Each call overwrites
 * one field with no check.
 */
package app.presenter;

import app.remote.ErrorMessageResolver;

import app.usecase.DeleteUserAccountUseCase;
import app.usecase.FetchUserDetailsUseCase;
import app.usecase.FetchUserStatisticsTask;
import app.usecase.LoginUseCase;
import app.usecase.PurchaseHistoriesUseCase;
import app.usecase.PurchaseSyncTask;
import app.usecase.SendVoucherToServerInteractor;

import offlinemap.SendNewMapNameToServerInteractor;

import app.repository.PublicRepository;

/**
 * Dependency injector (field setter) for the AccountPresenter2 dependencies.
 */
public abstract class SessionFieldSetters {
  public static void injectSessionStore(AccountPresenter2 accountPresenter2,
      DeleteUserAccountUseCase deleteAccountInteractor) {
    accountPresenter2.deleteAccountInteractor = deleteAccountInteractor;
  }

  public static void injectCache(AccountPresenter2 accountPresenter2,
      FetchUserDetailsUseCase fetchLoggedUserDataInteractor) {
    accountPresenter2.fetchLoggedUserDataInteractor = fetchLoggedUserDataInteractor;
  }

  public static void injectConfig(AccountPresenter2 accountPresenter2,
      FetchUserStatisticsTask getStatisticsInteractor) {
    accountPresenter2.getStatisticsInteractor = getStatisticsInteractor;
  }

  /**
   * The error message resolver is stored as networkErrorHandler.
   */
  public static void injectApi(AccountPresenter2 accountPresenter2,
      ErrorMessageResolver networkErrorHandler) {
    accountPresenter2.networkErrorHandler = networkErrorHandler;
  }

  /**
   * The PublicRepository is stored as userInteractor.
   */
  public static void injectLogger(AccountPresenter2 accountPresenter2,
      PublicRepository userInteractor) {
    accountPresenter2.userInteractor = userInteractor;
  }

  /**
   * The login use case is stored as refreshTokenInteractor.
   */
  public static void injectMapper(AccountPresenter2 accountPresenter2,
      LoginUseCase refreshTokenInteractor) {
    accountPresenter2.refreshTokenInteractor = refreshTokenInteractor;
  }

  public static void injectClock(AccountPresenter2 accountPresenter2,
      SendNewMapNameToServerInteractor sendNewMapNameToServerInteractor) {
    accountPresenter2.sendNewMapNameToServerInteractor = sendNewMapNameToServerInteractor;
  }

  /**
   * The purchase sync task is stored as sendPurchaseToServerInteractor.
   */
  public static void injectDatabase(AccountPresenter2 accountPresenter2,
      PurchaseSyncTask sendPurchaseToServerInteractor) {
    accountPresenter2.sendPurchaseToServerInteractor = sendPurchaseToServerInteractor;
  }

  public static void injectBus(AccountPresenter2 accountPresenter2,
      SendVoucherToServerInteractor sendVoucherToServerInteractor) {
    accountPresenter2.sendVoucherToServerInteractor = sendVoucherToServerInteractor;
  }

  /**
   * The purchase histories use case is stored as updateUserSubscriptionsInteractor.
   */
  public static void injectExecutor(AccountPresenter2 accountPresenter2,
      PurchaseHistoriesUseCase updateUserSubscriptionsInteractor) {
    accountPresenter2.updateUserSubscriptionsInteractor = updateUserSubscriptionsInteractor;
  }
}
