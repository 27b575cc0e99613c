package net.sourceforge.gallarel.model.net;

/**
 * Answer of the VIP check: ret 0 on success, the VIP state in result.data (read by the engine's
 * decMM into a KInfo).
 */
public class VerifVipResponse {
    private int ret;
    private EncInfo result;

    public int getRet() {
        return ret;
    }

    public EncInfo getResult() {
        return result;
    }

    public static class EncInfo {
        private String data;

        public String getData() {
            return data;
        }
    }
}
