package com.obsadex.cache;

import android.content.Context;
import android.text.TextUtils;

import com.obsadex.ServerConfig;
import com.obsadex.net.Codec;
import com.obsadex.cache2.ComponentCache;
import com.mobvista.msdk.MobVistaConstans;
import com.mobvista.msdk.base.common.net.RequestParams;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.common.e.Task;
import com.mobvista.msdk.base.common.net.a.CommonParams;
import com.mobvista.msdk.base.utils.Base64Util;
import com.mobvista.msdk.base.utils.DeviceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request for campaigns matching a list of package names, sent through the shared ComponentCache
 * sender.
 */
public final class CampaignRequest extends BaseRequest {
    String campaignId;
    List<String> keys;
      String tag = "ReqCampaignManager";
    String pkgName;
    String cleverType = "1";
    private int cleverUpdate = 0;
    // Builds the "clever" parameter from the package list and sets the encoded request URL.
    private Task loadTask = new Task() {
        @Override
        public final void run() {

            // The list and id are read from fields set by load, so load must assign them before
            // the sender runs this callback.
            var packageNameList = keys;
            try {

                if (packageNameList != null
                        && packageNameList.size() != 0) {
                    TextUtils.isEmpty(campaignId);
                    JSONArray array = new JSONArray();
                    int len = packageNameList.size();
                    // With clever type "2" the first package name is kept for the pkg_source
                    // parameter added in populateParams.
                    if (cleverType.equals("2")) {
                        pkgName = packageNameList.get(0);
                    }
                    for (int i = 0; i < len; i++) {
                        JSONObject jo = new JSONObject();
                        jo.put("p", packageNameList.get(i));
                        jo.put("v", "");
                        array.put(jo);
                    }
                    String cleverValue = Base64Util.encode(array.toString());
                    // Base parameters and clever_type, clever_update and pkg_source are added only
                    // when a non-empty list was given and a context exists.
                    if (params != null && CampaignRequest.this.context != null) {
                        params.add("clever", cleverValue);
                        populateParams(params);
                    }
                }
            } catch (Throwable e) {
                if (MobVistaConstans.DEBUG) {
                    e.printStackTrace();
                }
            }


            String encodedParams = "";
            try {
                CommonParams.seal(params);
            } catch (Exception e) {
                LogUtil.info(tag, e.getMessage());
            }

            if (params != null) {
                encodedParams = Codec.encode(params.toQuery());
            }

            // When encoding yields an empty string, requestUrl keeps its previous value.
            if (!TextUtils.isEmpty(encodedParams)) {
                requestUrl = ServerConfig.REQUEST_URL + "?p=" + encodedParams;
                new CleverRequest(context, ComponentCache.getInstance(context).getLazyHolder().get()).request(requestUrl, null, listener);
            }

        }

        @Override
        public final void onEnded() {
        }
    };

    public CampaignRequest(final Context context) {
        super(context);
        params = new RequestParams();
    }

    public final void setCleverType(String c) {
        this.cleverType = c;
    }

    public final void setCleverUpdate(int cleverUpdate) {
        this.cleverUpdate = cleverUpdate;
    }


    /**
     * A null list is ignored and nothing is sent; the list is kept by reference, not copied.
     */
    public final void load(List<String> packageNameList, String id) {
        if (packageNameList != null) {
            keys = packageNameList;
            campaignId = id;

            if (loadTask != null) {
                ComponentCache.getInstance(context).getSender()
                        .send(loadTask,
                                new Task.StateListener() {

                                    @Override
                                    public final void onStateChanged(int state) {
                                        // Only the failed state triggers a retry; the current
                                        // retryCount is sent as the message code to mainHandler.
                                        if (state == Task.State.FAILED) {

                                            if (context != null && mainHandler != null) {
                                                mainHandler.sendEmptyMessage(retryCount);
                                            }

                                            return;
                                        }
                                    }
                                });
            }
        }
    }

    @Override
    protected final void populateParams(final RequestParams params) {
    super.populateParams(params);
    params.add("clever_type", cleverType);
        params.add("ad_num", "1");
        params.add("tnum", "0");
        params.add("only_impression", "1");
        params.add("ping_mode", "1");
        params.add("offset", "0");
        LogUtil.info(tag, "cleverTypeUpValue:" + cleverUpdate);
        params.add("clever_update", "" + cleverUpdate);

        // Relies on pkgName having been set by the callback, which happens only for clever type
        // "2" with a non-empty list.
        if (cleverType.equals("2")) {
            params.add("pkg_source",
                    DeviceUtils.getInstaller(pkgName, context));
        }
    }
}
