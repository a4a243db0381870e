/*
 * Base for asynchronous callback tasks that carry a key set, a JSON parameter object and a
 * timeout, on top of the request holder passed to the parent.
 */
package com.nornelix.ad.core;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class BaseJsonTask extends AsyncCallbackTask  {
    public final HashSet keys;
    public final JSONObject params;
    public final long timeout;

    public BaseJsonTask(final JsonRequestHolder jsonRequestHolder, final HashSet set, final JSONObject jsonObject, final long duration) {
        super(jsonRequestHolder);
        // Copies the given set, so later changes to the caller's set do not reach this task.
        this.keys = new HashSet(set);
        this.params = jsonObject;
        this.timeout = duration;
    }
}
