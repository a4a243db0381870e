/** Stand-in for the InMobi SDK: init result; a null error means success. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
