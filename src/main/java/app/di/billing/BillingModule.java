package app.di.billing;

import q4.c_2;

public abstract class BillingModule implements c_2 {
    /**
     * Returns a new instance on every call.
     */
    public static MapSymbolManager provideBillingClientBuilder() { return new MapSymbolManager();}
}
