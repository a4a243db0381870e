/*
 * Pairs a fixed result callback with a JSON object that stays null until it is assigned after
 * construction.
 */
package com.nornelix.ad.core;

import org.json.JSONObject;

public final class JsonRequestHolder {
    public final ResultCallback listener;

    public JSONObject json;

    public JsonRequestHolder(final ResultCallback listener) {
        super();
        this.listener = listener;
    }
}
