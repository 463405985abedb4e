/*
 * Turns a gateway response into a payment status ("1" success, "2" failure, "3" pending) and a
 * description. The first-level return code is checked first: ambiguous codes mean pending, and
 * error codes mean failure with the gateway error message. Only otherwise does the second-level
 * code decide between success and failure.
 */
package com.mitevex.vo;

import com.mitevex.common.exceptions.BusinessException;
import com.mitevex.common.utils.StringUtils;
import com.mitevex.pay.tl.constants.TlResCode1Enum;
import com.mitevex.pay.tl.constants.TlResCode2Enum;
import com.mitevex.pay.tl.vo.TlRes;

/**
 * 支付结果
 */
public class PayResVo {
    /** 支付状态：1-支付成功，2-支付失败，3-支付处理中（需要等待代收付结果） */
    private String payStatus;

    /** 支付结果描述 */
    private String payDesc;

    public PayResVo() {
    }

    public PayResVo(TlRes<?> tlRes) {
        // A null response fails construction, so no status is ever left unset for a missing
        // response.
        if (tlRes == null) {
            throw new BusinessException("返回结果为空");
        }
        String resCode1 = tlRes.getInfo().getRET_CODE();
        String payStatus = null;
        // Stays empty for the success and pending outcomes; only failures carry a description.
        String payDesc = "";
        // 是否为模糊状态码
        if (TlResCode1Enum.isAmbiguityCode(resCode1)) {
            payStatus = "3";
        } else if (TlResCode1Enum.isErrorCode(resCode1)) { // 是否为错误状态码
            payStatus = "2";
            payDesc = tlRes.getInfo().getERR_MSG();
        } else {
            String resCode2 = tlRes.getRetCode2();
            // Reached only when the first code is neither ambiguous nor an error; an empty second
            // code can't be classified, so construction throws instead of guessing a status.
            if (StringUtils.isEmpty(resCode2)) {
                throw new BusinessException("不能处理的状态,resCode1:" + resCode1 + ",resCode2:" + resCode2);
            }
            if (TlResCode2Enum.isSuccessCode(resCode2)) {
                payStatus = "1";
            } else {
                payStatus = "2";
                payDesc = tlRes.getErrorMessage2();
            }
        }
        this.setPayStatus(payStatus);
        this.setPayDesc(payDesc);
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }
}
