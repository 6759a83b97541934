package com.wa.sdk.wa.user.dialog.view;

import com.wa.sdk.user.model.WALoginResult;

/**
 * 子界面把结果交回上一层界面的监听器。两个方法意义相同，实现者覆盖其中一个即可，
 * 另一个默认转交给它。
 */
public interface ResultListener {

    default void onResult(BaseView view, WALoginResult loginResult) {
        onLoginResult(view, loginResult);
    }

    default void onLoginResult(BaseView view, WALoginResult loginResult) {
        onResult(view, loginResult);
    }
}
