/*
 * Sends one community API request at a time and routes its JSON reply to a callback chosen by
 * action ID. putParam stamps a request ID on the param, wraps it, stores the wrapper and callback
 * in static tables keyed by action ID, and builds a worker thread through initParam; sendRequest
 * then starts that thread. The worker's listener parses "actionId" and "retCode" from the reply
 * and calls doCallBack, which looks up the callback for the reply's actionId. All state is static
 * and shared, so the thread kept is the one built by the latest putParam.
 */
package com.obsavel.VsCommunity.Api;

import android.content.Context;

import com.obsavel.VsCommunity.entity.BaseRequestParam;
import com.obsavel.VsCommunity.entity.VsCommunityRequestParam;
import com.obsavel.videoeditor.tool.AppLog;
import com.obsavel.videoeditor.tool.LoadingTipsActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class VSCommunityRequest {
    protected static final String TAG = "VSCommunityRequest";
    public static final int show_pd = 1000;
    public static final int cancel_pd = 1001;
    /**
     * Entries are added on every request and never removed here, so a later request with the same
     * action ID replaces the earlier callback.
     */
    public static HashMap<String, VSApiInterFace> callbackTable = new HashMap<String, VSApiInterFace>();
    /**
     * Holds each wrapped param until its reply is handled; the worker thread receives the entry
     * present when initParam runs.
     */
    public static HashMap<String, VsCommunityRequestParam> RequestParamTable = new HashMap<String, VsCommunityRequestParam>();
    private static LoadingTipsActivity loadingTips;
    private static VSCommunityRequest _CommunityRequest;
    private static VSApiInterFace _ApiInterFaceCallBack;
    /**
     * Only the most recently built worker is kept, so sendRequest starts whichever putParam ran
     * last.
     */
    private static VsCommunityHttpRequestThread mCommunityHttpRequestThread;
    public static Context mContext;

    public void putParam(BaseRequestParam param, Context context, VSApiInterFace vsCommunityApiInterFace){

        if(param == null) {
            try {
                throw new NullPointerException(TAG + " request param is null");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        mContext = context;
        AppLog.debug("LoadingDialog call " ,"show()"+param.getActionId());
        // The request ID is set on the param before wrapping, so it travels inside the serialized
        // request data.
        String requestId =VSCommunityUtils.getRequestID(context);
        param.setRequestId(requestId);

        VsCommunityRequestParam VsCommunityParam =new VsCommunityRequestParam();
        VsCommunityParam.setActionID(param.getActionId());
        VsCommunityParam.setData(param);
        VsCommunityParam.setParam_type(param.getParam_type());
        // For login and register, the request ID is saved both in shared preferences and in the
        // session as the login request ID.
        if(VsCommunityParam.getActionID().equals("/user/login.htm")
                ||VsCommunityParam.getActionID().equals("/user/register.htm")){
            VsCommunityKeySharedPreferences.put(context, "xvideoshoweditor_LoginID", param.getRequestId());

            VscUserinfoSession.setLoginRequestId(param.getRequestId());
        }

        // Keyed by action ID, so a second request with the same action ID before the first reply
        // overwrites the first wrapper.
        RequestParamTable.put(VsCommunityParam.getActionID(), VsCommunityParam);
        initParam(VsCommunityParam.getActionID(),vsCommunityApiInterFace);
    }
    /**
     * Same flow as the other overload, but the worker reports each downloaded chunk to the given
     * UI, and for login or register the request ID goes only to the session, not to shared
     * preferences.
     */
    public void putParam(BaseRequestParam param, Context context,VSCommunityUI vsCommunityVideoShowActivity, VSApiInterFace vsCommunityApiInterFace){

        mContext = context;
        String requestId =VSCommunityUtils.getRequestID(context);
        param.setRequestId(requestId);

        VsCommunityRequestParam VsCommunityParam =new VsCommunityRequestParam();
        VsCommunityParam.setActionID(param.getActionId());
        VsCommunityParam.setData(param);
        VsCommunityParam.setParam_type(param.getParam_type());

        if(VsCommunityParam.getActionID().equals("/user/login.htm")
                ||VsCommunityParam.getActionID().equals("/user/register.htm")){
            VscUserinfoSession.setLoginRequestId(param.getRequestId());
        }

        RequestParamTable.put(VsCommunityParam.getActionID(), VsCommunityParam);
        initParam(VsCommunityParam.getActionID(),vsCommunityVideoShowActivity, vsCommunityApiInterFace);
    }

    /**
     * 设置回调
     */
    private static void addcallbackTable(String actionId, VSApiInterFace vsApiInterFace) {
        callbackTable.put(actionId, vsApiInterFace);
    }
    /**
     * Lazily creates one shared instance on first call; everything it touches lives in static
     * fields.
     */
    public static VSCommunityRequest getInstance() {
        if (null == _CommunityRequest) {
            _CommunityRequest = new VSCommunityRequest();
        }
        return _CommunityRequest;
    }
    public static void initParam(final String actionID,final VSApiInterFace vsCommunityApiInterFace) {

        addcallbackTable(actionID, vsCommunityApiInterFace);
        AppLog.debug(TAG ," actionID  :"+actionID);
        // The listener runs on the worker thread, not on the caller's thread.
        mCommunityHttpRequestThread= new VsCommunityHttpRequestThread(RequestParamTable.get(actionID), new VSAsyncRequestEntity.ResponseListener() {
			
			@Override
			public void ResponseCallBack(String response) {
				try {
					
                    // Removing before dispatch means a callback that queues a new request with the
                    // same action ID keeps that new entry.
                    if(RequestParamTable.containsKey(actionID)) {
                        RequestParamTable.remove(actionID);
                    }
                    AppLog.debug(TAG ," actionID  :" + actionID +"   size: "+RequestParamTable.size());
                    AppLog.debug(TAG, "ResponseCallBack为"+response);
					// The worker passes an empty string on a non-200 status or any exception; the
					// registered callback then gets an empty action ID, code 0 and an empty body.
					if( null == response ||0 == response.length() ||"".equals(response) ){
						_ApiInterFaceCallBack=callbackTable.get(actionID);
						_ApiInterFaceCallBack.VideoShowActionApiCallBake("", 0, "");
						return;
					}
					JSONObject json = new JSONObject(response);
		            // Dispatch uses the reply's actionId, not the captured one; e.g.
		            // {"actionId":"/user/login.htm","retCode":"1"} reaches the login callback with
		            // code 1.
		            String _actionID = json.getString("actionId");
		            int retCode = Integer.valueOf(json.getString("retCode"));
					doCallBack(_actionID, retCode, response);
		           
				}catch(JSONException e){
					e.printStackTrace();
				}
				
			}
		});
		
	}

    public static void initParam(final String actionID, final VSCommunityUI showUpdateUI, final VSApiInterFace vsCommunityApiInterFace) {
        addcallbackTable(actionID, vsCommunityApiInterFace);
        mCommunityHttpRequestThread = new VsCommunityHttpRequestThread(RequestParamTable.get(actionID),showUpdateUI, new VSAsyncRequestEntity.ResponseListener() {

            @Override
            public void ResponseCallBack(String response) {
                try {

                    if( null == response ||0 == response.length() ||"".equals(response) ){
                        _ApiInterFaceCallBack=callbackTable.get(actionID);
                        _ApiInterFaceCallBack.VideoShowActionApiCallBake("", 0, "");
                    } else {
                        // In this overload the param entry is removed only after dispatch.
                        JSONObject json = new JSONObject(response);
                        String _actionID = json.getString("actionId");
                        int retCode = Integer.valueOf(json.getString("retCode"));
                        doCallBack(_actionID, retCode, response);
                    }

                    if(RequestParamTable.containsKey(actionID)) {
                        RequestParamTable.remove(actionID);
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Starts the thread from the latest initParam only when the network is connected; otherwise
     * nothing is sent and no callback fires. A Thread starts only once, so each send needs a fresh
     * putParam.
     */
    public void sendRequest(String actionID) {
        if(VSCommunityUtils.isConnectNetWork(mContext,false)){
            mCommunityHttpRequestThread.start();
        }
    }
   
    
    /**
     * A reply whose action ID has no registered callback is dropped without notice.
     */
    private static void doCallBack(String actionID, int retCode, String response) {
    	
        if(callbackTable.size()==0) return;

        _ApiInterFaceCallBack=callbackTable.get(actionID);
        
        if(_ApiInterFaceCallBack ==null) return;
        
        _ApiInterFaceCallBack.VideoShowActionApiCallBake(actionID, retCode, response);
    }
    
}
