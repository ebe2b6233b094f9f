package evlarix;

/**
 * What AppModule.bindSecondBinding binds to SecondBindingSource.
 */
public interface SecondBinding extends SecondBindingSource {
}
