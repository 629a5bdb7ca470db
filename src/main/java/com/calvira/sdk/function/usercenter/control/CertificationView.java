/*
 * Certification outcome callbacks; the success message may be null.
 */
package com.calvira.sdk.function.usercenter.control;

import com.calvira.sdk.function.base.MvpView;

public interface CertificationView extends MvpView {
    void onCertificationSuccess(String msg);

    void onCertificationFailed();
}
