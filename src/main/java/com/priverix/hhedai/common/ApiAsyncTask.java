/*
 * Runs one API call off the main thread: doInBackground looks up the URL for the request action,
 * posts the form-encoded parameters and turns the JSON reply into a result object. onPostExecute
 * then routes that object to the listener by its type. An Integer is an error code, a String is a
 * server message for onWarning, and any other object is parsed data for onSuccess. All tasks share
 * the single client from HttpClientFactory.
 */
package com.priverix.hhedai.common;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.priverix.hhedai.common.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiAsyncTask extends AsyncTask<Void, Void, Object> {

	/**
	 * Receives the outcome of a request: an error code, the parsed data,
	 * or a warning message returned by the server.
	 */
	public interface ApiRequestListener {
		void onError(int requestAction, int errorCode);
		void onSuccess(int requestAction, Object data);
		void onWarning(int requestAction, String strMsg);
	}

	/**
	 * TIMEOUT_ERROR covers no network and any IOException; BUSSINESS_ERROR covers unparsable JSON
	 * or a null parsed result. HTTP status codes other than 200 are passed on unchanged.
	 */
	public static final int TIMEOUT_ERROR = 600;
	public static final int BUSSINESS_ERROR = 610;

	private Context mContext;
	private int mRequestAction;
	private ApiRequestListener mHandler;
	private String mParameter;
	private AndroidHttpClient mClient;

	ApiAsyncTask(Context context, int requestAction, ApiRequestListener handler,
			String parameter) {
		mContext = context;
		mRequestAction = requestAction;
		mHandler = handler;
		mParameter = parameter;
		mClient = HttpClientFactory.get().getHttpClient();
	}

	@Override
	protected Object doInBackground(Void... params) {
		Object result = BUSSINESS_ERROR;
		if (!Utils.isNetworkAvailable(mContext)) {
			result = TIMEOUT_ERROR;
		} else {
			// The action number indexes HhedaiAPI.API_URLS directly, so an action outside the
			// array throws ArrayIndexOutOfBoundsException.
			String requestUrl = HhedaiAPI.API_URLS[mRequestAction];
				HttpPost httpRequest=new HttpPost(requestUrl);
				ArrayList<NameValuePair> mparams = new ArrayList<NameValuePair>();
				// A string such as "a=1&b=2" becomes the pairs (a,"1") and (b,"2") for the form
				// body, with each value passed through Utils.decode.
				ArrayList<NameValuePair> aParams = analyzeParam(mParameter);
				if (aParams != null) {
					mparams.addAll(aParams);
				}
				HttpEntity httpentity = null;
				HttpResponse httpResponse = null;
				boolean hasRequest = false;
				boolean hasResponse = false;
				try {
					httpRequest.setEntity(new UrlEncodedFormEntity(mparams, "UTF-8"));
					hasRequest = true;
					httpResponse=mClient.execute(httpRequest);
					httpentity = httpResponse.getEntity();
					hasResponse = true;
					int statusCode=httpResponse.getStatusLine().getStatusCode();
					Utils.E(requestUrl);
					Utils.E(statusCode+"");
					if (HttpStatus.SC_OK == statusCode) {
						StringBuffer sb = new StringBuffer();
						HttpEntity resEntity = httpResponse.getEntity();
						InputStream is;
						is = resEntity.getContent();
						BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
						String data = new String();
						while ((data = br.readLine()) != null) {
							sb.append(data);
						}
						String responseString = sb.toString();
						Utils.E(responseString);
						httpRequest.abort();
						if (responseString != null) {
							JSONObject jsonBody = new JSONObject(responseString);
							String flag = jsonBody.getString("status");
							// Status "1" hands the whole JSON object to ApiResponseFactory to
							// build this action's data. Any other status returns the "msg" text,
							// which is later reported as a warning.
							if (flag.equals("1")) {
								result = ApiResponseFactory.getResponse(mContext, mRequestAction, jsonBody);
							} else {
								result = jsonBody.getString("msg");
							}
						}
						// A null from the factory becomes BUSSINESS_ERROR, so onPostExecute sees
						// an Integer.
						if (result == null) {
							result = BUSSINESS_ERROR;
						}
					} else {
						result = statusCode;
					}
				} catch(IOException e) {
					Utils.D("Market API encounter the IO exception[mostly is timeout exception]", e);
					result = TIMEOUT_ERROR;
				} catch (JSONException e) {
					result = BUSSINESS_ERROR;
				} finally {
					// The flags record how far the request got. Cleanup aborts only a request that
					// was set up and drains only an entity that was received, which frees the
					// shared client's connection.
					if (hasRequest) {
						httpRequest.abort();
					}
					if (hasResponse) {
						try {
							if (httpentity != null) {
								httpentity.consumeContent();
							}
						} catch (IOException e) {
							Utils.D("release low-level resource error");
						}
					}
				}
		}
		return result;
	}
	

	@Override
	protected void onPostExecute(Object response) {
		// Results are dropped when there is no listener or the context is a finishing Activity, so
		// no callback reaches a closing screen.
		if (mHandler != null && (!(mContext instanceof Activity) ||
				!((Activity) mContext).isFinishing())) {
			if (response == null) {
				mHandler.onError(mRequestAction, BUSSINESS_ERROR);
			} else {
				if (response instanceof Integer) {
					int statusCode = (Integer) response;
					// handleCommonError is true only for 200, so a 200 Integer falls through to
					// onSuccess and every other code goes to onError.
					if (!handleCommonError(statusCode)) {
						mHandler.onError(mRequestAction, (Integer) response);
						return;
					}
        } else if (response instanceof String){
            // This server message is reported as a warning with empty text.
            if (response.equals("请求未授权")){
                mHandler.onWarning(mRequestAction,"");
                return;
            }
            mHandler.onWarning(mRequestAction,(String)response);
            return;
        }

				mHandler.onSuccess(mRequestAction, response);
			}
		}
	}

	private boolean handleCommonError(int statusCode) {
		return statusCode==HttpStatus.SC_OK?true:false;
	}

	private static ArrayList<NameValuePair> analyzeParam(String str) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (str != null) {
			String[] tempArray = str.split("&");
			String[] pair;
			for (String s : tempArray) {
				// Splitting with limit 2 keeps any later '=' in the value: "k=a=b" gives key k and
				// value "a=b". A segment without '=' gets a null value.
				pair = s.split("=", 2);
				if (pair.length == 2) {
					params.add(new BasicNameValuePair(pair[0], Utils.decode(pair[1])));
				} else if (pair.length == 1) {
					params.add(new BasicNameValuePair(pair[0], null));
				}
			}
			return params;
		} else {
			return params;
		}
	}
}
