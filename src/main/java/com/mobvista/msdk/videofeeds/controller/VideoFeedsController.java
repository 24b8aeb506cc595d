/*
 * Drives loading and showing of video-feed ads for one unit id. init stores the params, keeps the
 * ad count in 1..10, loads video settings and hands any cached campaigns to the cache manager.
 * load then fetches the cached unit setting or a default, records the unit's max offset, and walks
 * the source queue to the first type-1 source. There it starts a VideoFeedsAdapter load guarded by
 * a timeout task posted to the handler; the load listener and the timeout task each detach the
 * other. show needs load to have set unitSetting first, and static maps hold per-unit state shared
 * by all instances.
 */
package com.mobvista.msdk.videofeeds.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobvista.msdk.base.controller.SdkController;
import com.mobvista.msdk.base.entity.CampaignEx;
import com.mobvista.msdk.base.utils.FileCacheUtils;
import com.mobvista.msdk.base.utils.LogUtil;
import com.mobvista.msdk.base.utils.StringUtil;
import com.mobvista.msdk.out.VideoFeedsListener;
import com.mobvista.msdk.b.SettingRequester;
import com.mobvista.msdk.setting.UnitSetting;
import com.mobvista.msdk.b.SettingCache;
import com.mobvista.msdk.videocommon.cache.CampaignCache;
import com.mobvista.msdk.videocommon.download.CampaignCacheManager;
import com.mobvista.msdk.videocommon.setting.VideoSettingLoader;
import com.mobvista.msdk.videofeeds.adapter.VideoFeedsAdapter;
import com.mobvista.msdk.videofeeds.playback.LoadCallback;
import com.mobvista.msdk.videofeeds.callback.ShowCallback;
import com.mobvista.msdk.videofeeds.callback.UnitCallback;
import com.mobvista.msdk.videofeeds.vfplayer.VideoFeedsAdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public final class VideoFeedsController {
	
    /**
     * Used only to post and remove CancelTimeoutTask, so handleMessage does nothing; the
     * no-argument constructor binds it to the looper of the thread that creates the controller.
     */
    private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
		}
    	
    };
	private String tag = VideoFeedsController.class.getSimpleName();
	/**
	 * Consumed by loadFromSources, since each poll removes an entry; load() rebuilds both queues
	 * from unitSetting every time.
	 */
	private Queue<Integer> apiSources;
	/**
	 * Polled in step with apiSources, so the n-th timeout pairs with the n-th source; when it runs
	 * short, the last timeout read (or the default 8) is kept.
	 */
	private Queue<Integer> timeoutSources;
    private Map<String, Object> params;
    private Context context;
    private UnitSetting unitSetting;
    private VideoFeedsListener listener;
    public static Map<String, List<String>> unitCampaignIds;  //unitId与campaign id列表的对应
    public static Map<String, Integer> unitIndexes;  //unitId与index的对应
    public static Map<String, Integer> unitMaxOffsets;//最大偏移量
    /**
     * Like the other static maps, these are keyed by unit id and created only by initStaticMaps,
     * so they stay null if the SDK is disabled at class load; the accessors here check for that.
     */
    public static Map<String, Long> unitLoadTimes;
    public static Map<String, UnitCallback> unitAdapters;
    public static String lastUnitId;
    private String unitId;  //媒体id
    /**
     * Ads requested per load; init resets it to 1 and keeps it within 1..10.
     */
    private int adNum = 1;
    /**
     * Set by load(); every listener callback on the asynchronous load path is gated on it.
     */
    private boolean loadStarted;  //load是否已开始
    
    static{
    	Logger.d("Mobvista|SafeDK: Execution> Lcom/mobvista/msdk/videofeeds/b/a;-><clinit>()V");
    	// When the SDK is disabled at class load, the static maps are never created.
    	if (DexBridge.isSDKEnabled("com.mobvista")) {
    		StartTimeStats instance = StartTimeStats.getInstance();
    		instance.startMeasure("com.mobvista", "Lcom/mobvista/msdk/videofeeds/b/a;-><clinit>()V");
    		initStaticMaps();
    		instance.stopMeasure("Lcom/mobvista/msdk/videofeeds/b/a;-><clinit>()V");
    	}
    }

    static void initStaticMaps(){
    	unitCampaignIds = new HashMap<String, List<String>>();
    	unitIndexes = new HashMap<String, Integer>();
    	unitMaxOffsets = new HashMap<String, Integer>();
    	unitLoadTimes = new HashMap<String, Long>();
    	unitAdapters = new HashMap<String, UnitCallback>();
    }

    /**
     * Empty unit ids are ignored, and exceptions are printed rather than thrown.
     */
    public final static void setUnitIndex(String unitId, int index){
    	try{
    		if(unitIndexes != null && StringUtil.isNotEmpty(unitId)){
    			unitIndexes.put(unitId, index);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Returns 0 for an empty or unknown unit id, a null stored value, or missing maps, so a result
     * of 0 cannot be told apart from a stored index of 0.
     */
    public final static int getUnitIndex(String unitId){
    	try{
    		if(StringUtil.isNotEmpty(unitId) && (unitIndexes != null) && unitIndexes.containsKey(unitId)){
    			Integer index = unitIndexes.get(unitId);
    			return index != null ? index : 0;
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return 0;
    }

	public final void setListener(VideoFeedsListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Keeps a rolling list of at most 20 campaign ids per unit: with 20 stored, adding a 21st
	 * removes the oldest at index 0 and appends the new one. A unit seen for the first time gets a
	 * new list even if id is empty, while an empty id for a known unit is ignored.
	 */
	public static void addCampaignId(String unitId, String id){
		if (unitCampaignIds != null && unitCampaignIds.containsKey(unitId)
				&& !TextUtils.isEmpty(id)) {
			List<String> ids = unitCampaignIds.get(unitId);
			if(ids.size() == 20){
				ids.remove(0);
			}
			ids.add(id);
		} else if (unitCampaignIds == null || !unitCampaignIds.containsKey(unitId)) {
			List<String> list = new ArrayList<String>();
			list.add(id);
			if (unitCampaignIds != null)
				unitCampaignIds.put(unitId, list);	
		}
	}

	/**
	 * On a fresh controller, a null map or one without "unit_id" returns before any field is set,
	 * leaving context null so a later load() reports "context is null".
	 */
	public final void init(final Context context, Map<String, Object> map) {

		if (map == null) {
			LogUtil.info(tag, "init error params==null");
			return;
		}else if (!map.containsKey("unit_id")) {
			LogUtil.info(tag, "init error,make sure you have unitid");
			return;
		}

		this.params = map;
		this.unitId =  (String) map.get("unit_id");
		adNum = 1;
		if(params != null){
			try{
				if(params.containsKey("ad_num")){
					// A non-Integer or null value throws, the exception is caught below, and adNum
					// stays 1; an Integer value is clamped, so 0 becomes 1 and 15 becomes 10.
					adNum = (Integer) params.get("ad_num");
				}
				if(this.adNum <= 0){
					this.adNum = 1;
				}
				if(this.adNum > 10){
					this.adNum = 10;
				}
			}catch(Exception e){
				LogUtil.warn(tag, "ADNUM MUST BE INTEGER");
			}
		}

		this.context = context;
		
		VideoSettingLoader.load(this.context, unitId);
		FileCacheUtils.prepare();
        if (!TextUtils.isEmpty(unitId)) {
            List<CampaignEx> campignList = CampaignCache.getInstance().getCampaigns(unitId, 1);
            // A null or empty cached list skips creating the unit cache.
            if (campignList != null && campignList.size() > 0) {
				CampaignCacheManager.getInstance().createUnitCache(context, unitId, campignList, 2, null);
            }
        }
        
	}

	/**
	 * Must follow a successful init; otherwise context or unitId is missing and the listener gets
	 * a failure at once, whatever loadStarted says.
	 */
	public final void load() {
		loadStarted = true;
		if (this.context == null) {
			if (listener != null)
				listener.onVideoLoadFail("context is null");
			LogUtil.debug(tag, "context is null");
			return;
		}

		if (TextUtils.isEmpty(unitId)) {
			if (listener != null)
				listener.onVideoLoadFail("unitid is null");
			LogUtil.debug(tag, "unitid is null");
			return;
		}
		
		new SettingRequester().request(context, null, null, unitId);

		SettingCache.getInstance();
		// The cached setting for this app and unit is read; when none exists, a default built from
		// the unit id is used, so unitSetting is non-null from here on.
		unitSetting = SettingCache.getUnitSetting(SdkController
                .getInstance().getAppId(), this.unitId);
		if (unitSetting == null) {
			unitSetting = UnitSetting.createDefault(this.unitId);
			LogUtil.debug(tag, "获取默认的unitsetting");
		}
		try {
            if (unitSetting != null) {
				// For example, an offset of 3 with adNum 2 records 6 for this unit.
				final int maxOffset = unitSetting.getOffset() * adNum;
				if (unitMaxOffsets != null && !TextUtils.isEmpty(this.unitId)) {
					unitMaxOffsets.put(this.unitId, maxOffset);
				}
				LogUtil.debug(tag, "maxOffset:" + maxOffset + " mDevAdNum:" + adNum + " mUnitId:" + this.unitId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Parsed afresh on every load because loadFromSources consumes the queues as it polls
		// them.
		this.apiSources = UnitSetting.parseSourceQueue(unitSetting.getAdSources());
		this.timeoutSources = unitSetting.parseTimeoutQueue(unitSetting.getAdSourceTimeouts());
		
		loadFromSources(this.apiSources, this.timeoutSources);
		
	}

	/**
	 * Skips non-1 source types, taking each one's paired timeout as it goes, until a type-1 source
	 * is found: sources [2,1] with timeouts [5,12] load type 1 with a 12-second timeout. An empty
	 * or exhausted queue reports "no api source". Only one adapter load is started per call, and a
	 * later failure does not retry the remaining sources.
	 */
	private void loadFromSources(Queue<Integer> sources, Queue<Integer> timeout) {
		try {
			int timeOut = 8;
			int nextType;
			// skip sources until an API source (type 1) is found
			do {
				if (sources == null || sources.size() <= 0) {
					if (listener != null && loadStarted){
						listener.onVideoLoadFail("no api source");
					}
					return;
				}
				nextType = sources.poll().intValue();
				if (timeout != null && timeout.size() > 0) {
					timeOut = timeout.poll().intValue();
					LogUtil.debug(tag, "timeout:" + timeOut);
				}
			} while (nextType != 1);
			try {
				VideoFeedsAdapter adapter = new VideoFeedsAdapter(
                        this.context, unitId, this.params);
				// The task and the load listener share the adapter: success or failure removes the
				// task from the handler, while a timeout clears the adapter's load listener so
				// that a late result is not reported.
				CancelTimeoutTask task = new CancelTimeoutTask(adapter);
				adapter.setLoadListener(new ControllerLoadListener(adapter, task));
				if (handler != null) {
					// The timeouts are seconds and postDelayed takes milliseconds: the default of 8
					// fires after 8 s unless the timeout queue supplies a value.
					handler.postDelayed(task, timeOut * 1000L);
				}
				adapter.load(nextType, adNum, loadStarted);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null && loadStarted)
				listener.onVideoLoadFail("can't show because unknow error");
			LogUtil.warn(tag, e.getMessage());
		}
	}
	
    /**
     * Runs on the handler's thread when the timeout expires; clearing adapter makes any further
     * run a no-op.
     */
    public final class CancelTimeoutTask implements Runnable {

        private VideoFeedsAdapter adapter;

        public CancelTimeoutTask(
                VideoFeedsAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            try {
                LogUtil.warn(tag, "CommonCancelTimeTask");
                if (this.adapter != null) {
                    this.adapter.setLoadListener(null);
                    this.adapter = null;
                    if (listener != null && loadStarted){
                        listener.onVideoLoadFail("load timeout");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    
    /**
     * Reports to the app listener only while task is non-null, and loadFromSources always supplies
     * one. onLoadFail also detaches this listener from the adapter; onLoadSuccess leaves it
     * attached.
     */
    public final class ControllerLoadListener implements
            LoadCallback {

    	private VideoFeedsAdapter adapter;
        private CancelTimeoutTask task;

        public ControllerLoadListener(VideoFeedsAdapter adapter, CancelTimeoutTask task) {
            this.adapter = adapter;
            this.task = task;
        }

        @Override
        public void onLoadSuccess() {
        	try{
        		if(task != null){
        			if(handler != null){
        				handler.removeCallbacks(task);
        			}
        			if(listener != null && loadStarted){
        				listener.onVideoLoadSuccess();
        			}
        			LogUtil.warn(tag, "CommonLoadListener onVideoLoadSuccess remove task ");
        		}

        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }

        @Override
        public void onLoadFail(String message) {
        	try {
        		if(task != null){
        			LogUtil.warn(tag, "CommonLoadListener onVideoLoadFail remove task");
        			if(handler != null){
        				handler.removeCallbacks(task);
        			}
        			if(listener != null && loadStarted){
        				listener.onVideoLoadFail(message);
        			}
        		}
                if (adapter != null) {
                    adapter.setLoadListener(null);
                    adapter = null;
                }
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
    }

	/**
	 * Does not throw: exceptions are printed and null is returned. Null also means no ad was
	 * ready, with the reason already sent to onShowFail.
	 */
	public final VideoFeedsAdView show() {
		VideoFeedsAdView adView = null;
		try {
			adView = showAvailable();
			LogUtil.debug(tag, "show adView==null?:" + (adView == null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adView;
	}
    
    public static void clearCache(){
    	FileCacheUtils.clear();
    }

	private VideoFeedsAdView showAvailable() {
		try {
			if(unitSetting != null) {
				
				// Creates a new adapter for each type-1 source and returns the first whose
				// isReady() is true, skipping other source types; if none is ready, the listener
				// gets "no ads available can show".
				Queue<Integer> showSource = UnitSetting.parseSourceQueue(unitSetting.getAdSources());
				while (showSource.size() > 0) {
					int nextShow = showSource.poll().intValue();
					if(nextShow == 1){
						VideoFeedsAdapter adapter = new VideoFeedsAdapter(
								context,unitId,params);
						if(adapter.isReady()){
							LogUtil.debug(tag, "call adapter show");
							return adapter.show(new ShowCallback(unitId, listener));
						}
					}
				}

				if(listener != null){
					listener.onShowFail("no ads available can show");
				}
			}else {
				LogUtil.debug(tag, "unitSetting==null");
				if(listener != null){
					listener.onShowFail("unitSetting is null please call load");
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onShowFail("can't show because unknow error");
            }
        }
		return null;
	}

}
