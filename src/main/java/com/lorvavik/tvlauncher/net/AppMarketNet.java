/*
 * Builds market requests and turns the replies into lists of apps. Each public call hands its
 * action and its parameters to post, which stores them in fields and runs NetService.execute.
 * doPostValue then turns those fields into form pairs, and doResult parses the response into
 * SoftBeans. Because the request lives in fields, an instance holds one call at a time.
 */
package com.lorvavik.tvlauncher.net;

import com.lorvavik.tvlauncher.constants.NetConstant.AppMarketNetConstant;
import com.lorvavik.tvlauncher.constants.NetConstant.NetResultConstant;
import com.lorvavik.tvlauncher.entities.SoftBean;

import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The market client. Each call POSTs its action code as "type" with its parameters to
 * NetConstant.MARKET_URL, blocks until the reply, and returns it as a NetResult, or null on any
 * failure. The reply is JSON: {"count": total, "data": [app, ...]}, each app with the keys of
 * NetResultConstant; "res" holds an app's download url and "info" its screenshot file names.
 * One instance serves one call.
 */
public class AppMarketNet extends NetService {
	/**
	 * Parameter names at even indexes and their values at the odd index after each one; post
	 * writes it and doPostValue reads it.
	 */
	private String[] params;

	/**
	 * The same three parameters as executeSoftRating and executeTypedSoftList; the action alone
	 * tells the server which list to return.
	 */
	public NetResult executeCategory(int action, int pageSize, int pageNo, int mainType) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo,
				AppMarketNetConstant.TYPEID_KEY, mainType);
	}

	public NetResult executeMainType(int action, int pageNo, int pageSize, int mainType, int sort) {
		return post(action, AppMarketNetConstant.PAGENO_KEY, pageNo, AppMarketNetConstant.PAGESIZE_KEY, pageSize,
				AppMarketNetConstant.TYPEID_KEY, mainType, AppMarketNetConstant.SORT_KEY, sort);
	}

	public NetResult executeTypedSoftList(int action, int pageSize, int pageNo, int categoryId) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo,
				AppMarketNetConstant.TYPEID_KEY, categoryId);
	}

	public NetResult executeSoftRating(int action, int pageSize, int pageNo, int mainType) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo,
				AppMarketNetConstant.TYPEID_KEY, mainType);
	}

	public NetResult executeSearchSoft(int action, int pageSize, int pageNo, String keyword) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo,
				AppMarketNetConstant.KEYWORD_KEY, keyword);
	}

	public NetResult executeSpecialSubjectInfo(int action, int pageSize, int pageNo) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo);
	}

	/**
	 * The subject id goes under TYPEID_KEY, the same key that carries category ids.
	 */
	public NetResult executeSubjectedSoftList(int action, int pageSize, int pageNo, int subjectId) {
		return post(action, AppMarketNetConstant.PAGESIZE_KEY, pageSize, AppMarketNetConstant.PAGENO_KEY, pageNo,
				AppMarketNetConstant.TYPEID_KEY, subjectId);
	}

	/**
	 * Sends the same single parameter as executeSoftPic; only the action differs.
	 */
	public NetResult executeSoftDetail(int action, int softId) {
		return post(action, AppMarketNetConstant.SOFTID_KEY, softId);
	}

	public NetResult executeSoftPic(int action, int softId) {
		return post(action, AppMarketNetConstant.SOFTID_KEY, softId);
	}

	public NetResult executeDownLoadSoft(int action, int softId, String userId) {
		return post(action, AppMarketNetConstant.SOFTID_KEY, softId, AppMarketNetConstant.USERID_KEY, userId);
	}

	/** nameValues alternates parameter names and values; a null value is left out. */
	private NetResult post(int action, Object... nameValues) {
		// action is inherited and is sent by doPostValue as the "type" value.
		this.action = String.valueOf(action);
		params = new String[nameValues.length];
		for (int i = 0; i < nameValues.length; i++) {
			// A null value stays null, so doPostValue drops that pair. A search with a null
			// keyword, for example, sends only the type, page size and page number.
			params[i] = nameValues[i] == null ? null : String.valueOf(nameValues[i]);
		}
		return execute(false);
	}

	@Override
	public void doPostValue() {
		addValuePair(new BasicNameValuePair(AppMarketNetConstant.TYPE_KEY, action));
		// Steps through name and value pairs, so it needs an even length; every call in this class
		// passes pairs.
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				addValuePair(new BasicNameValuePair(params[i], params[i + 1]));
			}
		}
	}

	@Override
	public NetResult doResult() {
		// No response or any status other than 200 gives null, before the body is read.
		if (response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			return null;
		}
		try {
			// Reads the whole body into one string before parsing.
			JSONObject json = new JSONObject(stream2String(response.getEntity().getContent()));
			// getJSONArray throws if "data" is missing or is not an array; the catch below turns
			// that into null.
			JSONArray data = json.getJSONArray(NetResultConstant.DATA_STR);
			ArrayList<SoftBean> softs = new ArrayList<SoftBean>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				SoftBean soft = new SoftBean();
				// The opt getters give defaults for missing keys, 0 for numbers and an empty
				// string for text, so a sparse item still makes a bean.
				soft.setId(item.optInt(NetResultConstant.ID_STR));
				soft.setName(item.optString(NetResultConstant.NAME_STR));
				soft.setIcon(item.optString(NetResultConstant.ICON_STR));
				// The rating is parsed as a double with 0 as its default and narrowed to float.
				soft.setAvg((float) item.optDouble(NetResultConstant.AVG_STR, 0));
				soft.setRemark(item.optString(NetResultConstant.REMARK_STR));
				soft.setSize(item.optString(NetResultConstant.SIZE_STR));
				soft.setCount(item.optString(NetResultConstant.COUNT_STR));
				soft.setVersion(item.optString(NetResultConstant.VERSION_STR));
				soft.setPackageName(item.optString(NetResultConstant.PACKAGE_NAME_STR));
				soft.setDownLoadUrl(item.optString(NetResultConstant.RES_STR));
				// A missing or non-array "info" leaves the screenshot list empty.
				JSONArray pics = item.optJSONArray(NetResultConstant.INFO_STR);
				for (int j = 0; pics != null && j < pics.length(); j++) {
					soft.getPicList().add(pics.getString(j));
				}
				softs.add(soft);
			}
			NetResult result = new NetResult();
			result.setSoftList(softs);
			// Without a "count" key, the total is the number of items parsed. A page of 12 items
			// with no count reports 12.
			result.setSize(json.optInt(NetResultConstant.COUNT_STR, softs.size()));
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
