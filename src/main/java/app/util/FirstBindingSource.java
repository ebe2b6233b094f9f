package app.util;

/**
 * What AppModule.bindFirstBinding binds to FirstBinding.
 */
public interface FirstBindingSource extends FirstBinding {
}
