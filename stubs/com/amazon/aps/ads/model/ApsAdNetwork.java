/** Stand-in for the APS mediation network names a bid request is tagged with. */
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    MAX
}
