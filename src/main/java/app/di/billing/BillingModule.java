/*
 * Supplies a new MapSymbolManager on each call to provideBillingClientBuilder.
 */
package app.di.billing;

import dagger.internal.Factory;
public abstract class BillingModule implements Factory {
    public static MapSymbolManager provideBillingClientBuilder() { return new MapSymbolManager();}
}
