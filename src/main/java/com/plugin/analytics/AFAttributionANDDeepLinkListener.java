/*
 * Callbacks for attribution results, attribution failures and deep links, each with its data or
 * error text.
 */
package com.plugin.analytics;

import java.util.Map;

public interface AFAttributionANDDeepLinkListener {
   void onConversionDataFail(String errorMessage);

   void onAppOpenAttribution(Map attributionData);

   void onAttributionFailure(String errorMessage);

   void onDeepLinking(String first, String second, Map data);
}
