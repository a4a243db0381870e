/*
 * Reads OMID JavaScript bundled as raw Android resources and decodes it as UTF-8. readOmidScript
 * returns the SDK script and throws an unchecked exception if reading fails. injectOmidScript
 * fills the placeholders in a display template with an ad's OMID verification values and appends
 * the result to the ad markup as a script tag.
 */
package com.nornelix.ad.core;

import android.content.Context;

import com.nornelix.R;
import com.nornelix.entity.AlxOmidBean;

import java.io.InputStream;

public abstract class OmidResources {


    public static String readOmidScript(Context context) {
        try (InputStream omidJs = context.getResources().openRawResource(R.raw.alx_omsdk_v1)) {
            // The buffer is sized from available() and filled by a single read, and only the bytes
            // actually read are decoded.
            byte[] buffer = new byte[omidJs.available()];
            int length = omidJs.read(buffer);
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            throw new UnsupportedOperationException("Yikes, omid resource not found", e);
        }
    }

    // Appends the OMID display script, filled with the verification data, to the ad markup
    public static String injectOmidScript(Context context, String body, AlxOmidBean omidBean) {
        // Without OMID data the markup is returned unchanged. A failure while reading the template
        // also returns the original body instead of throwing.
        if (omidBean == null) {
            return body;
        } else {
            try (InputStream openRawResource = context.getResources().openRawResource(R.raw.alx_omsdk_html_display)) {
                byte[] buffer = new byte[openRawResource.available()];
                int read = openRawResource.read(buffer);
                String content = new String(buffer, 0, read, "UTF-8");
                String script = content.replace("[INSERT RESOURCE URL]", omidBean.javascriptResourceUrl)
                        .replace("[INSERT VENDOR KEY]", omidBean.vendorKey)
                        .replace("[INSERT VERIFICATION PARAMETERS]", omidBean.verificationParameters)
                        .replace("[INSERT PARTNER NAME]", "Examplepartner")
                        .replace("[INSERT PARTNER VERSION]", "3.5.0");
                return body + "<script>" + script + "</script>";
            } catch (Exception e) {
                return body;
            }
        }
    }
}
