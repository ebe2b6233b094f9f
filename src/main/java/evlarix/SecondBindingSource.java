package evlarix;

/**
 * The type AppModule.bindSecondBinding binds a SecondBinding to. Nothing in the tree injects it or calls a member of it.
 */
public interface SecondBindingSource {
}
