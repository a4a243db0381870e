/** Stand-in for Vungle/Liftoff: init result callback. */
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
