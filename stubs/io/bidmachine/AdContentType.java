/** Stand-in for the BidMachine ad content type. */
package io.bidmachine;

public enum AdContentType {
    All
}
