/*
 * Splits an Alipay pay result into named brace-wrapped fields and keeps only resultStatus and
 * result, skipping others such as memo. A null input, or one with no matching field, leaves both
 * getters returning null.
 */
package com.bradanix.fish.PayALi;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the string PayTask.pay returns: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    /**
     * A value ends only at a } followed by ;name={ or by the end of input, so
     * resultStatus={4000};result={a="1";b={2}} gives result a="1";b={2}.
     */
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = FIELD.matcher(rawResult);
        while (m.find()) {
            if (m.group(1).equals("resultStatus")) {
                resultStatus = m.group(2);
            } else if (m.group(1).equals("result")) {
                result = m.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
