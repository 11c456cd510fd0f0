/*
 * Turns a JSON reply into the ModelInfo passed in by the caller, then reports the outcome to the
 * caller's Handler. parseJsonData reads the object into the model. It posts doSuccess if the
 * model's checkResult() passes, and doError if it fails or if reading throws IOException. Each
 * message carries the model as obj and mResId as arg1. It returns true only on the success path.
 */
package com.zaltevel.accountant369.ui.network.dataParser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaltevel.acc369.R;
import app.net.HttpJsonParser;
import com.zaltevel.accountant369.framework.util.json.stream.JsonStreamReader;
import com.zaltevel.accountant369.framework.util.json.stream.UniformErrorException;
import com.zaltevel.accountant369.ui.model.ModelInfo;

import java.io.IOException;

/**
 * JSon解析类
 */
public class YSParser extends HttpJsonParser {
	Context context;
	private ModelInfo modelInfo;
	private Handler mHandler;
	/**
	 * Copied into arg1 of every message. It stays 0 when the three-argument constructor is used.
	 */
	private int mResId;

	/**
	 * Sets no handler and no model, while parseJsonData uses both. Callers that need results
	 * therefore use one of the other constructors.
	 */
	public YSParser(Context context) {
		super(context);
		this.context = context;
	}

	public YSParser(Context context, Handler handler, ModelInfo modelInfo) {
		super(context);
		this.context = context;
		this.modelInfo = modelInfo;
		this.mHandler = handler;
	}
	public YSParser(Context context, Handler handler, ModelInfo modelInfo, int mResId) {
		super(context);
		this.context = context;
		this.modelInfo = modelInfo;
		this.mHandler = handler;
		this.mResId =mResId;
	}

	/**
	 * The model is shared between reading and reporting. On an IOException it may be only partly
	 * filled, yet it is still sent as msg.obj with doError.
	 */
	@Override
	protected boolean parseJsonData(JsonStreamReader jsonReader, String reason,
			boolean isFromCache) throws UniformErrorException {
		try {
			jsonReader.readObject(this.modelInfo);
		} catch (IOException e) {
			Log.e(TAG, TAG + " parse failed", e);
			Message msg = new Message();
			msg.what = R.id.doError;
			msg.obj = modelInfo;
			msg.arg1 = mResId;
			mHandler.sendMessage(msg);
			return false;
		}
		// checkResult() on the model decides between success and error. The error path also logs
		// the base class's error code and mRespCode.
		if (modelInfo.checkResult() && jsonReader != null) {
			Message msg = new Message();
			msg.what = R.id.doSuccess;
			msg.obj = modelInfo;
			msg.arg1 = mResId;
			mHandler.sendMessage(msg);
			return true;
		} else {
			Log.v(TAG, TAG + " fail ... errorCode:" + getErrorCode()
					+ " resCode:" + mRespCode);
			Message msg = new Message();
			msg.what = R.id.doError;
			msg.obj = modelInfo;
			msg.arg1 = mResId;
			mHandler.sendMessage(msg);
			return false;
		}
	}
}
