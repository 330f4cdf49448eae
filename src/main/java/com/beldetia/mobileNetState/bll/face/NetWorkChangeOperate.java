/*
 * Callbacks that report network availability and the channel login result to a listener.
 */
package com.beldetia.mobileNetState.bll.face;

public interface NetWorkChangeOperate {

    void netWorkEnable();

    void netWorkNoEnable();

    void yowifiIsLoginSuccess();

    void yowifiIsLoginFail();
}
