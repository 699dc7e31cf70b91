// A plain stand-in for the QQ SDK (com.tencent.tauth): QQ sharing is not rebuilt. The listener a share
// reports to.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
