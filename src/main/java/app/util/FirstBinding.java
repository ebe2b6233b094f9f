package app.util;

/**
 * The type AppModule.bindFirstBinding binds a FirstBindingSource to. Nothing in the tree injects it or calls a member of it.
 */
public interface FirstBinding {
}
