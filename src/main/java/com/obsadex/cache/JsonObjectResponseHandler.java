package com.obsadex.cache;

import android.text.TextUtils;

import com.obsadex.net.Codec;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.common.net.ResponseHandler;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler that decodes the response body and parses it into a {@link JSONObject}.
 * An empty or unparsable body yields {@code null}.
 */
public abstract class JsonObjectResponseHandler extends ResponseHandler<JSONObject> {


    @Override
    public final Object parseResult(HttpEntity entity) throws Exception {
        // Any JSONException from parsing is caught in parseJson, so callers receive null rather
        // than an exception for a malformed body.
        return parseJson(entity);
    }

    /**
     * Parses the entity, logging and returning {@code null} on a JSON error.
     */
    private JSONObject parseJson(HttpEntity httpEntity) throws Exception {
        JSONObject jsonObject = null;
        try {
            jsonObject = parse(httpEntity);
        } catch (JSONException e) {
            LogUtil.error("JSONObjectResponseHandler", e);
        }
        return jsonObject;
    }

    @Override
    protected final JSONObject parse(final HttpEntity entity) throws ParseException, JSONException, IOException {
        String dataString = "";
        JSONObject data = null;
        try {
            String campaignJson = readText(entity);

            // A body of one character or less is never decoded, so an empty or single-character
            // response yields null.
            if (!TextUtils.isEmpty(campaignJson) && campaignJson.length() > 1) {
                dataString = Codec.decode(campaignJson);
                data = new JSONObject(dataString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataString = "wrong json  : " + dataString;
            LogUtil.debug("JSONObjectResponseHandler", dataString);
        } catch (Throwable e) {
            e.printStackTrace();
            dataString = "wrong json : " + dataString;
            LogUtil.debug("JSONObjectResponseHandler", dataString);
        }
        return data;
    }
}
