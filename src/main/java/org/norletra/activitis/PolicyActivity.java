package org.norletra.activitis;

/**
 * 隐私政策: shows the privacy page of the app's server.
 */
public class PolicyActivity extends ProtocolActivity {

    @Override
    protected String pagePath() {
        return "wnbsq/page/policy";
    }
}
