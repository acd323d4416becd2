/*
 * Holds only the callback interface through which a real-name submission reports completion.
 */
package com.dorrivan.achive;

public class RegisterRealNameDialog {

    /**
     * 实名认证提交成功后的回调
     */
    public interface onCommitFinish {
        void onFinish();
    }
}
