/*
 * Chooses how a request action is sent and builds its body. getRequestEntity turns an "a=1&b=2"
 * parameter string into a UTF-8 form entity, but only for actions listed in S_POST_REQUESTS, and
 * returns null otherwise. getRequest wraps the URL in an HttpGet for actions in S_GET_REQUESTS. In
 * every other case it wraps the URL in an HttpPost carrying that entity.
 */
package com.priverix.hhedai.common;

import com.priverix.hhedai.common.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequestFactory {

	private static ArrayList<Integer> S_GET_REQUESTS = new ArrayList<Integer>();
	private static ArrayList<Integer> S_POST_REQUESTS = new ArrayList<Integer>();
	public static ArrayList<Integer> API_CACHE_MAP = new ArrayList<Integer>();

	static {
		// request actions sent as form POST
		S_POST_REQUESTS.add(0);
		// Insertion order does not matter because lookups use contains. With 0 above, the list
		// covers actions 0–22, 30, 31, 33–35, 37, 38 and 40–61. Actions 23–29, 32, 36 and 39 get
		// no entity from getRequestEntity.
		S_POST_REQUESTS.add(1);
		S_POST_REQUESTS.add(2);
		S_POST_REQUESTS.add(3);
		S_POST_REQUESTS.add(4);
		S_POST_REQUESTS.add(5);
		S_POST_REQUESTS.add(6);
		S_POST_REQUESTS.add(7);
		S_POST_REQUESTS.add(8);
		S_POST_REQUESTS.add(9);
		S_POST_REQUESTS.add(10);
		S_POST_REQUESTS.add(11);
		S_POST_REQUESTS.add(12);
		S_POST_REQUESTS.add(13);
		S_POST_REQUESTS.add(14);
		S_POST_REQUESTS.add(15);
		S_POST_REQUESTS.add(16);
		S_POST_REQUESTS.add(17);
		S_POST_REQUESTS.add(18);
		S_POST_REQUESTS.add(19);
		S_POST_REQUESTS.add(20);
		S_POST_REQUESTS.add(37);
		S_POST_REQUESTS.add(38);
		S_POST_REQUESTS.add(42);
		S_POST_REQUESTS.add(50);
		S_POST_REQUESTS.add(51);
		S_POST_REQUESTS.add(52);
		S_POST_REQUESTS.add(40);
		S_POST_REQUESTS.add(41);
		S_POST_REQUESTS.add(44);
		S_POST_REQUESTS.add(45);
		S_POST_REQUESTS.add(21);
		S_POST_REQUESTS.add(31);
		S_POST_REQUESTS.add(34);
		S_POST_REQUESTS.add(35);
		S_POST_REQUESTS.add(30);
		S_POST_REQUESTS.add(46);
		S_POST_REQUESTS.add(47);
		S_POST_REQUESTS.add(22);
		S_POST_REQUESTS.add(33);
		S_POST_REQUESTS.add(43);
		S_POST_REQUESTS.add(48);
		S_POST_REQUESTS.add(49);
		S_POST_REQUESTS.add(53);
		S_POST_REQUESTS.add(54);
		S_POST_REQUESTS.add(55);
		S_POST_REQUESTS.add(56);
		S_POST_REQUESTS.add(57);
		S_POST_REQUESTS.add(58);
		S_POST_REQUESTS.add(59);
		S_POST_REQUESTS.add(60);
		S_POST_REQUESTS.add(61);
	}

	public static HttpUriRequest getRequest(String url, int requestAction, HttpEntity entity) throws IOException {
		HttpUriRequest request;
		// The lists decide the method. An action in neither list still becomes a POST, possibly
		// with a null entity from getRequestEntity.
		if (S_GET_REQUESTS.contains(requestAction)) {
			request = new HttpGet(url);
		} else if (S_POST_REQUESTS.contains(requestAction)) {
			Utils.E("S_POST_REQUESTS");
			request = new HttpPost(url);
			((HttpPost) request).setEntity(entity);
		}else { 
			request = new HttpPost(url);
			((HttpPost) request).setEntity(entity);
		}
		return request;
	}

	public static HttpEntity getRequestEntity(int requestAction, Object parameter) throws UnsupportedEncodingException {
		HttpEntity entity = null;
		if (S_POST_REQUESTS.contains(requestAction)) {
			entity = getFormRequest(requestAction, analyzeParam(parameter));
		}
		return entity;
	}

	private static ArrayList<NameValuePair> analyzeParam(Object object) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		if (object != null) {
			// The cast requires a String. Parsing matches ApiAsyncTask: "k=a=b" yields key k and
			// decoded value "a=b", and a bare "k" yields a null value.
			String [] tempArray = ((String)object).split("&");
			String[] pair;
			for (String s : tempArray) {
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

	/**
	 * Builds a UTF-8 form entity from a parameter list.
	 */
	@SuppressWarnings("unchecked")
	private static UrlEncodedFormEntity getFormRequest(int requestAction, Object parameter) throws UnsupportedEncodingException {
		UrlEncodedFormEntity request = null;
		// Anything other than an ArrayList yields null instead of an entity.
		if (parameter instanceof ArrayList ) {
			request = new UrlEncodedFormEntity((ArrayList<? extends NameValuePair>) parameter, "UTF-8");
		}
		return request;
	}
}
