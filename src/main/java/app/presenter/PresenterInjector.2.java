package app.presenter;

import app.repository.PublicRepository;
import app.usecase.ProductByIsbnUseCase;

public abstract class PresenterInjector {
  /**
   * Despite the name, this receives the use case and writes findProductInteractor.
   */
  public static void injectRepository(ProductScanPresenter instance, ProductByIsbnUseCase repository) {
    instance.findProductInteractor = repository;
  }

  /**
   * Despite the name, this receives the repository and writes publicRepository.
   */
  public static void injectInteractor(ProductScanPresenter instance, PublicRepository interactor) {
    instance.publicRepository = interactor;
  }

}
