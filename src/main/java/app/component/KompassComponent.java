/*
 * A Builder takes the Application and builds the component; calling inject on the built component
 * then fills the given KompassApp's injected members.
 */
package app.component;

import android.app.Application;

import eu.ixmero.kompass.KompassApp;

/**
 * The application's object graph (implemented by {@link DaggerKompassComponent}): it injects the
 * Application, which hands the injectors of the screens out.
 */
public interface KompassComponent {

    void inject(KompassApp application);

    interface Builder {

        Builder application(Application application);

        KompassComponent build();
    }
}
