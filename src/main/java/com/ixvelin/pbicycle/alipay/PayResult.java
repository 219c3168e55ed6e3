/*
 * Extracts resultStatus from an Alipay result string of semicolon-separated key={value} items.
 * Other keys are ignored.
 */
package com.ixvelin.pbicycle.alipay;

import android.text.TextUtils;

/**
 * <p>标题: PayResult</p>
 * <p>描述: 解析支付宝 pay() 返回的结果串，形如 resultStatus={9000};memo={...};result={...}</p>
 */
public class PayResult {

    /**
     * 结果码：9000 成功，8000 处理中，4000 失败，6001 用户取消，6002 网络错误
     */
    private String resultStatus;

    public PayResult(String rawResult) {
        // Empty or null input leaves resultStatus null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // If several items start with resultStatus, the last one wins.
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    /**
     * 取出 key={value} 中的 value
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}", the prefix "resultStatus={" ends at 14 and the last "}" is at
        // 18, so substring(14, 18) gives "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
