// Stand-in for the MSA OAID SDK's listener, which no registry serves (see MdidSdkHelper). The project only
// proxies it; in the SDK's form with InitCert, the one argument is the id supplier.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
