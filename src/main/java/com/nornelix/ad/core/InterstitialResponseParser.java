/*
 * Turns the first ad of a server response into interstitial display data held in uiData, or
 * records errorCode and errorMessage and returns false. An admType of 1 becomes HTML markup with
 * OMID data attached. An admType of 3 is parsed as VAST XML and validated, and the validator's
 * creative is stored as the video. A final switch on dataType checks that the chosen path produced
 * content. parseItem fills an item's videoExt and omid from its JSON, and parse later reads them.
 */
package com.nornelix.ad.core;

import android.text.TextUtils;

import com.nornelix.control.vast.VastParser;
import com.nornelix.control.vast.VastValidator;
import com.nornelix.entity.AlxAdItemBean;
import com.nornelix.entity.AlxInterstitialUIData;
import com.nornelix.entity.AlxOmidBean;
import com.nornelix.net.lib.AlxResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialResponseParser extends ResponseParser {
    @Override
    public final boolean parse(AlxResponseBean bean) {
        // Only the first ad is used, and any further entries in the list are ignored.
        if (bean.ads != null && !bean.ads.isEmpty()) {
            AlxAdItemBean item = (AlxAdItemBean)bean.ads.get(0);
            if (item == null) {
                this.errorCode = 1102;
                this.errorMessage = "error:No fill, null response!";
                return false;
            } else {
                // uiData is set before the ad type is checked, so it holds a partly filled object
                // even when parse later returns false.
                AlxInterstitialUIData data = new AlxInterstitialUIData();
                this.uiData = data;
                data.requestId = bean.requestId;
                data.adId = item.adId;
                data.creativeId = item.creativeId;
                data.campaignId = item.campaignId;
                data.bundle = item.bundle;
                data.clickUrl = item.clickUrl;
                data.deeplink = item.deeplink;
                data.impressionUrls = item.impressionUrls;
                data.price = item.price;
                data.clickUrls = item.clickUrls;
                // admType 1 carries markup, 3 carries a VAST document
                int admType = item.admType;
                if (admType == 1) {
                    // buildAdm receives the data object as well as the raw markup, and the switch
                    // below rejects an empty result.
                    data.html = AdEventTracker.buildAdm(item.adm, data);
                    AlxInterstitialUIData htmlData = (AlxInterstitialUIData)this.uiData;
                    htmlData.omid = item.omid;
                    htmlData.dataType = 1;
                } else if (admType == 3) {
                    // Errors are cleared first so that the video check in the switch can tell a
                    // VAST parse or validation failure, which leaves a nonzero code, from a plain
                    // empty result.
                    this.errorCode = 0;
                    this.errorMessage = null;
                    VastParser parser = new VastParser();
                    parser.parseXml(item.adm);
                    if (parser.document == null) {
                        this.errorCode = 1106;
                        this.errorMessage = "Parse Vast Xml error";
                    } else {
                        VastValidator validator = new VastValidator(this.context, item.videoExt);
                        // videoExt comes from parseItem. On success the validator's creative
                        // becomes the video, and on failure its code and message are copied.
                        if (!validator.validate(item.adm, null)) {
                            this.errorCode = validator.errorCode;
                            this.errorMessage = validator.errorMessage;
                        } else {
                            data.video = validator.creative;
                        }
                    }

                    ((AlxInterstitialUIData)this.uiData).dataType = 2;
                }

                AlxInterstitialUIData result = (AlxInterstitialUIData)this.uiData;
                int dataType = result.dataType;
                switch(dataType) {
                    case 1:
                        if (TextUtils.isEmpty(result.html)) {
                            this.errorCode = 1102;
                            this.errorMessage = "error: No fill, adm is empty!";
                            return false;
                        }
                        break;
                    case 2:
                        if (result.video == null) {
                            // A VAST parse or validation error set above is kept.
                            if (this.errorCode == 0) {
                                this.errorCode = 1102;
                                this.errorMessage = "error: No fill, adm is empty!";
                            }
                            return false;
                        }
                        break;
                    // Reached for any dataType other than 1 or 2, for example when admType was
                    // neither 1 nor 3 and dataType kept its initial value.
                    default:
                        this.errorCode = 1104;
                        this.errorMessage = "data in wrong format";
                        return false;
                }

                return true;
            }
        } else {
            this.errorCode = 1102;
            this.errorMessage = "error:No fill, null response!";
            return false;
        }
    }

    @Override
    public final void parseItem(AlxAdItemBean item, JSONObject object) throws JSONException {
        // Both keys are optional, and an absent key leaves the item's field untouched. A key that
        // is present but not an object makes getJSONObject throw JSONException.
        if (object.has("video_ext")) {
            JSONObject videoExt = object.getJSONObject("video_ext");
            item.videoExt = VideoExtParser.parse(videoExt);
        }

        if (object.has("omid")) {
            JSONObject omidJson = object.getJSONObject("omid");
            AlxOmidBean omidBean = new AlxOmidBean();
            // optString does not throw on a missing key, so partial OMID data still produces a
            // bean.
            omidBean.vendorKey = omidJson.optString("vendor_key");
            omidBean.javascriptResourceUrl = omidJson.optString("javascript_resource_url");
            omidBean.verificationParameters = omidJson.optString("verification_parameters");
            item.omid = omidBean;
        }

    }
}
