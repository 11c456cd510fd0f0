package app.net;

import com.zaltevel.accountant369.ui.model.ModelInfo;

/**
 * 回复回调 (net.VolleyNetwork 用): 给出要填的模型, 接收解析好的回复或错误。HttpJsonParser 实现它。
 */
public interface ClickListener {

	ModelInfo getModelInfo();

	boolean parseResponse(ModelInfo info);

	boolean parseErrorResponse(ModelInfo info, int errCode);
}
