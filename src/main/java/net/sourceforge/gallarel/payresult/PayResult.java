package net.sourceforge.gallarel.payresult;

import java.util.Map;

/**
 * The map PayTask.payV2 answers with: resultStatus (for example "9000" paid, "6001" cancelled) and
 * result (the signed answer text, empty when not paid).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
