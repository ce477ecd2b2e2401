/* Stand-in for the iFlytek speech evaluator (cloud scoring, not to be had here): the members this app calls. */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    public String getResultString() {
        return result;
    }
}
