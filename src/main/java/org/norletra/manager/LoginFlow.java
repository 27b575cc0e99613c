/*
 * Runs a two-step QQ bind from an Activity. Confirming the first dialog starts QQ login, and a
 * successful login opens a second dialog showing the returned photo and nickname. Confirming the
 * second dialog asks the AccountManager to bind the QQ id with the callback given at construction.
 * Cancelling either dialog just closes it. Both dialogs are kept in fields so dismissDialogs can
 * close whichever is still showing.
 */
package org.norletra.manager;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.torletor.login.QqLogin;
import com.torletor.login.QqLoginCallback;
import org.norletra.account.AccountManager;
import org.norletra.account.callback.QqBindCallback;
import org.norletra.util.DialogHelper;

// 自定义管理类 LoginFlow，用于抽取登录流程中的部分交互逻辑
public class LoginFlow {

    private Activity activity;
    private AccountManager repository;
    private QqBindCallback config;

    // 方便在需要时进行dismiss
    private AlertDialog firstDialog;
    private AlertDialog secondDialog;

    public LoginFlow(Activity activity, AccountManager repository, QqBindCallback config) {
        this.activity = activity;
        this.repository = repository;
        this.config = config;
    }

    // 显示第一个确认弹窗
    public void showFirstDialog() {
        firstDialog = DialogHelper.showBindWxDialog(
            activity,
            new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Login starts before the first dialog closes; the second dialog appears
                    // later, from the login callback.
                    startVerification();
                    firstDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    firstDialog.dismiss();
                }
            }
        );
    }

    // 移除所有关联弹窗
    public void dismissDialogs() {
        // The null and isShowing checks let this run at any time, even before either dialog was
        // created.
        if(firstDialog != null && firstDialog.isShowing()) {
            firstDialog.dismiss();
        }
        if(secondDialog != null && secondDialog.isShowing()) {
            secondDialog.dismiss();
        }
    }

    // 发起登录，成功后显示第二个确认弹窗
    private void startVerification() {
        QqLogin.getInstance(activity).login(activity, new QqLoginCallback() {
            @Override
            public void onSuccess(String s, String s1, String s2) {
                showSecondDialog(s, s1, s2);
            }

            @Override
            public void onError(String s) {
                // A login error shows the returned message in a long toast, and no second dialog
                // opens.
                Toast.makeText(
                    activity,
                    s,
                    Toast.LENGTH_LONG
                ).show();
            }

            // Cancelling login leaves no dialog open and reports nothing.
            @Override
            public void onCancel() {
            }
        });
    }

    // 显示第二个确认弹窗
    private void showSecondDialog(String qqId, String photo, String nickName) {
        secondDialog = DialogHelper.showBindWeChatDialog(
            activity,
            photo,
            nickName,
            new DialogHelper.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // bindQq receives the id captured from login together with the callback given
                    // to the constructor.
                    submitSelection(qqId);
                    secondDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    secondDialog.dismiss();
                }
            }
        );
    }

    // 提交绑定
    private void submitSelection(String qqId) {
        repository.bindQq(qqId, config);
    }
}
